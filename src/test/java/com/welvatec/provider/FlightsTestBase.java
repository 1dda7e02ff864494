package com.welvatec.provider;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the flight orders and flight list tests: filters picked the way a user picks them, and waits
 * for the screens' loads.
 */
public abstract class FlightsTestBase extends AppTestBase {

    @Before
    public void signInFirst() {
        // JUnit runs a superclass's @Before methods first, so AppTestBase.startServer has already
        // brought the server up for this sign-in.
        signIn();
    }

    /** Runs action, then waits for the list's next load: a new adapter on a shown list, or a toast. */
    protected void awaitLoad(ListView list, Runnable action) {
        // Captured before the action, so a load counts only when it replaces this adapter object;
        // refilling the same adapter would not end the wait.
        Object before = list.getAdapter();
        int toasts = ShadowToast.shownToastCount();
        action.run();
        // A new toast also ends the wait, so a load that answers with a message instead of rows
        // does not time out.
        idleUntil(() -> (list.getAdapter() != before && list.getVisibility() == View.VISIBLE)
                || ShadowToast.shownToastCount() > toasts, 10000);
    }

    /** Runs action, then waits for a new alert dialog and returns it. */
    protected AlertDialog awaitDialog(Runnable action) {
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the filter field and picks the item at position in its dialog. */
    protected static void choose(Activity activity, int fieldId, int position) {
        activity.findViewById(fieldId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    /** The text of textId in each row of the list. */
    protected static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter builds each row afresh with no recycled view, so rows that are not on
            // screen are read too.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** The stored object of the collection whose field (possibly "a.b") has the value id. */
    protected JsonObject stored(String collection, String field, int id) {
        for (JsonElement e : server().store().list(collection)) {
            JsonObject o = e.getAsJsonObject();
            // Handles one dot level: for "a.b" the object under a is searched for b; with no dot
            // indexOf gives -1, so substring(0) keeps the whole name.
            JsonObject holder = field.contains(".") ? o.getAsJsonObject(field.split("\\.")[0]) : o;
            if (holder.get(field.substring(field.indexOf('.') + 1)).getAsInt() == id) {
                return o;
            }
        }
        // Fails the calling test the same way a failed assertion would.
        throw new AssertionError(collection + " " + id + " not stored");
    }
}
