/*
 * Gson target for a response carrying a text "data" value, station contacts under "data1" and
 * vehicles under "data2". Gson fills each list by its own key, so either may be null while the
 * other is set.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ServiceStationResponse implements Serializable {

    /**
     * Declared as String, unlike the int "data" of the other responses; Gson's string adapter also
     * accepts a JSON number here and keeps its text, so 1 becomes "1".
     */
    @SerializedName("data")
    private String data;

    @SerializedName("data1")
    private List<ServiceStation_Contact> serviceStation_contacts;

    public List<ServiceStation_Contact> getServiceStation_contacts() {
        return serviceStation_contacts;
    }

    @SerializedName("data2")
    private List<ServiceStation_Vehicles> serviceStation_vehicles;

    public String getData() {
        return data;
    }

    public List<ServiceStation_Vehicles> getServiceStation_vehicles() {
        return serviceStation_vehicles;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [data1 = "+serviceStation_contacts+", data = "+data+", data2 = "+serviceStation_vehicles+"]";
    }
}
