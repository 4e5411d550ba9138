/*
 * Holds one service station's contact record as text, with getters for name, person, address,
 * phone and coordinates, while District, Id and Taluka surface only through toString.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class ServiceStation_Contact implements Serializable {

    private String ServicePoint;

    private String ContactPerson;

    private String District;

    private String Address;

    private String ContactMobileNo;

    /**
     * Coordinates are strings; parse them before numeric use, and expect null when the key is
     * absent.
     */
    private String Latitude;

    private String Id;

    private String Taluka;

    private String Longitude;

    public String getServicePoint ()
    {
        return ServicePoint;
    }

    public String getContactPerson ()
    {
        return ContactPerson;
    }

    public String getAddress ()
    {
        return Address;
    }

    public String getContactMobileNo ()
    {
        return ContactMobileNo;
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
        return "ClassPojo [ServicePoint = "+ServicePoint+", ContactPerson = "+ContactPerson+", District = "+District+", Address = "+Address+", ContactMobileNo = "+ContactMobileNo+", Latitude = "+Latitude+", Longitude = "+Longitude+", Id = "+Id+", Taluka = "+Taluka+"]";
    }
}
