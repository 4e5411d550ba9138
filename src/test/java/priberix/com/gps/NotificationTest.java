/*
 * Drives the app's messaging service with data messages the way the push system would, then checks
 * what the notification manager recorded and where tapping the notification leads. Each test logs
 * in first, and the dashboard it gets serves as the Context for reaching the manager. push builds
 * a fresh service for each message, posted insists that exactly one notification is on record, and
 * open replays the notification's pending intent as a real activity start. A message without a
 * complaint id must open the notice screen, and one with an id must open that complaint's chat.
 */
package priberix.com.gps;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.complaint_view.ChatActivity;
import priberix.com.gps.notification.MyFirebaseMessagingService;
import priberix.com.gps.notification.Note_Display;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J30: push notices become notifications that open the notice or the complaint's chat. */
public class NotificationTest extends AppTest {

    @Test
    public void noticesOpenTheNoticeScreenOrTheComplaintsChat() {
        MDash_Activity dash = login("9876543210");
        push("1", "Plot closed", "Mining Office", "Plot 7 at Paithan is closed for loading today.", null);
        // posted fails on any count other than one, so this passes only if the first push produced
        // a single notification and nothing more.
        Notification notice = posted(dash);
        assertEquals("Plot closed", notice.extras.getString(Notification.EXTRA_TITLE));
        Note_Display display = open(notice, Note_Display.class);
        List<String> shown = texts(display);
        assertTrue(shown.contains("Plot closed"));
        // Passing shown.toString() as the message makes a failure print every text on the screen;
        // contains is used because the body may sit inside a longer text.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("Plot 7 at Paithan is closed for loading today.")));
        // The date line shows the fixed time string that push always sends, after the screen's own
        // prefix.
        assertTrue(shown.contains("Date : 10-05-2024 11:45 AM"));
        assertTrue(shown.contains("From :- Mining Office"));

        push("2", "Complaint reply", "MahaMining", "Our technician will check the device today.", "501");
        // posted still demands exactly one notification, so this passes only while the manager
        // holds a single notification after both pushes.
        Notification reply = posted(dash);
        assertEquals("Complaint reply", reply.extras.getString(Notification.EXTRA_TITLE));
        // Passing a complaint id is what routes this notification to ChatActivity instead of
        // Note_Display.
        ChatActivity chat = open(reply, ChatActivity.class);
        // the thread of complaint 501 as the server keeps it
        waitFor(() -> texts(chat).contains("Our technician will check the device today."));
        // The chat shows the whole thread, so the complaint's own text appears alongside the
        // pushed reply.
        assertTrue(texts(chat).contains("Location of MH21EF9012 is not updating since two days."));
        assertTrue(texts(chat).contains("MH21EF9012"));
    }

    @Test
    public void noticeSwitchedOffInSettingsPostsNothing() {
        MDash_Activity dash = login("9876543210");
        SettingsActivity settings = menu(dash, "Settings");
        // One click flips the switch, so it ends off only if it was on after login.
        settings.findViewById(R.id.switch_notification).performClick();
        push("1", "Plot closed", "Mining Office", "Plot 7 at Paithan is closed for loading today.", null);
        // Checked at once, with no wait: push calls onMessageReceived directly, so anything it
        // posts is already recorded when push returns.
        assertTrue(Shadows.shadowOf(manager(dash)).getAllNotifications().isEmpty());
    }

    /** The push service delivers a data message to the app's messaging service, as the system does. */
    private static void push(String id, String title, String sender, String message, String complaint) {
        // For a plain notice, complaintID is left out of the data entirely rather than set to
        // null.
        Bundle data = new Bundle();
        data.putString("from", "1048576");
        data.putString("NotificationId", id);
        data.putString("Title", title);
        data.putString("Sender", sender);
        data.putString("message", message);
        // Every message carries the same time string, which is why the notice screen's date line
        // can be asserted exactly.
        data.putString("time", "10-05-2024 11:45 AM");
        if (complaint != null) data.putString("complaintID", complaint);
        // A new service instance is created for each push, so nothing kept in a service field
        // carries over between messages.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification posted(Context context) {
        List<Notification> all = Shadows.shadowOf(manager(context)).getAllNotifications();
        // Requiring exactly one catches both a missing notification and a duplicate.
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** Taps the notification: its intent opens the screen. */
    private static <T extends android.app.Activity> T open(Notification notification, Class<T> screen) {
        // The saved intent of the content PendingIntent is the one the app built, so starting it
        // reproduces a tap.
        Intent intent = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        // Comparing class names fails with a clear message when the notification points at the
        // wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with that intent, so the screen reads its extras as
        // it would on a real tap.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
