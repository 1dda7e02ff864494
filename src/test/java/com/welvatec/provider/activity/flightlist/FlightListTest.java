/*
 * Robolectric tests for FlightListActivity and FlightListDetailActivity against the server set up
 * by FlightsTestBase. The list tests load offers and filter them by date range, date type and
 * status, and check that a start after the end is refused; every action that reloads the list is
 * wrapped in awaitLoad. The detail tests open an offer by offerId, edit seats and prices, and
 * confirm update, stop-sale or cancel through an AlertDialog, with tapAndConfirm checking the
 * answer and expecting the screen to finish with RESULT_OK. Outcomes are checked both on screen
 * and in the server's stored offer.
 */
package com.welvatec.provider.activity.flightlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The flight list (sale offers) with its filters, and an offer's update, stop and cancel, against the stand-in server. */
public class FlightListTest extends FlightsTestBase {

    /** Opens the flight list and sets its start date before the seeded offers' creation. */
    private FlightListActivity openList() {
        FlightListActivity activity = Robolectric.buildActivity(FlightListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_flightList);
        // The toast count is taken first, so that an error toast shown during this load also ends
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        idleUntil(() -> activity.findViewById(R.id.ll_provider).getVisibility() == View.VISIBLE, 10000);
        // The first load ends either with an adapter on the list or with a new toast, for example
        // when no orders match.
        idleUntil(() -> list.getAdapter() != null || ShadowToast.shownToastCount() > toasts, 10000);
        // The returned screen has settled on the narrowed date range, since this reload is awaited
        // too.
        awaitLoad(list, () -> pickDate(activity, R.id.ll_startDate, 2026, 11, 1));
        return activity;
    }

    private FlightListDetailActivity openOffer(int offerId) {
        FlightListDetailActivity activity = Robolectric.buildActivity(FlightListDetailActivity.class,
                new Intent().putExtra("offerId", offerId)).setup().get();
        // The seats field fills only once the offer has loaded, so waiting on it keeps the tests
        // from reading empty fields.
        idleUntil(() -> text(activity, R.id.et_allocatedSeats).length() > 0, 10000);
        return activity;
    }

