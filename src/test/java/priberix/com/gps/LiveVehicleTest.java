/*
 * Drives the live-vehicle screen and the screens it opens (trips, the trip date-range dialog and
 * the vehicle details form), checking them against the fixture fleet. Every test enters through
 * the static live helper. It taps a status tile on the tracking screen, opens the single vehicle
 * listed under it, and checks that the live screen shows the same latest-position time as the list
 * row. Map state is read from markers found by their tag, with positions compared to within 1e-9
 * degrees. Server failures are switched on by call name with failing before the action that issues
 * the call. Once details has been used, the Choreographer stays paused, so the test moves time
 * only through the main looper's idleFor.
 */
package priberix.com.gps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.anastr.speedviewlib.Gauge;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.tab_report.Trip_Activity;
import priberix.com.gps.vehicle.SingleVehicleMapsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static priberix.com.gps.TrackingTest.tracking;

/** Live vehicle, its trips and its details (data.json: MH20AB1234 running, MH20CD5678 stopped, MH21EF9012 offline since two days). */
public class LiveVehicleTest extends AppTest {

    @Test
    public void liveVehicleShowsPositionGaugesInvoiceDriverAndPois() {
        // The running tile leads to the only moving vehicle, so every value below belongs to that
        // one vehicle and its current invoice.
        SingleVehicleMapsActivity live = live(R.id.lnr_runing);
        assertTrue(texts(live).containsAll(Arrays.asList("MH20AB1234", "Fuel : 51.2 ltr (51.2%)", "1001001", "CIDCO N-7, Aurangabad", "Sunil More")));
        // Speed is compared with zero tolerance. Fuel is compared with 1e-4 because 51.2 is not
        // exact as a float once it has been parsed and set on the gauge.
        assertEquals(40f, ((Gauge) live.findViewById(R.id.speedView)).getSpeed(), 0f);
        assertEquals(51.2f, ((Gauge) live.findViewById(R.id.fuelView)).getSpeed(), 1e-4f);
        // Whether the icon shows depends on how many renewal days are left: hidden here at 120
        // days, shown for the stopped vehicle at 20 days.
        assertFalse(live.findViewById(R.id.img_rupee).isShown());   // 120 days of renewal left
        GoogleMap map = map(live);
        assertPlace(marker(map, "vehicle"), 19.85, 75.3);
        // The vehicle marker is rotated to the fixture's heading of 222 degrees, compared exactly.
        assertEquals(222f, marker(map, "vehicle").getRotation(), 0f);
        assertPlace(marker(map, "source"), 19.9124, 75.4018);        // the invoice's plot
        assertPlace(marker(map, "destination"), 19.8605, 75.3102);

        // the 15 s timer asks again (the vehicle stands: the panel is refreshed in place)
        GoogleMap.InfoWindowAdapter before = map.getInfoWindowAdapter();
        // Moving the looper clock 15 seconds fires the refresh timer. waitFor then polls until the
        // adapter is a different object from the one captured before, which shows the panel was
        // rebuilt.
        Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> map.getInfoWindowAdapter() != before);
        // Only one polyline after the refresh, so the refresh did not draw the route a second
        // time.
        assertEquals(1, map.getPolylines().size());

        // Calling and texting each open a confirmation dialog first; confirm presses its button,
        // and only then is the intent checked.
        live.findViewById(R.id.img_call).performClick();
        confirm();
        assertEquals("tel:9890011111", started(live).getData().toString());
        live.findViewById(R.id.img_sms).performClick();
        confirm();
        Intent sms = started(live);
        assertEquals("sms:9890011111", sms.getData().toString());
        // The SMS body is a greeting to the driver's name followed by a newline.
        assertEquals("Hello Sunil More\n", sms.getStringExtra("sms_body"));
        // Sharing needs no confirmation, so the intent is read straight after the click. Its text
        // carries the plate and a maps link built from the marker's latitude and longitude.
        live.findViewById(R.id.layout_share).performClick();
        String shared = started(live).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Vehicle No: MH20AB1234") && shared.contains("http://maps.google.com/maps?q=19.85,75.3"));

