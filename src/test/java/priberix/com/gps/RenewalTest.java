/*
 * Drives the vehicle renewal screen and its payment history through the UI under Robolectric,
 * checking what a user would see. openRecharge logs in and opens the Recharge screen. rows,
 * collect, row and tick read and tick list rows by their on-screen position, so each test works on
 * the list in its first, unscrolled layout. The payment flow goes from the list to owner info,
 * then pay, then back to a reloaded list. The other tests cover continuing with no pick, server
 * errors from the two payment calls, a destroyed screen and the history's date filter.
 */
package priberix.com.gps;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.payment.Payment_Activity;
import priberix.com.gps.payment.Payment_Ownerinfo_Activity;
import priberix.com.gps.tab_report.Vehicle_Payment_History_Activity;
import priberix.com.gps.vehicle.MDash_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25: renewal of vehicles ("Recharge" in the side menu) and the payment history. */
public class RenewalTest extends AppTest {

    /**
     * Returns only after the list has laid out at least one row, so callers can index rows at
     * once.
     */
    static Payment_Activity openRecharge() {
        Payment_Activity p = menu(login("9876543210"), "Recharge");
        waitFor(() -> ((RecyclerView) p.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return p;
    }

    /** Each shown row's texts, joined by spaces. */
    static List<String> rows(Activity a) {
        // Reads only the children the RecyclerView has laid out, not every adapter item, so a long
        // list yields just its visible rows.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(list.getChildAt(i), row);
            // Each TextView adds a trailing space in collect; trim drops the last one, so a row
            // reads like "1) MH20AB1234 Days left :  120".
            out.add(row.toString().trim());
        }
        return out;
    }

    static void collect(View v, StringBuilder out) {
        // Hidden or gone TextViews are skipped, so a row's text holds only what the user sees.
        if (v instanceof TextView && v.isShown()) out.append(((TextView) v).getText()).append(' ');
        // Walks depth-first in child order, so texts come out in layout order.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static View row(Payment_Activity p, int row) {
        // The index is the on-screen child position, which matches the item position only while
        // the list is unscrolled; it is null when no such child is laid out.
        return ((RecyclerView) p.findViewById(R.id.recyclerView)).getChildAt(row);
    }

    static void tick(Payment_Activity p, int row) {
        row(p, row).findViewById(R.id.chk_pay).performClick();
        // Runs the work the click posted, so the caption and selection reflect the tick before the
        // next assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renewsThePickedVehiclesOnlyWhenPaid() {
        Payment_Activity p = openRecharge();
        assertEquals("[1) MH20AB1234 Days left :  120, 2) MH20CD5678 Days left :  20, 3) MH21EF9012 Days left :  0, 4) MH20GH3456 Days left :  120]", rows(p).toString());
        int red = ContextCompat.getColor(p, R.color.red); // 30 days or fewer
        // Row 0 has 120 days left and row 1 has 20, on either side of the 30-day colour bound.
        assertTrue(((TextView) row(p, 0).findViewById(R.id.txt_days)).getCurrentTextColor() != red);
        assertEquals(red, ((TextView) row(p, 1).findViewById(R.id.txt_days)).getCurrentTextColor());
        tick(p, 0);
        tick(p, 1);
        assertEquals("Selected Vehicles: 2", ((TextView) p.findViewById(R.id.txt_caption)).getText().toString());

        Payment_Ownerinfo_Activity owner = click(p, R.id.btn_continue);
        List<String> shown = texts(owner);
        assertTrue(shown.toString(), shown.contains("Patil Transport") && shown.contains("2 : MH20AB1234, MH20CD5678"));
        // 2 vehicles at the rate 1500, + 18 % GST, + 2 % transaction charge
        assertTrue(shown.toString(), shown.contains("Rs. 3610.80"));
        owner.findViewById(R.id.btn_pay).performClick();
        // Pressing pay in the test leaves the screen showing the not-completed message instead of
        // leaving it.
        assertTrue(texts(owner).contains(owner.getString(R.string.payment_not_completed)));
        // back to the list, which comes again unticked
        RecyclerView.Adapter<?> before = ((RecyclerView) p.findViewById(R.id.recyclerView)).getAdapter();
        owner.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(p);
        waitFor(() -> ((RecyclerView) p.findViewById(R.id.recyclerView)).getAdapter() != before && row(p, 0) != null);
        // Ticking only row 2 gives a count of 1, so the earlier two picks did not survive the
        // reload.
        tick(p, 2);
        assertEquals("Selected Vehicles: 1", ((TextView) p.findViewById(R.id.txt_caption)).getText().toString());
        owner = click(p, R.id.btn_continue);
        assertTrue(texts(owner).toString(), texts(owner).contains("1 : MH21EF9012"));
        owner.finish();

        Vehicle_Payment_History_Activity history = click(p, R.id.img_list);
        waitFor(() -> rows(history).size() > 0);
        assertEquals(1, rows(history).size()); // the last 7 days hold no new payment
        assertTrue(rows(history).get(0).contains("TXN240507001"));
    }

    @Test
    public void continueNeedsAPickedVehicle() {
        Payment_Activity p = openRecharge();
        // Continue with no pick shows a message and starts nothing.
        p.findViewById(R.id.btn_continue).performClick(); // nothing ever picked
        waitFor(() -> texts(p).contains("Please select vehicle"));
        tick(p, 2);
        // The second tick on the same row clears it, so the list of picks is empty again.
        tick(p, 2);
        p.findViewById(R.id.btn_continue).performClick(); // picked and unpicked again
        // Nothing started means the emptied pick list blocked Continue as well.
        assertEquals(null, Shadows.shadowOf(p).getNextStartedActivity());
    }

    @Test
    public void paymentHistorySurvivesServerErrors() {
        failing("getVehiclePaymentHistory_VTS_1_0");
        click(openRecharge(), R.id.img_list);
        // The history screen reports the failed call with an "error" toast instead of crashing.
        waitFor(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rechargeSurvivesAServerErrorAndAClosedOneHearsNoPicks() {
        MDash_Activity dash = login("9876543210");
        failing("getVehiclePayment_VTS_1_0");
        Payment_Activity closed = menu(dash, "Recharge");
        // The progress dialog closing marks that the failing answer has been handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the error answer came
        assertEquals(0, ((RecyclerView) closed.findViewById(R.id.recyclerView)).getChildCount());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(closed);
        // With no names given, no call fails from here on.
        failing(); // the server answers again
        Payment_Activity p = menu(dash, "Recharge");
        waitFor(() -> row(p, 0) != null);
        tick(p, 0); // the open screen's pick reaches no closed one
        // The tick on the new screen must leave the destroyed screen's vehicleIds empty, so the
        // two screens do not share their picks.
        assertEquals(0, ((List<?>) field(closed, "vehicleIds")).size());
    }

    @Test
    public void listsThePaymentsOfADateRange() {
        Payment_Activity p = openRecharge();
        Vehicle_Payment_History_Activity h = click(p, R.id.img_list);
        waitFor(() -> rows(h).size() > 0);
        // A start 25 days back takes in both stored payments, the success and the failure.
        pickDate(h.findViewById(R.id.txt_from_datetime), daysAgo(25));
        h.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows(h).size() == 2);
        String all = rows(h).toString();
        assertTrue(all, all.contains("TXN240507001") && all.contains("Amount:   1770") && all.contains("success"));
        assertTrue(all, all.contains("TXN240420002") && all.contains("Vehicle Nos : MH20CD5678, MH21EF9012") && all.contains("failure"));

        pickDate(h.findViewById(R.id.txt_to_datetime), daysAgo(10));
        // The range from 15 to 10 days back holds no payment, so the not-available view appears.
        pickDate(h.findViewById(R.id.txt_from_datetime), daysAgo(15));
        h.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> h.findViewById(R.id.txt_nt_available).isShown());

        // A start 5 days back now falls after the end, 10 days back, so the search is refused with
        // a toast.
        pickDate(h.findViewById(R.id.txt_from_datetime), daysAgo(5));
        h.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter valid date.", ShadowToast.getTextOfLatestToast());
    }
}
