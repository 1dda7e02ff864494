/*
 * Exercises the rental house order list filters and the order detail screen. open() waits until
 * the provider row is visible and already shows a provider name, which marks the screen ready.
 * dates sets a range from January 1 of one year to December 31 of another and waits once for the
 * reload that follows. Rows are read through the adapter, either as house names or as all child
 * texts joined by bars. The intent started by a tapped row is used to build the detail screen.
 */
package com.welvatec.provider.activity.rentalhouseorders;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RentalHouseOrdersTest extends RentalOpsTestBase {

    private RentalHouseOrdersActivity activity;

    @Before
    public void open() {
        activity = openFromMenu(R.id.tv_rent_house_orders, RentalHouseOrdersActivity.class);
        // Checking the name as well as the visibility avoids acting while the row is shown but its
        // provider is not yet filled in.
        idleUntil(() -> activity.findViewById(R.id.ll_providerView).getVisibility() == View.VISIBLE
                && text(activity, R.id.tv_providerName).length() > 0, 10000);
    }

    private ListView rows() {
        return activity.findViewById(R.id.lv_rentalHouseOrder);
    }

    private void dates(int fromYear, int toYear) {
        pickDate(activity, R.id.ll_startDate, fromYear, 1, 1);
        pickDate(activity, R.id.ll_endDate, toYear, 12, 31);
        waitForProgress();
    }

    /** The house names of the listed orders. */
    private List<String> houses() {
        List<String> houses = new ArrayList<>();
        ListAdapter adapter = rows().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, rows());
            houses.add(((TextView) row.findViewById(R.id.tv_productName)).getText().toString());
        }
        return houses;
    }

    private static String rowText(View row) {
        StringBuilder text = new StringBuilder();
        // Every child here is cast to TextView, so a row with any other child would throw
        // ClassCastException.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            text.append(((TextView) ((ViewGroup) row).getChildAt(i)).getText()).append('|');
        }
        return text.toString();
    }

    @Test
    public void datesLoadTheOrdersOfAllProviders() {
        dates(2027, 2027);

        assertEquals(View.VISIBLE, rows().getVisibility());
        // With no provider chosen, orders of every provider are listed. The first row reads house
        // name, period, house type, price with currency, and the booked title.
        assertEquals(asList("Olive Villa", "Olive Villa", "Sea View Flat"), houses());
        assertEquals("Olive Villa|10.06.2027\n17.06.2027|Villa|840 EUR|" + activity.getString(R.string.title_general_booked) + "|",
                rowText(rows().getAdapter().getView(0, null, rows())));
    }

    @Test
    public void statusAndProviderFiltersSendTheirCodes() {
        dates(2026, 2027);

        // Filters are chosen by their visible labels and each choice reloads, hence the wait after
        // it; the two-year range adds another booked house.
        choose(activity, R.id.ll_status, "Booked");
        waitForProgress();
        assertEquals(asList("Olive Villa", "Pine Bungalow", "Sea View Flat"), houses());

        choose(activity, R.id.ll_status, "Canceled");
        waitForProgress();
        assertEquals(asList("Olive Villa"), houses());
        assertEquals("Olive Villa|01.07.2027\n05.07.2027|Villa|480 EUR|" + activity.getString(R.string.title_general_canceled) + "|",
                rowText(rows().getAdapter().getView(0, null, rows())));

        // Status goes back to All before a provider is chosen, so the last list is filtered by
        // provider alone.
        choose(activity, R.id.ll_status, "All");
        waitForProgress();
        choose(activity, R.id.ll_providerView, "Sample Homes");
        waitForProgress();
        assertEquals(asList("Sea View Flat"), houses());
    }

    @Test
    public void anEndBeforeTheStartIsRefusedAndNoOrdersGetTheirMessage() {
        // Here the end is picked before the start; the refusal comes as a toast, not a dialog.
        pickDate(activity, R.id.ll_startDate, 2027, 12, 31);
        pickDate(activity, R.id.ll_endDate, 2027, 1, 1);
        assertEquals(activity.getString(R.string.error_end_date_after_start_date), toast());

        // A year without orders shows the no-result toast and makes the list INVISIBLE, not GONE.
        dates(2030, 2030);
        assertEquals(activity.getString(R.string.warning_general_no_result), toast());
        assertEquals(View.INVISIBLE, rows().getVisibility());
    }

    @Test
    public void aTappedOrderOpensItsDetail() {
        dates(2027, 2027);
        // Position 2 is the third listed order. The detail screen is built from the intent its
        // click started, so every extra the row put in is carried over.
        rows().getAdapter().getView(2, null, rows()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();

        RentalHouseOrderDetailActivity detail = Robolectric.buildActivity(RentalHouseOrderDetailActivity.class, intent).setup().get();
        // The detail loads after setup, so its fields are read only after the progress wait.
        waitForProgress();

        assertEquals("RH-1003", text(detail, R.id.tv_orderId));
        assertEquals("20/11/2026 18:40", text(detail, R.id.tv_creationDate));
        assertEquals(detail.getString(R.string.title_general_booked), text(detail, R.id.tv_status));
        assertEquals("Sample Homes", text(detail, R.id.tv_provider));
        assertEquals("SH-07", text(detail, R.id.tv_houseCode));
        assertEquals("Apartment", text(detail, R.id.tv_houseType));
        assertEquals("Sea View Flat", text(detail, R.id.tv_houseName));
        assertEquals("14.08.2027", text(detail, R.id.tv_startDate));
        assertEquals("21.08.2027", text(detail, R.id.tv_endDate));
        assertEquals("3", text(detail, R.id.tv_pax));
        assertEquals("Mehmet Kaya", text(detail, R.id.tv_contactName));
        assertEquals("mehmet.kaya@example.com", text(detail, R.id.tv_contactEmail));
        assertEquals("+90 533 000 00 02", text(detail, R.id.tv_contactPhone));
        // Price and currency are joined with a space, as in the list rows.
        assertEquals("15400 TRY", text(detail, R.id.tv_totalPrice));
        assertEquals("Baby cot requested.", text(detail, R.id.tv_agencyNote));
    }
}
