/*
 * Holds one point of interest as received text, covering its ids, title, coordinates, distance and
 * address, each with a getter.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Poi_Details implements Serializable {

    private String VehicleId;

    private String Id;

    private String VehicleOwnerId;

    private String Title;

    private String Longitude;

    private String Latitude;

    /**
     * Distance is text with no unit defined here; parse it before comparing, since string order
     * puts "10" before "9".
     */
    private String Distance;

    private String POIAddress;

    private String UserId;

    public String getVehicleId ()
    {
        return VehicleId;
    }

    public String getId()
    {
        return Id;
    }

    public String getVehicleOwnerId ()
    {
        return VehicleOwnerId;
    }

    public String getTitle ()
    {
        return Title;
    }

    public String getLongitude ()
    {
        return Longitude;
    }

    public String getLatitude ()
    {
        return Latitude;
    }

    public String getDistance ()
    {
        return Distance;
    }

    public String getPOIAddress ()
    {
        return POIAddress;
    }

    public String getUserId ()
    {
        return UserId;
    }

    @Override
    public String toString()
    {
        // Leaves out VehicleId, Id and VehicleOwnerId.
        return "ClassPojo [Title = "+Title+", Latitude = "+Latitude+", Longitude = "+Longitude+", Distance ="+Distance+", POIAddress = "+POIAddress+", UserId = "+UserId+"]";
    }
}
