/*
 * Opens each report from the dashboard's report menu as a user would, then checks its vehicle
 * spinner, its date and time checks and its results for one owner's vehicles. The helpers at the
 * end do the person's steps. report opens the menu through openMenu and returns the started
 * screen; pickLastHour, pickTime and choose set the search fields. idle advances the main looper
 * so replays and posted work can be followed step by step. Expected addresses come from the
 * PlaceNames geocoder shadow, and track fetches the same positions the app gets, so a test can
 * work out which points fall in an hour.
 */
package priberix.com.gps;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.model.Device_Details;
import priberix.com.gps.tab_report.Address_Report;
import priberix.com.gps.tab_report.Invoice_Report;
import priberix.com.gps.tab_report.MoveVehicleSingle;
import priberix.com.gps.tab_report.Report_Speed_Activity;
import priberix.com.gps.tab_report.Report_Summary_Activity;
import priberix.com.gps.tab_report.Report_Tracking_Activity;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.SingletonShareClass;
import priberix.com.gps.vehicle.MDash_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J11-J16: the report menu and its reports (summary, over-speed, track and replay, addresses, invoices). */
@Config(shadows = AppTest.PlaceNames.class)
public class ReportsTest extends AppTest {

    static final String OWNER = "9876543210"; // Patil Transport: MH20AB1234 (moving for the last 2.5 h), ..., MH20GH3456 (no GPS points)

    @Test
    public void reportMenuOpensEachReportWithTheVehicles() {
        MDash_Activity dash = login(OWNER);
        // screens and options are paired by index: each menu option must open the screen class at
        // the same position.
        Class<?>[] screens = {Report_Summary_Activity.class, Report_Speed_Activity.class, Report_Tracking_Activity.class, Address_Report.class, Invoice_Report.class};
        int[] options = {R.id.lnr_summary, R.id.lnr_overspeed, R.id.lnr_tracking, R.id.lnr_address, R.id.lnr_invoice};
        for (int i = 0; i < options.length; i++) {
            Activity report = report(dash, options[i]);
            assertEquals(screens[i], report.getClass());
            Spinner vehicles = report.findViewById(R.id.spnr_vehicle);
            // All four of the owner's vehicles are offered, with the first one selected.
            assertEquals(4, vehicles.getCount());
            assertEquals("MH20AB1234", vehicles.getSelectedItem());
        }
    }

    @Test
    public void reportMenuOfTheFleetStatusAndOfTheLiveVehicle() {
        // The same report menu is reached from the fleet status screen through its floating
        // button.
        Tab_Activity tab = fleet(login(OWNER));
        tab.findViewById(R.id.fab_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_summary).performClick();
        assertEquals(4, ((Spinner) next(tab).findViewById(R.id.spnr_vehicle)).getCount());

        Activity live = live(click(tab, R.id.lnr_all), 0);
        while (Shadows.shadowOf(live).getNextStartedActivity() != null) ; // the screen's permission request
        live.findViewById(R.id.layout_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_tracking).performClick();
        Spinner vehicle = next(live).findViewById(R.id.spnr_vehicle); // only the live vehicle, and fixed
        assertEquals(1, vehicle.getCount());
        assertEquals("MH20AB1234", vehicle.getSelectedItem());
        // A disabled spinner keeps the report tied to the vehicle it was opened from.
        assertFalse(vehicle.isEnabled());
    }

    @Test
    public void addressReportNeedsTheAddressService() {
        MDash_Activity dash = login("9876543213"); // IsAddressLocationService false
        openMenu(dash).findViewById(R.id.lnr_address).performClick();
        assertTrue(dialogTexts().contains("You are not having access to this service."));
        // The refusal dialog is shown and no report screen is started.
        assertNull(Shadows.shadowOf(dash).getNextStartedActivity());
    }

