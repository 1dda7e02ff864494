/*
 * Drives the house price calendar screen end to end. Each test opens the screen from the menu,
 * picks a provider and a house, moves the calendar to next month and presses show. It then reads
 * the drawn day cells, the edit form and the server store. Prices are seeded into the store's
 * "rentalHouseDays" list before showing. Saves are checked by reading the stored day back for
 * house 2, the id the seeded entry carries. The tests cover how a tapped day fills the form, what
 * a save demands, when the currency picker is locked, and which currency a stored day is saved in.
 */
package com.welvatec.provider.activity.rentalhouseprice;

import android.view.View;

import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarPickerView;
import com.welvatec.provider.R;
import com.welvatec.provider.RentalOpsTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RentalHousePriceActivityTest extends RentalOpsTestBase {

    /**
     * Rebuilt before every test by open(), so no test sees another's form or selection.
     */
    private RentalHousePriceActivity activity;
    /**
     * The screen's calendar_view, kept so the tests can tap days and read cells without looking it
     * up each time.
     */
    private CalendarPickerView calendar;

    @Before
    public void open() {
        // Every test starts on a fresh screen reached through the tv_price_regulation menu entry,
        // not by building the activity directly.
        activity = openFromMenu(R.id.tv_price_regulation, RentalHousePriceActivity.class);
        calendar = activity.findViewById(R.id.calendar_view);
    }

    /**
     * The order matters: house first, then next month, then show. The days from nextMonthDay must
     * lie in the drawn month. waitForProgress lets the load finish before any cell is read.
     */
    private void show(String provider, String house) {
        chooseHouse(activity, provider, house);
        click(activity, R.id.tv_nextMonth);
        click(activity, R.id.btn_show);
        waitForProgress();
    }

    /**
     * A cell's text is the day number, a newline, then the price. A day without a price shows "-".
     * For example, day 10 priced 150.0 reads "10\n150".
     */
    private String cellText(Date day) {
        return cell(calendar, day).getDayOfMonthTextView().getText().toString();
    }

    /**
     * Sets the text straight on the field, with no focus change or key events.
     */
    private void type(int viewId, String text) {
        ((android.widget.EditText) activity.findViewById(viewId)).setText(text);
    }

    @Test
    public void showDrawsEachDaysPriceAndASelectedDayFillsTheForm() {
        // One day with every form field set, so a later tap can be checked field by field. hasStop
        // is true so the checkbox is seen ticked.
        JsonObject price = new JsonObject();
        price.addProperty("housePriceId", 901);
        price.addProperty("rentalHouseId", 2);
        price.addProperty("rentDate", isoDay(nextMonthDay(10)));
        price.addProperty("dailyPrice", 150.0);
        price.addProperty("extraPaxPrice", 25.0);
        price.addProperty("minStay", 3);
        price.addProperty("currencyId", 3);
        price.addProperty("currencyCode", "TRY");
        price.addProperty("hasStop", true);
        server().store().list("rentalHouseDays").add(price);

        show("Sample Homes", "Sea View Flat");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_priceView).getVisibility());
        // The stored 150.0 is drawn as "150", with no decimal part.
        assertEquals("10\n150", cellText(nextMonthDay(10)));
        // Day 11 has no stored entry, so its cell shows "-".
        assertEquals("11\n-", cellText(nextMonthDay(11)));
        assertTrue("several currencies: the picker is open", activity.findViewById(R.id.et_currency).isEnabled());

        // Tapping a single priced day copies its values into the form. The doubles 150.0 and 25.0
        // come back as "150" and "25".
        tapDay(calendar, nextMonthDay(10));
        assertEquals("150", text(activity, R.id.et_dailyPrice));
        assertEquals("25", text(activity, R.id.et_extraPaxPrice));
        assertEquals("3", text(activity, R.id.et_minStay));
        assertEquals("TRY", text(activity, R.id.et_currency));
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.cb_stop)).isChecked());

        // A second tap on another day makes the range 10 to 12, and a range leaves the form empty.
        tapDay(calendar, nextMonthDay(12));
        assertEquals("a range empties the form", "", text(activity, R.id.et_dailyPrice));
    }

    @Test
    public void savedPricesReachTheServerAndTheCalendar() {
        show("Sample Homes", "Sea View Flat");
        // Two taps select days 3 and 4 as a range, and the typed values apply to both.
        tapDay(calendar, nextMonthDay(3));
        tapDay(calendar, nextMonthDay(4));
        type(R.id.et_dailyPrice, "200");
        type(R.id.et_extraPaxPrice, "30.5");
        type(R.id.et_minStay, "2");
        choose(activity, R.id.et_currency, "TRY");

        click(activity, R.id.btn_save);
        waitForProgress();

        // The toast names next month. nextMonthDay(1) is put in a Calendar, and its zero-based
        // MONTH picks the entry of MONTHS, so a MONTH of 0 picks MONTHS[0].
        Calendar month = Calendar.getInstance();
        month.setTime(nextMonthDay(1));
        assertEquals(activity.getString(R.string.msg_successfully_updated_price,
                activity.getString(MONTHS[month.get(Calendar.MONTH)])), toast());
        // Each day of the range is stored with the same values. hasStop is false because the box
        // was never ticked.
        for (int day = 3; day <= 4; day++) {
            JsonObject stored = storedDay(2, nextMonthDay(day));
            assertEquals(200.0, stored.get("dailyPrice").getAsDouble(), 0);
            assertEquals(30.5, stored.get("extraPaxPrice").getAsDouble(), 0);
            assertEquals(2, stored.get("minStay").getAsInt());
            assertEquals("TRY", stored.get("currencyCode").getAsString());
            assertFalse(stored.get("hasStop").getAsBoolean());
        }
        // The cell is redrawn with the saved price without pressing show again.
        assertEquals("4\n200", cellText(nextMonthDay(4)));
        assertTrue("the drawn selection is cleared", calendar.getSelectedDates().isEmpty());
    }

    @Test
    public void aSingleCurrencyIsFixed() {
        // This provider has a single currency, so the picker is disabled and preset to EUR.
        show("Example Villas", "Olive Villa");

        assertFalse(activity.findViewById(R.id.et_currency).isEnabled());
        assertEquals("EUR", text(activity, R.id.et_currency));
    }

    @Test
    public void anotherHouseForgetsTheCurrencyOfTheOneShownBefore() {
        show("Example Villas", "Olive Villa");
        // tv_nextMonth is not pressed again, so day 5 is looked up in the month the first show
        // already moved to.
        chooseHouse(activity, "Sample Homes", "Sea View Flat");
        click(activity, R.id.btn_show);
        waitForProgress();
        tapDay(calendar, nextMonthDay(5));
        type(R.id.et_dailyPrice, "2500");

        click(activity, R.id.btn_save);
        waitForProgress();

        assertEquals(activity.getString(R.string.error_choose_currency), toast());
        // storedDay gives null when the store holds no entry for that house and day.
        assertEquals(null, storedDay(2, nextMonthDay(5)));
    }

    @Test
    public void saveNeedsAPriceACurrencyAndSelectedDays() {
        show("Sample Homes", "Sea View Flat");
        tapDay(calendar, nextMonthDay(7));

        // No waitForProgress here, because the refusal's toast is read at once.
        click(activity, R.id.btn_save);
        assertEquals(activity.getString(R.string.error_mandatory_message), toast());

        type(R.id.et_dailyPrice, "90");
        click(activity, R.id.btn_save);
        assertEquals(activity.getString(R.string.error_choose_currency), toast());

        choose(activity, R.id.et_currency, "EUR");
        click(activity, R.id.btn_save);
        waitForProgress();
        assertEquals(90.0, storedDay(2, nextMonthDay(7)).get("dailyPrice").getAsDouble(), 0);

        // A successful save clears the selection. This second save therefore has no days to send,
        // and the stored 90 stays.
        type(R.id.et_dailyPrice, "95");
        click(activity, R.id.btn_save);
        waitForProgress();
        assertEquals("the saved selection is gone: nothing is sent",
                90.0, storedDay(2, nextMonthDay(7)).get("dailyPrice").getAsDouble(), 0);
    }

    @Test
    public void aPriceThatIsNoNumberIsReportedNotSaved() {
        show("Sample Homes", "Sea View Flat");
        tapDay(calendar, nextMonthDay(8));
        // A lone point gets the same mandatory-field toast as an empty price.
        type(R.id.et_dailyPrice, ".");
        choose(activity, R.id.et_currency, "EUR");

        click(activity, R.id.btn_save);

        assertEquals(activity.getString(R.string.error_mandatory_message), toast());
        assertEquals(null, storedDay(2, nextMonthDay(8)));
    }

    @Test
    public void aStoredDayIsSavedInTheCurrencyItShows() {
        // Seeds day 10 with a daily price of 150.0, a minimum stay of 3 and TRY.
        storePrice(nextMonthDay(10), 150.0, 3, "TRY");
        show("Sample Homes", "Sea View Flat");
        // EUR is chosen before the tap. Tapping the stored day then replaces it with the day's own
        // TRY.
        choose(activity, R.id.et_currency, "EUR");
        tapDay(calendar, nextMonthDay(10));
        assertEquals("TRY", text(activity, R.id.et_currency));

        // Nothing is typed: the values the tapped day put in the form are enough to save.
        click(activity, R.id.btn_save);
        waitForProgress();

        assertEquals("TRY", storedDay(2, nextMonthDay(10)).get("currencyCode").getAsString());
    }
}
