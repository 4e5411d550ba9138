/*
 * Gson binding for an enquiry reply, with project rows under "data1", material rows under "data3"
 * and an integer under "data". Gson ignores JSON keys that no field names, so any "data2" content
 * is dropped. Both element types carry MaterialOrderId, the field the two lists share.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Enquiry_Master implements Serializable {

    @SerializedName("data1")
    private List<Enquiry_Project_details> enquiry_project_details;

    @SerializedName("data3")
    private List<Enquiry_Material_details> enquiry_material_details;

    @SerializedName("data")
    private int data;

    public List<Enquiry_Project_details> getEnquiryProjectDetails() {
        return enquiry_project_details;
    }

    public List<Enquiry_Material_details> getEnquiryMaterialDetails() {
        return enquiry_material_details;
    }



    public int getData() {
        return data;
    }




}
