/*
 * Read-only holder of four report values, all kept as strings. The class has no setters or
 * constructor, so its fields are filled only by reflection-based deserialization.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Report_details implements Serializable {

    /**
     * With Gson's default naming, each field binds to a JSON key spelled exactly like it. A key
     * that differs even in case leaves the field null.
     */
    private String MaterialOrderEnquiries;

    private String POIVehicles;

    private String OverSpeedVehicles;

    private String FuelDropVehicles;



    public String getMaterialOrderEnquiries ()
    {
        return MaterialOrderEnquiries;
    }


    public String getPOIVehicles ()
    {
        return POIVehicles;
    }


    public String getOverSpeedVehicles ()
    {
        return OverSpeedVehicles;
    }

    public String getFuelDropVehicles ()
    {
        return FuelDropVehicles;
    }



    @Override
    public String toString()
    {
        // MaterialOrderEnquiries is left out of this text. The other three fields are printed in
        // declaration order.
        return "ClassPojo [POIVehicles = "+POIVehicles+", OverSpeedVehicles = "+OverSpeedVehicles+", FuelDropVehicles = "+FuelDropVehicles+"]";
    }

}
