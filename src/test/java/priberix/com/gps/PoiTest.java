/*
 * Covers the POI screens: the vehicles at points of interest with their in and out log, over-speed
 * vehicles with their points, and the POI form with its list, edit and delete. Tests reach every
 * screen by clicking from the fleet tab, and read lists through column, which scrolls the
 * RecyclerView position by position so that rows off screen are read too. Times are compared as
 * minute offsets from the first row, so the checks do not hang on absolute clock values. A POI a
 * test creates is deleted before it ends, leaving the two POIs the other tests expect, and a place
 * is picked by moving the map camera as a drag would.
 */
package priberix.com.gps;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.SingleVehicleMapsActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J19 vehicles at POIs and their in/out log, J20 over-speed vehicles, J21 create/edit/delete a POI. */
public class PoiTest extends AppTest {

    /** Vehicles 11-14 of owner 7 in data.json; the "Yard" POI is for all of them. */
    static final List<String> FLEET = Arrays.asList("MH20AB1234", "MH20CD5678", "MH21EF9012", "MH20GH3456");

    @Test
    public void vehiclesAtPoisAndTheirInOutLog() throws Exception {
        Tab_Activity tab = fleet(login("9876543210"));
        // Four vehicles at POIs: the whole of FLEET, since the Yard covers all of them.
        assertEquals("4", text(tab, R.id.txt_poi_count));
        Activity list = click(tab, R.id.lnr_poi);
        assertEquals(FLEET, column(list, R.id.txt_vehicle_no));
        // Row 0 is MH20AB1234; tapping its card opens that vehicle's log.
        Activity log = open(list, 0, R.id.card_view);
        // MH20AB1234 starts in the Yard (300 m), leaves it at 09:43, reaches the ghat gate (500 m) at 10:18, leaves at 10:53.
        assertEquals(Arrays.asList("Yard", "Yard", "Godavari Ghat gate", "Godavari Ghat gate"), column(log, R.id.txt_poi_title));
        assertEquals(Arrays.asList("In", "Out", "In", "Out"), column(log, R.id.txt_in_out));
        // Offsets in minutes from the first entry: leaving at 09:43 is 15, so the first entry is
        // at 09:28, and then 10:18 gives 50 and 10:53 gives 85.
        assertEquals(Arrays.asList(0L, 15L, 50L, 85L), minutesFromFirst(column(log, R.id.txt_poi_date_time), "dd-MM-yyyy hh:mm a"));
    }

    @Test
    public void overspeedVehiclesAndTheirPoints() throws Exception {
        Tab_Activity tab = fleet(login("9876543210"));
        // Only one vehicle exceeded its limit, which matches the single row below.
        assertEquals("1", text(tab, R.id.txt_overspeed_count));
        Activity list = click(tab, R.id.lnr_overspeed);
        assertEquals(Collections.singletonList("MH20AB1234"), column(list, R.id.txt_vehicle_no));
        Activity points = open(list, 0, R.id.card_view);
        // Its points of the last 24 h above its limit of 60 km/h: 11:03, 11:08, 11:13.
        assertEquals(Arrays.asList("64", "72", "68"), column(points, R.id.txt_speed));
        // 11:03, 11:08 and 11:13 give offsets 0, 5 and 10; this format includes seconds, unlike
        // the POI log.
        assertEquals(Arrays.asList(0L, 5L, 10L), minutesFromFirst(column(points, R.id.txt_date_time), "dd-MM-yyyy hh:mm:ss a"));
    }

    @Test
    @Config(shadows = PlaceNames.class)
    public void createEditAndDeleteAPoi() {
        MDash_Activity dash = login("9876543210");
        Tab_Activity tab = fleet(dash);
        // The phone is placed away from the point picked below, so the saved position must come
        // from the map centre.
        phoneAt(dash, 19.8762, 75.3433);
        Activity poi = click(tab, R.id.fab_poi);
        pickPlace(poi, 19.8901, 75.3622);
        type(poi, R.id.edt_poi_title, "Weighbridge");
        type(poi, R.id.edt_radious, "200");
        poi.findViewById(R.id.spnr_vehicle).performClick();
        // Only MH20CD5678 is ticked, which the edit screen later shows in its vehicle field.
        tick("MH20CD5678");
        poi.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(poi).contains("POI saved"));

        Activity list = click(poi, R.id.txt_poi_list);
        // The new POI is appended after the two existing ones, at position 2.
        assertEquals(Arrays.asList("Yard", "Godavari Ghat gate", "Weighbridge"), column(list, R.id.txt_title));
        // The address holds the picked coordinates, so it was looked up for the map centre rather
        // than for the phone's position.
        assertEquals("Road at 19.8901 75.3622,Aurangabad", column(list, R.id.txt_address).get(2));

