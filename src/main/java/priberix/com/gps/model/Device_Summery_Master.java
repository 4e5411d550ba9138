/*
 * Gson wrapper whose "data1" array becomes the list of trip summaries; the list is null if the key
 * is missing.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Device_Summery_Master  implements Serializable {

    @SerializedName("data1")
    private List<Device_Summery_Details> device_summery_details;


    public List<Device_Summery_Details> getDeviceSummeryDetails() {
        return device_summery_details;
    }
 }
