/*
 * Exercises the complaints screen opened from the side menu. It registers complaints on the first
 * tab, lists them on the second, and opens a row into the chat screen, which sends replies through
 * `MyService` and re-reads the thread on a real-time 30 s timer. Some tests make a server call
 * fail, or delay its answer, to check that the list and chat survive errors, answers that reach a
 * closed screen, and pausing. `openRow` stores the chat's controller in `chatScreen` so that
 * `@After` can shut the timer down. Stored records are checked through the backend's tables and
 * hit counters.
 */
package priberix.com.gps;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.complaint_view.ChatActivity;
import priberix.com.gps.complaint_view.Complaints_Activity;
import priberix.com.gps.complaint_view.FirstFragment;
import priberix.com.gps.util.MyService;
import priberix.com.gps.vehicle.MDash_Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J23: complaints from the side menu: register one, list them, chat on a complaint. */
public class ComplaintsTest extends AppTest {

    /**
     * Stays null in tests that open no chat; `closeChat` relies on this.
     */
    private ActivityController<ChatActivity> chatScreen;

    /** Leaves the chat as a person does, which stops its 30 s timer. */
    @After
    public void closeChat() {
        // Tearing down through pause, stop and destroy stops the timer from firing into later
        // tests.
        if (chatScreen != null) chatScreen.pause().stop().destroy();
    }

    @Test
    public void registersComplaintThenChatsOnIt() {
        Complaints_Activity complaints = open();
        RecyclerView list = complaints.findViewById(R.id.myList);
        // Taken before registering, so the second tab can be checked for exactly one added row.
        int listed = list.getAdapter().getItemCount();
        View form = form(complaints);
        select(form.findViewById(R.id.spnr_vehicle), "MH21EF9012");
        ((EditText) form.findViewById(R.id.edt_subject)).setText("GPS unit switched off");
        ((EditText) form.findViewById(R.id.edt_details)).setText("The unit shows no power since yesterday evening.");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> texts(complaints).contains("Complaint registered successfully"));
        JsonObject stored = last("complaints");
        assertEquals("GPS unit switched off", stored.get("Subject").getAsString());
        // Vehicle MH21EF9012 is stored as id "13", and a vehicle complaint carries type "2".
        assertEquals("13", stored.get("VehicleId").getAsString());
        assertEquals("2", stored.get("ComplaintTypeId").getAsString());
        // The server assigns the complaint number, and it is later used to find the list row.
        String id = stored.get("ComplaintId").getAsString();

        selectTab(complaints, 1);
        waitFor(() -> list.getAdapter().getItemCount() == listed + 1);
        // The new row is last; scrolling binds it so that its number appears among the screen
        // texts.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(complaints).contains(id));
        // A row shows the subject and then the status, as "subject, Open".
        assertTrue(texts(complaints).toString().contains("GPS unit switched off, Open"));
        ChatActivity chat = openRow(complaints, id);
        waitFor(() -> texts(chat).contains("The unit shows no power since yesterday evening."));
        assertTrue(texts(chat).contains("MH21EF9012"));

        ((EditText) chat.findViewById(R.id.messageEdit)).setText("Please send the technician today.");
        chat.findViewById(R.id.chatSendButton).performClick();
        // Robolectric does not run started services by itself, so the service the chat asked for
        // is built and given one start command to post the message.
        Robolectric.buildService(MyService.class, startedService(MyService.class)).create().startCommand(0, 1);
        waitFor(() -> texts(chat).contains("Please send the technician today."));
        assertEquals("Please send the technician today.", last("chats").get("Message").getAsString());
        // The message is first shown locally as sent "By - You".
        assertTrue(texts(chat).stream().anyMatch(t -> t.endsWith("By - You")));
        // the thread is read again on the screen's 30 s timer (a real-time Timer), and the reply now comes from the server
        long end = System.currentTimeMillis() + 60000;
        // The loop ends only once every "By - You" line has been replaced, which shows the thread
        // was re-read from the server.
        while (texts(chat).stream().anyMatch(t -> t.endsWith("By - You"))) {
            assertTrue("no second read within 60 s", System.currentTimeMillis() < end);
            // The looper is idled and real time is slept, because the timer fires on its own
            // thread by the clock.
            Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // After the re-read, the thread is expected to hold exactly two lines signed by the other
        // party.
        assertEquals(2, texts(chat).stream().filter(t -> t.endsWith("By - Ramesh Patil")).count());
    }

