package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reuses the name device_details for a list of General_Data_Details under "data1"; "data" defaults
 * to 0.
 */
public class General_Data_Master implements Serializable {

    @SerializedName("data1")
    private List<General_Data_Details> device_details;

    @SerializedName("data")
    private int data;

    public List<General_Data_Details> getDeviceDetails() {
        return device_details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ClassPojo [data1 = " + device_details;
    }
}
