// Stand-in for the SMS gateway of the app's backend (replacement backend): keeps the last message sent to each mobile.
package backend;

public class SmsGateway {

    /** Sender id the app's IncomingSMS accepts (LoginActivity checks the originating address for it). */
    public static final String SENDER = "MD-MINING";

    // Kept in System properties so that a test in another class loader reads what the running server sent.
    static void send(String mobile, String body) {
        System.setProperty("priberix.sms." + mobile, body);
        System.out.println("SMS to " + mobile + " from " + SENDER + ": " + body);
    }

    /** {sender, body} of the last message sent to this mobile (last 10 digits), or null. */
    public static String[] lastMessage(String mobile) {
        String body = System.getProperty("priberix.sms." + BackendServer.mobile(mobile));
        return body == null ? null : new String[]{SENDER, body};
    }
}
