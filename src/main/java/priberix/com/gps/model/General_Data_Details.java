/*
 * Server-side switches and the messages that go with them, all kept as strings. They include
 * whether address lookup, GPS, monitoring and snap-to-road are on, and whether the user app is
 * blocked. It is the element type of General_Data_Master's "data1" list, and fields bind by exact
 * name under Gson's default naming.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class General_Data_Details implements Serializable {

    private String IsAddressLocationService;

    private String MonitoringMsg;

    private String GpsMsg;

    /**
     * IsGpsService is a String here but a Boolean in Device_Status_Details. Code reading both
     * needs a string comparison for this one and a null-safe unbox for the other.
     */
    private String IsGpsService;




    private String IsMonitoringService;


    private String IsSnapToRoadService;

    /**
     * IsUserAppBlock is the flag and UserAppBlockMsg the text that goes with it. Both are null
     * when the server omits them.
     */
    private String IsUserAppBlock;

    private String UserAppBlockMsg;

    public String getIsUserAppBlock() {
        return IsUserAppBlock;
    }

    public String getUserAppBlockMsg() {
        return UserAppBlockMsg;
    }

    public String getIsAddressLocationService() {
        return IsAddressLocationService;
    }

    public String getMonitoringMsg() {
        return MonitoringMsg;
    }

    public String getGpsMsg() {
        return GpsMsg;
    }

    public String getIsGpsService() {
        return IsGpsService;
    }

    public String getIsMonitoringService() {
        return IsMonitoringService;
    }

    public String getIsSnapToRoadService() {
        return IsSnapToRoadService;
    }


    @Override
    public String toString() {
        // Prints the four service flags and the two messages. The app-block pair is not included.
        return "ClassPojo [IsAddressLocationService = " + IsAddressLocationService + ", MonitoringMsg = " + MonitoringMsg + ", GpsMsg = " + GpsMsg + ", IsGpsService = " + IsGpsService + ", IsMonitoringService = " + IsMonitoringService + ", IsSnapToRoadService = " + IsSnapToRoadService + "]";
    }
}
