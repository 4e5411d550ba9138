/*
 * Covers the splash screen, OTP login, the dashboard, registering the device token and the
 * location service. Most tests go through login, which leaves a logged-in dashboard. Splash tests
 * build SplashActivity themselves and follow next to whatever screen it opens. Assertions read the
 * app's shared-preference files, the static lists in Util, the fake server's tables and the SMS
 * gateway's last message to a number.
 */
package priberix.com.gps;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.SmsGateway;
import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.Adapters.Dialog_Report_menu;
import priberix.com.gps.complaint_view.Complaints_Activity;
import priberix.com.gps.model.Device_Status_Details;
import priberix.com.gps.model.Device_vehicle_list;
import priberix.com.gps.payment.Payment_Activity;
import priberix.com.gps.tab_report.Sand_Report;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.LocationService;
import priberix.com.gps.util.Util;
import priberix.com.gps.vehicle.Activity_Profile;
import priberix.com.gps.vehicle.BreakDown_Activity;
import priberix.com.gps.vehicle.Contact_us;
import priberix.com.gps.vehicle.LoginActivity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.Report;
import priberix.com.gps.vehicle.SettingsActivity;
import priberix.com.gps.vehicle.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J1 splash, J2 OTP login, J3 dashboard, J31 device token, J32 device location. */
public class LoginTest extends AppTest {

    @Test
    public void splashOpensTheDashboardOfALoggedInUserWithItsStatusCounts() {
        // With a user already stored, a fresh splash must go straight to the dashboard.
        login("9876543210");
        MDash_Activity dash = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // owner 7: MH20AB1234 moving, MH20CD5678 parked 40 min, MH21EF9012 silent for 2 days, MH20GH3456 no device data
        Device_Status_Details counts = Util.deviceStatusList.get(0);
        // The counts are held as strings, in the order running, stopped, offline, no polling.
        assertEquals(Arrays.asList("1", "1", "1", "1"), Arrays.asList(counts.getRunningVehicles(),
                counts.getStopVehicles(), counts.getOfflineVehicles(), counts.getNoPollingVehicles()));
        List<String> plates = new ArrayList<>();
        for (Device_vehicle_list v : Util.deviceVehicleList) plates.add(v.getVehicleNo());
        // Vehicles are listed in the server's order.
        assertEquals(Arrays.asList("MH20AB1234", "MH20CD5678", "MH21EF9012", "MH20GH3456"), plates);
        assertTrue(texts(dash).contains("Ramesh Patil"));
    }

