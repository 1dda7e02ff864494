/*
 * Shared Robolectric steps for rental product tests: answering the latest dialog, following a
 * started screen and returning its result, walking from the menu to a house, and reading or
 * tapping house-grid tiles. answer reuses the intent that the latest openStarted kept in started.
 */
package com.welvatec.provider.rentalproducts;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.apiserver.ApiException;
import com.welvatec.provider.security.SessionStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the rental product tests: dialogs, started screens and the stand-in server's houses.
 */
abstract class RentalProductsTestBase extends AppTestBase {

    /** Chooses item n of the showing list dialog. */
    static void pick(int n) {
        // A missing or non-support dialog fails the cast; n serves as both position and row id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(null, n, n);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The intent of the last screen that openStarted opened. */
    Intent started;

    /** Starts the screen that activity asked for, with the intent it used. */
    <T extends Activity> T openStarted(Activity activity, Class<T> type) {
        started = shadowOf(activity).getNextStartedActivity();
        // Fails when no screen was started; Robolectric also drops the intent once it is read.
        assertNotNull(started);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands the result of the screen that openStarted opened back to activity. */
    void answer(Activity activity, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    /** Opens the menu entry, then chooses Example Villas and its house n (0 Olive Villa, 1 Pine Bungalow). */
    <T extends Activity> T openHouse(int menuItem, Class<T> type, int n) {
        MainMenuActivity menu = signIn();
        click(menu, menuItem);
        T screen = openStarted(menu, type);
        // The provider list must show before its field is tapped.
        idleUntil(() -> visible(screen, R.id.ll_providerListView), 5000);
        click(screen, R.id.et_pruductProviders);
        pick(0);
        // Likewise, the house field waits for SessionStore's house bases.
        idleUntil(() -> SessionStore.getInstance().getHouseBases() != null, 5000);
        click(screen, R.id.et_pruductName);
        pick(n);
        return screen;
    }

    JsonObject house(int id) {
        try {
            // Returns the store's own object, not a copy, so later store changes show through.
            return server().store().find("rentalHouses", "rentalHouseId", String.valueOf(id));
        } catch (ApiException e) {
            throw new IllegalStateException(e);
        }
    }

    static View tile(RecyclerView grid, int n, int id) {
        // Throws when no holder is laid out for position n, as the lookup then gives null.
        return grid.findViewHolderForAdapterPosition(n).itemView.findViewById(id);
    }

    /** Lets the grid redraw, then taps tile n. */
    static void tap(RecyclerView grid, int n) {
        // Running the main looper 100 ms ahead lets pending layout finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tile(grid, n, R.id.img_house).performClick();
    }

    static int badge(RecyclerView grid, int n) {
        ImageView check = (ImageView) tile(grid, n, R.id.img_check);
        // 0 for an empty check image, else the drawable resource it was made from, comparable with
        // R.drawable ids.
        return check.getDrawable() == null ? 0 : shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
