/*
 * Checks the rules that sale-offer creation rests on. The form tests press create or show again
 * and again, each time fixing only the field the last dialog named, so the order of the expects is
 * the order the form checks in. The dates-screen tests skip the first form. They write the start,
 * end and weekdays straight into the shared SaleOfferBlockModel from AppSettings and open the
 * dates screen with their own intent. Then they read its rows and the draft's per-day price list.
 */
package com.welvatec.provider.activity.saleoffers;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.provider.R;
import com.welvatec.provider.models.saleOffer.CreateSaleOfferModel;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockModel;
import com.welvatec.provider.security.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules creating a sale offer rests on: the forms' checks and the block dates' rows. */
public class SaleOfferRulesTest extends SaleOfferTestBase {

    @Test
    public void oneWayFormNamesTheFirstMissingOrWrongField() {
        CreateSaleOfferActivity form = open(CreateSaleOfferActivity.class);
        waitForLists(form);
        // The form checks this shared draft. Each id is set to 0 one at a time and restored before
        // the next, so only one check fails at a time.
        CreateSaleOfferModel draft = AppSettings.getInstance().getCreateSaleOfferModel();
        int provider = draft.getProviderId();
        draft.setProviderId(0);
        expect(form, R.string.error_empty_provider);
        draft.setProviderId(provider);
        int carrier = draft.getCarrierId();
        draft.setCarrierId(0);
        expect(form, R.string.error_empty_carrier);
        draft.setCarrierId(carrier);
        int currency = draft.getCurrencyId();
        draft.setCurrencyId(0);
        expect(form, R.string.error_choose_currency);
        draft.setCurrencyId(currency);

        // With the ids restored, an empty flight number is the first check that fails.
        expect(form, R.string.error_empty_flight_no);
        type(form, R.id.et_departureFlightNo, "XA1");
        expect(form, R.string.error_flight_choose_departure_airport);
        pickAirport(form, R.id.ll_fromWhere, "ADB");
        expect(form, R.string.error_flight_choose_arrival_airport);
        pickAirport(form, R.id.ll_toWhere, "ADB");
        // The same code for both ends is refused with its own message.
        expect(form, R.string.error_flight_same_airport);
        pickAirport(form, R.id.ll_toWhere, "BJV");
        expect(form, R.string.title_select_return_date);
        pickDate(form, R.id.ll_departureToDate, 1);
        expect(form, R.string.error_select_landing_time);
        pickTime(form, R.id.ll_departureToTime, 10, 0);
        expect(form, R.string.error_empty_baggage);
        type(form, R.id.et_departureBaggage, "20");
        expect(form, R.string.error_empty_seats);
        type(form, R.id.et_seats, "9");
        expect(form, R.string.error_empty_price);
        // A lone point counts as no price, the same as an empty field.
        type(form, R.id.et_price, ".");
        expect(form, R.string.error_empty_price);
        type(form, R.id.et_price, "80");
        // A baby price of 0 counts as missing.
        type(form, R.id.et_baby, "0");
        expect(form, R.string.error_empty_baby_price);
        type(form, R.id.et_baby, "10");
        // The departure from-date is set a day after the to-date, and this order check is the last
        // one to fail.
        pickDate(form, R.id.ll_departureFromDate, 2);
        expect(form, R.string.error_return_date_after_departure_date);
    }

    @Test
    public void blockFormNeedsDatesInOrderAndAWeekday() {
        CreateSaleBlockOfferActivity form = open(CreateSaleBlockOfferActivity.class);
        waitForLists(form);
        // Read up front so the ticked weekday can be checked in the draft at the end.
        SaleOfferBlockModel draft = AppSettings.getInstance().getSaleOfferBlockModel();
        type(form, R.id.et_departureFlightNo, "XS1");
        type(form, R.id.et_baggage, "15");
        pickAirport(form, R.id.ll_fromWhere, "ESB");
        pickAirport(form, R.id.ll_toWhere, "DUS");
        pickTime(form, R.id.ll_toTime, 11, 0);
        expectOnShow(form, R.string.error_select_start_date);
        pickDate(form, R.id.ll_startDate, 5);
        expectOnShow(form, R.string.error_select_end_date);
        // The end date is a day before the start. The order error still waits until a weekday is
        // ticked, so the weekday check comes first.
        pickDate(form, R.id.ll_endDate, 4);
        expectOnShow(form, R.string.error_empty_day_of_week);
        click(form, R.id.cb_sunday);
        // A ticked weekday's label turns the accent colour.
        assertEquals(form.getResources().getColor(R.color.colorAccent), ((TextView) form.findViewById(R.id.tv_sunday)).getCurrentTextColor());
        expectOnShow(form, R.string.error_end_date_after_start_date);
        assertTrue(draft.isSunday());
    }

    @Test
    public void datesScreenListsEachTickedWeekdayOfTheRange() {
        SaleOfferBlockModel draft = AppSettings.getInstance().getSaleOfferBlockModel();
        // Day 0 through day 13 is two weeks, so Tuesday and Saturday fall twice each, giving 4
        // rows.
        draft.setStartDate(midnight(0).getTime());
        draft.setEndDate(midnight(13).getTime());
        draft.setTuesday(true);
        draft.setSaturday(true);
        CreateSaleBlockOfferDatesActivity dates = openDates();

        ListView rows = dates.findViewById(R.id.lv_blockDates);
        assertEquals(4, rows.getAdapter().getCount());
        // Each row shows its date as dd/MM/yyyy in the default locale. Row i is matched against
        // entry i of the draft's per-day list.
        SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        for (int i = 0; i < 4; i++) {
            TextView date = rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_date);
            Calendar day = Calendar.getInstance();
            day.setTime(draft.getBlockSaleOfferPrice().get(i).getOfferDate());
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            assertTrue(weekday == Calendar.TUESDAY || weekday == Calendar.SATURDAY);
            assertEquals(shown.format(day.getTime()), date.getText().toString());
        }

