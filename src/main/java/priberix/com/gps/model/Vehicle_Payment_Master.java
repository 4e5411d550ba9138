/*
 * Gson target for a combined payment response: the int "data" key, renewal rows under "data1",
 * rate rows under "data2" and info rows under "data3". Each list is filled by its own key, so any
 * of them may be null while the others are set.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Vehicle_Payment_Master implements Serializable {

    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }

    @SerializedName("data1")
    private List<Vehicle_Payment_Details> vehicle_payment_details_List;

    public List<Vehicle_Payment_Details> getVehicle_payment_details_List() {
        return vehicle_payment_details_List;
    }

    /**
     * Rates come as a list, and this class does not decide which entry applies to a vehicle.
     */
    @SerializedName("data2")
    private List<Vehicle_Payment_Rates> vehicle_payment_ratesList;


    public List<Vehicle_Payment_Rates> getVehicle_payment_ratesList() {
        return vehicle_payment_ratesList;
    }

    @SerializedName("data3")
    private List<Vehicle_Payment_info> vehicle_payment_infoList;

    public List<Vehicle_Payment_info> getVehicle_payment_infoList() {
        return vehicle_payment_infoList;
    }

    @Override
    public String toString()
{
    // Prints data1, data2, data and data3 in that order, each list element by its own toString.
    return "ClassPojo [data1 = "+vehicle_payment_details_List+", data2 = "+vehicle_payment_ratesList+", data = "+data+", data3 = "+vehicle_payment_infoList+"]";
}
}
