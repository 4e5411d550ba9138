/*
 * Gson target for a point-of-interest list response, pairing the numeric "data" key with the
 * "data1" array of Poi_Details records.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PoiDetailsResponse implements Serializable {

    /**
     * Stays 0 when the key is absent, because Gson leaves missing keys unset.
     */
    @SerializedName("data")
    private int data;

    public List<Poi_Details> getPoi_details() {
        return poi_details;
    }

    @SerializedName("data1")
    private List<Poi_Details> poi_details;

    public int getData() {
        return data;
    }

    @Override
    public String toString()
    {
        // Prints only the list, and each element uses Poi_Details.toString.
        return "ClassPojo [Poi details = "+poi_details;
    }
}
