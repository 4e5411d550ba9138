/*
 * Gson wrapper for a district report: "data1" becomes the list of district rows and "data" an
 * integer that defaults to 0. The list is null if its key is missing.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DistrictReportMaster implements Serializable {


    @SerializedName("data1")
    private List<District_Report_Details> districtReport_details;

    @SerializedName("data")
    private int data;

    public List<District_Report_Details> getDistrictReportDetails() {
        return districtReport_details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the district list.
        return "ClassPojo [Trip details = " + districtReport_details;
    }
}
