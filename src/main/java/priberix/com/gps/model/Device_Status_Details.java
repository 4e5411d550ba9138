/*
 * Fleet status counts, all kept as strings, plus a flag that says whether the GPS service is on.
 * Fields bind by exact name under Gson's default naming.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Status_Details implements Serializable {

    private String IdleVehicles;

    /**
     * Boxed Boolean, so it is null when the key is missing. Unboxing it directly, as in if
     * (getIsGpsService()), throws NullPointerException in that case.
     */
    private Boolean IsGpsService;

    private String StopVehicles;

    private String NoPollingVehicles;

    private String RunningVehicles;

    private String TotalVehicles;

    private String OfflineVehicles;

    public Boolean getIsGpsService ()
    {
        return IsGpsService;
    }

    public String getStopVehicles ()
    {
        return StopVehicles;
    }

    public String getNoPollingVehicles ()
    {
        return NoPollingVehicles;
    }

    public String getRunningVehicles ()
    {
        return RunningVehicles;
    }


    public String getOfflineVehicles ()
    {
        return OfflineVehicles;
    }


    @Override
    public String toString()
    {
        // Prints the five counts named here. IsGpsService and OfflineVehicles are not included.
        return "ClassPojo [IdleVehicles = "+IdleVehicles+", StopVehicles = "+StopVehicles+", NoPollingVehicles = "+NoPollingVehicles+", RunningVehicles = "+RunningVehicles+", TotalVehicles = "+TotalVehicles+"]";
    }
}
