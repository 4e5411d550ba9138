/*
 * Drives the settings menu and the screens it opens through the real activities. The results are
 * checked in the saved preferences, the started intents, the stored feedback rows and the map and
 * list views. Each test logs in with the same mobile number and opens Settings from the menu
 * before acting, so every check assumes that user's data. Answers that arrive later are awaited
 * with waitFor on visible texts or row counts, not with fixed sleeps.
 */
package priberix.com.gps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.vehicle.Contact_us;
import priberix.com.gps.vehicle.FeedbackActivity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.PrivacyPolicyActivity;
import priberix.com.gps.vehicle.Service_Point_List;
import priberix.com.gps.vehicle.Service_Station;
import priberix.com.gps.vehicle.SettingsActivity;
import priberix.com.gps.vehicle.TermsofuseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26 settings, J27 service stations, J28 feedback, J33 contact us, J34 privacy policy and terms of use. */
public class SettingsTest extends AppTest {

    @Test
    public void savesSwitchesAndRadiusWhereOtherScreensReadThemAndShares() {
        SettingsActivity settings = menu(login("9876543210"), "Settings");
        SharedPreferences saved = settings.getSharedPreferences("SETTINGS", 0);
        settings.findViewById(R.id.switch_notification).performClick();
        settings.findViewById(R.id.show_poi).performClick();
        ((EditText) settings.findViewById(R.id.edt_search_km)).setText("15");
        // Each read passes the opposite of the expected value as its default, so a key that was
        // never written fails the assertion instead of passing by chance.
        assertFalse(saved.getBoolean("NOTIFICATION", true));
        assertFalse(saved.getBoolean("POI", true));
        assertEquals("15", saved.getString("RADIUS", "10"));
        ((EditText) settings.findViewById(R.id.edt_search_km)).setText("25");
        // 25 is over the 20 km limit, so the warning shows and the saved radius stays 15; the
        // second notification click then turns the switch back on.
        waitFor(() -> texts(settings).contains("Radius should be less than 20 KM."));
        assertEquals("15", saved.getString("RADIUS", "10"));
        settings.findViewById(R.id.switch_notification).performClick();
        assertTrue(saved.getBoolean("NOTIFICATION", false));

        settings.findViewById(R.id.txt_share_app).performClick();
        // The share row starts a chooser, which carries the ACTION_SEND intent in EXTRA_INTENT, so
        // the action and text are read from that inner intent.
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=priberix.com"));
    }

    @Test
    public void sendsFeedbackAndRefusesEmptyOne() {
        SettingsActivity settings = menu(login("9876543210"), "Settings");
        FeedbackActivity feedback = click(settings, R.id.txt_feedback);
        // before is the table's old size, so the new row is read at that index; text of only
        // spaces counts as empty and must leave the size unchanged.
        int before = table("feedback").size();
        ((EditText) feedback.findViewById(R.id.user_desc)).setText("   ");
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        waitFor(() -> texts(feedback).contains("Please enter your feedback."));
        assertEquals(before, table("feedback").size());
        ((EditText) feedback.findViewById(R.id.user_desc)).setText("Live tracking works well");
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        waitFor(() -> texts(feedback).contains("Thank you for your valuable feedback"));
        assertEquals("Live tracking works well", table("feedback").get(before).getAsJsonObject().get("Description").getAsString());
        // 101 is the user id that belongs to this login.
        assertEquals("101", table("feedback").get(before).getAsJsonObject().get("UserId").getAsString());

        // A second send must not add dispatcher threads, so the count taken before it must match
        // the count after the third row has been stored.
        long threads = requestThreads(); // a second feedback goes through the same request threads
        type(feedback, R.id.user_desc, "Maps load quickly");
        feedback.findViewById(R.id.btnSendFeedback).performClick();
        waitFor(() -> table("feedback").size() == before + 2);
        assertEquals(threads, requestThreads());
    }

    /**
     * Counts only alive threads that are Volley NetworkDispatcher instances across the whole JVM,
     * so threads still running from earlier tests fall into both readings alike.
     */
    static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void showsServiceStationsOfTheDistrictOnMapAndList() {
        SettingsActivity settings = menu(login("9876543210"), "Settings");
        Service_Station station = click(settings, R.id.txt_service_station);
        Spinner districts = station.findViewById(R.id.spnr_district);
        // Four districts load into the spinner, and Aurangabad is selected first.
        waitFor(() -> districts.getCount() == 4);
        assertEquals("Aurangabad", districts.getSelectedItem());
        station.findViewById(R.id.btn_search).performClick();
        GoogleMap map = map(station);
        // Aurangabad has two stations, which become two markers in this order and two list rows.
        waitFor(() -> map.getMarkers().size() == 2);
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) titles.add(m.getTitle());
        assertEquals("[Aurangabad Central, Paithan Service Centre]", titles.toString());
        // Asks the map's adapter for the first marker's window directly, as a tap would; the
        // window names the station's contact person.
        View window = map.getInfoWindowAdapter().getInfoWindow(map.getMarkers().get(0)); // a tap, where the phone finds no address
        assertEquals("Mr. Kadam", ((TextView) window.findViewById(R.id.txt_name)).getText().toString());
        Service_Point_List list = click(station, R.id.fab_list);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildCount() == 2);
        assertTrue(texts(list).containsAll(List.of("Aurangabad Central", "Mr. Kadam", "9823000001", "Paithan Service Centre", "Mr. Wagh", "9823000002")));

        // Beed has no service station
        districts.setSelection(1);
        waitFor(() -> "Beed".equals(districts.getSelectedItem()));
        station.findViewById(R.id.btn_search).performClick();
        // Beed, at index 1, has no station, so the map is cleared, the list button is hidden and
        // the not-available text shows.
        waitFor(() -> texts(station).contains("Information not available"));
        assertTrue(map.getMarkers().isEmpty());
        assertFalse(station.findViewById(R.id.fab_list).isShown());
    }

    @Test
    public void serviceStationsShowServerErrors() {
        SettingsActivity settings = menu(login("9876543210"), "Settings");
        // With the district and service-point requests failing, the screen must still reach a
        // closed progress dialog and the not-available text, both on opening and after a search,
        // with no markers and a hidden list button.
        failing("getDistrict_VTS_1_0", "getServicePoint_VTS_1_0");
        Service_Station station = click(settings, R.id.txt_service_station);
        waitFor(() -> texts(station).contains("Information not available") && !ShadowDialog.getLatestDialog().isShowing());
        station.findViewById(R.id.btn_search).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(map(station).getMarkers().isEmpty());
        assertFalse(station.findViewById(R.id.fab_list).isShown());
    }

    @Test
    public void opensContactUsPrivacyPolicyAndTermsOfUse() {
        MDash_Activity dash = login("9876543210");
        Contact_us contact = menu(dash, "Contact Us");
        assertTrue(texts(contact).contains("Contact Us"));
        SettingsActivity settings = menu(dash, "Settings");
        // The policy and terms rows are reached through a touch event on their text rather than
        // performClick, and each opened screen is the next activity that Settings started.
        touch(settings.findViewById(R.id.txt_privacypolicy)); // a finger lands on the row's text
        PrivacyPolicyActivity privacy = next(settings);
        assertTrue(texts(privacy).contains("Privacy Policy"));
        touch(settings.findViewById(R.id.txt_terms));
        TermsofuseActivity terms = next(settings);
        assertTrue(texts(terms).contains("Terms of Use"));
    }
}
