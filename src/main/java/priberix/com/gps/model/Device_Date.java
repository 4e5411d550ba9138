/*
 * Serializable holder for a vehicle number with a date and a date-time string. With no getters or
 * setters, its values can be read only through toString.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Date implements Serializable {

    private String DeviceDate;

    private String VehicleNo;

    private String DeviceDatetime;

    @Override
    public String toString()
    {
        return "ClassPojo [DeviceDate = "+DeviceDate+", VehicleNo = "+VehicleNo+", DeviceDatetime = "+DeviceDatetime+"]";
    }
}
