/*
 * Handles Firebase instance-ID token refreshes. onTokenRefresh reads the current token, stores it
 * under "regId" in the private "REG" preferences, then passes it to sendRegistrationToServer,
 * which only writes a log line and sends nothing.
 */
package priberix.com.gps.notification;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        saveRegistrationId(refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    private void saveRegistrationId(String refreshedToken) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("REG", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", refreshedToken);
        // apply writes in the background, so the token may not be on disk yet when onTokenRefresh
        // returns.
        editor.apply();
    }

    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "sendRegistrationToServer: token received");
    }
}
