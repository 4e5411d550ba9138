/*
 * Works the profile screen opened from the dashboard's side menu: owner details, supply districts,
 * talukas and materials, and saving them. openProfile waits until the materials, the districts
 * list, the talukas field and the loading dialog have all settled, and pick works a multi-choice
 * picker and then waits for whatever OK starts to load. Saved areas are read back from the
 * server's supplyAreas table as district/taluka id pairs. The test that saves nothing compares
 * against the values it read itself, so it holds whatever another test saved before.
 */
package priberix.com.gps;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gmail.samehadar.iosdialog.IOSDialog;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import priberix.com.AppTest;
import priberix.com.R;
import priberix.com.gps.vehicle.Activity_Profile;
import priberix.com.gps.vehicle.MDash_Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J24: the profile and the supply areas, from the dashboard's side menu. */
public class ProfileTest extends AppTest {

    /** Opens the profile and waits for the districts, the supply details and the talukas of their districts. */
    static Activity_Profile openProfile(MDash_Activity dash) {
        Activity_Profile p = menu(dash, "Profile");
        // Each condition tracks a separate load; the ", " check waits until the talukas field no
        // longer holds the separator the district field uses.
        waitFor(() -> ((LinearLayout) p.findViewById(R.id.lnr_material)).getChildCount() > 0 && !((List<?>) field(p, "districtReports")).isEmpty()
                && !text(p, R.id.txt_taluka).contains(", ") && !ShadowDialog.getLatestDialog().isShowing());
        return p;
    }

    static List<String> checkedMaterials(Activity_Profile p) {
        List<String> out = new ArrayList<>();
        LinearLayout l = p.findViewById(R.id.lnr_material);
        // The material row is read as CheckBox children, so a change in that layout breaks this
        // cast.
        for (int i = 0; i < l.getChildCount(); i++) if (((CheckBox) l.getChildAt(i)).isChecked()) out.add(((CheckBox) l.getChildAt(i)).getText().toString());
        return out;
    }

