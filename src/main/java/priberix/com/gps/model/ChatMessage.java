/*
 * Mutable holder for one chat line: text, date-time string, sender name and a boolean read by
 * isMe, all set through setters.
 */
package priberix.com.gps.model;

public class ChatMessage{

    /**
     * id and flag have setters but no getters, and userId has neither, so userId stays null.
     */
    private long id;
    private String message;
    private String dateTime;
    private String sendername;
    /**
     * Stays false until setMe is called.
     */
    private boolean isMe;
    private int flag;
    private Long userId;

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getSendername() {
        return sendername;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
