/*
 * One project enquiry row with 22 string fields covering the project, its owner, the plot, the
 * material ordered, the supplier and the payment. Only Description, MaterialOrderId,
 * ProjectOwnerName, MaterialOrderDate and MobileNo1 have getters. The other fields appear only in
 * toString. By default Gson fills each field from the JSON key spelled the same way.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Enquiry_Project_details implements Serializable {

    private String ProjectLocation;

    private String Description;

    private String MaterialOrderId;

    private String ProjectName;

    private String MaterialId;

    private String ProjectOwnerName;

    private String PlotName;

    private String PlotId;

    /**
     * IsApproved and Status are strings. Test them with string comparison, never as booleans, and
     * handle null when the key is absent.
     */
    private String IsApproved;

    /**
     * The supplier's number and MobileNo1 are separate fields. getMobileNo1 returns the latter,
     * not the supplier's number.
     */
    private String SupplierMobileNo;

    private String Status;

    /**
     * The order date arrives as an unparsed string in whatever format the server sends.
     */
    private String MaterialOrderDate;

    private String ProjectOwnerId;

    /**
     * MaterialRate, TotalAmount and PaidAmount are text. For example, an outstanding balance needs
     * both amounts parsed first, as in "500" minus "200" giving 300.
     */
    private String MaterialRate;

    private String MobileNo1;

    private String TotalAmount;

    private String SupplierTypeId;

    private String PaidAmount;

    private String SupplierId;

    private String SupplierName;

    private String MaterialName;

    private String ProjectId;

    public String getDescription ()
    {
        return Description;
    }

    public String getMaterialOrderId ()
    {
        return MaterialOrderId;
    }

    public String getProjectOwnerName ()
    {
        return ProjectOwnerName;
    }

    public String getMaterialOrderDate ()
    {
        return MaterialOrderDate;
    }

    public String getMobileNo1 ()
    {
        return MobileNo1;
    }


    @Override
    public String toString()
    {
        // Prints all 22 fields in declaration order.
        return "ClassPojo [ProjectLocation = "+ProjectLocation+", Description = "+Description+", MaterialOrderId = "+MaterialOrderId+", ProjectName = "+ProjectName+", MaterialId = "+MaterialId+", ProjectOwnerName = "+ProjectOwnerName+", PlotName = "+PlotName+", PlotId = "+PlotId+", IsApproved = "+IsApproved+", SupplierMobileNo = "+SupplierMobileNo+", Status = "+Status+", MaterialOrderDate = "+MaterialOrderDate+", ProjectOwnerId = "+ProjectOwnerId+", MaterialRate = "+MaterialRate+", MobileNo1 = "+MobileNo1+", TotalAmount = "+TotalAmount+", SupplierTypeId = "+SupplierTypeId+", PaidAmount = "+PaidAmount+", SupplierId = "+SupplierId+", SupplierName = "+SupplierName+", MaterialName = "+MaterialName+", ProjectId = "+ProjectId+"]";
    }

}
