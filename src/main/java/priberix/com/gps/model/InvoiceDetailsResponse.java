/*
 * Gson wrapper whose "data1" array becomes invoice vehicle records and whose "data" integer
 * defaults to 0. The field has the same name as its element type, which Java allows because fields
 * and types live in separate namespaces.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvoiceDetailsResponse implements Serializable {

    @SerializedName("data1")
    private List<Device_Vehicle_Details> Device_Vehicle_Details;

    @SerializedName("data")
    private int data;

    public List<Device_Vehicle_Details> getDeviceVehicleDetails() {
        return Device_Vehicle_Details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ClassPojo [Device_Vehicle_Details = " + Device_Vehicle_Details;
    }
}
