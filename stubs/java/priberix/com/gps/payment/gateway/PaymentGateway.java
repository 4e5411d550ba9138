// Stand-in for the payment gateway: takes the payment that the server's info (BaseUrl, Key, ResponseUrl) names and always answers unpaid.
package priberix.com.gps.payment.gateway;

import android.app.Activity;

public class PaymentGateway {

    public interface PaymentListener {
        void onPaymentResult(boolean paid, String transactionId);
    }

    public static void startPayment(Activity activity, String baseUrl, String key, String responseUrl,
                                    String transactionId, String amount, String name, String mobile,
                                    PaymentListener listener) {
        listener.onPaymentResult(false, transactionId);
    }
}
