/*
 * Turns a Firebase data payload into a system notification and raises the shared unread badge
 * count. handleData reads "NotificationId" and, for 1 or 2, copies title, sender, message, time
 * and (for 2) complaintID into fields, then calls showNotification. showNotification picks
 * Note_Display for id 1 or ChatActivity for id 2 and increments "notCount" in "Badgh". It then
 * builds the notification through a channel on Android O and later, or through a plain builder
 * before that. A new instance is made per message, but requestCode is static and counts across all
 * of them.
 */
package priberix.com.gps.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import priberix.com.R;
import priberix.com.gps.complaint_view.ChatActivity;

import org.json.JSONObject;

public class NotificationUtils {

    /**
     * Static so that each PendingIntent gets its own request code. With FLAG_UPDATE_CURRENT, a
     * reused code would overwrite the extras of an earlier pending intent.
     */
    static int requestCode = 0;
    NotificationManager notificationManager;
    String title = "", message = "", complaintId = "", sender = "", time = "";

    int notificationId = 0;
    private Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public void handleData(JSONObject data) {

        try {

            // Payload values are strings. JSONObject.getInt converts "1" to 1 and throws for a
            // missing or non-numeric value; the catch below logs that, and no notification is
            // posted.
            notificationId = data.getInt("NotificationId");

            // Any other id posts nothing.
            if (notificationId == 1 || notificationId == 2) {
                title = data.getString("Title");
                sender = data.getString("Sender");
                message = data.getString("message");
                time = data.getString("time");
                if (notificationId == 2)
                    complaintId = data.getString("complaintID");

                showNotification(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showNotification(String title) {

        // The manager is fetched on first use and kept for later calls on this instance.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = new Bundle();

        Intent intent = null;


        if (notificationId == 1) {
            intent = new Intent(context, Note_Display.class);
            intent.putExtra("From", "1");
            intent.putExtra("NotificationId", "" + notificationId);
            intent.putExtra("Description", "" + message);
            intent.putExtra("Title", "" + title);
            intent.putExtra("Date", "" + time);
            intent.putExtra("Sender", "" + sender);
        } else if (notificationId == 2) {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("From", "1");
            intent.putExtra("TokenNo", "" + complaintId);
        }

        // Raised before the notification is built; Note_Display lowers it when a notification is
        // opened.
        final SharedPreferences pref = context.getSharedPreferences("Badgh", Context.MODE_PRIVATE);
        int count = pref.getInt("notCount", 0);
        SharedPreferences.Editor editor = context.getSharedPreferences("Badgh", Context.MODE_PRIVATE).edit();
        count++;
        editor.putInt("notCount", count);
        editor.apply();


        if (intent != null)
            intent.putExtras(bundle);

        Notification notification;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // Channel settings are fixed once the channel exists, so description, importance and
            // vibration come from whichever message created it.
            NotificationChannel priorityChannel = notificationManager.getNotificationChannel("com.Pluss_mahamining");
            if (priorityChannel == null) {
                NotificationChannel longChannel = new NotificationChannel("com.Pluss_mahamining",
                        "com.Pluss_mahamining", NotificationManager.IMPORTANCE_HIGH);
                longChannel.setDescription(message);
                longChannel.enableVibration(true);
                longChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(longChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.Pluss_mahamining");
            // CLEAR_TOP with SINGLE_TOP reuses a target activity already on top, which then gets
            // the intent in onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            requestCode++;

            // The text line is the app name, so the message body is not shown in the notification
            // itself.
            builder.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher).setContentText(context.getString(R.string.app_name))
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notification = builder.build();
        } else {
            // Before Android O there are no channels, so sound, vibration and PRIORITY_HIGH are
            // set on the builder itself.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            requestCode++;
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            builder.setContentTitle(title).setSmallIcon(R.mipmap.ic_launcher).setContentText(context.getString(R.string.app_name))
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker(title)
                    .setSound(notificationSound)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher))
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}).setPriority(NotificationCompat.PRIORITY_HIGH);

            notification = builder.build();
        }
        // Set after build, this makes vibrate and lights the notification's only defaults.
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        // A fixed id means each new notification replaces the previous one in the tray instead of
        // stacking.
        notificationManager.notify(1002, notification);

    }

}