    @Test
    public void reportWithoutAVehicleToChoose() {
        Activity summary = report(login("9876543214"), R.id.lnr_summary); // an owner without vehicles
        // With no vehicles the spinner is empty, yet a search still runs and answers with the
        // no-data text.
        assertEquals(0, ((Spinner) summary.findViewById(R.id.spnr_vehicle)).getCount());
        summary.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(summary).contains("Details not available."));
        assertFalse(summary.findViewById(R.id.lnr_back).isShown());
    }

    @Test
    public void summaryOfTheLastDay() {
        Activity s = report(login(OWNER), R.id.lnr_summary);
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> s.findViewById(R.id.lnr_back).isShown());
        // Each summary field is checked against the fixture's last-day track, and locations come
        // from PlaceNames.
        assertEquals("20.09 Km", text(s, R.id.txt_dist_travel));
        assertEquals("1:45 Hours", text(s, R.id.txt_run_count));
        assertEquals("0:35 Hours", text(s, R.id.txt_tot_stop));
        assertEquals("0:10 Hours", text(s, R.id.txt_idle_count));
        assertEquals("72 Km/Hr", text(s, R.id.txt_max_speed));
        assertEquals("Road at 19.8762 75.3433,Aurangabad", text(s, R.id.txt_start_loc));
        assertEquals("Road at 19.85 75.3,Aurangabad", text(s, R.id.txt_stop_loc));
    }

    @Test
    public void summaryRefusesBadRangesAndAnswersNoData() {
        Activity s = report(login(OWNER), R.id.lnr_summary);
        pickDate(s.findViewById(R.id.txt_startdate), daysAgo(3)); // the end follows to the next day
        assertEquals(format(daysAgo(2)), text(s, R.id.txt_enddate));
        pickDate(s.findViewById(R.id.txt_enddate), daysAgo(0)); // more than a day after the start
        // The refused end pick leaves the end where it was, a day after the start, and a message
        // explains why.
        assertEquals(format(daysAgo(2)), text(s, R.id.txt_enddate));
        waitFor(() -> texts(s).contains("Please select valid date"));

        pickDate(s.findViewById(R.id.txt_startdate), daysAgo(0)); // the end follows to today
        pickTime(s, R.id.txt_from_time, 14, 0);
        // 14:00 to 13:59 on the same day puts the end one minute before the start.
        pickTime(s, R.id.txt_to_time, 13, 59);
        // The picked 14:00 is shown in the 12-hour form.
        assertEquals("02:00 PM", text(s, R.id.txt_from_time));
        s.findViewById(R.id.btn_search).performClick();
        assertEquals("Please enter valid date.", ShadowToast.getTextOfLatestToast());

        pickTime(s, R.id.txt_to_time, 14, 0);
        // Setting the end back to 14:00 clears the time error, so the no-data answer comes from
        // the vehicle, not from the range.
        choose(s, 3); // MH20GH3456 has no GPS points
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(s).contains("Details not available."));
        assertFalse(s.findViewById(R.id.lnr_back).isShown());
    }

    @Test
    public void overSpeedFromTheSliderBound() {
        Activity s = report(login(OWNER), R.id.lnr_overspeed);
        ((SeekBar) s.findViewById(R.id.barseek)).setProgress(68);
        // The slider value is the lower bound and 180 the fixed upper bound.
        assertEquals("68 - 180", text(s, R.id.txt_speed));
        s.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = s.findViewById(R.id.recyclerView);
        waitFor(() -> rows.isShown() && rows.getChildCount() > 0);
        // Points 64, 72, 68 and 58 against the lower bound 68: 72 and 68 pass and the others fall
        // short, giving 2 rows.
        assertEquals(2, rows.getAdapter().getItemCount()); // 72 and 68 of the points 64, 72, 68, 58: the bound itself is in the range
        List<String> t = texts(s);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("72 Km/hr", "Road at 19.89164 75.36516,Aurangabad", "68 Km/hr", "Road at 19.88645 75.356,Aurangabad")));
    }

    @Test
    public void overSpeedAnswersNoDataAndRefusesAnEndBeforeTheStart() {
        Activity s = report(login(OWNER), R.id.lnr_overspeed);
        ((SeekBar) s.findViewById(R.id.barseek)).setProgress(100);
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(s).contains("Details not available."));
        assertFalse(s.findViewById(R.id.recyclerView).isShown());

        // An end two days back falls before the default start, so the search is refused.
        pickDate(s.findViewById(R.id.txt_enddate), daysAgo(2));
        s.findViewById(R.id.btn_search).performClick();
        assertEquals("Please enter valid date.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackIsHandedOnAndReplayedWithPauseAndResume() {
        Activity s = report(login(OWNER), R.id.lnr_tracking);
        s.findViewById(R.id.btn_search).performClick();
        // The search hands the track on to the replay screen through SingletonShareClass, read
        // below.
        MoveVehicleSingle move = next(s);
        GoogleMap map = map(move);
        waitFor(() -> !map.getMarkers().isEmpty());
        List<Device_Details> track = SingletonShareClass.getInstance().getDeviceList();
        assertEquals(31, track.size());
        // Each of the 31 points adds one polyline to the map.
        assertEquals(31, map.getPolylines().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals("19.85,75.3", at(marker));
        assertEquals(" Speed - 40 KM", text(move, R.id.txt_map_speed));

        ShadowChoreographer.setPaused(true); // animation frames at their own times, so the replay's 90 ms steps can be followed
        move.findViewById(R.id.txt_map_replay).performClick();
        marker = map.getMarkers().get(0);
        TextView pause = move.findViewById(R.id.txt_map_pause);
        // Each 90 ms step moves the replay one point on, so after step i+1 the time shown is point
        // i's.
        for (int i = 0; i < 5; i++) {
            idle(90);
            assertEquals(" Time - " + track.get(i).getTime(), text(move, R.id.txt_map_time));
        }
        pause.performClick();
        assertEquals("Resume", pause.getText().toString());
        // While paused, a full second passes with the time still at point 4 and the marker away
        // from its first place.
        idle(1000);
        assertEquals(" Time - " + track.get(4).getTime(), text(move, R.id.txt_map_time));
        assertFalse(at(marker).equals("19.85,75.3"));

        pause.performClick();
        assertEquals("Pause", pause.getText().toString());
        idle(90);
        // Resuming goes on from the next point, 5, not from the start.
        assertEquals(" Time - " + track.get(5).getTime(), text(move, R.id.txt_map_time));
        waitFor(() -> !pause.isShown());
        // Once the pause button hides, the replay has ended, showing point 30, the last, with the
        // marker back at 19.85,75.3.
        idle(600);
        assertEquals(" Time - " + track.get(30).getTime(), text(move, R.id.txt_map_time));
        assertEquals("19.85,75.3", at(marker));
    }

    @Test
    @Config(qualifiers = "ko")
    public void searchesUnderAnotherLanguage() {
        MDash_Activity dash = login(OWNER);
        Activity s = report(dash, R.id.lnr_summary);
        pickTime(s, R.id.txt_from_time, 0, 0); // the picker's "12:00 AM" next to the screen's own time of now
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> s.findViewById(R.id.lnr_back).isShown());
        Activity t = report(dash, R.id.lnr_tracking);
        pickTime(t, R.id.txt_from_time, 0, 0);
        t.findViewById(R.id.btn_search).performClick();
        // Only the start of the tracking screen is checked here, not its map.
        assertEquals(MoveVehicleSingle.class.getName(), started(t).getComponent().getClassName());
    }

    @Test
    public void replayOfOnePointAndLeavingDuringAReplay() {
        Activity s = report(login(OWNER), R.id.lnr_tracking);
        choose(s, 1); // MH20CD5678: its last point is 40 min old, the one before 85 min
        // A start 60 minutes back takes in the 40-minute-old point but not the 85-minute-old one,
        // so the track holds one point.
        Calendar from = daysAgo(0);
        from.add(Calendar.MINUTE, -60);
        pickDate(s.findViewById(R.id.txt_startdate), from);
        pickTime(s, R.id.txt_from_time, from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE));
        s.findViewById(R.id.btn_search).performClick();
        // The screen is built here from the started intent, not through next, so the test holds
        // its controller and can destroy it.
        ActivityController<MoveVehicleSingle> screen = Robolectric.buildActivity(MoveVehicleSingle.class, started(s)).create();
        MoveVehicleSingle move = screen.get();
        ((RadioButton) move.findViewById(R.id.rdo_hybrid)).setChecked(true); // before the map is ready
        GoogleMap map = map(move);
        waitFor(() -> !map.getMarkers().isEmpty());
        // Replay works with a single point.
        assertEquals(1, SingletonShareClass.getInstance().getDeviceList().size());
        move.findViewById(R.id.txt_map_replay).performClick();
        screen.destroy(); // left at once: the replay does not go on
        idle(1000);
        // The pause button stays visible after a second, so the destroyed screen's replay stopped
        // before it could end.
        assertEquals(View.VISIBLE, move.findViewById(R.id.txt_map_pause).getVisibility());
    }

    @Test
    public void addressesOfAnHourOfADay() throws Exception {
        Activity s = report(login(OWNER), R.id.lnr_address);
        JSONArray track = track("MH20AB1234");
        // from is the start of the picked hour, used below to count the points the report should
        // list.
        Calendar from = pickLastHour(s, track);
        List<JSONObject> inHour = new ArrayList<>();
        // Points at or after from are kept; the range ends at the last point, so none lie beyond
        // it.
        for (int i = 0; i < track.length(); i++) if (!time(track.getJSONObject(i)).before(from)) inHour.add(track.getJSONObject(i));

        s.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = s.findViewById(R.id.recyclerView);
        waitFor(() -> rows.isShown() && rows.getChildCount() > 0);
        assertEquals(inHour.size(), rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        // The row drops the seconds: "10:15:30 AM" becomes "10:15 AM".
        assertEquals(inHour.get(0).getString("DeviceDatetime").replaceAll(":\\d\\d ", " "), ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
        // The expected address is built the way PlaceNames names a place, from the point's own
        // latitude and longitude.
        assertEquals("Road at " + inHour.get(0).getString("Latitude") + " " + inHour.get(0).getString("Longitude") + ",Aurangabad", ((TextView) row.findViewById(R.id.txt_address)).getText().toString());
    }

    /** The phone's geocoder counts its look-ups, and names no place while nameless is set. */
    @Implements(Geocoder.class)
    public static class CountedPlaceNames extends PlaceNames {
        /**
         * Static, so it counts across every geocoder in the test; tests reset it right before the
         * search they measure.
         */
        static int lookUps;
        /**
         * Static and never cleared by the shadow itself, so each test sets it before searching.
         */
        static boolean nameless;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            lookUps++;
            // An empty list is how a geocoder says it found no place for the point.
            return nameless ? new ArrayList<>() : super.getFromLocation(lat, lng, max);
        }
    }

    @Test
    @Config(shadows = CountedPlaceNames.class)
    public void addressesAreLookedUpOnceAndPlacesWithoutANameShowNone() throws Exception {
        MDash_Activity dash = login(OWNER);
        Activity s = report(dash, R.id.lnr_address);
        pickLastHour(s, track("MH20AB1234"));
        // Both counters are set after the screen opens, so only the search's look-ups are counted.
        CountedPlaceNames.nameless = false;
        CountedPlaceNames.lookUps = 0;
        s.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = s.findViewById(R.id.recyclerView);
        waitFor(() -> rows.isShown() && rows.getChildCount() > 0);
        int n = rows.getAdapter().getItemCount();
        for (int i = 0; i < 2 * n; i++) { // down to the last row and up again
            // With n = 3 the positions go 0, 1, 2, 2, 1, 0: down the list and back up, so recycled
            // rows are bound again.
            rows.scrollToPosition(i < n ? i : 2 * n - 1 - i);
            idle(0);
        }
        // At most one look-up per row, plus one more for the first row, shows that rows already
        // bound do not look their address up again.
        assertTrue(CountedPlaceNames.lookUps + " look-ups for " + n + " rows", CountedPlaceNames.lookUps <= n + 1); // the first row's is renewed

        CountedPlaceNames.nameless = true;
        RecyclerView.Adapter<?> before = rows.getAdapter();
        s.findViewById(R.id.btn_search).performClick();
        // The old adapter lets the wait tell the new search's list from the previous one.
        waitFor(() -> rows.getAdapter() != before && rows.getChildCount() > 0);
        // A place with no name leaves the address empty.
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_address)).getText().toString());
        Activity speed = report(dash, R.id.lnr_overspeed);
        ((SeekBar) speed.findViewById(R.id.barseek)).setProgress(68);
        speed.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(speed).contains("72 Km/hr"));
    }

    @Test
    public void trackAndAddressesOfAVehicleWithoutPoints() {
        MDash_Activity dash = login(OWNER);
        Activity track = report(dash, R.id.lnr_tracking);
        choose(track, 3); // MH20GH3456
        track.findViewById(R.id.btn_search).performClick();
        // A vehicle without points gets a message on the tracking report, and no replay screen
        // starts.
        waitFor(() -> texts(track).contains("Location not available."));
        assertNull(Shadows.shadowOf(track).getNextStartedActivity());

        Activity addresses = report(dash, R.id.lnr_address);
        choose(addresses, 3);
        addresses.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(addresses).contains("Details not available."));
        assertFalse(addresses.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void invoicesOfTheRange() {
        Activity s = report(login(OWNER), R.id.lnr_invoice);
        s.findViewById(R.id.btn_search).performClick();
        RecyclerView rows = s.findViewById(R.id.recyclerView);
        waitFor(() -> rows.isShown() && rows.getChildCount() > 0);
        // Of invoices 1001001 and 1001003, only 1001001 falls in the default range.
        assertEquals(1, rows.getAdapter().getItemCount()); // 1001001; 1001003 is three days old
        // The visible row holds the invoice number, a count and two place names from the fixture.
        assertTrue(texts(s).containsAll(Arrays.asList("1001001", "8", "Godavari Ghat 1", "CIDCO N-7, Aurangabad")));
    }

    @Test
    public void invoicesRefuseAnEndBeforeTheStartAndAnswerNoData() {
        Activity s = report(login(OWNER), R.id.lnr_invoice);
        pickDate(s.findViewById(R.id.txt_enddate), daysAgo(2));
        s.findViewById(R.id.btn_search).performClick();
        assertEquals("Please enter valid date.", ShadowToast.getTextOfLatestToast());

        pickDate(s.findViewById(R.id.txt_enddate), daysAgo(0));
        // The end is set back to today so the range is valid again, and the no-data answer then
        // comes from the vehicle.
        choose(s, 2); // MH21EF9012 has no invoices
        s.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(s).contains("Details not available."));
        assertFalse(s.findViewById(R.id.recyclerView).isShown());
    }

    @Test
    public void addressReportOpenedAfterMidnightKeepsToThatDay() {
        MDash_Activity dash = login(OWNER);
        TimeZone zone = TimeZone.getDefault();
        // utc is the time of day in UTC, in milliseconds since midnight.
        long day = 86400000L, utc = System.currentTimeMillis() % day; // the phone's zone then shows 00:30
        // The offset is fitted to [-12 h, +12 h) so that local time reads 00:30. If utc is 10:00
        // (36,000,000 ms): 1,800,000 − 36,000,000 + 43,200,000 = 9,000,000, mod a day 9,000,000,
        // minus 43,200,000 = −34,200,000, which is −9.5 h, and 10:00 − 9:30 = 00:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (Math.floorMod(1800000 - utc + day / 2, day) - day / 2), "00:30 now"));
        try {
            Activity s = report(dash, R.id.lnr_address);
            assertEquals(format(daysAgo(0)), text(s, R.id.txt_startdate));
            // The default hour before 00:30 would begin on the day before, so the start is clamped
            // to midnight of the same day.
            assertEquals("12:00 AM", text(s, R.id.txt_from_time)); // the hour before 00:30, within that day
        } finally {
            // The default zone is restored in the finally block, so later tests keep the real zone
            // even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void overSpeedAndInvoicesSurviveServerErrors() {
        MDash_Activity dash = login(OWNER);
        failing("getVTSOverSpeedReport_1_0", "getInvoiceHistory_VTS_1_0");
        // Both reports are checked the same way while their calls fail.
        for (int option : new int[]{R.id.lnr_overspeed, R.id.lnr_invoice}) {
            Activity s = report(dash, option);
            s.findViewById(R.id.btn_search).performClick();
            waitFor(() -> texts(s).contains("Details not available."));
            // The progress dialog is closed even though the answer was an error.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(s.findViewById(R.id.recyclerView).isShown());
        }
    }

    // ---- a person's steps ----

    /** Opens the side menu's Report item once the dashboard's access gate has let the menu in. */
    static Dialog openMenu(MDash_Activity dash) {
        View report = menuItem(gate(dash), "Report");
        // The menu button and the Report item must both be enabled before the click, or the click
        // would prove nothing.
        assertTrue(dash.findViewById(R.id.title_bar_left_menu).isEnabled() && report.isEnabled());
        report.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a report from the dashboard's report menu. */
    static <T extends Activity> T report(MDash_Activity dash, int option) {
        openMenu(dash).findViewById(option).performClick();
        // The report screen is the activity the menu click started.
        return next(dash);
    }

    /** Picks the hour up to the vehicle's last position, within its day, and returns its start. */
    static Calendar pickLastHour(Activity s, JSONArray track) throws Exception {
        // The last point of the track is the end of the hour, and from is a copy moved back from
        // it.
        Calendar to = time(track.getJSONObject(track.length() - 1)), from = (Calendar) to.clone();
        // Moving back 59 minutes keeps both ends inside the same 60 minutes of the time picker's
        // minute steps.
        from.add(Calendar.MINUTE, -59);
        // If the hour crosses midnight, the start is clamped to 00:00 of the end's day. For an end
        // at 00:20, 23:21 on the day before becomes 00:00.
        if (from.get(Calendar.DATE) != to.get(Calendar.DATE)) from.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DATE), 0, 0);
        // One date sets the day for both times, which is why the start must stay on the end's day.
        pickDate(s.findViewById(R.id.txt_startdate), to);
        pickTime(s, R.id.txt_from_time, from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE));
        pickTime(s, R.id.txt_to_time, to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE));
        return from;
    }

    static void choose(Activity a, int position) {
        choose((Spinner) a.findViewById(R.id.spnr_vehicle), position);
    }

    /** Picks a spinner entry; the spinner tells its listener as Android does, once, on its next layout. */
    static void choose(Spinner spinner, int position) {
        // The property is set only around this call and cleared in finally, so other spinners keep
        // Robolectric's default selection behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.setSelection(position);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
        // The selection reaches the listener on the spinner's next layout, which the 100 ms of
        // looper time lets run.
        idle(100);
    }

    static String format(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    static void pickTime(Activity a, int field, int hour, int minute) {
        a.findViewById(field).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's time is set directly, then confirmed with its positive button as a user
        // would.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted, so the field shows the new time before the caller
        // reads it.
        idle(0);
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then; 0 runs only what
        // is already due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String at(Marker marker) {
        return marker.getPosition().latitude + "," + marker.getPosition().longitude;
    }

    static Calendar time(JSONObject position) throws Exception {
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH makes the AM and PM markers parse under any default locale, including the
        // Korean test's.
        c.setTime(new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH).parse(position.getString("DeviceDatetime")));
        return c;
    }

    /** The vehicle's positions of the last two days, as the backend answers them. */
    static JSONArray track(String vehicleNo) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        // The range covers the last two days up to now in the minute form, URL-encoded because the
        // dates hold spaces.
        String q = "getGPRSDataByDatetime_1_0?UserId=101&VehicleNo=" + vehicleNo + "&FromDate=" + URLEncoder.encode(f.format(daysAgo(2).getTime()), "UTF-8")
                + "&ToDate=" + URLEncoder.encode(f.format(new Date()), "UTF-8");
        // The base address comes from a system property; try-with-resources closes the stream even
        // when parsing fails.
        try (InputStream in = new URL(System.getProperty("priberix.service.url") + q).openStream()) {
            // The positions are under "data1" in the answer.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data1");
        }
    }
}
