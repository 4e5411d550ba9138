/*
 * Gson target pairing an int "data" key with "data1" entries mapped to Taluka_Report_Details.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TalukaReportMaster implements Serializable {

    @SerializedName("data")
    private int data;

    /**
     * Null rather than empty when "data1" is missing or null.
     */
    @SerializedName("data1")
    private List<Taluka_Report_Details> talukaReport_details;

    public List<Taluka_Report_Details> getTalukaReport_details() {
        return talukaReport_details;
    }

    public int getData() {
        return data;
    }


    @Override
    public String toString()
    {
        // The label reads Trip details, but the list printed holds Taluka_Report_Details.
        return "ClassPojo [Trip details = "+talukaReport_details;
    }
}