        live.findViewById(R.id.fab_poi).performClick();
        // The POI toggle loads asynchronously and draws two circles, which the map returns in the
        // order 300 m then 500 m.
        waitFor(() -> map.getCircles().size() == 2);
        List<Double> radii = new ArrayList<>();
        for (Circle c : map.getCircles()) radii.add(c.getRadius());
        assertEquals(Arrays.asList(300.0, 500.0), radii);
        assertPlace(marker(map, "POI"), 19.8762, 75.3433);
        live.findViewById(R.id.fab_poi).performClick();               // hidden again: off the map
        // marker returns null when no marker carries the tag, so null here means the POI marker
        // was removed, not just hidden.
        assertEquals(null, marker(map, "POI"));
        assertTrue(map.getCircles().isEmpty());
    }

    @Test
    public void renewalIconAndPlotsWithinTheSettingsRadius() {
        // The stopped vehicle has 20 renewal days left, so it exercises the shown icon and the
        // plot radius filter.
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        assertTrue(live.findViewById(R.id.img_rupee).isShown());      // 20 days of renewal left
        GoogleMap map = map(live);
        // The sand toggle plots only sites within the settings radius. At 2.5 km the sand plot
        // fits the default radius; at 18 km the quarry does not, so stone shows a message and
        // draws no marker.
        live.findViewById(R.id.fab_sand).performClick();
        waitFor(() -> marker(map, "sand") != null);
        assertPlace(marker(map, "sand"), 19.9124, 75.4018);           // 2.5 km away
        live.findViewById(R.id.fab_stone).performClick();
        waitFor(() -> texts(live).contains("Plot not available"));   // the quarry is 18 km away
        assertEquals(null, marker(map, "stone"));

        // After the radius is set to 20 km, stone has to be toggled off and on again so the plots
        // are asked for again; 18 km now falls inside 20 km.
        Activity settings = menu(live, "Settings");                   // side menu, Settings: radius 20 km
        ((EditText) settings.findViewById(R.id.edt_search_km)).setText("20");
        live.findViewById(R.id.fab_stone).performClick();             // off, then on again
        live.findViewById(R.id.fab_stone).performClick();
        waitFor(() -> marker(map, "stone") != null);
        assertPlace(marker(map, "stone"), 19.9420, 75.2150);
        // The info window adapter that was set while stone loaded still renders the sand marker
        // with its own plot name, so one adapter serves both kinds of plot.
        View sand = map.getInfoWindowAdapter().getInfoContents(marker(map, "sand"));   // the sand plot's window still names it
        assertEquals("Godavari Ghat 1", ((TextView) sand.findViewById(R.id.txt_plot_name)).getText().toString());
        live.findViewById(R.id.fab_sand).performClick();
        assertEquals(null, marker(map, "sand"));
    }

    @Test
    public void liveScreenAndDetailsSurviveServerErrors() {
        String error = "Something went wrong. Please try again.";
        // Both the position call and the details call fail from the start, so neither screen ever
        // gets data.
        failing("getVehicleCurrentLocationAndInvoice_VTS_1_0", "getVehicleVTSDetails_VTS_1_0");
        // Calls live(Activity, int) directly rather than live(int), because the latter compares
        // the position time, and no position exists while the call fails.
        SingleVehicleMapsActivity live = live(click(tracking(), R.id.lnr_stopped), 0);
        waitFor(() -> texts(live).contains(error));
        Activity form = click(live, R.id.layout_info);
        waitFor(() -> texts(form).contains(error));
        failing(); // the server answers again
        // The refresh button asks for the position again; with the server answering, the vehicle
        // marker now appears for the first time.
        live.findViewById(R.id.fab_refresh).performClick();          // the refresh brings the first position
        GoogleMap map = map(live);
        waitFor(() -> marker(map, "vehicle") != null);
        failing("getVehicleCurrentLocationAndInvoice_VTS_1_0");
        live.findViewById(R.id.fab_refresh).performClick();
        // A failing refresh after a good one must both hide the progress view and show the error,
        // so the spinner is never left running.
        waitFor(() -> live.findViewById(R.id.progress).getVisibility() == View.GONE && texts(live).contains(error));
    }

    @Test
    public void renewalIsAskedOncePerConfirmAndTheIconStopsWithTheScreen() {
        // Renewal is tried on both the live screen and the details form, twice each. Every confirm
        // must start exactly one payment screen carrying the vehicle id list ["12"], so a second
        // confirm neither stacks nor drops a request.
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        Activity form = details(live);
        for (Activity a : Arrays.asList(live, form)) {
            for (int i = 0; i < 2; i++) {                              // back from the payment screen, confirmed again
                a.findViewById(R.id.img_rupee).performClick();
                confirm();
                assertEquals(Arrays.asList("12"), started(a).getSerializableExtra("vehicleid"));
            }
            // Finishing each screen must stop its renewal blink; the loops below check that
            // nothing is still scheduled.
            a.finish();
        }
        for (int i = 0; i < 3; i++) Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3)); // a frame starts each flip, the next ends it, then its next step comes
        // After 3 more seconds in 100 ms steps, neither screen's handler may hold a pending blink
        // message.
        for (int i = 0; i < 30; i++) {                                 // no next blink is waiting on either screen
            Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(blinkDue(live, "animationHandler") || blinkDue(form, "handler"));
        }
    }

    /** Whether the screen's handler, which only the icon's blink posts to, holds a next step. */
    static boolean blinkDue(Activity a, String handler) {
        // Reads the private handler by name through the field helper and checks for message code
        // 0. The field is named animationHandler on the live screen and handler on the form.
        return ((Handler) field(a, handler)).hasMessages(0);
    }

    @Test
    public void tripsOfTheLast12Hours() {
        // The stopped vehicle has one trip in the last 12 hours, 30 minutes and 2.33 km long.
        Activity trips = click(live(R.id.lnr_stopped), R.id.layout_trip);
        RecyclerView list = trips.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for a first child before checking the
        // exact adapter count.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(trips).containsAll(Arrays.asList("0 Hr 30 Min", "2.33 km")));
    }

    @Test
    public void noTripsOfAnOfflineVehicle() {
        // The offline vehicle has been silent for two days, so a 12-hour trip list is empty and
        // the empty-state view is shown.
        Activity trips = click(live(R.id.lnr_offline), R.id.layout_trip);
        waitFor(() -> texts(trips).contains("Information not available"));
        assertTrue(trips.findViewById(R.id.txt_nt_available).isShown());
    }

    @Test
    public void tripsSurviveServerErrorsAndALostConnection() {
        // The trip report fails, so the screen shows the generic error and must also dismiss its
        // "Please Wait" dialog.
        failing("getTripReport_1_0");
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        Activity trips = click(live, R.id.layout_trip);
        waitFor(() -> texts(trips).contains(trips.getString(R.string.error)));
        assertFalse(dialogTexts().contains("Please Wait"));

        // The tap is repeated only to capture the intent. Connectivity is removed before
        // Trip_Activity is built by hand from that intent, so the screen starts without a network.
        live.findViewById(R.id.layout_trip).performClick();
        Intent open = started(live);
        Shadows.shadowOf((ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null); // lost as the screen opens
        Activity offline = Robolectric.buildActivity(Trip_Activity.class, open).setup().get();
        waitFor(() -> texts(offline).contains(offline.getString(R.string.snackbar_internet_connection)));
        // Without a network the screen shows the connection snackbar and leaves no wait dialog
        // behind.
        assertFalse(dialogTexts().contains("Please Wait"));
    }

    @Test
    public void tripsOfTheLast24Hours() {
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        // The trip button opens the range dialog; its 24-hour button goes straight to the weekly
        // report, which lists both trips of the last day.
        live.findViewById(R.id.fab_trip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_24_hr).performClick();
        Activity weekly = next(live);
        RecyclerView list = weekly.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(weekly).containsAll(Arrays.asList("0 Hr 35 Min", "6.36 km", "0 Hr 30 Min", "2.33 km")));
    }

    @Test
    public void tripsShowTheErrorWhenTheServerFails() {
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        // The failure is switched on after the live screen has loaded, so only the weekly report
        // call fails.
        failing("getWeeklyTripReport_VTS_1_0");
        live.findViewById(R.id.fab_trip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_24_hr).performClick();
        Activity weekly = next(live);
        waitFor(() -> texts(weekly).contains(weekly.getString(R.string.error)));
    }

    @Test
    public void tripRangeNeedsDatesAndIsKeptToSevenDays() {
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        live.findViewById(R.id.fab_trip).performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        // Asking for a report with no dates picked is refused with a toast and opens nothing.
        range.findViewById(R.id.btn_get_report).performClick();
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast());

        // Picking a start 20 days back fills the end a week later. day(-13) formats daysAgo(13),
        // so 20 - 7 = 13 days ago. That window holds no trips.
        pickDate(range.findViewById(R.id.txt_str_date), daysAgo(20));  // the end follows a week later
        assertEquals(day(-13), ((TextView) range.findViewById(R.id.txt_end_date)).getText().toString());
        range.findViewById(R.id.btn_get_report).performClick();
        Activity empty = next(live);
        waitFor(() -> texts(empty).contains("Information not available"));

        // With the start still 20 days back, an end of today would span 20 days, so the start is
        // pulled to 7 days before the end: day(-7).
        pickDate(range.findViewById(R.id.txt_end_date), daysAgo(0));   // 20 days: the start moves to a week before
        assertEquals(day(-7), ((TextView) range.findViewById(R.id.txt_str_date)).getText().toString());
        range.findViewById(R.id.btn_get_report).performClick();
        Activity weekly = next(live);
        // The report receives the adjusted start as a dd/MM/yyyy string extra.
        assertEquals(day(-7), weekly.getIntent().getStringExtra("FromDate"));
    }

    @Test
    public void vehicleDetailsLoadAndSave() {
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        Activity form = details(live);
        // The form is filled from the server: plate, device and SIM numbers, make, capacity and a
        // numeric field; the type and fuel radio buttons match the fixture.
        assertTrue(texts(form).containsAll(Arrays.asList("MH20CD5678", "860002", "Mahindra", "3531", "89910860002", "60")));
        assertTrue(((RadioButton) form.findViewById(R.id.rdo_tractor)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.rdo_diesel)).isChecked());
        ((EditText) form.findViewById(R.id.edt_model)).setText("Arjun 605 DI");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(form).contains("Vehicle details updated"));
        form.finish(); // back, and the details opened again (the form's renewal blink stops with it)
        assertEquals("Arjun 605 DI", ((EditText) details(live).findViewById(R.id.edt_model)).getText().toString());
    }

    @Test
    public void vehicleDetailsWithoutTheMakeAreNotSaved() {
        SingleVehicleMapsActivity live = live(R.id.lnr_stopped);
        Activity form = details(live);
        ((EditText) form.findViewById(R.id.edt_vehicle_make)).setText("");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(form).contains("Please enter Vehicle make."));
        ((EditText) form.findViewById(R.id.edt_vehicle_make)).setText("Eicher");
        ((EditText) form.findViewById(R.id.edt_capacity)).setText(".");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(form).contains("Vehicle capacity should be more than 0 liter."));
        ((EditText) form.findViewById(R.id.edt_capacity)).setText("3531");
        failing("SaveUpdateVehicleVTSDetails_VTS_1_0");
        form.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(form).contains("Something went wrong. Please try again."));
        form.finish(); // back, and the details opened again (the form's renewal blink stops with it)
        // After the failed save, reopening shows the original make, so none of the edits were
        // stored.
        assertEquals("Mahindra", ((EditText) details(live).findViewById(R.id.edt_vehicle_make)).getText().toString());
    }

    /** Tracking screen, the status tile, then the one vehicle of that status in the list. */
    static SingleVehicleMapsActivity live(int tile) {
        // Tiles are expected to hold exactly one vehicle, and row 0 of the vehicle list is the one
        // opened.
        Activity list = click(tracking(), tile);
        SingleVehicleMapsActivity live = live(list, 0);
        View row = ((RecyclerView) list.findViewById(R.id.recycler_vehicles)).getChildAt(0);
        // The live screen's time must equal the list row's time, so the screen shows the newest
        // position rather than an older one.
        assertEquals(((TextView) row.findViewById(R.id.txt_date)).getText().toString(), text(live, R.id.txt_date));   // the latest position's time
        return live;
    }

    /** The details form; from here on frames come only as the test moves the clock, as two renewal blinks out of step, each frame moving it on by itself, would never let an idle end. */
    static Activity details(SingleVehicleMapsActivity live) {
        // The pause is never undone here, so the rest of the calling test must move time only with
        // idleFor.
        ShadowChoreographer.setPaused(true);
        Activity form = click(live, R.id.layout_info);
        // The form is ready once the server's vehicle number has been filled in.
        waitFor(() -> ((TextView) form.findViewById(R.id.txt_vehicle_no)).length() > 0);
        return form;
    }

    static Marker marker(GoogleMap map, String tag) {
        // Returns the first marker whose tag equals the given one. Comparing with tag.equals
        // tolerates untagged markers, and null means no such marker.
        for (Marker m : map.getMarkers()) if (tag.equals(m.getTag())) return m;
        return null;
    }

    static void assertPlace(Marker m, double lat, double lng) {
        assertNotNull(m);
        // A 1e-9 tolerance means the position must be the fixture value, not one moved or snapped.
        assertEquals(lat, m.getPosition().latitude, 1e-9);
        assertEquals(lng, m.getPosition().longitude, 1e-9);
    }

    static void confirm() {
        // Presses the confirm button of the most recently shown dialog, so it must follow the
        // click that opened that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    static String day(int days) {
        // A negative argument is in the past: day(-7) formats daysAgo(7). The pattern dd/MM/yyyy
        // matches the dialog's text and extras, and uses the default time zone.
        return new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(-days).getTime());
    }
}
