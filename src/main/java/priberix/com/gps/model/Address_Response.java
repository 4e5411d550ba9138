/*
 * Gson target: the "data1" array becomes a list of Adress_Response_Details, and the "data" number
 * becomes an int.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Address_Response  implements Serializable {

    @SerializedName("data1")
    private List<Adress_Response_Details> adress_response_details;
    /**
     * A missing "data" key leaves 0, and a missing "data1" leaves the list null rather than empty.
     */
    @SerializedName("data")
    private int data;

    public int getData ()
    {
        return data;
    }

    public List<Adress_Response_Details>getDetails()
    {
        return adress_response_details;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data1 = "+ adress_response_details +", data = "+data+"]";
    }
}
