/*
 * Receives Firebase messages and turns their data payload into a local notification.
 * onMessageReceived copies the string map into a JSONObject. If the "NOTIFICATION" flag in the
 * private "SETTINGS" preferences is on, it passes that object through sendNotification to a new
 * NotificationUtils, which reads the fields and posts the notification. Only the data map is used,
 * and an exception is logged and dropped.
 */
package priberix.com.gps.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            Map<String, String> params = remoteMessage.getData();

            JSONObject json = new JSONObject(params);

            try {
                SharedPreferences sp = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

                // A missing key defaults to true, so notifications stay on until the setting is
                // stored as false.
                if (sp.getBoolean("NOTIFICATION", true)) {
                    sendNotification(getApplicationContext(), json);
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }


    private void sendNotification(Context context, JSONObject json) {


        SharedPreferences sp = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);

        if (sp.getBoolean("NOTIFICATION", true)) {
            notificationUtils = new NotificationUtils(context);

            notificationUtils.handleData(json);
        }

    }


}
