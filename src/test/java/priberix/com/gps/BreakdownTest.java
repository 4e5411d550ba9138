package priberix.com.gps;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.vehicle.BreakDown_Activity;
import priberix.com.gps.vehicle.MDash_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: breakdown / start of a vehicle against its invoice, from the dashboard tile. */
public class BreakdownTest extends AppTest {

    @Test
    public void registersBreakdownOfTheChosenVehicle() {
        BreakDown_Activity bkd = open();
        int before = table("breakdowns").size();
        fill(bkd, "MH20AB1234", "1001001", 0);
        confirm(bkd);
        waitFor(() -> dialogTexts().contains("Breakdown registered"));
        JsonObject stored = table("breakdowns").get(before).getAsJsonObject();
        assertEquals("11", stored.get("VehicleId").getAsString());
        assertEquals("1001001", stored.get("InvoiceNo").getAsString());
        assertEquals("9876543210", stored.get("MobileNo").getAsString());
        assertEquals("BKD", stored.get("SubKeyword").getAsString());
        assertEquals("", ((EditText) bkd.findViewById(R.id.edt_invoice_no)).getText().toString());
    }

    @Test
    public void refusesIncompleteFormsAndShowsTheServersRefusal() {
        BreakDown_Activity bkd = open();
        int before = table("breakdowns").size();
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(bkd).contains("Please select vehicle."));
        fill(bkd, "MH20CD5678", "10010", -1);
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(bkd).contains("Please enter Invoice No."));
        ((EditText) bkd.findViewById(R.id.edt_invoice_no)).setText("1001001");
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(bkd).contains("Please check Breakdown Start Or Stop."));
        // invoice 1001001 belongs to MH20AB1234, not to the chosen MH20CD5678
        ((ViewGroup) bkd.findViewById(R.id.switchmultibutton)).getChildAt(1).performClick();
        confirm(bkd);
        waitFor(() -> dialogTexts().contains("Invoice 1001001 is not issued for this vehicle"));
        assertEquals(before, table("breakdowns").size());
    }

    private static BreakDown_Activity open() {
        return tile(login("9876543210"), R.id.lnr_bkd);
    }

    /** Once the dashboard has the server's licence / app-block answer, taps the tile (it must be enabled). */
    static <T extends Activity> T tile(MDash_Activity dash, int id) {
        gate(dash);
        assertTrue(dash.findViewById(id).isEnabled());
        return click(dash, id);
    }

    static void gate(MDash_Activity dash) {
        waitFor(() -> dash.getSharedPreferences("Settings", 0).contains("IsUserAppBlock"));
    }

    /** Picks the vehicle in the spinner, types the invoice and taps the switch tab (-1: none). */
    static void fill(BreakDown_Activity bkd, String vehicle, String invoice, int tab) {
        Spinner spinner = bkd.findViewById(R.id.spnr_vehicle);
        for (int i = 0; i < spinner.getCount(); i++) if (vehicle.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        waitFor(() -> vehicle.equals(spinner.getSelectedItem()));
        ((EditText) bkd.findViewById(R.id.edt_invoice_no)).setText(invoice);
        if (tab >= 0) ((ViewGroup) bkd.findViewById(R.id.switchmultibutton)).getChildAt(tab).performClick();
    }

    /** Taps confirm and answers "Yes" in the question dialog. */
    static void confirm(BreakDown_Activity bkd) {
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> dialogTexts().contains("Yes"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
    }

    static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) collect(d.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** A table of the backend replacement's data, as it stands now. */
    static JsonArray table(String name) {
        try {
            Field db = Class.forName("backend.BackendServer").getDeclaredField("db");
            db.setAccessible(true);
            JsonObject data = (JsonObject) db.get(null);
            return data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
