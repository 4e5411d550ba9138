/*
 * Exercises the field monitoring check screen opened from the dashboard's report tile. It covers
 * checks by invoice number, by vehicle number in three formats and by scanned barcode, input
 * validation, photo capture, the helpline call, and refusal of users without the service. Answers
 * are read as the banner's title and message plus the detail fields. Logged checks are counted in
 * the server's monitoringLogs table. Messages come out in Marathi because no language is chosen.
 * The TextToast shadow, installed for the whole class through @Config, gives text toasts a view so
 * the screen can style it.
 */
package priberix.com.gps;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.util.ToolbarCaptureActivity;
import priberix.com.gps.vehicle.MDash_Activity;
import priberix.com.gps.vehicle.Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J29: the field monitoring check (vehicle/Report) from the dashboard's report tile. */
@Config(shadows = MonitoringTest.TextToast.class)
public class MonitoringTest extends AppTest {

    /** Robolectric's text toasts have no view; on the app's target (28) they have one, and Report colours it. */
    @Implements(Toast.class)
    public static class TextToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // The view is set before setText, since Toast.setText needs a view to write into.
            Toast toast = new Toast(context);
            toast.setDuration(duration);
            toast.setView(new TextView(context));
            toast.setText(text);
            return toast;
        }
    }

    /** The check screen, with the place of the check typed in, as an online check needs. */
    static Report openReport() {
        // Logs in and opens the report tile.
        Report r = tile(login("9876543210"), R.id.lnr_report);
        type(r, R.id.edit_location, "Jalna Road naka");
        return r;
    }

    /** Waits for the answer's banner (title) and returns "title | message". */
    static String banner(Report r) {
        // The answer arrives asynchronously, so this waits until the title is both visible and
        // non-empty; the message is trimmed before joining.
        waitFor(() -> r.findViewById(R.id.valid_Tittle).isShown() && text(r, R.id.valid_Tittle).length() > 0);
        return text(r, R.id.valid_Tittle) + " | " + text(r, R.id.validation).trim();
    }

    static String toast() {
        // Waits for any toast. Callers reset the shadow before the action so an older toast cannot
        // satisfy the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksAnInvoiceNumber() {
        Report r = openReport();
        r.findViewById(R.id.radiobtn_invoice).performClick();
        type(r, R.id.inv_number, "1001001");
        // An invoice check needs the invoice radio, the number and the location typed at open; 8
        // brass against a capacity of 10 is valid.
        r.findViewById(R.id.ok).performClick();
        // invoice 1001001: vehicle MH20AB1234 (Patil Transport), 8 brass of a 10 capacity, valid now; no language chosen: Marathi
        assertEquals("वैध | पावती वैध आहे.", banner(r));
        assertEquals("Deshmukh Sand Depot", text(r, R.id.owner_name));
        assertEquals("Godavari Ghat 1", text(r, R.id.plot_name));
        assertEquals("MH20AB1234", text(r, R.id.vehicle_no));
        assertEquals("Patil Transport", text(r, R.id.vehicle_owner));
        assertEquals("8 brass", text(r, R.id.quantity));
        assertEquals("CIDCO N-7, Aurangabad", text(r, R.id.destination));
        // The validity date is checked only as a prefix carrying today's date in dd/MM/yy.
        assertTrue(text(r, R.id.valid_upto).startsWith("Valid upto : " + new SimpleDateFormat("dd/MM/yy").format(new Date())));
        ListView barcodes = r.findViewById(R.id.barcode_list);
        assertEquals(2, barcodes.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so the first barcode's label can
        // be read without laying out the list.
        assertEquals("Barcode: 10010010000001", ((TextView) barcodes.getAdapter().getView(0, null, barcodes).findViewById(R.id.tv_barcode)).getText().toString());
        // The check is logged on the server with the location typed when the screen opened.
        assertEquals("Jalna Road naka", last("monitoringLogs").get("location").getAsString());
    }

    @Test
    public void checksAVehicleByNewOldOrNoNumber() {
        Report r = openReport();
        // new format, the vehicle's latest invoice is 1001001
        type(r, R.id.vehicle_state, "MH");
        type(r, R.id.vehicle_dist, "20");
        type(r, R.id.vehicle_series, "AB");
        type(r, R.id.vehicle_number, "1234");
        r.findViewById(R.id.vehicle_ok).performClick();
        assertEquals("वैध | पावती वैध आहे.", banner(r));
        assertEquals("1001001", text(r, R.id.inv_no));
        // old format, a registered vehicle without any invoice
        r.findViewById(R.id.old_format).performClick();
        // The old format takes two fields; a vehicle with no invoice leaves the invoice field
        // empty.
        type(r, R.id.vehicle_state_old, "MH20GH");
        type(r, R.id.vehicle_number_old, "3456");
        r.findViewById(R.id.vehicle_ok).performClick();
        assertEquals("पावती नाही | वाहनाची पावती नाही.", banner(r));
        assertEquals("", text(r, R.id.inv_no));
        // a vehicle without a number plate is recorded
        r.findViewById(R.id.no_format).performClick();
        // The no-plate format needs no fields and is recorded directly.
        r.findViewById(R.id.vehicle_ok).performClick();
        assertEquals("नोंद | क्रमांक नसलेल्या वाहनाची नोंद झाली.", banner(r));
    }

    @Test
    public void checksAScannedBarcode() {
        Report r = openReport();
        r.findViewById(R.id.radiobtn_barcode).performClick();
        r.findViewById(R.id.barcode_ok).performClick();
        // The barcode button starts the capture screen for a result; the scan is fed back as the
        // SCAN_RESULT extra.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(r).getNextStartedActivityForResult();
        assertEquals(ToolbarCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the camera reads invoice 1001004's barcode: 6 brass on a tractor of capacity 4
        Shadows.shadowOf(r).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "10010040000001"));
        assertEquals("10010040000001", text(r, R.id.barcode_content));
        // 6 brass on a capacity of 4 gives the overload banner instead of the valid one.
        assertEquals("जास्त भार | वाहनात क्षमतेपेक्षा जास्त भार आहे.", banner(r));
        assertEquals("MH20CD5678", text(r, R.id.vehicle_no));
        assertEquals("Paithan Ghat", text(r, R.id.plot_name));
        assertEquals("6 brass", text(r, R.id.quantity));
    }

    @Test
    public void refusesEmptyMalformedOrUnknownNumbers() {
        Report r = openReport();
        // With no vehicle fields filled, the check is refused with a toast.
        r.findViewById(R.id.vehicle_ok).performClick();
        assertEquals("कृपया गाडी नंबर टाका.", toast());
        type(r, R.id.vehicle_state, "MH");
        type(r, R.id.vehicle_dist, "20");
        type(r, R.id.vehicle_series, "AB");
        // A number containing a letter ends with the network-problem toast rather than a result
        // banner.
        type(r, R.id.vehicle_number, "12A");
        ShadowToast.reset();
        r.findViewById(R.id.vehicle_ok).performClick();
        assertEquals("क्षमस्वः!! नेटवर्क समस्या!! कृपया थोडया वेळाने पुन्हा प्रयत्न करा.", toast());

        r.findViewById(R.id.radiobtn_invoice).performClick();
        ShadowToast.reset();
        r.findViewById(R.id.ok).performClick();
        assertEquals("कृपया पावती नंबर टाका", toast());
        type(r, R.id.inv_number, "1009999");
        // With the location cleared, the check is refused before any server call, so the log count
        // stays the same.
        type(r, R.id.edit_location, "");
        int logged = table("monitoringLogs").size();
        ShadowToast.reset();
        r.findViewById(R.id.ok).performClick();
        assertEquals("Please enter Location ", toast());
        assertEquals(logged, table("monitoringLogs").size());
        type(r, R.id.edit_location, "Jalna Road naka");
        r.findViewById(R.id.ok).performClick();
        // An invoice unknown to the server gets the not-found banner.
        assertEquals("सापडले नाही | या क्रमांकाची पावती नाही.", banner(r));

        r.findViewById(R.id.radiobtn_barcode).performClick();
        r.findViewById(R.id.barcode_ok).performClick();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(r).getNextStartedActivityForResult();
        ShadowToast.reset();
        // A six-digit scan is refused as an invalid barcode.
        Shadows.shadowOf(r).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "123456"));
        assertEquals("Sorry..Invalid Barcode.", toast());
    }

    @Test
    public void takesAPhotoAndCallsTheHelpline() {
        Report r = openReport();
        // The camera feature is switched on so the photo button starts ACTION_IMAGE_CAPTURE with
        // request code 101.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        r.findViewById(R.id.btn_takeshot).performClick();
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(r).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        Shadows.shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The returned data bitmap is shown as the same instance. Tapping it opens a dialog
        // holding an imageView.
        assertSame(photo, ((BitmapDrawable) ((ImageView) r.findViewById(R.id.image1)).getDrawable()).getBitmap());
        r.findViewById(R.id.image1).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.imageView));

        // the person answers the permission request, then calls the helpline
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // With CALL_PHONE granted, the helpline is dialled with ACTION_CALL, not just opened in
        // the dialer.
        r.findViewById(R.id.btn_call).performClick();
        Intent call = Shadows.shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02000000000", call.getDataString());
    }

    @Test
    public void sendsAUserWithoutTheMonitoringServiceBack() {
        // A user whose monitoring service is off is told so in an alert when the screen opens.
        MDash_Activity dash = login("9876543213"); // IsMonitoringService false
        Report r = tile(dash, R.id.lnr_report); // once the dashboard's settings arrived
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Monitoring service is not active for your account.", Shadows.shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity removes each intent it returns, so the loop goes past the
        // permission request until the dashboard's intent appears.
        waitFor(() -> { // past the permission request Report made when it opened
            Intent started = Shadows.shadowOf(r).getNextStartedActivity();
            return started != null && started.getComponent() != null && started.getComponent().getClassName().equals(MDash_Activity.class.getName());
        });
    }
}
