/*
 * Holds one taluka master row as text: state, division, sub-division and district ids, names,
 * prefix, code, distance and coordinates. Getters cover only DistrictId, Taluka and Id, and
 * toString prints the rest.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Taluka_Report_Details implements Serializable {

    /**
     * Gson's default naming fills each field from the same-spelled JSON key, so M_Taluka and
     * TLatitude must match the payload exactly.
     */
    private String TalCode;

    private String TrainingDate;

    private String DistrictId;

    private String SubDivisionId;

    private String M_Taluka;

    private String Taluka;

    private String DivisionId;

    private String TDistance;

    private String StateId;

    private String CreatedBy;

    /**
     * IsDeleted is kept as raw text, and no filtering on it happens here.
     */
    private String IsDeleted;

    private String Id;

    private String TalPreFix;

    private String TLatitude;

    private String TLongitude;

    public String getDistrictId() {
        return DistrictId;
    }


    public String getTaluka() {
        return Taluka;
    }

    public String getId() {
        return Id;
    }

    @Override
    public String toString()
    {
        // The label spells DistrictID, so the log text and the field name differ in case.
        return "ClassPojo [TalCode = "+TalCode+", TrainingDate = "+TrainingDate+", DistrictID = "+DistrictId+", SubDivisionId = "+SubDivisionId+", M_Taluka = "+M_Taluka+", Taluka = "+Taluka+", DivisionId = "+DivisionId+", TDistance = "+TDistance+", StateId = "+StateId+", CreatedBy = "+CreatedBy+", IsDeleted = "+IsDeleted+", Id = "+Id+", TalPreFix = "+TalPreFix+", TLatitude = "+TLatitude+", TLongitude = "+TLongitude+"]";
    }
}
