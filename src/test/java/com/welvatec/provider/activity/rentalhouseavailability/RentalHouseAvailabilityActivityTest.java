/*
 * Exercises the rental house availability calendar: choosing a house, stepping months, loading
 * stop days, and adding or removing stops that are saved to the server store. open() reaches the
 * screen from the menu before each test. Most tests then call showNextMonth, which picks the
 * single house, moves one month on, presses Show and waits. Stops are seeded straight into the
 * store's rentalHouseDays list with addStop. A drawn stop is recognised by the bottom drawable of
 * the day's text view.
 */
package com.welvatec.provider.activity.rentalhouseavailability;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RentalHouseAvailabilityActivityTest extends RentalOpsTestBase {

    private RentalHouseAvailabilityActivity activity;
    private CalendarPickerView calendar;

    @Before
    public void open() {
        activity = openFromMenu(R.id.tv_availability_arrangement, RentalHouseAvailabilityActivity.class);
        calendar = activity.findViewById(R.id.calendar_view);
    }

    /** Sample Homes has one house (2): it is chosen alone; the calendar steps to the coming month; Show loads. */
    private void showNextMonth() {
        chooseHouse(activity, "Sample Homes", "Sea View Flat");
        click(activity, R.id.tv_nextMonth);
        click(activity, R.id.btn_show);
        waitForProgress();
    }

    private boolean stopDrawn(Date day) {
        // Index 3 of getCompoundDrawables is the bottom drawable; a stop day carries one and a
        // plain day has none.
        return cell(calendar, day).getDayOfMonthTextView().getCompoundDrawables()[3] != null;
    }

    private JsonObject addStop(Date day) {
        // Builds a stop for house 2 on the given day and appends it to the stored list. The same
        // object is returned so a test can read its hasStop after a save. housePriceId is 900 plus
        // the day of the month, so the 10th gets 910 and the ids stay distinct within one month.
        JsonObject stop = new JsonObject();
        stop.addProperty("housePriceId", 900 + day.getDate());
        stop.addProperty("rentalHouseId", 2);
        stop.addProperty("rentDate", isoDay(day));
        stop.addProperty("currencyId", 0);
        stop.addProperty("hasStop", true);
        server().store().list("rentalHouseDays").add(stop);
        return stop;
    }

    @Test
    public void showMarksTheStoppedDays() {
        addStop(nextMonthDay(10));

        showNextMonth();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_stopView).getVisibility());
        assertTrue(stopDrawn(nextMonthDay(10)));
        assertFalse(stopDrawn(nextMonthDay(11)));
    }

    @Test
    public void addedStopsAreSavedAndShownAgain() {
        showNextMonth();
        // Tapping the 3rd and then the 5th selects the range between them, which is why the 4th is
        // saved as a stop too.
        tapDay(calendar, nextMonthDay(3));
        tapDay(calendar, nextMonthDay(5));

        // Adding stops clears the calendar selection, so Save does not depend on the selected
        // dates.
        click(activity, R.id.tv_stopAdd);
        assertTrue("the drawn selection is cleared", calendar.getSelectedDates().isEmpty());
        click(activity, R.id.btn_save);
        waitForProgress();

        assertEquals(activity.getString(R.string.msg_successfully_updated), toast());
        for (int day = 3; day <= 5; day++) {
            assertTrue(storedDay(2, nextMonthDay(day)).get("hasStop").getAsBoolean());
        }
        // Show is pressed again so the calendar reloads from the store, proving the saved stop
        // comes back and is not only drawn locally.
        click(activity, R.id.btn_show);
        waitForProgress();
        assertTrue(stopDrawn(nextMonthDay(4)));
    }

    @Test
    public void removeClearsOnlyTheSelectedStopsAndIgnoresDaysWithoutOne() {
        JsonObject kept = addStop(nextMonthDay(8));
        JsonObject removed = addStop(nextMonthDay(9));
        showNextMonth();

        // Tapping days 9 and 12 selects the range between them. Only day 9 in it has a stop, so
        // day 11 is used to check that a day without one is not sent.
        tapDay(calendar, nextMonthDay(9));
        tapDay(calendar, nextMonthDay(12));
        click(activity, R.id.tv_stopRemove);
        // Remove redraws at once, before Save; day 8 lies outside the selection and keeps its
        // stop.
        assertFalse(stopDrawn(nextMonthDay(9)));
        assertTrue(stopDrawn(nextMonthDay(8)));
        click(activity, R.id.btn_save);
        waitForProgress();

        // kept and removed are the same objects placed in the store, so their hasStop values show
        // what the save wrote.
        assertFalse(removed.get("hasStop").getAsBoolean());
        assertTrue(kept.get("hasStop").getAsBoolean());
        assertNull("a selected day without a stop is not sent", storedDay(2, nextMonthDay(11)));
    }

    @Test
    public void monthsStepWithinTodayAndAYearOnWithTheirNeighboursNamed() {
        // Stepping back from the opening month changes nothing and disables the back control,
        // because the current month is the earliest allowed.
        click(activity, R.id.tv_preMonth);
        assertFalse("no month before this one", activity.findViewById(R.id.tv_preMonth).isEnabled());

        // Twelve steps reach the same month a year on. The labels name the neighbouring months;
        // (month + 11) % 12 gives the month before without going negative, so January, 0, gives
        // 11.
        for (int i = 1; i <= 12; i++) {
            click(activity, R.id.tv_nextMonth);
        }
        int month = Calendar.getInstance().get(Calendar.MONTH); // a year on: the same month
        String previous = activity.getString(MONTHS[(month + 11) % 12]);
        assertEquals(previous, text(activity, R.id.tv_preMonth));
        assertEquals(activity.getString(MONTHS[(month + 1) % 12]), text(activity, R.id.tv_nextMonth));
        assertTrue(activity.findViewById(R.id.tv_nextMonth).isEnabled());

        // A thirteenth step is past the limit: next becomes disabled and the month does not move,
        // so the back label names the same month.
        click(activity, R.id.tv_nextMonth);
        assertFalse("no month after a year on", activity.findViewById(R.id.tv_nextMonth).isEnabled());
        assertEquals(previous, text(activity, R.id.tv_preMonth));
    }

    @Test
    public void showWithoutAHouseAsksForOne() {
        // A provider chosen with an empty house name leaves no house selected, so Show is refused
        // with the mandatory toast and the stop area stays hidden.
        chooseHouse(activity, "Example Villas", "");

        click(activity, R.id.btn_show);

        assertEquals(activity.getString(R.string.error_mandatory_message), toast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_stopView).getVisibility());
    }
}
