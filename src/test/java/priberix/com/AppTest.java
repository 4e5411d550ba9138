package priberix.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.SmsGateway;
import priberix.com.gps.notification.MyFirebaseInstanceIDService;
import priberix.com.gps.vehicle.LoginActivity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;

/** Base of the app's tests: the backend replacement from stubs/ runs on this machine and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        backend.BackendServer.start();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, while HTTP answers arrive. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another screen, and opens it the way the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        try {
            Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the app's own start: splash, login with the key the SMS gateway sends, then the dashboard. */
    public static MDash_Activity login(String mobile) {
        newToken();
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ((EditText) login.findViewById(R.id.input_mobile)).setText(mobile);
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> login.findViewById(R.id.lnr_otp).isShown());
        receiveSms(SmsGateway.lastMessage(mobile));
        waitFor(() -> ((EditText) login.findViewById(R.id.input_otp5)).length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        return next(login);
    }

    /** The push service hands the app its device token, as Firebase does once the app is installed. */
    public static void newToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }

    /** The device receives an SMS: the radio's SMS_RECEIVED broadcast with the message's PDU. */
    public static void receiveSms(String[] senderAndBody) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{smsPdu(senderAndBody[0], senderAndBody[1])});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        Shadows.shadowOf(getMainLooper()).idle();
    }

    /** Clicks a view and opens the screen it starts. */
    public static <T extends Activity> T click(Activity on, int viewId) {
        on.findViewById(viewId).performClick();
        return next(on);
    }

    /** The texts a person sees on the screen: shown text views with text, and hints of empty fields. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** A GSM SMS-DELIVER PDU (7-bit text) as a phone's radio hands it on, for the SMS_RECEIVED broadcast. */
    public static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no SMSC
        pdu.write(0x04);
        if (sender.matches("\\+?[0-9]+")) {
            String digits = sender.replace("+", "");
            pdu.write(digits.length());
            pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
            String d = digits.length() % 2 == 1 ? digits + "F" : digits;
            for (int i = 0; i < d.length(); i += 2) pdu.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        } else {
            byte[] packed = pack7(sender);
            pdu.write((sender.length() * 7 + 3) / 4);
            pdu.write(0xD0);
            pdu.write(packed, 0, packed.length);
        }
        pdu.write(0);
        pdu.write(0);
        for (int i = 0; i < 7; i++) pdu.write(i == 6 ? 0 : 0x11);
        pdu.write(body.length());
        byte[] text = pack7(body);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    private static byte[] pack7(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bits = 0, acc = 0;
        for (char c : s.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) { out.write(acc & 0xff); acc >>= 8; bits -= 8; }
        }
        if (bits > 0) out.write(acc & 0xff);
        return out.toByteArray();
    }
}
