/*
 * Gson binding for a location reply that has device details under "data1", non-GPS messages under
 * "data2", device dates under "Device_Report_details", and an integer under "Data". JSON keys are
 * case-sensitive, so "Data" will not match a lowercase "data" key.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Device_Loc_Info implements Serializable {

    @SerializedName("data1")
    private List<Device_Details> device_details;

    @SerializedName("data2")
    private List<Non_GPS_Detail> non_gps_details;

    @SerializedName("Device_Report_details")
    private List<Device_Date> device_dates;

    @SerializedName("Data")
    private int data;

    public int getData() {
        return data;
    }

    public List<Device_Details> getDeviceDetails() {
        return device_details;
    }

    public List<Non_GPS_Detail> getNonGpsDetails() {
        return non_gps_details;
    }

    @Override
    public String toString() {
        // Prints only the "data1" details list.
        return "ClassPojo [Device_Vehicle_Details = " + device_details;
    }
}
