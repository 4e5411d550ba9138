/*
 * Holds one plot's location record as thirteen text fields, with getters only for plot name,
 * address and coordinates, while the owner, material, district and id fields surface only through
 * toString; no constructor or setter assigns them, so they stay null until filled by
 * deserialization or reflection.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Plot_Report_Location_Details implements Serializable {

    private String OwnerEmailId;

    private String OwnerId;

    private String Material;

    private String MaterialId;

    private String PlotName;

    private String PlotId;

    private String Taluka;

    private String PlotAddress;

    private String District;

    private String OwnerMobileNo;

    /**
     * Coordinates stay strings, so callers must parse them before any distance or map use.
     */
    private String Latitude;

    private String Longitude;

    private String OwnerName;

    public String getPlotName ()
    {
        return PlotName;
    }

    public String getPlotAddress ()
    {
        return PlotAddress;
    }

    public String getLatitude ()
    {
        return Latitude;
    }

    public String getLongitude ()
    {
        return Longitude;
    }

    @Override
    public String toString()
    {
        // Prints every field, including those with no getter, and a null field prints as the text
        // null.
        return "ClassPojo [OwnerEmailId = "+OwnerEmailId+", OwnerId = "+OwnerId+", Material = "+Material+", MaterialId = "+MaterialId+", PlotName = "+PlotName+", PlotId = "+PlotId+", Taluka = "+Taluka+", PlotAddress = "+PlotAddress+", District = "+District+", OwnerMobileNo = "+OwnerMobileNo+", Latitude = "+Latitude+", Longitude = "+Longitude+", OwnerName = "+OwnerName+"]";
    }
}
