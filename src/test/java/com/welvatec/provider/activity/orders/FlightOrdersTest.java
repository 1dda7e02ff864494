/*
 * Drives the flight order list and the order detail screen through Robolectric and checks what
 * they render and what the server store keeps. openList builds the list activity, waits for the
 * provider row and for a first result, then moves the start date so the seeded orders fall in
 * range; every list test starts from that state and changes one filter through awaitLoad.
 * openOrder starts the detail screen with an orderId extra and waits for its passenger adapter.
 * storedEticket reads back the stored order, so a test can compare what the screen sent with what
 * was kept.
 */
package com.welvatec.provider.activity.orders;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvatec.provider.FlightsTestBase;
import com.welvatec.provider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Flight orders: the list with its filters, the order detail and its e-tickets, against the stand-in server. */
public class FlightOrdersTest extends FlightsTestBase {

    /** Opens the order list and sets its start date before the seeded orders. */
    private FlightOrdersActivity openList() {
        FlightOrdersActivity activity = Robolectric.buildActivity(FlightOrdersActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_orderList);
        // The toast count is taken before waiting, so a toast raised by the first load, such as a
        // no-orders warning, also ends the second wait instead of letting it run to its timeout.
        int toasts = ShadowToast.shownToastCount();
        // Filters are touched only once the provider row shows, so the date pick does not overlap
        // the screen's start-up load.
        idleUntil(() -> activity.findViewById(R.id.ll_provider).getVisibility() == View.VISIBLE, 10000);
        idleUntil(() -> list.getAdapter() != null || ShadowToast.shownToastCount() > toasts, 10000);
        // Picking the start date reloads the list; the pick is passed to awaitLoad as an action,
        // so the wait covers the reload it causes.
        awaitLoad(list, () -> pickDate(activity, R.id.ll_startDate, 2026, 12, 1));
        return activity;
    }

    private FlightOrderDetailActivity openOrder(int orderId) {
        FlightOrderDetailActivity activity = Robolectric.buildActivity(FlightOrderDetailActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // A set passenger adapter is the sign that the order detail arrived; every detail test
        // reads rows straight after this.
        idleUntil(() -> ((ListView) activity.findViewById(R.id.lv_passengers)).getAdapter() != null, 10000);
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Finds the stored flight order whose detail.orderId matches and takes the passenger at that
     * index in its people array. A JSON null eticket is returned as null, because getAsString on a
     * JsonNull would throw.
     */
    private String storedEticket(int orderId, int passenger) {
        JsonObject person = stored("flightOrders", "detail.orderId", orderId).getAsJsonArray("people").get(passenger).getAsJsonObject();
        return person.get("eticket").isJsonNull() ? null : person.get("eticket").getAsString();
    }

    @Test
    public void ordersBookedInTheRangeAreListedAndARowOpensItsOrder() {
        FlightOrdersActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_orderList);

        // Three seeded orders fall in range, in this order; the first row is order 101, which the
        // click below opens.
        assertEquals(asList("XA1201", "XA2101", "XS3301"), rows(list, R.id.tv_depFlightNo));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("AYT -> FRA", text(row, R.id.tv_departureRoute));
        assertEquals("FRA -> AYT", text(row, R.id.tv_returnRoute));
        assertEquals("08:30 > 11:05", text(row, R.id.tv_departureTime));
        assertEquals("540 EUR", text(row, R.id.tv_price));

        // A row click starts the detail screen instead of changing this one, so the test checks
        // the started intent's class and its orderId extra.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlightOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("orderId", 0));
    }

    @Test
    public void aRangeWithoutOrdersShowsItsMessage() {
        FlightOrdersActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_orderList);

        // An end date one day after the start leaves no order in range, so the list answers with
        // the no-orders toast.
        awaitLoad(list, () -> pickDate(activity, R.id.ll_endDate, 2026, 12, 2));

        assertEquals(activity.getString(R.string.warning_no_orders), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickedEndDayIsIncludedWhole() {
        FlightOrdersActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_orderList);

        // An order booked during the afternoon of the picked end day is still listed. The end day
        // is therefore compared through its last moment, not its midnight.
        awaitLoad(list, () -> pickDate(activity, R.id.ll_endDate, 2026, 12, 10));

        assertEquals(asList("XA1201", "XS3301"), rows(list, R.id.tv_depFlightNo)); // XA1201 booked at 14:20
    }

    @Test
    public void aChosenProviderListsOnlyItsOrders() {
        FlightOrdersActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_orderList);

        // Choosing the provider at position 2 both names it in the header and reloads the list
        // with only its order.
        awaitLoad(list, () -> choose(activity, R.id.ll_provider, 2));

        assertEquals("Sample Sky Tours", text(activity.getWindow().getDecorView(), R.id.tv_providerName));
        assertEquals(singletonList("XS3301"), rows(list, R.id.tv_depFlightNo));
    }

