/*
 * Serializable holder for one invoice: validity window, plot, source and destination coordinates,
 * administrative areas, and driver and load details, all as strings. It declares no setters or
 * constructor, so within it the private fields can be set only by reflection or deserialization.
 */
package priberix.com.gps.model;

import java.io.Serializable;

public class Details_Single_Loc_Invoice_Info implements Serializable {

    /**
     * Quantity, Distance, DriverName, DriverMobileNo, Division and Capacity have no getters and
     * appear only in toString.
     */
    private String Quantity;

    private String ValidityFrom;

    private String Distance;

    private String DriverName;

    private String PlotName;

    /**
     * Each coordinate pair is held as one string, and this class neither splits nor checks it.
     */
    private String SourceLatLong;

    private String Taluka;

    private String DestinationLatLong;

    private String InvoiceNo;

    private String DriverMobileNo;

    private String District;

    private String ValidityUpto;

    private String Division;

    private String Capacity;

    private String Destination;

    /**
     * Validity dates are returned as the raw strings received, since no date parsing happens in
     * this class.
     */
    public String getValidityFrom() {
        return ValidityFrom;
    }

    public String getPlotName() {
        return PlotName;
    }

    public String getSourceLatLong() {
        return SourceLatLong;
    }

    public String getTaluka() {
        return Taluka;
    }

    public String getDestinationLatLong() {
        return DestinationLatLong;
    }

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public String getDistrict() {
        return District;
    }

    public String getValidityUpto() {
        return ValidityUpto;
    }

    public String getDestination() {
        return Destination;
    }

    @Override
    public String toString(){
        return "ClassPojo [Quantity = "+Quantity+", ValidityFrom = "+ValidityFrom+", Distance = "+Distance+", DriverName = "+DriverName+", PlotName = "+PlotName+", SourceLatLong = "+SourceLatLong+", Taluka = "+Taluka+", DestinationLatLong = "+DestinationLatLong+", InvoiceNo = "+InvoiceNo+", DriverMobileNo = "+DriverMobileNo+", District = "+District+", ValidityUpto = "+ValidityUpto+", Division = "+Division+", Capacity = "+Capacity+", Destination = "+Destination+"]";
    }
}
