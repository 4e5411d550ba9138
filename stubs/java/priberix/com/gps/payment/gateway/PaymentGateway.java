// Stand-in for the payment gateway: takes the payment that the server's info (BaseUrl, Key, ResponseUrl) names and answers unpaid unless a test sets otherwise.
package priberix.com.gps.payment.gateway;

import android.app.Activity;

public class PaymentGateway {

    public interface PaymentListener {
        void onPaymentResult(boolean paid, String transactionId);
    }

    private static boolean paid = false;

    /** Only tests call this. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static void startPayment(Activity activity, String baseUrl, String key, String responseUrl,
                                    String transactionId, String amount, String name, String mobile,
                                    PaymentListener listener) {
        listener.onPaymentResult(paid, transactionId);
    }
}
