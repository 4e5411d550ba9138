/*
 * Gson target pairing the int "data" key with "data1" entries mapped to Device_Report_details.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleCountResponse implements Serializable {

    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }

    /**
     * Null when "data1" is absent, so iterate only after a null check.
     */
    @SerializedName("data1")
    private List<Device_Report_details> Device_Report_details;

    public List<Device_Report_details> getDevice_Report_details() {
        return Device_Report_details;
    }

    @Override
    public String toString()
{
    // Prints only the list, each element by its own toString.
    return "ClassPojo [Device_Report_details = "+Device_Report_details;
}
}
