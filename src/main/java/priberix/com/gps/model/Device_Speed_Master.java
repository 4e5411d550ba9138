/*
 * Gson wrapper that turns the "data1" array into a list of per-vehicle speed records. The integer
 * under "data" has no getter and is 0 when absent.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Device_Speed_Master implements Serializable {

    @SerializedName("data")
    private int data;

    @SerializedName("data1")
    private List<Device_Speed_Details> device_speed_details;


    public List<Device_Speed_Details> getDeviceSpeedDetails() {
        return device_speed_details;
    }



}