    @Test
    public void refusesShortInputAndClosedComplaintTakesNoReply() {
        Complaints_Activity complaints = open();
        View form = form(complaints);
        int before = table("complaints").size();
        ((EditText) form.findViewById(R.id.edt_subject)).setText("Wrong invoice shown");
        ((EditText) form.findViewById(R.id.edt_details)).setText("Invoice shows a wrong destination.");
        form.findViewById(R.id.btn_submit).performClick();
        // Vehicle is the first check while a vehicle complaint is selected.
        waitFor(() -> texts(complaints).contains("Please select Vehicle."));
        // Choosing "other" removes the vehicle requirement, so the next message concerns the
        // subject.
        form.findViewById(R.id.rdo_other).performClick();
        ((EditText) form.findViewById(R.id.edt_subject)).setText("Wrong");
        form.findViewById(R.id.btn_submit).performClick();
        // The test expects "Wrong" (5 characters) to be refused, while "Wrong invoice" (13) later
        // passes.
        waitFor(() -> texts(complaints).contains("Please enter subject more than 5 words"));
        ((EditText) form.findViewById(R.id.edt_subject)).setText("Wrong invoice");
        ((EditText) form.findViewById(R.id.edt_details)).setText("Too short");
        form.findViewById(R.id.btn_submit).performClick();
        // The test expects "Too short" (9 characters) to be refused, while the 34-character
        // details above passed.
        waitFor(() -> texts(complaints).contains("Please enter details more than 10 words"));
        assertEquals(before, table("complaints").size());

        selectTab(complaints, 1);
        // Complaint 502 is already in the data and is closed.
        waitFor(() -> texts(complaints).contains("502"));
        ChatActivity chat = openRow(complaints, "502");
        waitFor(() -> texts(chat).contains("Destination corrected. Closing the complaint."));
        // A closed complaint hides both the input field and the send button, so no reply can be
        // written.
        assertFalse(chat.findViewById(R.id.messageEdit).isShown());
        assertFalse(chat.findViewById(R.id.chatSendButton).isShown());
    }

