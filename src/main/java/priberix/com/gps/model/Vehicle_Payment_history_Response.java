/*
 * Gson target pairing the int "data" key with "data1" payment history entries.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Vehicle_Payment_history_Response  implements Serializable {

    @SerializedName("data")
    private int data;

    public int getData() {
        return data;
    }

    /**
     * Null when "data1" is absent or JSON null.
     */
    @SerializedName("data1")
    private List<Vehicle_Payment_History_Details> vehicle_payment_history_detailsList;

    public List<Vehicle_Payment_History_Details> getVehicle_payment_history_detailsList() {
        return vehicle_payment_history_detailsList;
    }

    @Override
    public String toString()
{
    // Vehicle_Payment_History_Details defines no toString, so each entry prints in Object's
    // default class-and-hash form.
    return "ClassPojo [data1 = "+vehicle_payment_history_detailsList+", data = "+data+"]";
}
}
