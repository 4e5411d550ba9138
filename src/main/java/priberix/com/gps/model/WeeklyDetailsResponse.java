/*
 * Gson target for weekly results, pairing the int "data" key with "data1" entries mapped to
 * Weekly_Details.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeeklyDetailsResponse implements Serializable {

    @SerializedName("data1")
    private List<Weekly_Details> weekly_details;

    public List<Weekly_Details> getWeekly_details() {
        return weekly_details;
    }

    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }


    @Override
    public String toString()
    {
        // The label reads Trip details, but the list printed holds Weekly_Details entries.
        return "ClassPojo [Trip details = "+weekly_details+",data = "+data;
    }
}
