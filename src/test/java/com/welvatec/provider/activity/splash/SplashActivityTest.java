/*
 * Checks the splash screen's start paths. On a first start the app registers with the server and
 * stores the hash it is issued. A later start with a stored hash opens login after a delay without
 * registering. With no network a dialog is shown, and a server that fails every call leads, after
 * three attempts, to the not-registered dialog. The hash lives in the "appHash" preferences under
 * "hash". The in-process server's "applications" list shows whether registration took place.
 */
package com.welvatec.provider.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.login.LoginActivity;
import com.welvatec.provider.apiserver.ProviderApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivityTest extends AppTestBase {

    private String storedHash() {
        // The empty default means no hash has been stored yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("appHash", Context.MODE_PRIVATE).getString("hash", "");
    }

    @Test
    public void firstStartRegistersStoresTheHashAndOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one registration reached the server.
        assertEquals(1, server().store().list("applications").size());
        String issued = server().store().list("applications").get(0).getAsJsonObject().get("applicationHash").getAsString();
        // The hash saved on the device is the one the server issued.
        assertEquals(issued, storedHash());
    }

    @Test
    public void laterStartOpensLoginAfterTheDelayWithoutRegistering() {
        // A stored hash makes this a later start; commit writes it before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("appHash", Context.MODE_PRIVATE).edit().putString("hash", "h1").commit();
        long start = System.nanoTime();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        // At least 1400_000_000 ns, that is 1.4 s, passed before login was started.
        assertTrue(System.nanoTime() - start >= 1400_000_000L);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // After handing over, the splash finishes; this is polled for up to 2000 ms.
        idleUntil(splash::isFinishing, 2000);
        assertEquals(0, server().store().list("applications").size());
    }

    @Test
    public void withoutConnectionShowsTheNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling the looper lets the splash post its dialog before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splash.getString(R.string.error_connection_no_internet), alertMessage());
        // Without a connection no registration is attempted.
        assertEquals(0, server().store().list("applications").size());
    }

    @Test
    public void threeFailedRegistrationsShowTheNotRegisteredDialog() throws Exception {
        // A server on the same port that fails every call, counting them.
        server().stop();
        AtomicInteger calls = new AtomicInteger();
        // Bound to loopback on the same port, so the app's calls reach this server. The real
        // server was stopped first to free the port.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), ProviderApiServer.PORT), 0);
        failing.createContext("/", exchange -> {
            calls.incrementAndGet();
            // Status 500 with a length of -1 sends no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits up to 5000 ms for any dialog to appear.
            idleUntil(() -> alertMessage() != null, 5000);
            assertEquals(splash.getString(R.string.error_app_not_registered), alertMessage());
            // Exactly three calls: the attempts stop there.
            assertEquals(3, calls.get());
            // No next screen is started after the failure.
            assertNull(shadowOf(splash).getNextStartedActivity());
            // No hash is stored when registration fails.
            assertEquals("", storedHash());
        } finally {
            // Stopping in finally frees the port even when an assert above fails.
            failing.stop(0);
        }
    }
}