    @Test
    public void statusPositionsSendBookedCanceledAndReserveCodes() {
        FlightOrdersActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_orderList);
        String[] expected = {"XA1201", "XS3301", "XA2101"}; // booked (4), canceled (5), reserve (3)

        // Each status is chosen in turn on the same screen, so each choice replaces the one before
        // and exactly one order is expected per status. chosen is copied into its own local
        // because the lambda cannot capture the changing loop variable.
        for (int position = 1; position <= 3; position++) {
            int chosen = position;
            awaitLoad(list, () -> choose(activity, R.id.ll_status, chosen));
            assertEquals(singletonList(expected[position - 1]), rows(list, R.id.tv_depFlightNo));
        }
        // After the loop the last choice, position 3, is still the label shown.
        assertEquals("RESERVE", text(activity.getWindow().getDecorView(), R.id.tv_status));
    }

    @Test
    public void aStartAfterTheEndIsRefusedWithoutReloading() {
        FlightOrdersActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_orderList);
        // The current adapter is kept so that identity can prove the refused date set no new
        // adapter.
        Object shown = list.getAdapter();

        // A start date far after the current end date is answered with an error dialog instead of
        // a reload.
        AlertDialog dialog = awaitDialog(() -> pickDate(activity, R.id.ll_startDate, 2099, 1, 1));

        assertEquals(activity.getString(R.string.error_end_date_after_start_date), message(dialog));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void orderDetailShowsPassengersLegsAndPrice() {
        FlightOrderDetailActivity activity = openOrder(101);
        ListView passengers = activity.findViewById(R.id.lv_passengers);

        // Position 0 is the first passenger, whose e-ticket is already stored, so the field is
        // filled and disabled.
        View hans = passengers.getAdapter().getView(0, null, passengers);
        assertEquals("Weber", text(hans, R.id.tv_surname));
        assertEquals("12.04.1980", text(hans, R.id.tv_birthdate));
        assertEquals("235-1234567890", text(hans, R.id.et_pnrNo));
        assertFalse(hans.findViewById(R.id.et_pnrNo).isEnabled());

        // With two passengers, position 2 is the footer row after them; it holds the legs list and
        // the order price.
        View footer = passengers.getAdapter().getView(2, null, passengers);
        assertEquals(asList("AYT-FRA", "FRA-AYT"), rows(footer.findViewById(R.id.lv_legs), R.id.tv_fromTo));
        assertEquals("540 EUR", text(footer, R.id.tv_price));
    }

    @Test
    public void aMissingEticketIsTypedAndStored() {
        FlightOrderDetailActivity activity = openOrder(101);
        ListView passengers = activity.findViewById(R.id.lv_passengers);
        ((EditText) passengers.getAdapter().getView(1, null, passengers).findViewById(R.id.et_pnrNo)).setText("235-5550001");

        // The second passenger's field was empty, so typing in it and pressing update sends the
        // new e-ticket. The first passenger's stored value is checked as unchanged, which shows
        // that only the typed one was written.
        AlertDialog dialog = awaitDialog(() -> activity.findViewById(R.id.btn_update).performClick());

        assertEquals(activity.getString(R.string.warning_order_updated), message(dialog));
        assertEquals("235-5550001", storedEticket(101, 1));
        assertEquals("235-1234567890", storedEticket(101, 0));
    }

    @Test
    public void aRecycledPassengerRowShowsAndWritesOnlyItsOwnEticket() {
        FlightOrderDetailActivity activity = openOrder(101);
        ListView passengers = activity.findViewById(R.id.lv_passengers);
        View row = passengers.getAdapter().getView(0, null, passengers);

        // The row built for passenger 0 is passed back as convertView for passenger 1, the way
        // ListView recycles rows. The field must then show passenger 1's empty value and not
        // passenger 0's e-ticket.
        passengers.getAdapter().getView(1, row, passengers);
        assertEquals("", text(row, R.id.et_pnrNo));
        ((EditText) row.findViewById(R.id.et_pnrNo)).setText("235-5550001");
        // The row is rebound to passenger 0. The text typed while it showed passenger 1 must still
        // be saved under passenger 1 when update is pressed.
        passengers.getAdapter().getView(0, row, passengers);
        awaitDialog(() -> activity.findViewById(R.id.btn_update).performClick());

        assertEquals("235-5550001", storedEticket(101, 1));
    }

    @Test
    public void updateIsOfferedOnlyWhileAnEticketIsMissingAndRefusedWhileEmpty() {
        // Order 103 has every e-ticket set, so no update button is offered.
        assertEquals(View.GONE, openOrder(103).findViewById(R.id.btn_update).getVisibility());

        FlightOrderDetailActivity activity = openOrder(102);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_update).getVisibility());
        // Order 102 has a missing e-ticket. Pressing update with nothing typed is refused with a
        // toast.
        activity.findViewById(R.id.btn_update).performClick();

        assertEquals(activity.getString(R.string.error_empty_pnr_no), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no update request in progress
    }
}
