/*
 * Gson wrapper for a track reply: the "data1" array becomes a list of device details, which is
 * null when the key is absent.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Device_Track_Info implements Serializable {

    @SerializedName("data1")
    private List<Device_Details> device_details;


    public List<Device_Details> getDeviceDetails() {
        return device_details;
    }

    @Override
    public String toString() {
        return "ClassPojo [data1 = " + device_details;
    }
}