    @Test
    public void ownerWithOneVehicleRegistersOnIt() {
        Complaints_Activity complaints = menu(login("9876543216"), "Complaints"); // owner 9 has only MH26LM2222
        View form = form(complaints);
        Spinner vehicle = form.findViewById(R.id.spnr_vehicle);
        // With only one vehicle, the spinner is preselected and disabled.
        waitFor(() -> "MH26LM2222".equals(vehicle.getSelectedItem()));
        assertFalse(vehicle.isEnabled());
        ((EditText) form.findViewById(R.id.edt_subject)).setText("Fuel sensor reads zero");
        ((EditText) form.findViewById(R.id.edt_details)).setText("The fuel level shows zero on a full tank since Monday.");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> texts(complaints).contains("Complaint registered successfully"));
        // MH26LM2222 is stored as vehicle "31".
        assertEquals("31", last("complaints").get("VehicleId").getAsString());
        // A second complaint on the same screen still goes on the only vehicle.
        ((EditText) form.findViewById(R.id.edt_subject)).setText("Ignition not reported");
        ((EditText) form.findViewById(R.id.edt_details)).setText("Ignition on shows as off in the live view.");
        form.findViewById(R.id.btn_submit).performClick();
        // This waits on the stored subject, because the success text is still on screen from the
        // first submit.
        waitFor(() -> "Ignition not reported".equals(last("complaints").get("Subject").getAsString()));
        assertEquals("31", last("complaints").get("VehicleId").getAsString());
    }

    @Test
    public void complaintListSurvivesServerErrorsAndALateReply() throws Exception {
        // This endpoint is made to fail from the first request, so the list shows the
        // not-available text.
        failing("getComplaintDetails_VTS_1_0");
        MDash_Activity dash = login("9876543210");
        Complaints_Activity complaints = menu(dash, "Complaints");
        waitFor(() -> texts(complaints).contains("Information not available"));
        // the person leaves the screen again before the list's answer comes (the backend counts each request under
        // the system properties' lock, so it answers once this block is left)
        int asked = hits("getComplaintDetails_VTS_1_0");
        synchronized (System.getProperties()) {
            menuItem(dash, "Complaints").performClick();
            // The screen is opened and destroyed while the lock is held, so its request cannot be
            // answered until it is gone.
            Robolectric.buildActivity(Complaints_Activity.class, started(dash)).setup().pause().stop().destroy();
        }
        // Waits until the request has reached the backend, so its answer is on the way.
        waitFor(() -> hits("getComplaintDetails_VTS_1_0") > asked);
        for (int i = 0; i < 20; i++) { // the answer comes to the closed screen
            // There is no assertion: the test passes if delivering the answer to the destroyed
            // screen does not throw.
            Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void chatSurvivesServerErrorsAndReadsNothingWhilePaused() throws Exception {
        failing("getComplaintChat_VTS_1_0");
        Complaints_Activity complaints = open();
        selectTab(complaints, 1);
        waitFor(() -> texts(complaints).contains("502"));
        ChatActivity chat = openRow(complaints, "502");
        waitFor(() -> texts(chat).contains("Information not available"));
        int read = hits("getComplaintChat_VTS_1_0");
        // Pausing must stop the timer's reads.
        chatScreen.pause();
        // 31 s passes the next 30 s tick, which would otherwise have read once more.
        Thread.sleep(31000); // past the next read of the screen's 30 s timer
        assertEquals(read, hits("getComplaintChat_VTS_1_0"));
        chatScreen.resume();
        // Resuming is expected to read exactly once.
        waitFor(() -> hits("getComplaintChat_VTS_1_0") == read + 1);
    }

    /** The complaints screen from the side menu, once its list of the user's complaints has come. */
    private static Complaints_Activity open() {
        Complaints_Activity complaints = menu(login("9876543210"), "Complaints");
        waitFor(() -> {
            RecyclerView list = complaints.findViewById(R.id.myList);
            // The list or its adapter can still be missing before the first answer comes, so both
            // are null-checked before counting.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return complaints;
    }

    private static View form(Complaints_Activity complaints) {
        // The registration form is the `FirstFragment` view; without it the tests cannot fill
        // anything.
        for (Fragment f : complaints.getSupportFragmentManager().getFragments()) if (f instanceof FirstFragment) return f.getView();
        throw new AssertionError("no registration tab");
    }

    /**
     * The tab widget's first child holds the tab views, indexed by position.
     */
    private static void selectTab(Complaints_Activity complaints, int position) {
        ((ViewGroup) ((ViewGroup) complaints.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position).performClick();
    }

    /** Taps the list row that shows the complaint number. */
    private ChatActivity openRow(Complaints_Activity complaints, String id) {
        // The number's text view sits inside the row, so the code climbs to the direct child of
        // the `RecyclerView`, the item view that takes the tap.
        View row = find(complaints.findViewById(R.id.myList), id);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        tap(row);
        // Robolectric records the intent instead of launching it, so the chat is built from that
        // intent and its controller is kept for teardown.
        Intent intent = Shadows.shadowOf(complaints).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        chatScreen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        return chatScreen.get();
    }
}
