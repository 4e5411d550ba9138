/*
 * Walks the fleet-status screen and the vehicle screens it opens, using the server data for owner
 * 7, who has one vehicle in each of the running, stopped, offline and non-GPS states. tracking()
 * logs in, opens the screen and waits until today's invoices are shown, and most tests start from
 * it. Timers are driven by advancing Robolectric's main looper with idleFor, while server answers
 * arrive on real threads, so tests wait with waitFor or a short sleep before counting requests.
 * Request counts per endpoint from hits show when a screen reloads and, once it is destroyed, that
 * its timers have stopped.
 */
package priberix.com.gps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.vehicle.AllVehicleActivity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.SingleVehicleMapsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fleet status, vehicles by status and non-GPS vehicles (data.json: owner 7 has one running, stopped, offline and non-GPS vehicle). */
public class TrackingTest extends AppTest {

    @Test
    public void fleetStatusShowsCountsChartsTilesAndInvoices() {
        Tab_Activity tab = tracking();
        RecyclerView invoices = tab.findViewById(R.id.recyclerView);
        List<String> shown = texts(tab);
        // Each tile's count must be the text that directly follows its label in the screen's text
        // order.
        for (String[] tile : new String[][]{{"All vehicles", "4"}, {"Running", "1"}, {"Stopped", "1"}, {"Offline", "1"}, {"Non GPS", "1"},
                {"Overspeed", "1"}, {"Fuel drop", "1"}, {"POI", "4"}, {"Enquiry", "2"}})
            assertEquals(tile[0], tile[1], shown.get(shown.indexOf(tile[0]) + 1));
        List<Fragment> charts = tab.getSupportFragmentManager().getFragments();
        // Every chart fragment plots one vehicle for each of the four statuses, in the order of
        // the X labels.
        for (Fragment f : charts) {
            Chart<?> chart = f.getView().findViewById(R.id.chart1);
            List<Float> values = new ArrayList<>();
            for (Entry e : chart.getData().getDataSet().getYVals()) values.add(e.getVal());
            assertEquals(Arrays.asList(1f, 1f, 1f, 1f), values);
            assertEquals(Arrays.asList("Running", "Stopped", "Offline", "Non GPS"), chart.getData().getXVals());
        }

        // the bottom sheet lists today's active invoices, and the 10 s timer reloads them
        assertEquals("(2)", ((TextView) tab.findViewById(R.id.txt_invoice)).getText().toString());
        assertEquals(2, invoices.getAdapter().getItemCount());
        assertTrue(shown.containsAll(Arrays.asList("1001001", "MH20AB1234", "Godavari Ghat 1", "CIDCO N-7, Aurangabad", "Sunil More (9890011111)")));
        // The invoice list gets a new adapter when it reloads, so a different adapter instance
        // after 10 s of looper time shows that the timer ran; the list still holds two invoices.
        RecyclerView.Adapter<?> before = invoices.getAdapter();
        Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> invoices.getAdapter() != before);
        assertEquals(2, invoices.getAdapter().getItemCount());

