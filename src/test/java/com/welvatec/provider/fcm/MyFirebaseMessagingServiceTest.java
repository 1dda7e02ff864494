/*
 * Checks how the messaging service handles pushes and tokens. A push becomes an in-app alert while
 * a screen is in front. With no screen in front it becomes a system notification that opens the
 * splash screen. A new token is kept in the app settings and registered with the test server,
 * either at once or at sign-in. Every test calls the service object directly and then idles the
 * main looper, so that posted work has run before anything is asserted.
 */
package com.welvatec.provider.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.firebase.messaging.RemoteMessage;
import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.activity.contact.ContactActivity;
import com.welvatec.provider.activity.splash.SplashActivity;
import com.welvatec.provider.security.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own freshly
     * created service.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    private void push(String message) {
        // The payload is a one-entry data map under the key "message", the only key these tests
        // send.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("message", message)));
        // The alert or notification is posted to the main thread, so the looper must drain before
        // the assertions read the screen or the notification manager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean tokenRegistered(String token) {
        JsonArray tokens = server().store().list("notificationTokens");
        // True only when exactly one token record exists and its storeId matches, so a duplicate
        // registration also keeps the wait from ending.
        return tokens.size() == 1 && tokens.get(0).getAsJsonObject().get("storeId").getAsString().equals(token);
    }

    @Test
    public void pushShowsADialogOnTheScreenInFrontOrElseASystemNotification() {
        ActivityController<ContactActivity> screen = Robolectric.buildActivity(ContactActivity.class).setup();
        push("Order 42 was booked");
        assertEquals("Order 42 was booked", alertMessage());

        // Pausing and stopping the activity leaves no screen in front, which moves the next push
        // onto the system notification path.
        screen.pause().stop();
        push("Order 43 was booked");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Order 43 was booked", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredAndRegistered() {
        service.onNewToken("token-1");
        assertEquals("token-1", AppSettings.getInstance().getPushToken());
        idleUntil(() -> tokenRegistered("token-1"), 5000);
    }

    @Test
    public void loginRegistersTheStoredToken() {
        AppSettings.getInstance().setPushToken("token-2");
        signIn();
        idleUntil(() -> tokenRegistered("token-2"), 5000);
    }
}