        // A row without its prices stops the offer with the mandatory-fields toast.
        SaleOfferJobsTest.fillAllRows(dates, "5", "60", "");
        click(dates, R.id.btn_create);
        assertEquals(dates.getString(R.string.error_mandatory_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datesScreenWithoutAMatchingDayCannotCreate() {
        // A one-day range starting tomorrow, both ends set to the same midnight.
        SaleOfferBlockModel draft = AppSettings.getInstance().getSaleOfferBlockModel();
        Calendar day = midnight(1);
        draft.setStartDate(day.getTime());
        draft.setEndDate(day.getTime());
        // Every weekday but the range's only day is ticked.
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        draft.setMonday(weekday != Calendar.MONDAY);
        draft.setTuesday(weekday != Calendar.TUESDAY);
        draft.setWednesday(weekday != Calendar.WEDNESDAY);
        draft.setThursday(weekday != Calendar.THURSDAY);
        draft.setFriday(weekday != Calendar.FRIDAY);
        draft.setSaturday(weekday != Calendar.SATURDAY);
        draft.setSunday(weekday != Calendar.SUNDAY);
        CreateSaleBlockOfferDatesActivity dates = openDates();

        // With no matching day there are no rows, and create is disabled.
        assertFalse(dates.findViewById(R.id.btn_create).isEnabled());
        // The master seats row has no row to fill.
        type(dates, R.id.et_masterSeats, "5");
        // The test passes as long as this click on an empty list raises nothing.
        click(dates, R.id.ll_masterSeats);
    }

    @Test
    public void aRecycledDateRowKeepsTheSeatsOfItsFormerRow() {
        SaleOfferBlockModel draft = AppSettings.getInstance().getSaleOfferBlockModel();
        draft.setStartDate(midnight(0).getTime());
        // Day 0 through day 6 holds one Monday, one Tuesday and one Wednesday, so there are three
        // rows.
        draft.setEndDate(midnight(6).getTime());
        draft.setMonday(true);
        draft.setTuesday(true);
        draft.setWednesday(true);
        CreateSaleBlockOfferDatesActivity dates = openDates();
        ListView rows = dates.findViewById(R.id.lv_blockDates);

        View row = rows.getAdapter().getView(0, null, rows);
        // The seats field (the row's second child) carries its row position as its id.
        ((EditText) ((ViewGroup) row).getChildAt(1)).setText("5");
        // Hands row 0's view back for position 2. The asserts show the typed 5 stays with entry 0,
        // and entry 2 still holds 0.
        rows.getAdapter().getView(2, row, rows);

        assertEquals(5, draft.getBlockSaleOfferPrice().get(0).getAvailable());
        assertEquals(0, draft.getBlockSaleOfferPrice().get(2).getAvailable());

        // A lone point in the row's adult price (its third child) is no price yet.
        ((EditText) ((ViewGroup) row).getChildAt(2)).setText(".");
        // The lone point is no number, so the adult price read here is still 0.0.
        assertEquals(0.0, draft.getBlockSaleOfferPrice().get(2).getAdultPrice(), 0);
    }

    @Test
    public void roundTripFormLeftWithALonePointAsPriceKeepsNoPrice() {
        // Built with a controller so the screen can be paused, stopped and destroyed. The draft is
        // read only after the form has been left.
        ActivityController<CreateSaleOfferRoundTripActivity> form = Robolectric.buildActivity(CreateSaleOfferRoundTripActivity.class).setup();
        type(form.get(), R.id.et_price, ".");
        form.pause().stop().destroy();
        assertEquals(0, AppSettings.getInstance().getRoundTripModel().getPrice(), 0);
    }

    @Test
    public void blockRoundTripFormTakesAnOverlongDayStepAsNotGiven() {
        CreateSaleBlockOfferRoundTripActivity form = open(CreateSaleBlockOfferRoundTripActivity.class);
        waitForLists(form);
        // Eleven digits exceed the int range of 2147483647, so the day step stays 0. The show
        // press then fails on the first missing field, the flight number.
        type(form, R.id.et_dayStep, "99999999999");
        clickAndExpect(form, R.id.btn_show, R.string.error_empty_flight_no);
        assertEquals(0, AppSettings.getInstance().getSaleOfferBlockRoundTripModel().getDayStep());
    }

    /**
     * Presses create and compares the message of the alert dialog that is showing.
     */
    private void expect(CreateSaleOfferActivity form, int message) {
        click(form, R.id.btn_create);
        assertEquals(form.getString(message), alertMessage());
    }

    /**
     * The same as expect, but for the block form's show button.
     */
    private void expectOnShow(CreateSaleBlockOfferActivity form, int message) {
        click(form, R.id.btn_show);
        assertEquals(form.getString(message), alertMessage());
    }

    /**
     * Builds the dates screen directly, with isRoundTrip false. Its rows come from whatever the
     * test put into the block draft.
     */
    private CreateSaleBlockOfferDatesActivity openDates() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateSaleBlockOfferDatesActivity.class)
                .putExtra("isRoundTrip", false);
        return Robolectric.buildActivity(CreateSaleBlockOfferDatesActivity.class, intent).setup().get();
    }

    /**
     * Zeroing the time makes start and end compare as whole days. midnight(0) is today at
     * 00:00:00.000.
     */
    private static Calendar midnight(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
