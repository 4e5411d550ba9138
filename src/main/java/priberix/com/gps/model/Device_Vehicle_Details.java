/*
 * One element of InvoiceDetailsResponse's "data1" list, describing a vehicle's invoice trip. It
 * holds 17 string fields covering the load, the validity window, the place, the user and the
 * driver. Ten of them have getters, while Distance, UserName, Taluka, UserId, District, Division
 * and UserMobileNo are reachable only through toString.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Device_Vehicle_Details implements Serializable {

    private String Distance;

    private String Quantity;

    /**
     * ValidityFrom and ValidityUpto are plain strings bounding the invoice period. Any date
     * comparison needs the caller to parse them in the server's format.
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
     * Capacity and Quantity are kept as text. For example, "10" and "9" compare as strings with
     * "10" first, so parse them before comparing amounts.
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

    public String getDriverName() {
        return DriverName;
    }

    public String getPlotName() {
        return PlotName;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public String getDriverMobileNo() {
        return DriverMobileNo;
    }

    public String getValidityUpto() {
        return ValidityUpto;
    }

    public String getCapacity() {
        return Capacity;
    }


    public String getDestination() {
        return Destination;
    }

    public String getVehicle() {
        return Vehicle;
    }


    @Override
    public String toString() {
        // Prints all 17 fields, in an order that differs from declaration. That makes it useful
        // for logging a full record.
        return "ClassPojo [Quantity = " + Quantity + ", ValidityFrom = " + ValidityFrom + ", Distance = " + Distance + ", DriverName = " + DriverName + ", UserName = " + UserName + ", PlotName = " + PlotName + ", UserId = " + UserId + ", Taluka = " + Taluka + ", InvoiceNo = " + InvoiceNo + ", District = " + District + ", DriverMobileNo = " + DriverMobileNo + ", ValidityUpto = " + ValidityUpto + ", Division = " + Division + ", UserMobileNo = " + UserMobileNo + ", Capacity = " + Capacity + ", Destination = " + Destination + ", Vehicle = " + Vehicle + "]";
    }

}
