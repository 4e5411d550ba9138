/*
 * Mutable holder for a district id and a taluka id, both set through setters. Unlike the other
 * models it is not Serializable.
 */
package priberix.com.gps.model;

public class ModelUserMultLocation {

    public void setTalukaId(String talukaId) {
        TalukaId = talukaId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    private String DistrictId;
    private String TalukaId;
}