    @Test
    public void splashShowsTheErrorWhenTheServerDoesNotKnowTheStoredUserOrFails() {
        MDash_Activity dash = login("9876543210");
        // the account was removed on the server since the last login
        dash.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("UserId", "999").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(splash.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());

        // The toast is reset so the second wait cannot pass on the first toast.
        ShadowToast.reset();
        failing("getVehicleStatusCount_1_0");
        SplashActivity failed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(failed.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithTheKeyFromTheSmsStoresTheUsersDataFromTheServer() {
        MDash_Activity dash = login("9876543210");
        // Login splits the server's data across several preference files. Lookup lists are stored
        // as keys suffixed with the item's id; the material list also stores its size.
        assertEquals("101", prefs(dash, "USER").getString("UserId", ""));
        assertEquals("7", prefs(dash, "USER").getString("VehicleOwnerId", ""));
        assertEquals("Bike", prefs(dash, "Vehicle").getString("VehTypeName_6", ""));
        assertEquals("CNG", prefs(dash, "Fuel").getString("FuelType_3", ""));
        assertEquals(4, prefs(dash, "Material").getInt("size", 0));
        assertEquals("Soil", prefs(dash, "Material").getString("Material_4", ""));
        assertEquals("9876543210", prefs(dash, "ProfileInfo").getString("user_mob", ""));
        assertEquals("Aurangabad", prefs(dash, "ProfileInfo").getString("owner_district", ""));
    }

    @Test
    public void loginOpensTheDashboardWhenTheServerFailsTheVehicleCounts() {
        // Even with the counts call failing, login still reaches the dashboard, leaving the status
        // list empty.
        failing("getVehicleStatusCount_1_0");
        login("9876543210");
        assertTrue(Util.deviceStatusList.isEmpty());
    }

    @Test
    public void loginRefusesShortUnknownLockedNumbersAndAWrongKeyAndCancels() {
        // No user is stored, so the splash leads to LoginActivity.
        newToken();
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        EditText mobile = login.findViewById(R.id.input_mobile);
        mobile.setText("98765");
        login.findViewById(R.id.btn_ok).performClick();
        // A five-digit number fails local validation, shown as a field error, before any server
        // call.
        assertEquals("Enter valid mobile no", mobile.getError().toString());

        mobile.setText("9000000000");
        login.findViewById(R.id.btn_ok).performClick();
        // An unknown number is refused by the server and the key entry panel stays hidden.
        waitFor(() -> texts(login).contains("user is not valid"));
        assertFalse(login.findViewById(R.id.lnr_otp).isShown());

        mobile.setText("9876543210");
        login.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> login.findViewById(R.id.lnr_otp).isShown());
        // The real key is the digits of the SMS's second part. The wrong key is all 2s if the real
        // one starts with 1, else all 1s, so its first digit always differs.
        String key = SmsGateway.lastMessage("9876543210")[1].replaceAll("\\D", "");
        typeKey(login, key.startsWith("1") ? "22222" : "11111");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> texts(login).contains(login.getString(R.string.snackbar_invalid_otp)));
        // A wrong key stores no user id.
        assertEquals("", login.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("UserId", ""));

        // Cancel removes the stored mobile number, and two screen hops later a new login screen
        // accepts typing again.
        login.findViewById(R.id.btn_cancel).performClick();
        assertFalse(login.getSharedPreferences("USER", Context.MODE_PRIVATE).contains("mobile_no"));
        LoginActivity again = next(next(login));
        assertTrue(((EditText) again.findViewById(R.id.input_mobile)).isEnabled());

        // five keys asked for 9876543215 (kept for this test: it stays locked) without logging in: the sixth is refused
        for (int i = 0; i < 5; i++) {
            LoginActivity asking = again;
            ((EditText) asking.findViewById(R.id.input_mobile)).setText("9876543215");
            asking.findViewById(R.id.btn_ok).performClick();
            waitFor(() -> asking.findViewById(R.id.lnr_otp).isShown());
            asking.findViewById(R.id.btn_cancel).performClick();
            again = next(next(asking));
        }
        LoginActivity locked = again;
        ((EditText) locked.findViewById(R.id.input_mobile)).setText("9876543215");
        locked.findViewById(R.id.btn_ok).performClick();
        // The sixth request for that number gets the lock message, and the key panel is not shown.
        waitFor(() -> texts(locked).contains("Your app is locked. Please wait for 10 min."));
        assertFalse(locked.findViewById(R.id.lnr_otp).isShown());
    }

    @Test
    public void dashboardShowsTheUserAndOpensTheScreensOfItsTilesAndMenu() {
        MDash_Activity dash = login("9876543210");
        assertTrue(texts(dash).contains("Ramesh Patil"));
        SharedPreferences settings = dash.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Settings arrive asynchronously, so the test waits for one key before reading the others,
        // which are stored as the strings "true" and "false".
        waitFor(() -> settings.contains("is_gps_service"));
        assertEquals("true", settings.getString("address_location_service", ""));
        assertEquals("false", settings.getString("is_snap_to_road", ""));
        // Tiles and screens pair up by index: both the sand and stone tiles open Sand_Report.
        int[] tiles = {R.id.lnr_sand, R.id.lnr_stone, R.id.lnr_bkd, R.id.lnr_tracking, R.id.lnr_contact, R.id.lnr_report};
        Class<?>[] screens = {Sand_Report.class, Sand_Report.class, BreakDown_Activity.class, Tab_Activity.class, Contact_us.class, Report.class};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(dash.findViewById(tiles[i]).isEnabled());
            dash.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        String[] items = {"Dashboard", "Tracking", "Profile", "Recharge", "Settings", "Complaints", "Contact Us"};
        screens = new Class<?>[]{MDash_Activity.class, Tab_Activity.class, Activity_Profile.class, Payment_Activity.class,
                SettingsActivity.class, Complaints_Activity.class, Contact_us.class};
        // Each menu item pairs with a screen by index. Dashboard reopens MDash_Activity itself.
        for (int i = 0; i < items.length; i++) {
            menuItem(dash, items[i]).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        // Report is the only item that shows a dialog instead of starting a screen.
        menuItem(dash, "Report").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Dialog_Report_menu);
    }

