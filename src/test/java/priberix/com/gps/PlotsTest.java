/*
 * Exercises the sand and stone plot screens and the material enquiry list against the test server.
 * A plot screen first loads districts and then the talukas of the chosen district, and only after
 * talukas are ticked does search put markers on its map: the plot first, then the owner's
 * vehicles. The helpers here are shared with other tests: talukas works the multi-choice dialog,
 * loaded waits for the loading dialog to close, and search presses the button and hands back the
 * screen's map. Several tests make a named server call fail and expect a message on screen
 * instead.
 */
package priberix.com.gps;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.tab_report.Sand_Report;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.vehicle.MDash_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static priberix.com.gps.ReportsTest.at;
import static priberix.com.gps.ReportsTest.choose;
import static priberix.com.gps.ReportsTest.idle;

/** J17 sand / stone plots by district and talukas, J18 material enquiries. */
public class PlotsTest extends AppTest {

    @Test
    public void sandAndStonePlotsOfTheChosenTalukas() {
        MDash_Activity dash = login("9876543210");
        Activity sand = tile(dash, R.id.lnr_sand);
        assertEquals("Sand Plots", text(sand, R.id.main_toolbar_title));
        Spinner districts = sand.findViewById(R.id.spnr_district);
        // The district spinner fills asynchronously; waiting for four entries makes sure the list
        // is complete before its order is checked.
        waitFor(() -> districts.getCount() == 4);
        assertEquals(Arrays.asList("Aurangabad", "Beed", "Jalna", "Nanded"), items(districts)); // the owner's district first
        // Waits for the loading dialog opened for the first district's talukas to close before
        // another district is chosen.
        loaded();
        // Index 2 of the list above is Jalna.
        choose(districts, 2);
        // talukas returns every entry the dialog offered, so this checks all of Jalna's talukas
        // while only Ambad is ticked.
        assertEquals(Arrays.asList("Jalna", "Ambad"), talukas(sand, "Ambad"));
        assertEquals("Ambad", text(sand, R.id.txt_taluka));
        GoogleMap map = search(sand);
        waitFor(() -> !map.getMarkers().isEmpty());
        // The plot marker comes first, then the vehicles, in the order the map received them.
        assertEquals(Arrays.asList("Ambad Ghat", "MH20AB1234", "MH20CD5678", "MH21EF9012"), titles(map));
        // The info window is built through the map's adapter for the first marker, the plot, so
        // its address can be read without tapping it.
        View window = map.getInfoWindowAdapter().getInfoContents(map.getMarkers().get(0));
        assertEquals("Ambad, Jalna", ((TextView) window.findViewById(R.id.txt_plot_address)).getText().toString());
        sand.finish();

        Activity stone = tile(dash, R.id.lnr_stone);
        assertEquals("Stone Plots", text(stone, R.id.main_toolbar_title));
        waitFor(() -> ((Spinner) stone.findViewById(R.id.spnr_district)).getCount() == 4);
        // No district is chosen here, so the offered talukas are those of the first district, and
        // both are ticked.
        assertEquals(Arrays.asList("Aurangabad", "Paithan"), talukas(stone, "Aurangabad", "Paithan"));
        GoogleMap stones = search(stone);
        waitFor(() -> !stones.getMarkers().isEmpty());
        assertEquals("Daulatabad Quarry", stones.getMarkers().get(0).getTitle());
        // Four markers: the quarry plus the three vehicles that the next test shows on its own.
        assertEquals(4, stones.getMarkers().size());
    }

    @Test
    public void plotSearchNeedsATalukaAndAnswersNoPlots() {
        Activity stone = tile(login("9876543210"), R.id.lnr_stone);
        waitFor(() -> ((Spinner) stone.findViewById(R.id.spnr_district)).getCount() == 4);
        // Searching before any taluka is ticked must be refused with a message.
        stone.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(stone).contains("Please select Taluka."));

