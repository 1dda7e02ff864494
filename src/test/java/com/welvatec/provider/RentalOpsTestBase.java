/*
 * Helpers for the rental-house screen tests, built on AppTestBase's sign-in, idle-waiting and
 * server helpers. They drive screens the way a user does: openFromMenu signs in and launches a
 * screen from the intent a menu item starts, choose and chooseHouse pick entries from
 * single-choice dialogs, and cell and tapDay find calendar day cells by walking the view tree.
 * nextMonthDay and isoDay produce midnight dates and the day strings that the server store keys
 * its day entries by, so storedDay and storePrice must both go through isoDay to match. The stored
 * methods read and write the JSON lists of server().store() directly, for setup and for checks.
 */
package com.welvatec.provider;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.timessquare.CalendarCellView;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the rental house operation screens: dialogs, the calendar's day cells and the stand-in's store. */
public abstract class RentalOpsTestBase extends AppTestBase {

    /** The month names that the screens show, January first. */
    protected static final int[] MONTHS = {R.string.title_january, R.string.title_february, R.string.title_march,
            R.string.title_april, R.string.title_may, R.string.title_june, R.string.title_july, R.string.title_august,
            R.string.title_september, R.string.title_october, R.string.title_november, R.string.title_december};

    /** Signs in and opens the screen from the main menu's rent-house item, as the user does. */
    protected <T extends Activity> T openFromMenu(int menuItemId, Class<T> screen) {
        // signIn hands back the main menu, and the click must be made on it so that nextStarted
        // can read the intent it started.
        MainMenuActivity menu = signIn();
        menu.findViewById(menuItemId).performClick();
        Intent intent = nextStarted(menu);
        // Fails at once if the menu item starts a different screen; the same intent is then reused
        // so the screen gets its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen's progress dialog, if it shows one, has closed. */
    protected void waitForProgress() {
        shadowOf(Looper.getMainLooper()).idle(); // runs a dialog button's posted click first
        // Polls with a limit of 10000 passed to idleUntil.
        idleUntil(() -> {
            // If no dialog was ever shown, getLatestDialog gives null, which is not a
            // ProgressDialog, so the wait ends at once; any other kind of dialog also ends it.
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog) || !d.isShowing();
        }, 10000);
    }

    /** Taps the view, then picks the item of that text in the single-choice dialog that it opens. */
    protected void choose(Activity activity, int viewId, String item) {
        activity.findViewById(viewId).performClick();
        // Assumes the click opened an AlertDialog and that it is the newest dialog; otherwise the
        // cast fails.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so their toString must equal the shown
            // text; on duplicates the first match wins.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                // Idling lets the item's handlers and any dismissal run before the caller looks at
                // the screen.
                idle();
                return;
            }
        }
        fail("no item " + item);
    }

    /** On a screen of the shared provider/house pickers: chooses the provider, then the house unless it came alone. */
    protected void chooseHouse(Activity activity, String provider, String house) {
        // The provider list shows only once the providers have arrived, so choosing earlier would
        // find no dialog items.
        idleUntil(() -> activity.findViewById(R.id.ll_providerListView).getVisibility() == View.VISIBLE, 10000);
        choose(activity, R.id.et_pruductProviders, provider);
        // Choosing a provider loads its houses behind a progress dialog, which must close before
        // the house field is read.
        waitForProgress();
        // When the field already shows the wanted house, no house dialog is opened at all.
        if (!house.equals(text(activity, R.id.et_pruductName))) {
            choose(activity, R.id.et_pruductName, house);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Midnight of that day of the coming month. */
    protected static Date nextMonthDay(int day) {
        Calendar c = Calendar.getInstance();
        // Starting from day 1 keeps the month step apart from today's day, so on 31 January the
        // result is still built in February; a day past the month's end rolls over in the default
        // lenient Calendar (day 31 in a 30-day month gives the 1st of the month after).
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        // findCell compares with equals(), so any leftover hour, minute or millisecond would stop
        // a match.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    protected static String isoDay(Date day) {
        // The time part is a literal, so a day in March 2027 gives a string of the form
        // 2027-03-05T00:00:00 whatever the clock time; the day is taken in the default time zone,
        // and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.US).format(day);
    }

    /** The calendar's cell of that day (its tag is the library's cell descriptor, read through getDate()). */
    protected CalendarCellView cell(View calendar, Date day) {
        // Waits up to 5000 for the cell to be laid out, then searches again, since idleUntil's
        // condition result is not handed back.
        idleUntil(() -> findCell(calendar, day) != null, 5000);
        return findCell(calendar, day);
    }

    protected void tapDay(View calendar, Date day) {
        // Throws a NullPointerException when the day never appeared in the calendar.
        cell(calendar, day).performClick();
        idle();
    }

    /** The cell of that day in the calendar, or null (the launcher's day command uses it too). */
    static CalendarCellView findCell(View view, Date day) {
        if (view instanceof CalendarCellView && view.getTag() != null) {
            try {
                // getMethod finds getDate only if it is public; setAccessible is still needed
                // because the tag's own class may not be public, and invoke would then be refused.
                java.lang.reflect.Method getDate = view.getTag().getClass().getMethod("getDate");
                getDate.setAccessible(true);
                // A tagged cell of another day returns null at once, without looking at its
                // children.
                return day.equals(getDate.invoke(view.getTag())) ? (CalendarCellView) view : null;
            } catch (ReflectiveOperationException e) {
                // A tag with no getDate turns into a test failure rather than a silent miss.
                throw new AssertionError(e);
            }
        }
        // Depth-first, returning the first match in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarCellView found = findCell(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's entry of that collection whose field has the value, or null. */
    protected JsonObject stored(String collection, String field, String value) {
        // Linear scan that returns the first match; values are compared through getAsString, so
        // the value "201" matches a stored number 201.
        for (JsonElement e : server().store().list(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The stand-in's day entry of the house. */
    protected JsonObject storedDay(int houseId, Date day) {
        for (JsonElement e : server().store().list("rentalHouseDays")) {
            JsonObject o = e.getAsJsonObject();
            // Assumes every day entry has rentalHouseId and rentDate, and that rentDate was
            // written in exactly the isoDay form.
            if (o.get("rentalHouseId").getAsInt() == houseId && o.get("rentDate").getAsString().equals(isoDay(day))) {
                return o;
            }
        }
        return null;
    }

    /** Puts a day with this daily price and currency into the stand-in's prices of house 2 (Sea View Flat). */
    protected void storePrice(Date day, double dailyPrice, int currencyId, String currencyCode) {
        JsonObject price = new JsonObject();
        // The house id is fixed to 2 whatever the caller's test uses.
        price.addProperty("rentalHouseId", 2);
        price.addProperty("rentDate", isoDay(day));
        price.addProperty("dailyPrice", dailyPrice);
        price.addProperty("currencyId", currencyId);
        price.addProperty("currencyCode", currencyCode);
        // Appends without checking for an entry of that day, so storing one day twice leaves two
        // entries and storedDay returns the first.
        server().store().list("rentalHouseDays").add(price);
    }
}
