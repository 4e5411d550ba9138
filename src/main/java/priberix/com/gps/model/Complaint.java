/*
 * Immutable complaint summary with title, status and token strings. The no-argument constructor
 * leaves all three null.
 */
package priberix.com.gps.model;

public class Complaint {

    private  String title, status,token;

    public Complaint() {

    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public Complaint(String title, String status,String token) {
        this.title = title;
        this.status = status;
        this.token = token;
    }
}