    /** Clicks the picker opened by the view on these rows (none given: on every checked row), then OK, and waits for what OK loads. */
    static void pick(Activity_Profile p, int viewId, int... rows) {
        p.findViewById(viewId).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = d.getListView();
        // Rows are clicked only after every row is laid out, so their checked state matches what
        // the screen shows.
        waitFor(() -> list.getChildCount() == list.getCount()); // laid out, with the rows checked as the screen shows them
        // With no rows given, every checked row is clicked, which unticks it; when rows are given,
        // this loop stops at once.
        for (int row = 0; rows.length == 0 && row < list.getCount(); row++) if (list.isItemChecked(row)) list.performItemClick(null, row, row);
        // A click toggles its row, so the same row given twice ends as it began.
        for (int row : rows) list.performItemClick(null, row, row);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker closing is not enough, because OK may start a load shown in an IOSDialog; the
        // next wait covers that.
        waitFor(() -> !d.isShowing());
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof IOSDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesTheSupplyAreaAndMaterials() {
        MDash_Activity dash = login("9876543210");
        Activity_Profile p = openProfile(dash);
        assertEquals("Patil Transport", text(p, R.id.owner_name));
        assertEquals("9822000007", text(p, R.id.txt_owner_mobno));
        assertEquals("Ramesh Patil", text(p, R.id.txt_user_name));
        assertEquals("Plot 12, CIDCO, Aurangabad", text(p, R.id.txt_user_address));
        assertEquals("Aurangabad", text(p, R.id.txt_district));
        // Saved talukas are joined with a bare comma, unlike the districts above.
        assertEquals("Aurangabad,Paithan", text(p, R.id.txt_taluka));
        assertEquals("[Sand, Stone]", checkedMaterials(p).toString());

        pick(p, R.id.txt_district, 2);       // + Jalna (Aurangabad, Beed, Jalna, Nanded)
        assertEquals("Aurangabad, Jalna", text(p, R.id.txt_district));
        // The picker now offers the talukas of both districts.
        pick(p, R.id.txt_taluka, 1, 2);      // - Paithan, + Jalna (Aurangabad, Paithan, Jalna, Ambad)
        assertEquals("Aurangabad,Jalna", text(p, R.id.txt_taluka));
        LinearLayout materials = p.findViewById(R.id.lnr_material);
        materials.getChildAt(1).performClick(); // - Stone
        materials.getChildAt(2).performClick(); // + Murum
        p.findViewById(R.id.btn_continue).performClick();
        // The screen reports the save on screen, not as a toast.
        waitFor(() -> texts(p).contains("Supply details saved"));

        // Reopening the profile loads everything again, so the values below show what was stored.
        Activity_Profile again = openProfile(dash);
        assertEquals("Aurangabad, Jalna", text(again, R.id.txt_district));
        assertEquals("Aurangabad,Jalna", text(again, R.id.txt_taluka));
        assertEquals("[Sand, Murum]", checkedMaterials(again).toString());
    }

    @Test
    public void refusesASaveWithNothingChosen() {
        MDash_Activity dash = login("9876543210");
        Activity_Profile p = openProfile(dash);
        String districts = text(p, R.id.txt_district), talukas = text(p, R.id.txt_taluka);
        List<String> checked = checkedMaterials(p);
        // With no rows given, pick unticks every checked taluka, leaving none.
        pick(p, R.id.txt_taluka);            // no taluka
        p.findViewById(R.id.btn_continue).performClick();
        // Materials are still ticked here, so the taluka rule is the only one tripped.
        assertEquals("Please select Taluka", ShadowToast.getTextOfLatestToast());

        LinearLayout materials = p.findViewById(R.id.lnr_material);
        for (int i = 0; i < materials.getChildCount(); i++) if (((CheckBox) materials.getChildAt(i)).isChecked()) materials.getChildAt(i).performClick(); // no material
        p.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please select material", ShadowToast.getTextOfLatestToast());

        pick(p, R.id.txt_district);          // no district
        assertEquals("Select District", text(p, R.id.txt_district));
        // Kept to show that the taluka tap below opens no new dialog.
        Object picker = ShadowDialog.getLatestDialog();
        p.findViewById(R.id.txt_taluka).performClick(); // no district: a snackbar instead of the taluka picker
        // "Select District" appears twice: in the district field and in the snackbar.
        waitFor(() -> Collections.frequency(texts(p), "Select District") == 2);
        assertSame(picker, ShadowDialog.getLatestDialog());
        // Cleared so that both toasts of the next Save can be looked for, not only the last.
        ShadowToast.reset();
        p.findViewById(R.id.btn_continue).performClick();
        // One Save shows both messages, so checking does not stop at the first broken rule.
        assertTrue(ShadowToast.showedToast("Please select district") && ShadowToast.showedToast("Please select material"));

        Activity_Profile again = openProfile(dash); // nothing was saved
        // Joined into one string so a mismatch shows all three values at once.
        assertEquals(districts + " / " + talukas + " / " + checked,
                text(again, R.id.txt_district) + " / " + text(again, R.id.txt_taluka) + " / " + checkedMaterials(again));
    }

    @Test
    public void editsTheSavedTalukasWhenTheListsFailToLoad() {
        MDash_Activity dash = login("9876543216"); // user 107: Aurangabad, Paithan of Aurangabad, which no test changes
        // With both lists failing, the taluka picker can only offer the saved talukas.
        failing("getDistrict_VTS_1_0", "getTalukaByDistrictIds_VTS_1_0");
        Activity_Profile p = menu(dash, "Profile");
        waitFor(() -> ((LinearLayout) p.findViewById(R.id.lnr_material)).getChildCount() > 0
                && texts(p).contains("Information not available") && !ShadowDialog.getLatestDialog().isShowing());
        pick(p, R.id.txt_taluka, 1, 1);      // the saved talukas: Paithan off and on again
        assertEquals("Aurangabad,Paithan", text(p, R.id.txt_taluka));
    }

    @Test
    public void districtsWithoutAChosenTalukaAreSavedWithAllTheirTalukas() {
        Activity_Profile p = openProfile(login("9876543213")); // user 104: no supply area yet
        ((LinearLayout) p.findViewById(R.id.lnr_material)).getChildAt(0).performClick();
        pick(p, R.id.txt_district, 0, 3);    // Aurangabad (id 3), Nanded (id 13)
        pick(p, R.id.txt_taluka, 2);         // Nanded (Aurangabad, Paithan, Nanded)
        p.findViewById(R.id.btn_continue).performClick();
        // Aurangabad had no taluka ticked, so it is stored with both of its talukas, 31 and 32,
        // next to Nanded's 91; sorted as text, "13/91" comes first.
        waitFor(() -> areas("104").equals("[13/91, 3/31, 3/32]"));

        failing("SaveUpdateSupplyDetails_VTS_1_0");
        pick(p, R.id.txt_district, 2);       // + Jalna, with none of its talukas
        // The count read here lets the wait below tell that a new save request was sent.
        int saves = hits("SaveUpdateSupplyDetails_VTS_1_0");
        p.findViewById(R.id.btn_continue).performClick();
        waitFor(() -> hits("SaveUpdateSupplyDetails_VTS_1_0") > saves && !ShadowDialog.getLatestDialog().isShowing());
        // Called with no names before the next save, which must succeed.
        failing();
        pick(p, R.id.txt_taluka, 0, 2);      // + Aurangabad, Jalna (Aurangabad, Paithan, Jalna, Ambad, Nanded)
        p.findViewById(R.id.btn_continue).performClick();
        // Now that a taluka of Aurangabad is ticked, only 3/31 remains and 3/32 is gone, while
        // Jalna is stored with its ticked 7/71 alone.
        waitFor(() -> areas("104").equals("[13/91, 3/31, 7/71]") && !ShadowDialog.getLatestDialog().isShowing()); // its answer handled too
    }

    /** The user's saved supply area as district/taluka ids. */
    static String areas(String userId) {
        List<String> out = new ArrayList<>();
        // Rows of other users are skipped, so only this user's pairs are listed.
        for (JsonElement a : table("supplyAreas"))
            if (userId.equals(a.getAsJsonObject().get("UserId").getAsString()))
                out.add(a.getAsJsonObject().get("DistrictId").getAsString() + "/" + a.getAsJsonObject().get("TalukaId").getAsString());
        // Sorting makes the result independent of the table's row order; the pairs sort as text,
        // not as numbers.
        Collections.sort(out);
        return out.toString();
    }
}
