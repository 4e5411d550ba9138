/*
 * Holds a server reply that Gson maps into two lists: device details from "data1" and device dates
 * from "data2". A list stays null when its key is absent from the JSON.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Device_Info implements Serializable {

    @SerializedName("data1")
    private List<Device_Details> device_details;


    @SerializedName("data2")
    private List<Device_Date> device_dates;

    public List<Device_Details> getDeviceDetails() {
        return device_details;
    }


    public List<Device_Date> getDeviceDates() {
        return device_dates;
    }

    @Override
    public String toString() {
        return "ClassPojo [Device_Vehicle_Details = " + device_details;
    }
}
