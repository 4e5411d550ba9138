/*
 * Identity, type and driver of one over-speeding vehicle, all kept as strings and bound by exact
 * field name under Gson's default naming. It is the element type of OverSpeed_Vehicle_Response's
 * "data1" list.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class OverspeedVehicelDetails implements Serializable {

    private String VehicleNo;

    private String DeviceId;

    private String VehicleId;

    private String DriverName;

    /**
     * Capacity is text and must be parsed before any numeric use.
     */
    private String Capacity;

    private String VehTypeName;

    private String DriverMobileNo;

    /**
     * DeviceSimNo has no getter and there is no toString, so this value cannot be read through the
     * class.
     */
    private String DeviceSimNo;

    public String getVehTypeName ()
    {
        return VehTypeName;
    }

    public String getDriverName ()
    {
        return DriverName;
    }

    public String getDriverMobileNo ()
    {
        return DriverMobileNo;
    }

    public String getDeviceId ()
    {
        return DeviceId;
    }


    public String getCapacity ()
    {
        return Capacity;
    }


    public String getVehicleNo ()
    {
        return VehicleNo;
    }

    public String getVehicleId ()
    {
        return VehicleId;
    }
}
