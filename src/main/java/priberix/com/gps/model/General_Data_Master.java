/*
 * Gson binding for a settings reply. getGeneralDataDetails returns the list as deserialized, which
 * is null when "data1" is missing and empty when the array is empty.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a list of General_Data_Details under "data1"; "data" defaults to 0.
 */
public class General_Data_Master implements Serializable {

    @SerializedName("data1")
    private List<General_Data_Details> general_data_details;

    @SerializedName("data")
    private int data;

    public List<General_Data_Details> getGeneralDataDetails() {
        return general_data_details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        // Only the "data1" list is printed.
        return "ClassPojo [data1 = " + general_data_details;
    }
}
