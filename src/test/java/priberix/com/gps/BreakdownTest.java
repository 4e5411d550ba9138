/*
 * Drives the breakdown screen that opens from a dashboard tile after logging in with one mobile
 * number. It fills the vehicle spinner, the invoice field and a switch tab, then confirms through
 * a "Yes" dialog. The success path reads the new record at the row count taken before submitting.
 * The refusal path walks through each validation message and then a server refusal, and checks
 * that nothing was stored. Both paths use `fill` and then `confirm`, in that order.
 */
package priberix.com.gps;

import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.vehicle.BreakDown_Activity;

import static org.junit.Assert.assertEquals;

/** J22: breakdown / start of a vehicle against its invoice, from the dashboard tile. */
public class BreakdownTest extends AppTest {

    @Test
    public void registersBreakdownOfTheChosenVehicle() {
        BreakDown_Activity bkd = open();
        // The new record is read at this index, so it must be appended after the existing rows.
        int before = table("breakdowns").size();
        fill(bkd, "MH20AB1234", "1001001", 0);
        confirm(bkd);
        waitFor(() -> dialogTexts().contains("Breakdown registered"));
        JsonObject stored = table("breakdowns").get(before).getAsJsonObject();
        // The stored record holds ids, not spinner text: MH20AB1234 becomes "11", and the mobile
        // number is the logged-in user's.
        assertEquals("11", stored.get("VehicleId").getAsString());
        assertEquals("1001001", stored.get("InvoiceNo").getAsString());
        assertEquals("9876543210", stored.get("MobileNo").getAsString());
        // Choosing tab 0 of the switch is expected to store the keyword "BKD".
        assertEquals("BKD", stored.get("SubKeyword").getAsString());
        // After a successful registration the invoice field is emptied for the next entry.
        assertEquals("", ((EditText) bkd.findViewById(R.id.edt_invoice_no)).getText().toString());
    }

    @Test
    public void refusesIncompleteFormsAndShowsTheServersRefusal() {
        BreakDown_Activity bkd = open();
        int before = table("breakdowns").size();
        // Tapping with nothing filled triggers the vehicle check, which comes first.
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(bkd).contains("Please select vehicle."));
        // Tab -1 leaves the switch untouched, and the five-digit "10010" is expected to count as
        // no invoice.
        fill(bkd, "MH20CD5678", "10010", -1);
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(bkd).contains("Please enter Invoice No."));
        ((EditText) bkd.findViewById(R.id.edt_invoice_no)).setText("1001001");
        bkd.findViewById(R.id.btn_search).performClick();
        waitFor(() -> texts(bkd).contains("Please check Breakdown Start Or Stop."));
        // invoice 1001001 belongs to MH20AB1234, not to the chosen MH20CD5678
        ((ViewGroup) bkd.findViewById(R.id.switchmultibutton)).getChildAt(1).performClick();
        // Tab 1 satisfies the local checks, so the refusal can only come from the server.
        confirm(bkd);
        waitFor(() -> dialogTexts().contains("Invoice 1001001 is not issued for this vehicle"));
        // A refused request adds no row.
        assertEquals(before, table("breakdowns").size());
    }

    private static BreakDown_Activity open() {
        return tile(login("9876543210"), R.id.lnr_bkd);
    }

    /** Picks the vehicle in the spinner, types the invoice and taps the switch tab (-1: none). */
    static void fill(BreakDown_Activity bkd, String vehicle, String invoice, int tab) {
        select(bkd.findViewById(R.id.spnr_vehicle), vehicle);
        ((EditText) bkd.findViewById(R.id.edt_invoice_no)).setText(invoice);
        // A negative tab skips the switch, which leaves it unchecked for validation tests.
        if (tab >= 0) ((ViewGroup) bkd.findViewById(R.id.switchmultibutton)).getChildAt(tab).performClick();
    }

    /** Taps confirm and answers "Yes" in the question dialog. */
    static void confirm(BreakDown_Activity bkd) {
        bkd.findViewById(R.id.btn_search).performClick();
        // The dialog must show "Yes" before its decor view is searched, because it is read as the
        // latest dialog.
        waitFor(() -> dialogTexts().contains("Yes"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
    }
}
