/*
 * Holds one trip as text (start and end positions and times, duration in minutes and distance
 * travelled), each with a getter.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Trip_Details implements Serializable {

    /**
     * Package-private rather than private, so classes in this package can read or assign these
     * directly as well as through Gson. StartLatLong holds both coordinates in one string, and
     * since no separator is defined here callers must split it themselves.
     */
    String StartLatLong;
    String EndLatLong;
    String StartDatetime;
    String EndDatetime;
    /**
     * Duration is text, so parse it before arithmetic; "90" becomes 1 h 30 min only after
     * conversion.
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
