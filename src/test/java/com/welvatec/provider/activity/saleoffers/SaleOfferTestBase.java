/*
 * Shared steps for the sale-offer tests. Each test signs in first, then opens screens through
 * Robolectric and fills them as a user does, through pickers, dialogs and the airport search. A
 * screen opened by a form is rebuilt from the intent that form started. Waits poll with idleUntil
 * for up to 5000 ms for lists, results or dialogs that arrive after network calls. offers and
 * lastOffer read what creation left in the server store.
 */
package com.welvatec.provider.activity.saleoffers;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.airport.AirportSearchActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** Steps the sale-offer tests share: filling the forms the way a user does. */
public abstract class SaleOfferTestBase extends AppTestBase {

    @Before
    public void signInFirst() {
        // Runs before every subclass test, so each form opens with a user already signed in.
        signIn();
    }

    <T extends Activity> T open(Class<T> screen) {
        // setup takes the new screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    <T extends Activity> T openNext(Activity from, Class<T> screen) {
        // nextStarted(from) gives the intent the earlier screen started, so the new screen gets
        // its extras.
        return Robolectric.buildActivity(screen, nextStarted(from)).setup().get();
    }

    /** Waits until the provider, carrier and currency pickers have their lists. */
    void waitForLists(Activity form) {
        // All three pickers must be enabled at once, polled for up to 5000 ms.
        idleUntil(() -> form.findViewById(R.id.ll_provider).isEnabled()
                && form.findViewById(R.id.ll_departureCarrier).isEnabled()
                && form.findViewById(R.id.ll_currency).isEnabled(), 5000);
    }

    /** Opens the date picker of that row and confirms the day daysFromToday days ahead. */
    static void pickDate(Activity activity, int row, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Calendar.MONTH is zero-based, so 1 is added to pass a month counted from 1. January is
        // passed as 1.
        pickDate(activity, row, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    static void pickTime(Activity activity, int row, int hour, int minute) {
        click(activity, row);
        // The dialog the row click just opened is the latest one.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the time callback run before the next step reads the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the airport search from that row, searches query, picks the first result and returns to the form. */
    void pickAirport(Activity form, int row, String query) {
        click(form, row);
        // The same intent is used to build the search screen and to deliver the result back to the
        // form.
        Intent search = nextStarted(form);
        AirportSearchActivity screen = Robolectric.buildActivity(AirportSearchActivity.class, search).setup().get();
        type(screen, R.id.et_inputSearch, query);
        ListView results = screen.findViewById(R.id.lv_search_airport);
        // Results arrive after the search call, so the test waits for at least one row, for up to
        // 5000 ms.
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0, 5000);
        results.getAdapter().getView(0, null, results).performClick();
        // The search sets no result: the form reads the pick back from its draft.
        shadowOf(form).receiveResult(search, Activity.RESULT_CANCELED, null);
    }

    /** Clicks the button and waits for that message in a dialog. */
    void clickAndExpect(Activity activity, int button, int message) {
        click(activity, button);
        // The message is resolved before the wait, so the polling lambda compares against fixed
        // text.
        String expected = activity.getString(message);
        idleUntil(() -> expected.equals(alertMessage()), 5000);
    }

    JsonArray offers() {
        return server().store().list("saleOffers");
    }

    JsonObject lastOffer() {
        JsonArray offers = offers();
        // The last entry is the newest offer. On an empty list, size() - 1 is -1 and the get
        // throws.
        return offers.get(offers.size() - 1).getAsJsonObject();
    }
}
