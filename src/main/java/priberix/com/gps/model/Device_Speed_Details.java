/*
 * One element of Device_Speed_Master's "data1" list: a single speed reading for a vehicle, with
 * its driver, position and device time. By default Gson fills each field from the JSON key of the
 * same name.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Speed_Details implements Serializable {

    private String VehicleNo;

    private String SpeedCount;

    private String Latitude;

    private String VehicleId;

    private String DriverName;

    private String Longitude;

    /**
     * Speed, SpeedCount and both coordinates are strings. Parse them before any arithmetic or map
     * use, and expect null when a key is missing.
     */
    private String Speed;

    private String DriverMobileNo;

    private String DeviceDatetime;

    private String DeviceId;

    public String getDriverName ()
    {
        return DriverName;
    }

    public String getDriverMobileNo ()
    {
        return DriverMobileNo;
    }

    public String getVehicleNo ()
    {
        return VehicleNo;
    }

    public String getLatitude ()
    {
        return Latitude;
    }

    public String getLongitude ()
    {
        return Longitude;
    }

    public String getDeviceDatetime ()
    {
        return DeviceDatetime;
    }

    public String getSpeed ()
    {
        return Speed;
    }

    @Override
    public String toString()
    {
        // Prints only the reading itself: time, speed and position. Vehicle and driver fields are
        // left out.
        return "ClassPojo [DeviceDatetime = "+DeviceDatetime+", Speed = "+Speed+", Latitude = "+Latitude+", Longitude = "+Longitude+"]";
    }

}
