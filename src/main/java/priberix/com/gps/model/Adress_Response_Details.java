/*
 * Holds one location point, with its time, latitude and longitude kept as strings. It is filled as
 * a list item of Address_Response, where Gson matches JSON keys to these exact field names.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Adress_Response_Details  implements Serializable {

    private String DeviceDatetime1;

    private String Latitude;

    private String Longitude;

    public String getDeviceDatetime1() {
        return DeviceDatetime1;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    /**
     * Has no getter, so its value is visible only through toString.
     */
    private String DeviceDatetime;

    @Override
    public String toString() {
        return "ClassPojo [DeviceDatetime1 = " + DeviceDatetime1 + ", Latitude = " + Latitude + ", Longitude = " + Longitude + ", DeviceDatetime = " + DeviceDatetime + "]";
    }
}