        Activity edit = open(list, 2, R.id.img_upload);
        // The edit screen opens filled with the saved title, radius and vehicle.
        assertEquals(Arrays.asList("Weighbridge", "200", "MH20CD5678"), Arrays.asList(text(edit, R.id.edt_poi_title), text(edit, R.id.edt_radious), text(edit, R.id.spnr_vehicle)));
        // The title starts read-only on the edit screen.
        assertFalse(edit.findViewById(R.id.edt_poi_title).isEnabled());
        // The first press switches the form to editing; only the press after typing sends the
        // update.
        edit.findViewById(R.id.btn_save).performClick();
        type(edit, R.id.edt_poi_title, "Weighbridge north");
        type(edit, R.id.edt_radious, "400");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(edit).contains("POI updated"));

        // The live map of the vehicle shows the POI layer from the server: the changed circle at the picked place.
        SingleVehicleMapsActivity live = live(click(tab, R.id.lnr_all), 1);
        GoogleMap map = map(live);
        live.findViewById(R.id.fab_poi).performClick();
        // Three circles: the two existing POIs plus the edited one, which comes last at index 2.
        waitFor(() -> map.getCircles().size() == 3);
        Circle added = map.getCircles().get(2);
        // The centre is still the picked place while the radius is the new 400 m, so the update
        // changed the radius without moving the point.
        assertEquals(Arrays.asList(19.8901, 75.3622, 400.0), Arrays.asList(added.getCenter().latitude, added.getCenter().longitude, added.getRadius()));

        Activity list2 = click(edit, R.id.txt_poi_list);
        assertEquals(Arrays.asList("Yard", "Godavari Ghat gate", "Weighbridge north"), column(list2, R.id.txt_title));
        RecyclerView rows = list2.findViewById(R.id.recyclerView);
        // Row 2 is the POI this test added, so the shared POIs are left alone.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_delete).performClick();
        // Idling lets the confirmation dialog show before its button is looked up.
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Waiting for the adapter to drop to two makes sure the delete has finished before the
        // list is reopened.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // A fresh form and list read the POIs again, so the delete is checked beyond the old
        // adapter.
        Activity list3 = click(click(tab, R.id.fab_poi), R.id.txt_poi_list);
        assertEquals(Arrays.asList("Yard", "Godavari Ghat gate"), column(list3, R.id.txt_title));
    }

    @Test
    public void poiFormRefusesWhatItChecks() {
        MDash_Activity dash = login("9876543210");
        Tab_Activity tab = fleet(dash);
        phoneAt(dash, 19.8762, 75.3433);
        Activity poi = click(tab, R.id.fab_poi);
        // Each refusal below trips one rule in turn: missing title, unusable radius, radius over
        // the limit, then no vehicle.
        type(poi, R.id.edt_radious, "200");
        poi.findViewById(R.id.spnr_vehicle).performClick();
        tick("All");
        refused(poi, "Please enter POI Title");
        type(poi, R.id.edt_poi_title, "Far gate");
        // A lone dot is no number and gets the same message as an empty field.
        type(poi, R.id.edt_radious, ".");
        refused(poi, "Please enter Radius");
        type(poi, R.id.edt_radious, "1500");
        refused(poi, "Please enter Radius under 1000 Meter.");
        // After refusing 1500 the form empties the radius field, so the next Save reports it as
        // missing.
        assertEquals("", text(poi, R.id.edt_radious));
        refused(poi, "Please enter Radius");
        // A fresh form has no vehicle ticked, so with a valid title and radius the vehicle rule is
        // the one left to trip.
        Activity fresh = click(tab, R.id.fab_poi);
        type(fresh, R.id.edt_poi_title, "Far gate");
        type(fresh, R.id.edt_radious, "1000");
        // 1000 passes the radius rule, so this refusal comes only from the missing vehicle.
        refused(fresh, "Please select vehicle");
        Activity list = click(fresh, R.id.txt_poi_list);
        // Still only the two POIs: none of the refused saves created one.
        assertEquals(Arrays.asList("Yard", "Godavari Ghat gate"), column(list, R.id.txt_title));
    }

    @Test
    public void aPoiSavedAfterAnUpdateIsANewOne() {
        MDash_Activity dash = login("9876543210");
        Tab_Activity tab = fleet(dash);
        phoneAt(dash, 19.8762, 75.3433);
        // Row 0 is the Yard, the POI shared by the whole fleet.
        Activity edit = open(click(click(tab, R.id.fab_poi), R.id.txt_poi_list), 0, R.id.img_upload);
        edit.findViewById(R.id.btn_save).performClick(); // Edit
        // Saving the unchanged values still sends an update.
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(edit).contains("POI updated"));
        // After the update the form stays open, and saving changed values from it now creates a
        // new POI instead of updating the Yard.
        type(edit, R.id.edt_poi_title, "Pump");
        type(edit, R.id.edt_radious, "150");
        edit.findViewById(R.id.spnr_vehicle).performClick();
        // No names are given, so nothing is toggled and OK keeps the vehicles the form was filled
        // with, which lets the save pass the vehicle rule.
        tick();
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> texts(edit).contains("POI saved"));
        Activity list = click(edit, R.id.txt_poi_list);
        assertEquals(Arrays.asList("Yard", "Godavari Ghat gate", "Pump"), column(list, R.id.txt_title));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_delete).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick(); // the other tests' POIs stay as they were
        // table reads the server's stored rows; two left means the Pump POI was removed there too.
        waitFor(() -> table("pois").size() == 2);
    }

    @Test
    public void poiAndOverspeedScreensShowServerErrors() {
        MDash_Activity dash = login("9876543210");
        Tab_Activity tab = fleet(dash);
        phoneAt(dash, 19.8762, 75.3433);
        // Both lists are opened and read before the calls fail, so their rows exist to be tapped
        // later.
        Activity atPois = click(tab, R.id.lnr_poi), overspeed = click(tab, R.id.lnr_overspeed);
        column(atPois, R.id.txt_vehicle_no);
        column(overspeed, R.id.txt_vehicle_no);
        failing("getPOIVehicleDetails_VTS_1_0", "getPOI_InOut_VTS_1_0", "getOverSpeedDetails_Vehicle_VTS_1_0", "getPOIDetails_VTS_1_0");
        Activity failed = click(tab, R.id.lnr_poi);
        // The failed POI list shows the error string on the screen itself, while the detail
        // screens below report through toasts.
        waitFor(() -> texts(failed).contains(failed.getString(R.string.error)));
        open(atPois, 0, R.id.card_view);
        // The log screen shows the error string resource, while the over-speed screen below shows
        // the literal "error".
        waitFor(() -> ShadowToast.showedToast(failed.getString(R.string.error)));
        open(overspeed, 0, R.id.card_view);
        waitFor(() -> ShadowToast.showedToast("error"));
        Activity pois = click(click(tab, R.id.fab_poi), R.id.txt_poi_list);
        // With the POI details call failing, the list shows its not-available view instead.
        waitFor(() -> pois.findViewById(R.id.txt_nt_avai).isShown());
    }

    /** Save only shows the message. */
    static void refused(Activity poi, String message) {
        poi.findViewById(R.id.btn_save).performClick();
        // The message is looked for among the screen's texts, not among toasts.
        waitFor(() -> texts(poi).contains(message));
    }

    // ---- how a person works the screens ----

    /** The person drags the map until its centre lies on the place. */
    static void pickPlace(Activity screen, double lat, double lng) {
        map(screen).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
        // Without idling, the screen would not yet have taken the new centre as its picked place.
        shadowOf(getMainLooper()).idle(); // the map tells the screen its camera stopped there
    }

    /** Ticks the named entries of the shown multi-choice dialog and presses OK. */
    static void tick(String... names) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = d.getListView();
        // Entries are matched by their text and clicked with a null view; a name not offered is
        // skipped without failing, and every entry with that text is clicked.
        for (String n : names) for (int i = 0; i < lv.getCount(); i++) if (n.equals(lv.getItemAtPosition(i).toString())) lv.performItemClick(null, i, i);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the screen handle OK before the caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** The text of that view in each row of the screen's list, scrolling through it. */
    static List<String> column(Activity screen, int id) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One laid-out row shows the list has loaded; the adapter count then gives its full
        // length.
        waitFor(() -> list.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        // Each position is scrolled into view in turn, because a RecyclerView only binds rows near
        // the screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return out;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling is handled on a later pass, so the view holder can be null until then.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps that part of the list's row and opens the screen it starts. */
    static <T extends Activity> T open(Activity screen, int position, int part) {
        row(screen.findViewById(R.id.recyclerView), position).findViewById(part).performClick();
        return next(screen);
    }

    static List<Long> minutesFromFirst(List<String> times, String format) throws Exception {
        // The locale is fixed to English so AM and PM parse whatever the machine's locale is.
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.ENGLISH);
        List<Long> out = new ArrayList<>();
        // Milliseconds divided by 60000 give whole minutes, truncated: a gap of 900000 ms becomes
        // 15, and the first entry always gives 0.
        for (String t : times) out.add((f.parse(t).getTime() - f.parse(times.get(0)).getTime()) / 60000);
        return out;
    }
}