        loaded();
        choose(stone.findViewById(R.id.spnr_district), 2);
        // The returned list is not needed here; the call is made only to tick Ambad.
        talukas(stone, "Jalna", "Ambad"); // no stone plot in Jalna
        GoogleMap map = search(stone);
        waitFor(() -> texts(stone).contains("Plot not available"));
        // With no plot found, the vehicle markers are still placed, so the map holds only the
        // three vehicles.
        assertEquals(Arrays.asList("MH20AB1234", "MH20CD5678", "MH21EF9012"), titles(map));
    }

    @Test
    public void materialEnquiriesFromTheFleetStatus() {
        Tab_Activity tab = fleet(login("9876543210"));
        // The count on the fleet tile must match the two rows the list shows below.
        assertEquals("2", text(tab, R.id.txt_enquiry_count));
        Activity enquiries = click(tab, R.id.lnr_inquiry);
        RecyclerView rows = enquiries.findViewById(R.id.recyclerView);
        // Waiting on laid-out children rather than the adapter count makes sure the rows exist
        // before their texts are read.
        waitFor(() -> rows.getChildCount() == 2);
        // An enquiry with several materials shows them in one cell, one per line, joined by a
        // newline.
        assertTrue(texts(enquiries).containsAll(Arrays.asList("Amol Deshpande", "9900000051", "09-05-2024", "Sand for slab work", "Sand (8 Brass)",
                "Nitin Joshi", "9900000052", "10-05-2024", "Stone for foundation", "Stone (10 Brass)\nSand (4 Brass)")));
    }

    @Test
    public void noEnquiriesToOpen() {
        Tab_Activity tab = fleet(login("9876543214")); // an owner without vehicles or enquiries
        assertEquals("0", text(tab, R.id.txt_enquiry_count));
        tab.findViewById(R.id.lnr_inquiry).performClick();
        waitFor(() -> texts(tab).contains("Data is not Available"));
        // Letting queued work run first gives a late activity start the chance to happen, so the
        // null check below can catch it.
        idle(200);
        assertNull(Shadows.shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void placesWithoutAPositionAreLeftOutAndTheTimerStopsWithTheScreen() {
        MDash_Activity dash = login("9876543217"); // Wagh Carriers of Jalna: MH21NP0041 has no longitude, MH21NP0042
        // The click records the started intent on the dashboard; the screen is then built from it
        // with a controller so its lifecycle can be driven by hand.
        gate(dash).findViewById(R.id.lnr_sand).performClick();
        ActivityController<Sand_Report> screen = Robolectric.buildActivity(Sand_Report.class, started(dash)).setup();
        talukas(screen.get(), "Ambad");
        GoogleMap map = search(screen.get());
        waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(Arrays.asList("Ambad Ghat", "MH21NP0042"), titles(map)); // Ambad Ghat 2, listed before Ambad Ghat, has no longitude
        // at gives a marker's position as "lat,lng"; the first marker is the ghat that has a
        // position.
        assertEquals("19.619,75.7901", at(map.getMarkers().get(0)));
        assertEquals(0f, map.getMarkers().get(0).getRotation(), 0f); // not turned to MH21NP0041's direction
        assertEquals("19.605,75.77", at(map.getMarkers().get(1)));

        // The screen's private handler is read through field; message 0 is the one its timer keeps
        // queued.
        Handler timer = (Handler) field(screen.get(), "handler");
        // A pending message 0 shows the timer is running while the screen is up.
        assertTrue(timer.hasMessages(0));
        // Going through pause, stop and destroy must remove the pending message; otherwise the
        // timer would keep firing for a destroyed screen.
        screen.pause().stop().destroy();
        assertFalse(timer.hasMessages(0));
    }

    @Test
    public void enquiriesAndPlotsSurviveServerErrors() {
        MDash_Activity dash = login("9876543210");
        Tab_Activity tab = fleet(dash);
        // The named call is made to fail before the enquiry screen asks for it.
        failing("getMaterialOrderEnquiry_VTS_1_0");
        click(tab, R.id.lnr_inquiry);
        // The enquiry screen reports the failure as a plain "error" toast.
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));

        failing("getTaluka_VTS_1_0");
        Activity sand = tile(dash, R.id.lnr_sand);
        // Without talukas, the sand screen can only show the generic message.
        waitFor(() -> texts(sand).contains("Something went wrong. Please try again."));
        failing("getPlotDetails_VTS_1_0");
        Activity stone = tile(dash, R.id.lnr_stone);
        // The districts still load, so the plot search is the step expected to fail.
        waitFor(() -> ((Spinner) stone.findViewById(R.id.spnr_district)).getCount() == 4);
        talukas(stone, "Aurangabad");
        search(stone);
        waitFor(() -> texts(stone).contains("Something went wrong. Please try again."));
    }

    /** Opens the taluka choice once the district's talukas have come, ticks the given ones and confirms; returns those offered. */
    static List<String> talukas(Activity a, String... names) {
        // Waiting for the loading dialog first means the picker lists the district's talukas, not
        // an older or empty list.
        loaded();
        a.findViewById(R.id.txt_taluka).performClick();
        // The taluka picker is taken as the latest dialog, so no other dialog may open between the
        // click and here.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // Idling lets the dialog lay out its rows, because getChildAt below needs real views.
        idle(0);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            offered.add(list.getItemAtPosition(i).toString());
            // Only offered names are ticked; a name not in the list is skipped silently, which is
            // why callers check the returned list.
            if (Arrays.asList(names).contains(offered.get(i))) list.performItemClick(list.getChildAt(i), i, i);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the screen apply the chosen talukas before the caller reads the
        // screen or searches.
        idle(0);
        return offered;
    }

    /** Waits until the screen's loading dialog has gone: the answer asked for has come. */
    static void loaded() {
        idle(100);
        // This relies on the latest dialog being the loading one; a dialog opened later would be
        // the one waited on instead.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static GoogleMap search(Activity a) {
        a.findViewById(R.id.btn_search).performClick();
        // The map comes back straight after the click, so callers wait for markers themselves.
        return map(a);
    }

    static List<String> items(Spinner s) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++) out.add(s.getItemAtPosition(i).toString());
        return out;
    }

    static List<String> titles(GoogleMap map) {
        List<String> out = new ArrayList<>();
        // Titles come in the map's marker order, which is the order the markers were added.
        for (Marker m : map.getMarkers()) out.add(m.getTitle());
        return out;
    }
}
