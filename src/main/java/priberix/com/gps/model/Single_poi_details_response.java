/*
 * Gson target pairing an int "data" key with a "data1" list of Single_poi_details entries.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Single_poi_details_response implements Serializable {



    /**
     * Defaults to 0 when the key is absent.
     */
    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }


    public List<Single_poi_details> getSingle_poi_details() {
        return single_poi_details;
    }

    @SerializedName("data1")
    private List<Single_poi_details> single_poi_details;

    @Override
    public String toString()
    {
        // Single_poi_details defines no toString, so its elements print in Object's default form.
        return "ClassPojo [single Poi details = "+single_poi_details;
    }
}
