/*
 * Gson target: the "data1" array maps to a list of Complaint_Details_Data_1, and the "data" number
 * maps to an int, which is 0 when absent.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Complaint_Details_Response {

    @SerializedName("data1")
   private List<Complaint_Details_Data_1> complaint_details_data_1;

    @SerializedName("data")
   private int data;

  public List<Complaint_Details_Data_1> getComplaintDetailsData1 (){
    return complaint_details_data_1;
  }

  public int getData(){
    return data;
  }

  @Override
  public String toString(){
    return "ClassPojo [data1 = "+complaint_details_data_1+", data = "+data+"]";
  }
}
