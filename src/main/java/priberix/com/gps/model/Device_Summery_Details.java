/*
 * Trip summary for one vehicle: distance, top speed, three time totals and start and end
 * positions, all kept as strings. Gson fills them by exact field name under default naming.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Summery_Details implements Serializable {

    private String RunningTime;

    /**
     * Each position is a single string holding both coordinates. Split and parse it before placing
     * it on a map.
     */
    private String EndLatLong;

    private String StoppageTime;

    private String StartLatLong;

    /**
     * MaxSpeed and TravelledDistance are text, so comparing or summing them needs parsing first.
     */
    private String MaxSpeed;

    private String TravelledDistance;

    private String IdleTime;

    public String getTravelledDistance ()
    {
        return TravelledDistance;
    }

    public String getMaxSpeed ()
    {
        return MaxSpeed;
    }

    public String getRunningTime ()
    {
        return RunningTime;
    }

    public String getStoppageTime ()
    {
        return StoppageTime;
    }

    public String getIdleTime ()
    {
        return IdleTime;
    }

    public String getStartLatLong() {
        return StartLatLong;
    }

    public String getEndLatLong() {
        return EndLatLong;
    }

    @Override
    public String toString()
    {
        // Prints the five numeric totals and leaves out both position strings.
        return "ClassPojo [TravelledDistance = "+TravelledDistance+", MaxSpeed = "+MaxSpeed+", RunningTime = "+RunningTime+", StoppageTime = "+StoppageTime+", IdleTime = "+IdleTime+"]";
    }

}
