/*
 * Holds one overspeed sample as text: position, device time and speed, with VehicleId stored but
 * given no getter.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Single_Overspeed_Details implements Serializable {

    private String Longitude;

    private String Latitude;

    private String VehicleId;

    private String DeviceDatetime;

    /**
     * Speed is a string, so parse it before comparing it against a limit.
     */
    private String Speed;

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }


    public String getDeviceDatetime() {
        return DeviceDatetime;
    }

    public String getSpeed() {
        return Speed;
    }


}
