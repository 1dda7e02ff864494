package com.welvatec.provider.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.Configuration;

import com.google.gson.JsonArray;
import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.service.base.SecureCheck;
import com.welvatec.provider.service.models.authenticate.AuthenticationRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.utils.strings.StringUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class SessionStoreTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private static SecureCheck check(int mode) {
        SecureCheck check = new SecureCheck();
        check.setCheckMode(mode);
        return check;
    }

    private String storedHash() {
        return context.getSharedPreferences("appHash", Context.MODE_PRIVATE).getString("hash", "");
    }

    private String lastIssuedHash() {
        JsonArray apps = server().store().list("applications");
        // The last entry is the newest, as the register route appends.
        return apps.get(apps.size() - 1).getAsJsonObject().get("applicationHash").getAsString();
    }

    /** The app key that the next request's body carries. */
    private String appKeySent() {
        AuthenticationRequestModel model = new AuthenticationRequestModel();
        // The answer is ignored; the test relies on authenticate filling the model's base request
        // before it returns.
        new ApiClient(context).authenticate(model, r -> { }, e -> { });
        return model.getBaseRequest().getAppKey();
    }

    @Test
    public void modeZeroRegistersAgainAndEveryRequestThenCarriesTheNewHash() {
        signIn();
        String firstHash = SessionStore.getInstance().getBaseRequest().getHash();
        assertFalse(StringUtils.isNullOrEmpty(firstHash));
        assertNotEquals(storedHash(), firstHash);

        SessionStore.getInstance().saveSecureCheck(context, check(0));
        // Sign-in made one registration; a second shows that saving mode 0 registered again, and
        // the next wait checks that the stored hash became the new one.
        idleUntil(() -> server().store().list("applications").size() == 2, 5000);
        idleUntil(() -> storedHash().equals(lastIssuedHash()), 5000);
        String secondHash = SessionStore.getInstance().getBaseRequest().getHash();
        assertNotEquals(firstHash, secondHash);
    }

    @Test
    public void modeThreeDerivesAnAppKeyThatLaterRequestsCarryUntilAnotherModeStopsIt() {
        signIn();
        AppSettings.reportDeviceInfo(context);
        // Before any secure check arrives, requests carry no app key.
        assertNull(appKeySent());

        server().sendSecureCheck(3);
        signIn(); // the login answer carries the check
        String key = appKeySent();
        assertFalse(StringUtils.isNullOrEmpty(key));
        // Repeated requests carry the same key and no second registration happens, so mode 3 needs
        // no new registration.
        assertEquals(key, appKeySent());
        assertEquals(1, server().store().list("applications").size());

        // Mode 1 stops the key, even after device info is reported again.
        SessionStore.getInstance().saveSecureCheck(context, check(1));
        AppSettings.reportDeviceInfo(context);
        assertNull(appKeySent());

        SessionStore.getInstance().saveSecureCheck(context, check(3));
        // Saving null after mode 3 leaves the key in place.
        SessionStore.getInstance().saveSecureCheck(context, null);
        assertFalse(StringUtils.isNullOrEmpty(appKeySent()));
    }

    @Test
    public void resolveCountryTakesTheStoredCountryOrTheDevicesOne() {
        Configuration config = new Configuration();
        config.setLocale(new Locale("de", "AT"));
        AppSettings settings = AppSettings.getInstance();
        // A full locale gives its country, a bare language code a matching country, and an empty
        // value or one with nothing after the underscore gives the configuration's AT.
        assertEquals("US", settings.resolveCountry("en_US", config));
        assertEquals("US", settings.resolveCountry("en", config));
        assertEquals("UA", settings.resolveCountry("uk", config));
        assertEquals("FR", settings.resolveCountry("fr", config));
        assertEquals("AT", settings.resolveCountry("", config));
        assertEquals("AT", settings.resolveCountry("tr_", config));
    }
}
