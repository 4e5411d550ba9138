/*
 * Holds one vehicle status snapshot as received, in 38 text fields covering GPS and device flags,
 * position, speed, odometer, driver, owner and vehicle type. There are no getters, so toString is
 * the only reader of these values in this class.
 */
package priberix.com.gps.model;

public class ServiceStation_Vehicles {

    /**
     * Gson under default naming fills each field from the JSON key of identical spelling, so names
     * such as GPSfixed, MSGKey and DATE must match the payload's capitals exactly.
     */
    private String GpsStatus;

    private String Ignition;

    private String Odometer;

    private String CommandKey;

    /**
     * DeviceDatetime, Time, CreatedOn and DATE are separate text values, and nothing here parses
     * or orders them.
     */
    private String DeviceDatetime;

    private String Direction;

    private String Unit;

    private String Altitude;

    private String Time;

    private String InvoiceNo;

    private String LocationName;

    private String DriverMobileNo;

    private String VehicleId;

    private String Latitude;

    private String GeofenceId;

    private String GSMStrength;

    private String Reason;

    private String SatVisible;

    private String BoxOpen;

    private String Commandkeyvalue;

    private String DriverName;

    private String VehicleStatus;

    private String MSGKey;

    private String GPSfixed;

    private String PlotId;

    /**
     * Speed, Odometer, Altitude and Direction are text; convert them before arithmetic, because
     * comparing "100" and "95" as strings puts "100" first.
     */
    private String Speed;

    private String VehicleOwner;

    private String PowerCut;

    private String RowNumber;

    private String CreatedOn;

    private String DATE;

    private String VehicleNo;

    private String InvalidFlag;

    private String Id;

    private String Longitude;

    private String VehicleTypeId;

    private String Capacity;

    private String VehTypeName;

    @Override
    public String toString()
{
    // Lists all 38 fields in declaration order and prints null for each absent key.
    return "ClassPojo [GpsStatus = "+GpsStatus+", Ignition = "+Ignition+", Odometer = "+Odometer+", CommandKey = "+CommandKey+", DeviceDatetime = "+DeviceDatetime+", Direction = "+Direction+", Unit = "+Unit+", Altitude = "+Altitude+", Time = "+Time+", InvoiceNo = "+InvoiceNo+", LocationName = "+LocationName+", DriverMobileNo = "+DriverMobileNo+", VehicleId = "+VehicleId+", Latitude = "+Latitude+", GeofenceId = "+GeofenceId+", GSMStrength = "+GSMStrength+", Reason = "+Reason+", SatVisible = "+SatVisible+", BoxOpen = "+BoxOpen+", Commandkeyvalue = "+Commandkeyvalue+", DriverName = "+DriverName+", VehicleStatus = "+VehicleStatus+", MSGKey = "+MSGKey+", GPSfixed = "+GPSfixed+", PlotId = "+PlotId+", Speed = "+Speed+", VehicleOwner = "+VehicleOwner+", PowerCut = "+PowerCut+", RowNumber = "+RowNumber+", CreatedOn = "+CreatedOn+", DATE = "+DATE+", VehicleNo = "+VehicleNo+", InvalidFlag = "+InvalidFlag+", Id = "+Id+", Longitude = "+Longitude+", VehicleTypeId = "+VehicleTypeId+", Capacity = "+Capacity+", VehTypeName = "+VehTypeName+"]";
}
}