    @Test
    public void blockedOrGpsLessUserGetsOnlyContactWithTheServersMessage() {
        // Each pair is a mobile number and the message the server sends for that account.
        String[][] users = {{"9876543211", "Your app access is blocked. Please contact the mining office."},
                {"9876543212", "GPS service is not active for your vehicles. Please renew."}};
        for (String[] user : users) {
            MDash_Activity dash = login(user[0]);
            waitFor(() -> dialogTexts().contains(user[1]));
            // For these users every tile but contact, the left menu button and the Settings item
            // are disabled; only contact stays enabled.
            for (int id : new int[]{R.id.lnr_sand, R.id.lnr_stone, R.id.lnr_bkd, R.id.lnr_tracking, R.id.lnr_report, R.id.title_bar_left_menu})
                assertFalse(dash.findViewById(id).isEnabled());
            assertFalse(menuItem(dash, "Settings").isEnabled());
            assertTrue(dash.findViewById(R.id.lnr_contact).isEnabled());
            // the next user logs in on a freshly installed app
            dash.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    @Test
    public void loginSendsTheDeviceTokenToTheServer() {
        MDash_Activity dash = login("9876543210");
        // The same token must be in the REG preferences under regId and in the server's users row
        // for the number, under the field name RegistraionId as the server spells it.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, dash.getSharedPreferences("REG", Context.MODE_PRIVATE).getString("regId", null));
        String registered = null;
        for (JsonElement u : table("users"))
            if ("9876543210".equals(u.getAsJsonObject().get("MobileNo").getAsString()))
                registered = u.getAsJsonObject().get("RegistraionId").getAsString();
        assertEquals(token, registered);
    }

    @Test
    public void locationFixesOfTheDeviceReachUtil() {
        MDash_Activity dash = login("9876543210");
        // Only the longitude is checked, and exactly, since Util keeps the last fix.
        phoneAt(dash, 19.8951, 75.3207); // through the location service the dashboard started
        assertEquals(75.3207, Util.longitude, 0);
    }

    @Test
    public void stoppedLocationServiceLetsTheGpsGo() {
        MDash_Activity dash = login("9876543210");
        LocationManager lm = (LocationManager) dash.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so the service's client can ask for updates. The service is
        // built from the intent the dashboard started it with, and given start id 1.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, startedService(LocationService.class)).create().startCommand(0, 1);
        Shadows.shadowOf(getMainLooper()).idle(); // the location client connects and asks for updates
        service.destroy(); // the system stops the service
        // Destroying the service must remove every location listener it registered.
        assertTrue(Shadows.shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void typeKey(LoginActivity login, String key) {
        // Fills the five boxes one digit each, running the main looper after every digit so the
        // callbacks each change posts finish before the next box. The key needs at least five
        // characters, or substring throws.
        int[] boxes = {R.id.input_otp1, R.id.input_otp2, R.id.input_otp3, R.id.input_otp4, R.id.input_otp5};
        for (int i = 0; i < 5; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(key.substring(i, i + 1));
            Shadows.shadowOf(getMainLooper()).idle();
        }
    }
}
