/*
 * Base class for Robolectric tests that drive the app's real screens against a local server.
 * Before each test it starts the server, retrying while the port is busy. After each test it stops
 * the server, restores the default locale, stops the request queue and uses reflection to null the
 * static instance field of six classes. Helpers sign in by walking the splash, login and main menu
 * screens, type into and tap views, and poll the main looper through idleUntil and nextStarted
 * until asynchronous answers arrive.
 */
package com.welvatec.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatec.provider.activity.login.LoginActivity;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.activity.splash.SplashActivity;
import com.welvatec.provider.apiserver.ProviderApiServer;
import com.welvatec.provider.security.AnalyticsTrackers;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.network.ApiUrls;
import com.welvatec.provider.service.network.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Shared base of the app's Robolectric tests: a fresh stand-in API server on 127.0.0.1:8089 for
 * every test, the app's process-wide singletons cleared after it (a real process starts without
 * them), a way to register and sign in through the app's own screens, and a bounded wait for
 * Volley's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String EMAIL = "provider@example.com";
    public static final String PASSWORD = "secret";

    private ProviderApiServer server;
    private Locale defaultLocale;

    @Before
    public void startServer() throws Exception {
        // Saved here and restored in teardown, so a test that switches the app language cannot
        // leak that locale into later tests.
        defaultLocale = Locale.getDefault();
        // Another test run on this machine may hold the port for a while: wait for it.
        long deadline = System.currentTimeMillis() + 120_000;
        // start throws IllegalStateException while the port is taken; this retries every 200 ms
        // for up to two minutes and then rethrows the last failure.
        while (server == null) {
            try {
                server = ProviderApiServer.start(ProviderApiServer.PORT);
            } catch (IllegalStateException busy) {
                if (System.currentTimeMillis() > deadline)
                    throw busy;
                sleep(200);
            }
        }
    }

    @After
    public void stopServerAndClearProcess() throws Exception {
        // Null when startup gave up, in which case there is nothing to stop.
        if (server != null)
            server.stop();
        Locale.setDefault(defaultLocale);
        // Stops the queue's dispatcher threads before the RequestManager instance is dropped, so
        // they cannot deliver answers into the next test.
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        // Each listed class must declare a static field named exactly instance, otherwise
        // getDeclaredField throws and teardown fails; setAccessible lets private fields be cleared
        // too.
        for (Class<?> c : new Class<?>[]{RequestManager.class, AppSettings.class, SessionStore.class,
                AnalyticsTrackers.class, ApiUrls.class, DataManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The running stand-in server, e.g. to look into server().store(). */
    protected ProviderApiServer server() {
        return server;
    }

    /** Runs the main looper until cond holds; fails after ms milliseconds. */
    protected void idleUntil(BooleanSupplier cond, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        // The condition is checked before idling, so one that already holds costs no pass; each
        // pass drains the main looper and then sleeps 10 ms so network threads can progress.
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                fail("condition not met within " + ms + " ms");
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        // One more idle after success runs whatever the satisfying event posted in turn.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked so the helpers keep plain signatures without throws clauses.
            throw new IllegalStateException(e);
        }
    }

    /** The seeded user with both product modes; see signIn(String, String). */
    protected MainMenuActivity signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    /**
     * First start as a user makes it: the splash registers the install with the server and opens
     * login, which signs in with email and password. Returns the main menu that login opens.
     */
    protected MainMenuActivity signIn(String email, String password) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash reaches login only after its round trip with the server, so this waits up to 5 s
        // for that start.
        Intent toLogin = nextStarted(splash);
        // Robolectric records a started activity but does not launch it, so each next screen is
        // built by hand from the intent that was recorded.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        type(login.get(), R.id.text_input_email, email);
        type(login.get(), R.id.text_input_password, password);
        // The tap runs the login handler directly; its request goes to the local server and
        // nextStarted waits for the answer.
        login.get().findViewById(R.id.btnLogin).performClick();
        Intent toMenu = nextStarted(login.get());
        // Fails here when login starts some screen other than the main menu.
        assertEquals(MainMenuActivity.class.getName(), toMenu.getComponent().getClassName());
        return Robolectric.buildActivity(MainMenuActivity.class, toMenu).setup().get();
    }

    /** The message of the latest support AlertDialog if it is showing, else null. */
    protected String alertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays recorded after dismissal, so checking isShowing keeps an old
        // alert from returning a stale message.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing())
            return null;
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    protected static void type(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** Taps the view and runs what the tap posted to the main looper. */
    protected static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date in the date picker dialog that tapping the view opens (month 1-12), as the user's OK does. */
    protected static void pickDate(Activity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, hence month - 1: month 3 is passed as 2, which is
        // March.
        dialog.updateDate(year, month - 1, day);
        // The OnDateSetListener fires only on the positive button; updateDate alone does not call
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 5 s) for the activity to start another one and returns that intent. */
    protected Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found; getNextStartedActivity
        // removes the intent from the shadow's queue, so each one is returned only once.
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        return next[0];
    }
}
