/*
 * Holds one weekly entry with the same six text fields as Trip_Details (start and end positions,
 * times, duration in minutes and distance), each with a getter.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Weekly_Details implements Serializable {

    /**
     * These fields are package-private, so code in this package may read or assign them directly.
     */
    String StartLatLong;
    String EndLatLong;
    String StartDatetime;
    String EndDatetime;
    /**
     * Duration and distance are text; parse them before summing a week's entries, because "30"
     * plus "45" as strings concatenates to "3045".
     */
    String TripDurationInMins;
    String TravelledDistance;

    public String getEndDatetime() {
        return EndDatetime;
    }

    public String getStartDatetime() {
        return StartDatetime;
    }

    public String getTravelledDistance() {
        return TravelledDistance;
    }

    public String getTripDurationInMins() {
        return TripDurationInMins;
    }

    public String getEndLatLong() {
        return EndLatLong;
    }

    public String getStartLatLong() {
        return StartLatLong;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [StartLatLong = "+StartLatLong+", EndLatLong = "+EndLatLong+", StartDatetime ="+StartDatetime+", EndDatetime = "+EndDatetime+", TripDurationInMins = "+TripDurationInMins+", TravelledDistance = "+TravelledDistance+"]";
    }
}
