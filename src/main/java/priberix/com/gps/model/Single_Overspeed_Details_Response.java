/*
 * Gson target pairing the numeric "data" key with the "data1" list of overspeed samples.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Single_Overspeed_Details_Response  implements Serializable {

    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }



    /**
     * Stays null when "data1" is missing, and with no toString an instance prints in Object's
     * default form.
     */
    @SerializedName("data1")
    private List<Single_Overspeed_Details> single_overspeed_details;

    public List<Single_Overspeed_Details> getSingle_overspeed_details() {
        return single_overspeed_details;
    }
}
