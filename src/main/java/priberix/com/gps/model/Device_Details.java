/*
 * Serializable snapshot of one vehicle's device report: position, speed, ignition, direction,
 * driver, fuel, renewal days and many raw device fields. It declares no setters or constructor, so
 * its private fields get values only through reflection or deserialization. Most values are
 * strings and default to null when unset, while the few ints default to 0.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Details implements Serializable {

    /**
     * Ignition, Direction, GpsStatus and VehicleTypeId are ints, so an unset value reads as 0 and
     * cannot be told apart from a real 0.
     */
    private int Ignition;

    /**
     * Fields such as CommandKey, Odometer, LocationName, VehicleStatus and PlotId have no getter
     * and are visible only through toString.
     */
    private String CommandKey;

    private String Commandkeyvalue;

    private String MSGKey;

    private String RowNumber;

    private String Unit;

    private String Latitude;

    private String GeofenceId;

    private String SatVisible;

    private String GPSfixed;

    private String VehicleId;

    private String Odometer;

    private String Time;

    private int Direction;

    private String Reason;

    private String DATE;

    private String VehicleNo;

    private String InvalidFlag;

    private String Id;

    private String LocationName;

    private String Longitude;

    private String BoxOpen;

    /**
     * Speed is a string, so any numeric use needs parsing first.
     */
    private String Speed;

    private String DriverName;

    private String Altitude;

    private String VehicleOwner;

    private String VehicleStatus;

    private String DriverMobileNo;

    private String GSMStrength;

    private String PowerCut;

    private String FuelInLiter;

    /**
     * RenewalRemainingDays is a string, so arithmetic on it needs parsing first.
     */
    public String getRenewalRemainingDays() {
        return RenewalRemainingDays;
    }

    private String RenewalRemainingDays;

    public int getGpsStatus() {
        return GpsStatus;
    }

    private int GpsStatus;

    private String DeviceDatetime;

    private String PlotId;

    public int getIgnition() {
        return Ignition;
    }

    public String getDeviceDatetime() {
        return DeviceDatetime;
    }

    private String CreatedOn;

    private int VehicleTypeId;

    public int getDirection() {
        return Direction;
    }

    public String getUnit() {
        return Unit;
    }

    private String Capacity;

    public String getTime() {
        return Time;
    }

    public String getDriverMobileNo() {
        return DriverMobileNo;
    }

    public String getVehicleId() {
        return VehicleId;
    }

    /**
     * Latitude and Longitude are returned as strings. Turning them into numbers needs parsing each
     * one, and Double.parseDouble throws on null or non-numeric text.
     */
    public String getLatitude() {
        return Latitude;
    }

    public String getDriverName() {
        return DriverName;
    }

    public String getSpeed() {
        return Speed;
    }

    /**
     * Returns the field named DATE, so the getter name differs from the field name.
     */
    public String getDate() {
        return DATE;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getLongitude() {
        return Longitude;
    }

    public int getVehicleTypeId() {
        return VehicleTypeId;
    }

    public String getVehTypeName() {
        return VehTypeName;
    }

    public String getFuelInLiter() {
        return FuelInLiter;
    }

    private String VehTypeName;

    /**
     * Returns FuleInPercentage, which is kept as a string alongside FuelInLiter.
     */
    public String getFuleInPercentage() {
        return FuleInPercentage;
    }

    private String FuleInPercentage;

    /**
     * Omits FuelInLiter, FuleInPercentage, RenewalRemainingDays and GpsStatus, so printed forms of
     * this object do not show them.
     */
    @Override
    public String toString(){
        return "ClassPojo [Ignition = "+Ignition+", Odometer = "+Odometer+", CommandKey = "+CommandKey+", DeviceDatetime = "+DeviceDatetime+", Direction = "+Direction+", Unit = "+Unit+", Altitude = "+Altitude+", Time = "+Time+", LocationName = "+LocationName+", DriverMobileNo = "+DriverMobileNo+", VehicleId = "+VehicleId+", Latitude = "+Latitude+", GeofenceId = "+GeofenceId+", GSMStrength = "+GSMStrength+", Reason = "+Reason+", SatVisible = "+SatVisible+", BoxOpen = "+BoxOpen+", Commandkeyvalue = "+Commandkeyvalue+", DriverName = "+DriverName+", VehicleStatus = "+VehicleStatus+", MSGKey = "+MSGKey+", GPSfixed = "+GPSfixed+", PlotId = "+PlotId+", Speed = "+Speed+", VehicleOwner = "+VehicleOwner+", PowerCut = "+PowerCut+", RowNumber = "+RowNumber+", CreatedOn = "+CreatedOn+", DATE = "+DATE+", VehicleNo = "+VehicleNo+", InvalidFlag = "+InvalidFlag+", Id = "+Id+", Longitude = "+Longitude+", VehicleTypeId = "+VehicleTypeId+", Capacity = "+Capacity+", VehTypeName = "+VehTypeName+"]";
    }
}
