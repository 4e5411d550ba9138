/*
 * Gson binding for a status reply. It has status records under "data1", vehicle id entries under
 * "data2", and an integer under "data" that is 0 when absent. Gson matches by annotation, not by
 * declaration position.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Device_Status_Master implements Serializable {

    @SerializedName("data1")
    private List<Device_Status_Details> device_details;

    @SerializedName("data")
    private int data;

    public List<Device_Status_Details> getDeviceDetails() {
        return device_details;
    }

    public int getData() {
        return data;
    }



    /**
     * Declared after the getters. Field order has no effect on which key fills the field.
     */
    @SerializedName("data2")
    private List<Device_vehicle_list> device_vehicle_lists;

    public List<Device_vehicle_list> getDeviceVehicleLists() {
        return device_vehicle_lists;
    }

    @Override
    public String toString() {
        // Only the "data1" status list is printed.
        return "ClassPojo [data1 = " + device_details;
    }
}
