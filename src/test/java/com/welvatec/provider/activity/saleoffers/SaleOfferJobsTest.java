/*
 * Fills each sale-offer form as a user would, presses create and waits for the success dialog. It
 * then reads the newest entry of the server's saleOffers list to check the fields the form mapped.
 * Dates are given as days from today, so the expected ISO strings are built at run time with day
 * and plusDays. The block forms go through a second dates screen, built from the intent the first
 * form started. Its rows are filled by fillAllRows before creating.
 */
package com.welvatec.provider.activity.saleoffers;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvatec.provider.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Creating the four kinds of sale offer, each from its form to the offer in the server's store. */
public class SaleOfferJobsTest extends SaleOfferTestBase {

    @Test
    public void oneWayOfferIsStoredAndItsDraftKept() {
        CreateSaleOfferActivity form = open(CreateSaleOfferActivity.class);
        // The pickers load their lists first, and picks made before that could be lost or refused.
        waitForLists(form);
        pickAirport(form, R.id.ll_fromWhere, "IST");
        pickAirport(form, R.id.ll_toWhere, "AYT");
        pickDate(form, R.id.ll_departureToDate, 1);
        pickTime(form, R.id.ll_departureToTime, 9, 5);
        type(form, R.id.et_departureFlightNo, "XA101");
        type(form, R.id.et_departureBaggage, "20");
        type(form, R.id.et_seats, "50");
        type(form, R.id.et_price, "120.5");
        type(form, R.id.et_baby, "30");
        // Waits for the success dialog, so the store is read only after the offer is created.
        clickAndExpect(form, R.id.btn_create, R.string.msg_created_sale_offer);

        JsonObject offer = lastOffer();
        assertEquals("XA101", offer.get("flightNumber").getAsString());
        assertEquals("IST", offer.get("fromAirport").getAsString());
        // Only the code AYT was searched; the full airport name comes from the chosen search
        // result.
        assertEquals("Antalya Airport", offer.get("toAirportName").getAsString());
        // Provider and currency were never picked. The offer carries the ones the form preset once
        // its lists loaded.
        assertEquals("Example Air Charter", offer.get("providerName").getAsString());
        assertEquals("EUR", offer.get("currencyCode").getAsString());
        assertEquals(50, offer.get("blockSeatNumber").getAsInt());
        assertEquals(120.5, offer.get("pricePerseat").getAsDouble(), 0);
        // arrTime is the chosen day joined to the picked time with zero seconds: day(1) followed
        // by "T09:05:00".
        assertEquals(day(1) + "T09:05:00", offer.get("arrTime").getAsString());
        assertEquals("IST", text(form, R.id.tv_fromAirportCode));

        // A second open of the form still shows the draft, so the flight number and destination
        // outlive the creation.
        CreateSaleOfferActivity again = open(CreateSaleOfferActivity.class);
        assertEquals("XA101", text(again, R.id.et_departureFlightNo));
        assertEquals("AYT", text(again, R.id.tv_toAirportCode));
    }

    @Test
    public void roundTripOfferIsStoredWithItsReturnLeg() {
        CreateSaleOfferRoundTripActivity form = open(CreateSaleOfferRoundTripActivity.class);
        waitForLists(form);
        pickAirport(form, R.id.ll_fromWhere, "IST");
        pickAirport(form, R.id.ll_toWhere, "FRA");
        pickDate(form, R.id.ll_departureToDate, 1);
        pickTime(form, R.id.ll_departureToTime, 12, 0);
        pickDate(form, R.id.ll_returnFromDate, 7);
        pickDate(form, R.id.ll_returnToDate, 7);
        pickTime(form, R.id.ll_returnToTime, 23, 0);
        type(form, R.id.et_departureFlightNo, "XA200");
        type(form, R.id.et_returnFlightNo, "XA201");
        type(form, R.id.et_departureBaggage, "20");
        type(form, R.id.et_returnBaggage, "15");
        type(form, R.id.et_seats, "30");
        type(form, R.id.et_price, "200");
        type(form, R.id.et_baby, "50");
        clickAndExpect(form, R.id.btn_create, R.string.msg_created_sale_offer_round_trip);

        JsonObject offer = lastOffer();
        assertEquals("XA200", offer.get("flightNumber").getAsString());
        // The return leg is nested under retFlight. Its fromAirport is the outbound destination,
        // FRA.
        JsonObject back = offer.getAsJsonObject("retFlight");
        assertEquals("XA201", back.get("flightNumber").getAsString());
        assertEquals("FRA", back.get("fromAirport").getAsString());
        assertEquals(15, back.get("baggage").getAsInt());
        // The return lands on day 7 at the picked 23:00.
        assertEquals(day(7) + "T23:00:00", back.get("arrTime").getAsString());
    }

