/*
 * Gson binding for a single-location reply. It has device details under "data1", invoice-location
 * records under "data2", and an integer under "data" that is 0 when absent. Each list is null if
 * its key is missing.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Master_Single_Loc_Info implements Serializable {


    @SerializedName("data1")
    private List<Device_Details> device_vehicle_details;

    @SerializedName("data2")
    private List<Details_Single_Loc_Invoice_Info> device_invoice_details;

    @SerializedName("data")
    private int data;

    public List<Device_Details> getDeviceVehicleDetails() {
        return device_vehicle_details;
    }

    public List<Details_Single_Loc_Invoice_Info> getDeviceInvoiceDetails() {
        return device_invoice_details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the "data2" invoice list under the Device_Vehicle_Details label. The "data1" list
        // is not included.
        return "ClassPojo [Device_Vehicle_Details = " + device_invoice_details;
    }
}
