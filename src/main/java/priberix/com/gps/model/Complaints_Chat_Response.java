/*
 * Gson target: the "data1" array becomes a list of Complaints_Chat_Details, and the "data" number
 * becomes an int. A missing "data1" leaves the list null rather than empty.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Complaints_Chat_Response {

    @SerializedName("data1")
    private List<Complaints_Chat_Details> complaints_chat_details;
    @SerializedName("data")
    private int data;

    public List<Complaints_Chat_Details> getComplaintsChatDetails ()
    {
        return complaints_chat_details;
    }

    public int getData ()
    {
        return data;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data1 = "+ complaints_chat_details +", data = "+data+"]";
    }

}
