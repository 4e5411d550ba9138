/*
 * Gson binding for a plot report. It has plot location rows under "data1", device details under
 * "data2", and an integer under "data" that is 0 when absent. Each list is null when its key is
 * missing.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlotReportMaster  implements Serializable{

    @SerializedName("data1")
    private List<Plot_Report_Location_Details> plot_report_location_details;

    @SerializedName("data")
    private int data;

    @SerializedName("data2")
    private List<Device_Details> device_details;

    public List<Device_Details> getDeviceDetails() {
        return device_details;
    }

    public List<Plot_Report_Location_Details> getPlotReportLocationDetails() {
        return plot_report_location_details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the "data1" plot list. Device details are left out.
        return "ClassPojo [Trip details = " + plot_report_location_details;
    }
}