    @Test
    public void blockOfferStoresOneOfferPerTickedDay() {
        CreateSaleBlockOfferActivity form = open(CreateSaleBlockOfferActivity.class);
        waitForLists(form);
        pickAirport(form, R.id.ll_fromWhere, "SAW");
        pickAirport(form, R.id.ll_toWhere, "DLM");
        pickTime(form, R.id.ll_fromTime, 8, 15);
        pickTime(form, R.id.ll_toTime, 10, 30);
        type(form, R.id.et_departureFlightNo, "XS300");
        type(form, R.id.et_baggage, "20");
        // Day 0 through day 13 spans 14 days, exactly two weeks. Monday and Friday each fall twice
        // in that span, which gives the 4 rows checked below.
        pickDate(form, R.id.ll_startDate, 0);
        pickDate(form, R.id.ll_endDate, 13);
        click(form, R.id.cb_monday);
        click(form, R.id.cb_friday);
        click(form, R.id.btn_show);

        // The dates screen is rebuilt from the intent the block form started, so it receives that
        // form's extras.
        CreateSaleBlockOfferDatesActivity dates = openNext(form, CreateSaleBlockOfferDatesActivity.class);
        assertEquals(4, ((ListView) dates.findViewById(R.id.lv_blockDates)).getAdapter().getCount());
        fillAllRows(dates, "40", "99.9", "25");
        // The count before creating shows that exactly four offers were added, one per row.
        int before = offers().size();
        clickAndExpect(dates, R.id.btn_create, R.string.msg_created_sale_block_offer);

        assertEquals(before + 4, offers().size());
        JsonObject offer = lastOffer();
        assertEquals("XS300", offer.get("flightNumber").getAsString());
        assertEquals(40, offer.get("blockSeatNumber").getAsInt());
        // babyPrice comes from the infant master value, 25.
        assertEquals(25, offer.get("babyPrice").getAsDouble(), 0);
        // Every offer has its own date, so only the time part is checked.
        assertTrue(offer.get("dprTime").getAsString().endsWith("T08:15:00"));
    }

    @Test
    public void roundTripBlockOfferReturnsAfterTheDayStep() {
        CreateSaleBlockOfferRoundTripActivity form = open(CreateSaleBlockOfferRoundTripActivity.class);
        waitForLists(form);
        pickAirport(form, R.id.ll_fromWhere, "IST");
        pickAirport(form, R.id.ll_toWhere, "LHR");
        pickTime(form, R.id.ll_toTime, 14, 0);
        pickTime(form, R.id.ll_returnFromTime, 16, 0);
        pickTime(form, R.id.ll_returnToTime, 20, 0);
        type(form, R.id.et_departureFlightNo, "XA400");
        type(form, R.id.et_returnFlightNo, "XA401");
        type(form, R.id.et_departureBaggage, "20");
        type(form, R.id.et_returnBaggage, "20");
        type(form, R.id.et_dayStep, "3");
        pickDate(form, R.id.ll_startDate, 0);
        // Day 0 through day 6 is seven days, so the ticked Wednesday falls exactly once in the
        // range.
        pickDate(form, R.id.ll_endDate, 6);
        click(form, R.id.cb_wednesday);
        click(form, R.id.btn_show);

        CreateSaleBlockOfferDatesActivity dates = openNext(form, CreateSaleBlockOfferDatesActivity.class);
        fillAllRows(dates, "10", "150", "40");
        clickAndExpect(dates, R.id.btn_create, R.string.msg_created_sale_offer_block_round_trip);

        JsonObject offer = lastOffer();
        assertEquals(4, offer.get("saleType").getAsInt());
        // The first ten characters of dprTime are its yyyy-MM-dd day.
        String outDay = offer.get("dprTime").getAsString().substring(0, 10);
        JsonObject back = offer.getAsJsonObject("retFlight");
        assertEquals("XA401", back.get("flightNumber").getAsString());
        // The return leaves dayStep days after the outbound day, at the picked return time. An
        // outbound day plus 3 gives the expected date followed by "T16:00:00".
        assertEquals(plusDays(outDay, 3) + "T16:00:00", back.get("dprTime").getAsString());
    }

    /** Copies the master seats and prices into every row, as the "apply to all" buttons do. */
    static void fillAllRows(CreateSaleBlockOfferDatesActivity dates, String seats, String adult, String infant) {
        type(dates, R.id.et_masterSeats, seats);
        // The click applies the value typed just before it, so each type must come before its
        // click. An empty infant value, as the rules test passes, leaves those rows unfilled.
        click(dates, R.id.ll_masterSeats);
        type(dates, R.id.et_masterAdultPrice, adult);
        click(dates, R.id.ll_masterAdult);
        type(dates, R.id.et_masterInfantPrice, infant);
        click(dates, R.id.ll_masterInfant);
    }

    /**
     * Locale.US keeps the digits and the yyyy-MM-dd pattern the same whatever the default locale.
     * For example, day(1) is tomorrow's date.
     */
    static String day(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Calendar.add rolls over month and year ends. The 30th of a 30-day month plus 3 gives the 3rd
     * of the next month.
     */
    static String plusDays(String isoDay, int days) {
        try {
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(isoFormat.parse(isoDay));
            calendar.add(Calendar.DATE, days);
            return isoFormat.format(calendar.getTime());
        } catch (java.text.ParseException e) {
            // A date that cannot be parsed fails the test as an assertion, so callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }
}
