/*
 * Supplies the shared steps of the app's Robolectric tests. Each test starts the local backend
 * first, and waitFor, driven by runFor, advances the main looper until a condition holds. On top
 * of those, next and started open follow-on screens; login, tile, menu, fleet and live replay a
 * person's path; tap, touch and press send touches; and table, hits, failing and field inspect or
 * steer the backend. smsPdu and pack7 build the radio-format SMS that receiveSms broadcasts during
 * login.
 */
package priberix.com;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.function.Supplier;

import backend.SmsGateway;
import priberix.com.gps.notification.MyFirebaseInstanceIDService;
import priberix.com.gps.tab_report.Tab_Activity;
import priberix.com.gps.util.LocationService;
import priberix.com.gps.util.ResideMenuItem;
import priberix.com.gps.util.Util;
import priberix.com.gps.vehicle.LoginActivity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.SingleVehicleMapsActivity;
import priberix.com.gps.vehicle.SplashActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Base of the app's tests: the backend replacement from stubs/ runs on this machine and the app points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        backend.BackendServer.start();
        // A sandbox (class loader) of its own finds the server already answering and loads no data: table() reads the starter's.
        if (field(null, "db") != null) System.getProperties().put("priberix.backend.data", (Supplier<String>) () -> {
            synchronized (field(null, "lock")) { return field(null, "db").toString(); } // not while a request changes it
        });
    }

    /**
     * Runs the main looper's tasks (and its delayed ones, 100 ms of its clock per round) until the condition holds, while HTTP
     * answers arrive (30 s at most, for a busy machine); then lets the screen settle for 100 ms (its next frames). The condition
     * is checked after each task: every animation frame moves the clock on, so within one idle a running animation can carry a
     * short-lived message (a snackbar) in and out again.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline uses the wall clock, not the looper clock, so a slow machine gets 30 real
        // seconds however far the looper has moved.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting");
                // When the condition turned true mid-run, one more 100 ms without a condition lets
                // the screen finish its frames before returning.
                if (runFor(100, condition)) {
                    runFor(100, null);
                    return;
                }
                // Real time passes here so that HTTP threads can post their answers to the looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the tasks due within that much of the main looper's clock one by one, and moves the clock on; true once the condition holds. */
    private static boolean runFor(long ms, Callable<Boolean> condition) throws Exception {
        ShadowLooper main = Shadows.shadowOf(getMainLooper());
        long until = SystemClock.uptimeMillis() + ms, next;
        // A next-task time of 0 means nothing is queued. The 1000-task cap stops a loop of
        // self-posting tasks from spinning forever.
        for (int i = 0; i < 1000 && (next = main.getNextScheduledTaskTime().toMillis()) != 0 && next <= until; i++) {
            main.runOneTask();
            if (condition != null && condition.call()) return true;
        }
        long now = SystemClock.uptimeMillis(); // frames may have moved it past already: then no idle, which would run a whole animation
        // Idles only the remainder of the window, for example 40 ms when tasks already moved the
        // clock 60 ms.
        if (now < until) main.idleFor(Duration.ofMillis(until - now));
        return false;
    }

    /** Waits for the activity to start another screen, and opens it the way the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent started = started(from);
        try {
            Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
            // setup() runs create, start and resume on the new activity, which is built with the
            // started intent so it sees the extras.
            return Robolectric.buildActivity(type, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another screen (or app), and returns its intent. */
    public static Intent started(Activity from) {
        // A one-element array, because the lambda cannot assign a local variable.
        // getNextStartedActivity removes the intent it returns.
        final Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Logs in through the app's own start: splash, login with the key the SMS gateway sends, then the dashboard. */
    public static MDash_Activity login(String mobile) {
        newToken();
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ((EditText) login.findViewById(R.id.input_mobile)).setText(mobile);
        login.findViewById(R.id.btn_ok).performClick();
        // The OTP section must be visible before the SMS arrives, so that the app is already
        // listening for it.
        waitFor(() -> login.findViewById(R.id.lnr_otp).isShown());
        // lastMessage yields the sender at index 0 and the body at index 1, which is what
        // receiveSms expects.
        receiveSms(SmsGateway.lastMessage(mobile));
        // The last OTP box filling up shows the app read the broadcast SMS by itself.
        waitFor(() -> ((EditText) login.findViewById(R.id.input_otp5)).length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        return next(login);
    }

    /** The push service hands the app its device token, as Firebase does once the app is installed. */
    public static void newToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }

    /** The device receives an SMS: the radio's SMS_RECEIVED broadcast with the message's PDU. */
    public static void receiveSms(String[] senderAndBody) {
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // One PDU per message, passed as an Object[] of byte arrays.
        sms.putExtra("pdus", new Object[]{smsPdu(senderAndBody[0], senderAndBody[1])});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Idling runs the receivers, which are delivered on the main looper.
        Shadows.shadowOf(getMainLooper()).idle();
    }

    /** Clicks a view and opens the screen it starts. */
    public static <T extends Activity> T click(Activity on, int viewId) {
        on.findViewById(viewId).performClick();
        return next(on);
    }

    /** The texts a person sees on the screen: shown text views with text, and hints of empty fields. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            // Text wins over the hint, and the hint counts only for an empty field.
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    // ---- a person's steps shared by the tests ----

    /** The dashboard once the server's licence / app-block answer has come and its gate is applied. */
    public static MDash_Activity gate(MDash_Activity dash) {
        // Any value of the key will do, because its mere presence means the answer was applied.
        waitFor(() -> dash.getSharedPreferences("Settings", 0).contains("IsUserAppBlock"));
        return dash;
    }

    /** Taps the dashboard's tile once the gate lets it in (it must be enabled) and opens its screen. */
    public static <T extends Activity> T tile(MDash_Activity dash, int id) {
        // Asserting enabled first makes a blocked tile fail clearly, instead of timing out while
        // waiting for a screen that never starts.
        assertTrue(gate(dash).findViewById(id).isEnabled());
        return click(dash, id);
    }

    /** Opens the screen's side menu and finds its item by title. */
    public static View menuItem(Activity on, String title) {
        on.findViewById(R.id.title_bar_left_menu).performClick();
        // The search covers the whole decor, because ResideMenu puts its items there beside the
        // content.
        return item(on.getWindow().getDecorView(), title);
    }

    private static View item(View v, String title) {
        // Child 1 of a ResideMenuItem is its title TextView, since the icon is child 0.
        return find(v, x -> x instanceof ResideMenuItem && ((TextView) ((ViewGroup) x).getChildAt(1)).getText().toString().equals(title));
    }

    /** Taps the side menu's item (the dashboard's gate must have let it in) and opens the screen it starts. */
    public static <T extends Activity> T menu(Activity on, String title) {
        if (on instanceof MDash_Activity) gate((MDash_Activity) on);
        View item = menuItem(on, title);
        assertTrue(title, item.isEnabled());
        item.performClick();
        return next(on);
    }

    /** The fleet status from the dashboard's tracking tile (the person lets it use the location), once its vehicles and counts have come. */
    public static Tab_Activity fleet(MDash_Activity dash) {
        // The permission is granted before the tile is tapped, so the screen finds it granted when
        // it checks.
        Shadows.shadowOf(dash.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Tab_Activity tab = tile(dash, R.id.lnr_tracking);
        // reportDetails is read by reflection, because no view reports that the list has loaded.
        waitFor(() -> tab.getSharedPreferences("SESSION", 0).contains("isgpsservice") && !((List<?>) field(tab, "reportDetails")).isEmpty());
        return tab;
    }

    /** Taps the row of the screen's vehicle list and opens the live screen once the vehicle's position has come. */
    public static SingleVehicleMapsActivity live(Activity list, int row) {
        RecyclerView rows = list.findViewById(R.id.recycler_vehicles);
        // Waits until the row exists, since rows appear only after the list's data arrives.
        waitFor(() -> rows.getChildCount() > row);
        tap(rows.getChildAt(row));
        SingleVehicleMapsActivity live = next(list);
        waitFor(() -> live.findViewById(R.id.bottom_sheet_home).isShown());
        return live;
    }

    /** A finger's tap on a list row (the lists take taps through their touch listeners). */
    public static void tap(View row) {
        // getLeft and getTop are in the parent's coordinates, so the touch goes to the parent. A
        // row at left 0, width 1080, top 200 and height 100 is pressed at (540, 250).
        press((View) row.getParent(), row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger's tap where the view shows (scrolled into sight first), dispatched through its window. */
    public static void touch(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Idling applies the scroll before the position is measured.
        Shadows.shadowOf(getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives window coordinates, which match the root view that receives
        // the events.
        press(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void press(View on, float x, float y) {
        long t = SystemClock.uptimeMillis();
        on.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point for both events, with the lift 50 ms after the press in event time, which
        // reads as a tap, not a long press.
        on.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's map, once it is ready. */
    public static GoogleMap map(Activity a) {
        GoogleMap[] map = new GoogleMap[1];
        Fragment f = a.getFragmentManager().findFragmentById(R.id.confirm_address_map_fragment);
        // Screens use either a platform MapFragment under confirm_address_map_fragment or a
        // support fragment under map, and the first is tried first.
        if (f != null) ((MapFragment) f).getMapAsync(m -> map[0] = m);
        else ((SupportMapFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map[0];
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks the spinner's entry with this text. */
    public static void select(Spinner spinner, String entry) {
        // Every matching entry is selected in turn, so the last match wins. An absent entry makes
        // waitFor time out after 30 s.
        for (int i = 0; i < spinner.getCount(); i++) if (entry.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        waitFor(() -> entry.equals(spinner.getSelectedItem()));
    }

    public static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month and year back when the days cross a month boundary.
        c.add(Calendar.DATE, -days);
        return c;
    }

    /** Opens the date field's picker, sets the day and confirms. */
    public static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, as DatePickerDialog.updateDate expects, so it passes straight
        // through.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(getMainLooper()).idle();
    }

    /** The view showing exactly this text, or null. */
    public static View find(View v, String text) {
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    /** The first view, in the tree under v, that the test holds for, or null. */
    private static View find(View v, Predicate<View> test) {
        // Depth-first, parent before children, and returns the first match.
        if (test.test(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts a person sees in the dialog shown last, if it still shows. */
    public static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty list when no dialog exists or the latest one was dismissed.
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /** The intent a screen started the service with (the system then runs the service). */
    public static Intent startedService(Class<?> service) {
        Intent i;
        // Started-service intents of other classes are taken off the queue and discarded while
        // searching.
        do i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (i != null && !i.getComponent().getClassName().equals(service.getName()));
        assertNotNull(service.getSimpleName() + " was started", i);
        return i;
    }

    /** The phone has a GPS fix there: location on, and the location service the dashboard started gets the fix. */
    public static void phoneAt(Activity dash, double lat, double lng) {
        LocationManager lm = (LocationManager) dash.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The service is built with the intent the dashboard used, then started with flags 0 and
        // start id 1.
        Robolectric.buildService(LocationService.class, startedService(LocationService.class)).create().startCommand(0, 1);
        Shadows.shadowOf(getMainLooper()).idle(); // the location client connects and asks for updates
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(lm).simulateLocation(fix);
        // Util.latitude is a Double, so the null check comes first, and == against the double lat
        // compares values.
        waitFor(() -> Util.latitude != null && Util.latitude == lat);
    }

    /** The phone's geocoder names the road at each place. */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.ENGLISH);
            // A single line, so Util.getAddressFromLocation returns exactly "Road at <lat> <lng>".
            a.setAddressLine(0, "Road at " + lat + " " + lng);
            a.setLocality("Aurangabad");
            return Collections.singletonList(a);
        }
    }

    /** A table of the backend replacement's data, as it stands now. */
    public static JsonArray table(String name) {
        // Parses a fresh snapshot on each call. A table the data does not have comes back as an
        // empty array.
        JsonObject data = new JsonParser().parse(((Supplier<?>) System.getProperties().get("priberix.backend.data")).get().toString()).getAsJsonObject();
        return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
    }

    /** The backend answers these endpoints with HTTP 500, until the test ends. */
    public static void failing(String... endpoints) {
        // Stored as one comma-joined list, so each call replaces the endpoints set by the previous
        // one.
        System.setProperty("priberix.backend.failing", String.join(",", endpoints));
    }

    @After
    public void stopFailing() {
        // Runs after every test, so failing endpoints never carry into the next one.
        System.clearProperty("priberix.backend.failing");
    }

    /** How many requests the backend has had for the endpoint. */
    public static int hits(String endpoint) {
        Object n = System.getProperties().get("priberix.backend.hits." + endpoint);
        // The count is stored as an Integer object in the properties, and an endpoint never hit
        // gives 0.
        return n == null ? 0 : (Integer) n;
    }

    /** The table's last row. */
    public static JsonObject last(String table) {
        JsonArray rows = table(table); // one read, as the server may add a row meanwhile
        // Needs at least one row: on an empty table get(-1) throws.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** A field the screen (or, for null, the backend) keeps its loaded data or its timers in, where no view tells of them. */
    public static Object field(Object of, String name) {
        try {
            // With null, this reads a static field of BackendServer. getDeclaredField looks only
            // at the exact class, so fields declared in a superclass are not found.
            Field f = (of == null ? backend.BackendServer.class : of.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A GSM SMS-DELIVER PDU (7-bit text) as a phone's radio hands it on, for the SMS_RECEIVED broadcast. */
    public static byte[] smsPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no SMSC
        pdu.write(0x04);
        if (sender.matches("\\+?[0-9]+")) {
            // Digit count, a type byte chosen by the plus sign, then the digits in swapped pairs
            // padded with F: "+12345" writes 5, then 0x21, 0x43 and 0xF5.
            String digits = sender.replace("+", "");
            pdu.write(digits.length());
            pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
            String d = digits.length() % 2 == 1 ? digits + "F" : digits;
            for (int i = 0; i < d.length(); i += 2) pdu.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        } else {
            byte[] packed = pack7(sender);
            // A 4-character sender writes (28 + 3) / 4 = 7 here, and pack7 gives 4 bytes.
            pdu.write((sender.length() * 7 + 3) / 4);
            pdu.write(0xD0);
            pdu.write(packed, 0, packed.length);
        }
        pdu.write(0);
        pdu.write(0);
        for (int i = 0; i < 7; i++) pdu.write(i == 6 ? 0 : 0x11);
        // The length counts characters, not bytes: "12345678" writes 8 but packs into 7 bytes.
        pdu.write(body.length());
        byte[] text = pack7(body);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }

    private static byte[] pack7(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bits = 0, acc = 0;
        for (char c : s.toCharArray()) {
            // Each character keeps only its low 7 bits and is placed above the bits already held.
            // For "Hi", 0x48 then 0x69 << 7 give 0x34C8.
            acc |= (c & 0x7f) << bits;
            bits += 7;
            // Whole bytes leave from the low end: 0xC8 is written, leaving 0x34 with 6 bits
            // pending.
            while (bits >= 8) { out.write(acc & 0xff); acc >>= 8; bits -= 8; }
        }
        // The leftover bits form a last partial byte, 0x34 for "Hi", giving C8 34.
        if (bits > 0) out.write(acc & 0xff);
        return out.toByteArray();
    }
}
