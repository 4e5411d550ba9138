/*
 * One complaint record, read as an item of Complaint_Details_Response. Gson matches JSON keys to
 * these field names exactly, including case, so renaming a field drops its value.
 */
package priberix.com.gps.model;

public class Complaint_Details_Data_1 {

    private String Sender;

    private String ComplaintStatusId;

    private String Message;

    private String ComplaintFrom;

    private String Complainter;

    private String ComplaintDate;

    private String VehicleNo;

    private String ComplaintTypeId;

    private String UserMobileNo;

    private String ComplaintId;

    private String ComplaintType;

    private String ComplaintStatus;


    /**
     * Subject, ComplaintId and ComplaintStatus are the only fields with getters. The rest are
     * visible only through toString, which omits Subject.
     */
    public String getSubject() {
        return Subject;
    }

    private String Subject;

    public String getComplaintId() {
        return ComplaintId;
    }

    public String getComplaintStatus() {
        return ComplaintStatus;
    }

    @Override
    public String toString(){
        return "ClassPojo [Sender = "+Sender+", ComplaintStatusId = "+ComplaintStatusId+", Message = "+Message+", ComplaintFrom = "+ComplaintFrom+", Complainter = "+Complainter+", ComplaintDate = "+ComplaintDate+", VehicleNo = "+VehicleNo+", ComplaintTypeId = "+ComplaintTypeId+", UserMobileNo = "+UserMobileNo+", ComplaintId = "+ComplaintId+", ComplaintType = "+ComplaintType+", ComplaintStatus = "+ComplaintStatus+"]";
    }
}
