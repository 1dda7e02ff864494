/*
 * Exercises the cancellation policy list, its add screen and row deletion for a chosen house. show
 * picks provider and house, presses Show and waits until the progress bar is gone. openAdd presses
 * Add, keeps the started intent in addIntent and builds the add screen from it, so the list can
 * later be handed that intent's result through receiveResult. Rows are compared as the texts of
 * their direct TextView children, each followed by a bar.
 */
package com.welvatec.provider.activity.rentalhousecancellationpolicy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.RentalOpsTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RentalHouseCancellationPolicyTest extends RentalOpsTestBase {

    private RentalHouseCancellationPolicyListActivity list;
    private Intent addIntent;

    @Before
    public void open() {
        list = openFromMenu(R.id.tv_cancellation_policy, RentalHouseCancellationPolicyListActivity.class);
    }

    private ListView rows() {
        return list.findViewById(R.id.lv_cancellationList);
    }

    private void show(String provider, String house) {
        chooseHouse(list, provider, house);
        click(list, R.id.btn_show);
        // The load is over once the list's progress bar is GONE; rows are read only after that.
        idleUntil(() -> list.findViewById(R.id.pBar_cancellation).getVisibility() == View.GONE, 10000);
    }

    /** The row's text views, in their order. */
    private static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        // Children that are not TextViews are skipped. Each text ends with a bar, so two texts a
        // and b give "a|b|".
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child instanceof TextView) {
                text.append(((TextView) child).getText()).append('|');
            }
        }
        return text.toString();
    }

    /** The add screen that the list's Add button starts, built from that intent. */
    private DialogRentalHouseCancellationPolicyAdd openAdd() {
        click(list, R.id.btn_addNew);
        // getNextStartedActivity takes the recorded intent off the queue, so it is kept in
        // addIntent for receiveResult later.
        addIntent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DialogRentalHouseCancellationPolicyAdd.class, addIntent).setup().get();
    }

    @Test
    public void showListsTheHousesPolicies() {
        show("Example Villas", "Olive Villa");

        ListAdapter adapter = rows().getAdapter();
        assertEquals(1, adapter.getCount());
        // The period is a single text with the end on a second line; day counts stay whole while
        // the two percentages show as decimals.
        assertEquals("01.05.2027\n30.09.2027|30|7|50.0|100.0|", rowText(adapter.getView(0, null, rows())));
    }

    @Test
    public void aHouseWithoutPoliciesGetsTheNoResultMessage() {
        // This house has no policies, so the list is hidden and the no-result toast is shown.
        show("Sample Homes", "Sea View Flat");

        assertEquals(list.getString(R.string.warning_general_no_result), toast());
        assertEquals(View.GONE, rows().getVisibility());
    }

    @Test
    public void anAddedPolicyIsSavedAndTheListReloadsWithIt() {
        show("Sample Homes", "Sea View Flat");
        DialogRentalHouseCancellationPolicyAdd add = openAdd();
        pickDate(add, R.id.et_startDate, 2027, 6, 1);
        pickDate(add, R.id.et_endDate, 2027, 8, 31);
        // The four typed values are free days, cancel days, cancel percent and no-show percent, in
        // the order they appear after the period in the row.
        type(add, R.id.et_free_cancellation_days, "14");
        type(add, R.id.et_cancel_day, "3");
        type(add, R.id.et_cancel_percent, "40");
        type(add, R.id.et_noShow, "90");

        click(add, R.id.btn_add);
        // A successful add finishes the screen with RESULT_OK; waiting for isFinishing covers the
        // save request.
        idleUntil(add::isFinishing, 10000);

        assertEquals(add.getString(R.string.msg_successfully_cancellation_policy), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The two activities were built separately, so the add screen's result is handed to the
        // list by hand with the kept intent, and that starts the list's reload.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        idleUntil(() -> rows().getVisibility() == View.VISIBLE, 10000);
        assertEquals("01.06.2027\n31.08.2027|14|3|40.0|90.0|", rowText(rows().getAdapter().getView(0, null, rows())));
    }

    @Test
    public void addRefusesMissingFieldsAndAnEndBeforeTheStart() {
        show("Sample Homes", "Sea View Flat");
        DialogRentalHouseCancellationPolicyAdd add = openAdd();
        pickDate(add, R.id.et_startDate, 2027, 6, 10);
        pickDate(add, R.id.et_endDate, 2027, 6, 9);
        type(add, R.id.et_free_cancellation_days, "14");
        type(add, R.id.et_cancel_day, "3");
        type(add, R.id.et_cancel_percent, "40");

        // No-show is still empty, so the mandatory check fires even though the dates are also
        // wrong; it runs before the date order is looked at.
        click(add, R.id.btn_add);
        assertEquals(add.getString(R.string.error_mandatory_message), toast());

        type(add, R.id.et_noShow, "90");
        click(add, R.id.btn_add);
        // With every field filled, an end one day before the start is refused with an alert
        // instead.
        assertEquals(add.getString(R.string.error_end_date_after_start_date), alertMessage());

        // Neither refusal finishes the add screen.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aConfirmedDeleteLeavesTheListAndTheServer() {
        show("Example Villas", "Olive Villa");
        View row = rows().getAdapter().getView(0, null, rows());
        // The seeded policy with id "1" must exist before the delete, so its absence afterwards
        // shows that the server removed it.
        assertNotNull(stored("rentalHouseCancellationPolicies", "id", "1"));

        ViewGroup cells = (ViewGroup) row;
        // The row's last child is its delete control. Clicking it opens a confirmation, and the
        // delete happens only through the positive button.
        cells.getChildAt(cells.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForProgress();

        assertEquals(0, rows().getAdapter().getCount());
        assertNull(stored("rentalHouseCancellationPolicies", "id", "1"));
    }
}