    /**
     * Takes any View, so adapter rows as well as whole screens can be read; the id must name a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JsonObject offer(int offerId) {
        // Read afresh on each call, so assertions see the server's state after an update.
        return stored("saleOffers", "offerId", offerId);
    }

    /** Taps the button, checks the answer and closes it with OK, which hands RESULT_OK back to the list. */
    private void tapAndConfirm(FlightListDetailActivity activity, int buttonId, int answerId) {
        AlertDialog dialog = awaitDialog(() -> activity.findViewById(buttonId).performClick());
        assertEquals(activity.getString(answerId), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 2000 for the screen to close after OK.
        idleUntil(activity::isFinishing, 2000);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void offersCreatedInTheRangeAreListedAndTheListReloadsAfterADetailChange() {
        FlightListActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_flightList);

        // The four offers created in the range, in the order the list shows them.
        assertEquals(asList("XA1201", "XA2101", "XS3301", "XS4401"), rows(list, R.id.tv_depFlightNo));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Accepted", text(row, R.id.tv_status));
        // For offer 201 the row shows booked, sold and block seats: 3, 12 and 40, the same figures
        // the update tests rely on.
        assertEquals("3/12/40", text(row, R.id.tv_availableSeats));
        assertEquals("FRA -> AYT", text(row, R.id.tv_returnRoute));

        row.performClick();
        // The row starts the detail screen for a result, so the list can reload when RESULT_OK
        // comes back.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FlightListDetailActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(201, next.intent.getIntExtra("offerId", 0));
        // Handing RESULT_OK back makes the list reload, which awaitLoad waits for.
        awaitLoad(list, () -> shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theDateTypeSwitchesBetweenCreationAndFlightDates() {
        FlightListActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_flightList);
        // The end date is widened first so the flight-date filter has room to match.
        awaitLoad(list, () -> pickDate(activity, R.id.ll_endDate, 2027, 1, 31));

        // Counted by flight date, only two of the four offers fall in the range.
        awaitLoad(list, () -> activity.findViewById(R.id.radioFlightDate).performClick());
        assertEquals(asList("XA1201", "XS3301"), rows(list, R.id.tv_depFlightNo));

        awaitLoad(list, () -> activity.findViewById(R.id.radioCreationDate).performClick());
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void statusPositionsSendStopSaleCancelAcceptedInsertedAndSoldOutCodes() {
        FlightListActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_flightList);
        // Status positions 1 to 5 of the chooser are tried in turn; position 2 matches no offer,
        // so it expects the list hidden and the no-orders toast.
        String[] expected = {"XS3301", null, "XA1201", "XA2101", "XS4401"}; // 93, 9, 98, 99, 96

        for (int position = 1; position <= 5; position++) {
            // The lambda below needs an effectively final copy of the loop variable.
            int chosen = position;
            awaitLoad(list, () -> choose(activity, R.id.ll_status, chosen));
            if (expected[position - 1] == null) {
                assertEquals(View.GONE, list.getVisibility());
                assertEquals(activity.getString(R.string.warning_no_orders), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(singletonList(expected[position - 1]), rows(list, R.id.tv_depFlightNo));
            }
        }
    }

    @Test
    public void aStartAfterTheEndIsRefusedWithoutReloading() {
        FlightListActivity activity = openList();
        ListView list = activity.findViewById(R.id.lv_flightList);
        // The adapter is kept so the check can prove that no reload replaced it.
        Object shown = list.getAdapter();

        awaitLoad(list, () -> pickDate(activity, R.id.ll_startDate, 2099, 1, 1));

        assertEquals(activity.getString(R.string.error_end_date_after_start_date), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The very same adapter object means no new load took place.
        assertSame(shown, list.getAdapter());
    }

    @Test
    public void offerDetailShowsBothFlightsAndItsFigures() {
        FlightListDetailActivity activity = openOffer(201);

        assertEquals("Antalya Airport (AYT)", text(activity, R.id.tv_depFrom));
        assertEquals("20 kg", text(activity, R.id.tv_depBaggage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_return).getVisibility());
        assertEquals("XA1202", text(activity, R.id.tv_returnFlightNo));
        assertEquals("180.0", text(activity, R.id.et_adultPrice));
    }

    @Test
    public void seatsAndPricesAreUpdated() {
        FlightListDetailActivity activity = openOffer(201);
        ((EditText) activity.findViewById(R.id.et_allocatedSeats)).setText("45");
        ((EditText) activity.findViewById(R.id.et_adultPrice)).setText("190");

        tapAndConfirm(activity, R.id.btn_update, R.string.warning_order_updated);

        assertEquals(45, offer(201).get("blockSeatNumber").getAsInt());
        assertEquals(190.0, offer(201).get("pricePerseat").getAsDouble(), 0);
        // The infant price was not edited and keeps 30.0 after the update.
        assertEquals(30.0, offer(201).get("babyPrice").getAsDouble(), 0);
    }

    @Test
    public void anEmptyFieldOrASeatCountThatIsNoWholeNumberIsRefused() {
        FlightListDetailActivity activity = openOffer(202);
        // The price is kept so it can be restored for the second attempt.
        String price = text(activity, R.id.et_infantPrice);
        ((EditText) activity.findViewById(R.id.et_infantPrice)).setText("");

        AlertDialog dialog = awaitDialog(() -> activity.findViewById(R.id.btn_update).performClick());
        assertEquals(activity.getString(R.string.error_mandatory_message), message(dialog));

        dialog.dismiss();
        ((EditText) activity.findViewById(R.id.et_infantPrice)).setText(price);
        ((EditText) activity.findViewById(R.id.et_allocatedSeats)).setText("12.5");
        dialog = awaitDialog(() -> activity.findViewById(R.id.btn_update).performClick());

        assertEquals(activity.getString(R.string.error_mandatory_message), message(dialog));
        // A refused entry leaves the screen open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRefusedUpdateShowsTheServersMessageAndKeepsTheScreen() {
        FlightListDetailActivity activity = openOffer(201);
        ((EditText) activity.findViewById(R.id.et_allocatedSeats)).setText("10"); // 12 sold and 3 booked

        AlertDialog dialog = awaitDialog(() -> activity.findViewById(R.id.btn_update).performClick());
        // Confirming sends the update, which the server refuses.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the response so the dialog can take the server's text.
        shadowOf(Looper.getMainLooper()).idle();

        // The same dialog object now carries the server's message.
        assertEquals("Seats cannot be fewer than those sold and booked", message(dialog));
        assertFalse(activity.isFinishing());
        // The stored seat count is unchanged at 40.
        assertEquals(40, offer(201).get("blockSeatNumber").getAsInt());
    }

    @Test
    public void anAcceptedOfferIsStopped() {
        FlightListDetailActivity activity = openOffer(201);
        // The button's label follows the status: an accepted offer shows stop-sale and an inserted
        // one shows cancel.
        assertEquals(activity.getString(R.string.title_general_stopsale), text(activity, R.id.btn_stopsale));

        tapAndConfirm(activity, R.id.btn_stopsale, R.string.warning_order_stopped);

        // 93 is the stop-sale status code.
        assertEquals(93, offer(201).get("statusId").getAsInt());
    }

    @Test
    public void anInsertedOfferIsCancelled() {
        FlightListDetailActivity activity = openOffer(202);
        assertEquals(activity.getString(R.string.action_title_cancel), text(activity, R.id.btn_stopsale));

        tapAndConfirm(activity, R.id.btn_stopsale, R.string.warning_order_cancelled);

        // 9 is the cancelled status code.
        assertEquals(9, offer(202).get("statusId").getAsInt());
    }

    @Test
    public void aStoppedOfferCanNeitherBeChangedNorStoppedAgain() {
        FlightListDetailActivity activity = openOffer(203);

        // A stopped offer hides both actions and locks its fields.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_stopsale).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_update).getVisibility());
        assertFalse(activity.findViewById(R.id.et_allocatedSeats).isEnabled());
        assertFalse(activity.findViewById(R.id.et_adultPrice).isEnabled());
    }
}
