/*
 * Gson wrapper whose "data1" array becomes invoice report rows and whose "data" integer defaults
 * to 0. The list is null when its key is absent.
 */
package priberix.com.gps.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Invoice_report_Response implements Serializable {

    @SerializedName("data1")
    private List<Invoice_Report_Details> invoice_report_details;


    @SerializedName("data")
    private int data;

    public List<Invoice_Report_Details> getInvoiceReportDetails() {
        return invoice_report_details;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the report list.
        return "ClassPojo [Device_Vehicle_Details = " + invoice_report_details;
    }
}
