/*
 * One message of a complaint conversation, read as an item of Complaints_Chat_Response. Gson
 * matches each JSON key to the field of the same name, so renaming a field drops its value. Every
 * value, ids and dates included, is a string, so any numeric or date use needs parsing first.
 */
package priberix.com.gps.model;

public class Complaints_Chat_Details {

    private String VehicleId;

    private String Message;

    private String ComplaintStatusId;

    private String ComplaintTypeId;

    /**
     * ComplaintId, ComplaintType, ComplaintFrom, ComplaintTransactionId, UserMobileNo and
     * ComplaintStatus have no getters and are visible only through toString.
     */
    private String ComplaintId;

    private String ComplaintType;

    private String Sender;

    private String ComplaintFrom;

    private String Complainter;

    private String VehicleNo;

    private String ComplaintTransactionId;

    private String ComplaintDate;

    private String UserMobileNo;

    private String ComplaintStatus;

    /**
     * toString leaves out VehicleId, so this getter is the only way to read it.
     */
    public String getVehicleId() {
        return VehicleId;
    }

    public String getMessage() {
        return Message;
    }

    public String getComplaintStatusId() {
        return ComplaintStatusId;
    }

    public String getComplaintTypeId() {
        return ComplaintTypeId;
    }

    public String getSender() {
        return Sender;
    }

    public String getComplainter() {
        return Complainter;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public String getComplaintDate() {
        return ComplaintDate;
    }

    @Override
    public String toString(){
        return "ClassPojo [Message = "+Message+", ComplaintStatusId = "+ComplaintStatusId+", ComplaintTypeId = "+ComplaintTypeId+", ComplaintId = "+ComplaintId+", ComplaintType = "+ComplaintType+", Sender = "+Sender+", ComplaintFrom = "+ComplaintFrom+", Complainter = "+Complainter+", VehicleNo = "+VehicleNo+", ComplaintTransactionId = "+ComplaintTransactionId+", ComplaintDate = "+ComplaintDate+", UserMobileNo = "+UserMobileNo+", ComplaintStatus = "+ComplaintStatus+"]";
    }
}
