package com.welvatec.provider.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTestBase {

    private String storedHash() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appHash", Context.MODE_PRIVATE).getString("hash", "");
    }


    @Test
    public void firstStartRegistersStoresTheHashAndOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server().store().list("applications").size());
        String issued = server().store().list("applications").get(0).getAsJsonObject().get("applicationHash").getAsString();
        assertEquals(issued, storedHash());
    }

    @Test
    public void laterStartOpensLoginAfterTheDelayWithoutRegistering() {
        RuntimeEnvironment.getApplication().getSharedPreferences("appHash", Context.MODE_PRIVATE).edit().putString("hash", "h1").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(0, server().store().list("applications").size());
    }

    @Test
    public void withoutConnectionShowsTheNoInternetDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splash.getString(R.string.error_connection_no_internet), alertMessage());
        assertEquals(0, server().store().list("applications").size());
    }

    @Test
    public void threeFailedRegistrationsShowTheNotRegisteredDialog() {
        server().stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertEquals(splash.getString(R.string.error_app_not_registered), alertMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", storedHash());
    }
}
