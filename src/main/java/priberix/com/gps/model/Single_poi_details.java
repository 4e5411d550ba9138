/*
 * Holds one POI entry as text, with getters for start time, address, in-out flag and title, while
 * distance, ids and coordinates are stored without getters.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Single_poi_details  implements Serializable {

    private String Distance;

    private String StartDatetime;

    private String POIAddress;

    /**
     * Kept as raw text; this class gives its values no meaning.
     */
    private String InOutFlag;

    private String PoiId;

    private String Title;

    private String StartLatLong;

    private String Latitude;

    private String Longitude;

    public String getStartDatetime()
    {
        return StartDatetime;
    }

    public String getPOIAddress ()
    {
        return POIAddress;
    }

    public String getInOutFlag ()
    {
        return InOutFlag;
    }

    public String getTitle ()
    {
        return Title;
    }

}
