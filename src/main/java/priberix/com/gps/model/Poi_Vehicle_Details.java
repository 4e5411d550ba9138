/*
 * Holds one vehicle's record as text (identity, device, capacity, type and driver), read through
 * getters and filled by Gson from same-spelled JSON keys.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Poi_Vehicle_Details implements Serializable {

    private String VehicleId;

    private String DriverMobileNo;

    private String VehicleNo;

    /**
     * Capacity is a string, so it must be parsed before arithmetic.
     */
    private String Capacity;

    private String DeviceId;

    /**
     * DeviceSimNo has no getter and the class has no toString, so nothing here exposes it.
     */
    private String DeviceSimNo;

    private String DriverName;

    private String VehTypeName;

    public String getVehicleId ()
    {
        return VehicleId;
    }

    public String getVehicleNo ()
    {
        return VehicleNo;
    }

    public String getCapacity ()
    {
        return Capacity;
    }

    public String getDeviceId ()
    {
        return DeviceId;
    }

    public String getDriverMobileNo ()
    {
        return DriverMobileNo;
    }

    public String getDriverName ()
    {
        return DriverName;
    }

    public String getVehTypeName ()
    {
        return VehTypeName;
    }
}
