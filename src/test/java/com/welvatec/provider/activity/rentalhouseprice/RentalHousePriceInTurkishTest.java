/*
 * Checks that a price shown with a Turkish decimal comma survives a save. The language preference
 * is set to TR before the screen opens, and a stored 150.5 is shown as "150,5". After only the
 * minimum stay is changed, the saved day still holds 150.5.
 */
package com.welvatec.provider.activity.rentalhouseprice;

import android.preference.PreferenceManager;

import com.squareup.timessquare.CalendarPickerView;
import com.welvatec.provider.R;
import com.welvatec.provider.RentalOpsTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class RentalHousePriceInTurkishTest extends RentalOpsTestBase {

    @Test
    public void aStoredPriceShownWithADecimalCommaIsSavedAsShown() {
        // commit writes the preference at once and before the activity is built, so the screen
        // starts in Turkish.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language", "TR").commit();
        storePrice(nextMonthDay(10), 150.5, 1, "EUR");
        RentalHousePriceActivity activity = openFromMenu(R.id.tv_price_regulation, RentalHousePriceActivity.class);
        CalendarPickerView calendar = activity.findViewById(R.id.calendar_view);
        chooseHouse(activity, "Sample Homes", "Sea View Flat");
        click(activity, R.id.tv_nextMonth);
        click(activity, R.id.btn_show);
        waitForProgress();
        tapDay(calendar, nextMonthDay(10));
        assertEquals("150,5", text(activity, R.id.et_dailyPrice));
        // Only the minimum stay changes; the daily price field keeps the comma text it was filled
        // with.
        type(activity, R.id.et_minStay, "4");

        click(activity, R.id.btn_save);
        waitForProgress();

        assertEquals(4, storedDay(2, nextMonthDay(10)).get("minStay").getAsInt());
        // The comma text "150,5" must be read back as 150.5, not refused and not cut to 150.
        assertEquals(150.5, storedDay(2, nextMonthDay(10)).get("dailyPrice").getAsDouble(), 0);
    }
}
