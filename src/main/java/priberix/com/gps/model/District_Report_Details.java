/*
 * One district row holding nine string fields. Only Id and District have getters, and the rest
 * surface only through toString. Fields bind by exact name under Gson's default naming.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class District_Report_Details implements Serializable {

    private String Id;

    private String District;

    private String DivisionId;

    private String StateId;

    /**
     * IsDeleted is a string rather than a boolean, so it must be checked with a string comparison.
     */
    private String IsDeleted;

    private String CreatedBy;

    private String TrainingDate;

    private String M_District;

    private String DistCode;

    public String getId() {
        return Id;
    }

    public String getDistrict() {
        return District;
    }


    @Override
    public String toString() {
        // Prints all nine fields, with M_District moved to the end after DistCode.
        return "ClassPojo [Id = " + Id + ", District = " + District + ", DivisionId = " + DivisionId + ", StateId =" + StateId + ", IsDeleted = " + IsDeleted + ", CreatedBy = " + CreatedBy + ", TrainingDate = " + TrainingDate + ", DistCode = " + DistCode + ", M_District = " + M_District + "]";
    }

}
