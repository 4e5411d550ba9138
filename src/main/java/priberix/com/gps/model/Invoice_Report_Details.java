/*
 * One invoice report row, used as Invoice_report_Response's "data1" element. It has the same 17
 * string fields as Device_Vehicle_Details, but only Quantity, ValidityFrom, PlotName, InvoiceNo,
 * ValidityUpto and Destination have getters. Driver, user, region, capacity and distance fields
 * surface only through toString. Gson fills each field by exact name under default naming.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Invoice_Report_Details implements Serializable {

    private String Distance;

    private String Quantity;

    /**
     * The validity bounds are unparsed strings, so ordering or expiry checks need parsing in the
     * server's date format.
     */
    private String ValidityFrom;

    private String UserName;

    private String PlotName;

    private String Taluka;

    private String UserId;

    private String InvoiceNo;

    private String District;

    private String ValidityUpto;

    private String DriverMobileNo;

    private String Division;

    private String UserMobileNo;

    /**
     * Capacity and Quantity are text. Parse them before any numeric comparison.
     */
    private String Capacity;

    private String DriverName;

    private String Destination;

    private String Vehicle;


    public String getQuantity() {
        return Quantity;
    }

    public String getValidityFrom() {
        return ValidityFrom;
    }


    public String getPlotName() {
        return PlotName;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }


    public String getValidityUpto() {
        return ValidityUpto;
    }



    public String getDestination() {
        return Destination;
    }


    @Override
    public String toString() {
        // Prints all 17 fields in the same order Device_Vehicle_Details uses.
        return "ClassPojo [Quantity = " + Quantity + ", ValidityFrom = " + ValidityFrom + ", Distance = " + Distance + ", DriverName = " + DriverName + ", UserName = " + UserName + ", PlotName = " + PlotName + ", UserId = " + UserId + ", Taluka = " + Taluka + ", InvoiceNo = " + InvoiceNo + ", District = " + District + ", DriverMobileNo = " + DriverMobileNo + ", ValidityUpto = " + ValidityUpto + ", Division = " + Division + ", UserMobileNo = " + UserMobileNo + ", Capacity = " + Capacity + ", Destination = " + Destination + ", Vehicle = " + Vehicle + "]";
    }

}
