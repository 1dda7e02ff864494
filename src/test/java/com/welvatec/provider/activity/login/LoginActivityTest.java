/*
 * Tests LoginActivity: a valid pair opens the main menu and stores the session, a malformed
 * address or an empty password is refused before any request, a wrong pair shows the server's
 * message, and the remember-me box decides whether the password is kept for the next visit. submit
 * builds a fresh screen for each attempt and leaves it in the login field, so later assertions
 * read the latest screen.
 */
package com.welvatec.provider.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.security.SessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestBase {

    /**
     * The screen built by the latest submit call.
     */
    private LoginActivity login;

    private void submit(String email, String password) {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.text_input_email)).setText(email);
        ((EditText) login.findViewById(R.id.text_input_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void validLoginOpensTheMainMenuWithTheUsersNames() {
        // Sign-in succeeds even with a differently cased address and a trailing space after the
        // password.
        MainMenuActivity menu = signIn("Provider@Example.com", "secret ");
        assertEquals("Ayse Demir", ((TextView) menu.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("Example Travel", ((TextView) menu.findViewById(R.id.tv_providerName)).getText().toString());
        assertEquals(EMAIL, SessionStore.getInstance().getUser().getEmail());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The auth code kept in preferences must equal the one in the first session the server
        // recorded.
        assertEquals(server().store().list("sessions").get(0).getAsJsonObject().get("authCode").getAsString(),
                prefs.getString("authCode", ""));
    }

    @Test
    public void invalidEmailAndEmptyPasswordAreRefusedBeforeAnyRequest() {
        submit("provider@", "secret");
        // Read without waiting, because the check happens on the screen before any request.
        assertEquals(login.getString(R.string.error_invalid_email_format), alertMessage());
        submit(EMAIL, "");
        assertEquals(login.getString(R.string.error_password_empty), alertMessage());
    }

    @Test
    public void wrongPairShowsTheServersMessage() {
        submit(EMAIL, "wrong");
        // The server's answer arrives asynchronously, so the alert is awaited.
        idleUntil(() -> alertMessage() != null, 5000);
        assertEquals("The e-mail address or the password is wrong.", alertMessage());
        // A refused login starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void rememberMePrefillsEmailAndPasswordNextTime() {
        signIn();
        // After a sign-in with the defaults, a fresh screen is prefilled with the saved address
        // and password and has the box ticked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(EMAIL, ((EditText) again.findViewById(R.id.text_input_email)).getText().toString());
        assertEquals(PASSWORD, ((EditText) again.findViewById(R.id.text_input_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_me)).isChecked());

        // Unticked: only the e-mail comes back.
        ((CheckBox) again.findViewById(R.id.cb_remember_me)).setChecked(false);
        again.findViewById(R.id.btnLogin).performClick();
        // Takes the menu intent that the successful login starts before the third screen is
        // opened.
        nextStarted(again);
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(EMAIL, ((EditText) third.findViewById(R.id.text_input_email)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.text_input_password)).getText().toString());
        // The password key is removed from preferences, not just blanked.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("password"));
    }
}
