/*
 * Record with a single message, used as Device_Loc_Info's "data2" element.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Non_GPS_Detail implements Serializable {

    private String ContactMsg;


    public String getContactMsg() {
        return ContactMsg;
    }

}