        // each KPI tile opens its list
        String[][] tiles = {{"" + R.id.lnr_overspeed, "Activity_Overspeed_Vehicle_List"}, {"" + R.id.lnr_poi, "Activity_Poi_Vehicle_List"},
                {"" + R.id.lnr_inquiry, "Count_Enquiry_Activity"}, {"" + R.id.lnr_sand, "Sand_Report"}, {"" + R.id.lnr_stone, "Sand_Report"}};
        // The view ids are kept as strings so they can share one array with the class names, and
        // they are parsed back before each click; both the sand tile and the stone tile open
        // Sand_Report.
        for (String[] t : tiles) {
            tab.findViewById(Integer.parseInt(t[0])).performClick();
            assertTrue(t[1], started(tab).getComponent().getClassName().endsWith("." + t[1]));
        }
    }

    @Test
    public void runningVehiclesOnMapAndListOpenTheLiveScreen() {
        // Only MH20AB1234 is running, so the list and the map each hold one entry for it, at its
        // last position and with its marker rotated 222 degrees.
        AllVehicleActivity running = click(tracking(), R.id.lnr_runing);
        RecyclerView list = running.findViewById(R.id.recycler_vehicles);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("Running Vehicles", ((TextView) running.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("MH20AB1234 [Truck]", ((TextView) list.getChildAt(0).findViewById(R.id.txt_vehicle)).getText().toString());
        assertEquals(R.drawable.runningcorner, Shadows.shadowOf(((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId());
        GoogleMap map = map(running);
        Marker marker = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());
        assertEquals("MH20AB1234", marker.getTitle());
        assertEquals(19.85, marker.getPosition().latitude, 1e-9);
        assertEquals(75.3, marker.getPosition().longitude, 1e-9);
        assertEquals(222f, marker.getRotation(), 0f);

        // the 20 s timer draws the markers anew from a new answer
        Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        // After 20 s the single marker must be a new object, not a second marker added beside the
        // old one.
        waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0) != marker);
        assertEquals("MH20AB1234", map.getMarkers().get(0).getTitle());

        tap(list.getChildAt(0));
        // Tapping the row starts the live screen with the vehicle number, id 11 and device id
        // 860001 as string extras.
        Intent live = started(running);
        assertEquals(SingleVehicleMapsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("MH20AB1234", live.getStringExtra("vehicle"));
        assertEquals("11", live.getStringExtra("vehicleId"));
        assertEquals("860001", live.getStringExtra("deviceId"));
    }

    @Test
    public void reloadsKeepOneMarkerAndOneTimerThatEndsWithTheScreen() throws InterruptedException {
        Tab_Activity tab = tracking();
        tab.findViewById(R.id.lnr_runing).performClick();
        // Building the screen from the intent the tile started gives this test a controller, so it
        // can drive pause, stop and destroy later.
        ActivityController<AllVehicleActivity> screen = Robolectric.buildActivity(AllVehicleActivity.class, started(tab)).setup();
        GoogleMap map = map(screen.get());
        waitFor(() -> map.getMarkers().size() == 1);
        String locations = "getVehicleCurrentLocation_1_0";
        for (int i = 0; i < 2; i++) {                                  // the refresh button loads again
            int before = hits(locations);
            screen.get().findViewById(R.id.fab_refresh).performClick();
            // Each refresh must reach the location endpoint again and hide the progress bar; after
            // two refreshes the map must still hold a single marker.
            waitFor(() -> hits(locations) > before && screen.get().findViewById(R.id.progress).getVisibility() == View.GONE);
        }
        assertEquals(1, map.getMarkers().size());
        screen.pause().stop().destroy();
        int before = hits(locations);
        // A minute of looper time would fire any timer left behind, and the half-second sleep lets
        // a request sent by it reach the server before the count is compared.
        Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(500);
        assertEquals(before, hits(locations));
    }

    @Test
    public void allVehiclesListTheNonGpsOneWithoutLocation() {
        AllVehicleActivity all = click(tracking(), R.id.lnr_all);
        RecyclerView list = all.findViewById(R.id.recycler_vehicles);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("Total Vehicles", ((TextView) all.findViewById(R.id.main_toolbar_title)).getText().toString());
        assertEquals(4, list.getAdapter().getItemCount());
        // Four vehicles are listed but only three get markers.
        assertEquals(3, map(all).getMarkers().size());   // the non-GPS vehicle has no position
        // The fourth row is scrolled into view first, because a RecyclerView only binds the rows
        // it lays out.
        list.scrollToPosition(3);
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        View nonGps = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("MH20GH3456 [Truck]", ((TextView) nonGps.findViewById(R.id.txt_vehicle)).getText().toString());
        assertEquals("No GPS available", ((TextView) nonGps.findViewById(R.id.txt_address)).getText().toString());
        tap(nonGps);
        // Tapping the non-GPS row only shows a message and starts no activity.
        waitFor(() -> texts(all).contains("Location not available."));
        assertEquals(null, Shadows.shadowOf(all).getNextStartedActivity());
    }

    @Test
    public void nonGpsVehiclesListWithTheirContactMessage() {
        Activity nonGps = click(tracking(), R.id.lnr_non_gps);
        RecyclerView list = nonGps.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The texts from the vehicle's label to the end of the screen must be exactly its name, a
        // dash and the contact message naming the service point.
        assertEquals(Arrays.asList("MH20GH3456 [Truck]", "-", "GPS device not installed. Contact service point Aurangabad Central, 9823000001."),
                texts(nonGps).subList(texts(nonGps).indexOf("MH20GH3456 [Truck]"), texts(nonGps).size()));
    }

    @Test
    public void fleetStatusSurvivesServerErrors() {
        MDash_Activity dash = gate(login("9876543210"));
        failing("getVehicleStatusCount_1_0", "getVehicleCountDashboard_VTS_1_0");
        // Location permission is granted before the tile opens the screen; with both count
        // requests failing, the error string must appear on screen and as the latest toast, and
        // the POI count stays "0".
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Tab_Activity tab = tile(dash, R.id.lnr_tracking);
        waitFor(() -> texts(tab).contains(tab.getString(R.string.error)));
        assertEquals(tab.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(tab, R.id.txt_poi_count));
    }

    @Test
    public void countsFollowEachAnswerAndStopWithTheScreen() throws Exception {
        Tab_Activity tab = tracking();
        assertEquals("4", text(tab, R.id.txt_poi_count));
        try {
            // A POI with VehicleId 0 covers all the owner's vehicles, so limiting Yard to vehicle
            // 12 drops the count from 4 to 2 after a refresh.
            yard("12"); // the Yard POI now holds only MH20CD5678; MH20AB1234 keeps its ghat gate
            tab.findViewById(R.id.fab_refresh).performClick();
            waitFor(() -> text(tab, R.id.txt_poi_count).equals("2"));
        } finally {
            // Runs even when the wait fails, setting Yard back to 0 so later tests see the
            // original four POI vehicles.
            yard("0");
        }
        // The screen is destroyed through the instrumentation because tracking() returns no
        // controller.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(tab);
        Thread.sleep(500); // requests already sent have arrived
        int status = hits("getVehicleStatusCount_1_0"), invoices = hits("getInvoiceDetails_VTS_1_0");
        // 30 s of looper time would run the 10 s invoice timer three times, so neither count may
        // grow once the screen is gone.
        Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(1000);
        assertEquals(status, hits("getVehicleStatusCount_1_0"));
        assertEquals(invoices, hits("getInvoiceDetails_VTS_1_0"));
    }

    /** The owner's Yard POI is changed to hold this vehicle (0: all), as the POI screen saves it. */
    static void yard(String vehicleId) throws Exception {
        // Sends the same update the POI screen sends: Flag=u rewrites POI Id 1 with these fields,
        // and only VehicleId varies. The reply is never read; opening and closing the stream is
        // enough to make the request. The base URL comes from the priberix.service.url property.
        new URL(System.getProperty("priberix.service.url") + "SaveUpdatePOI_VTS_1_0?UserId=101&Flag=u&Id=1&Title=Yard&Latitude=19.8762&Longitude=75.3433"
                + "&Distance=300&POIAddress=MIDC%20Chikalthana%20yard&VehicleId=" + vehicleId).openStream().close();
    }

    @Test
    public void vehicleWindowShowsAFractionalSpeedWhereThePhoneFindsNoAddress() {
        AllVehicleActivity all = click(fleet(login("9876543216")), R.id.lnr_all); // owner 9's MH26LM2222 last ran at 12.5 km/hr
        GoogleMap map = map(all);
        // The info window adapter is set only once data has loaded, so the test waits for it
        // before asking for the first marker's window.
        waitFor(() -> map.getInfoWindowAdapter() != null);
        View window = map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(0)); // as the map asks on a tap
        assertEquals("12.5 km/hr", ((TextView) window.findViewById(R.id.txt_ignition)).getText().toString());
        assertEquals("Running", ((TextView) window.findViewById(R.id.txt_status)).getText().toString());
        // With no address found, the route line shows the same text as the date line.
        assertEquals(((TextView) window.findViewById(R.id.txt_date)).getText(), ((TextView) window.findViewById(R.id.txt_route)).getText());
    }

    /** From the app's start to the tracking screen, its answers loaded (the vehicles, counts and today's invoices). */
    static Tab_Activity tracking() {
        // CALL_PHONE is granted before the screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Tab_Activity tab = fleet(login("9876543210"));
        // The wait ends when txt_invoice has text, which happens only once the invoice answer has
        // arrived.
        waitFor(() -> ((TextView) tab.findViewById(R.id.txt_invoice)).length() > 0);
        return tab;
    }
}
