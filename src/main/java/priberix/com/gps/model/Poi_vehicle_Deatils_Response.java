/*
 * Gson target pairing the numeric "data" key with the "data1" array mapped to Poi_Vehicle_Details.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Poi_vehicle_Deatils_Response implements Serializable {

    @SerializedName("data")
    private int data;



    /**
     * Null, not empty, when "data1" is absent or JSON null, so check it before iterating.
     */
    @SerializedName("data1")
    private List<Poi_Vehicle_Details> poi_vehicle_details;

    public int getData() {
        return data;
    }

    public List<Poi_Vehicle_Details> getPoi_vehicle_details() {
        return poi_vehicle_details;
    }

    @Override
    public String toString()
    {
        // Poi_Vehicle_Details defines no toString, so its entries print in Object's default
        // class-and-hash form.
        return "ClassPojo [Poi details = "+poi_vehicle_details;
    }
}
