/*
 * Gson wrapper for an over-speed reply: "data1" becomes the list of vehicles and "data" an integer
 * defaulting to 0. The list is null when its key is absent.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OverSpeed_Vehicle_Response implements Serializable {

    @SerializedName("data1")
    private List<OverspeedVehicelDetails> over_vehicle_details;

    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }



    public List<OverspeedVehicelDetails> getOverVehicleDetails() {
        return over_vehicle_details;
    }

}
