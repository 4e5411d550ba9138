/*
 * Gson target for trip results, pairing the numeric "data" key with "data1" entries mapped to
 * Trip_Details; Gson matches fields by key, not by declaration order.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TripDetailsResponse implements Serializable {

    @SerializedName("data1")
    private List<Trip_Details> trip_details;

    public List<Trip_Details> getTrip_details() {
        return trip_details;
    }

    /**
     * Gson leaves this at 0 when the key is absent.
     */
    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }


    @Override
    public String toString()
    {
        return "ClassPojo [Trip details = "+trip_details+",data = "+data;
    }
}
