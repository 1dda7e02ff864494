/*
 * Holds process-wide settings: device and session strings, the current Locale, and draft address
 * and sale-offer models, plus static helpers for month names, restarting to the main menu and
 * reporting device info. applyStoredLocale is the main routine. It reads the "language", "locale"
 * and "currency" preferences, keeps the system locale or switches the activity's resources to the
 * stored language, and records the result in locale. It then seeds missing preferences and reports
 * device info. currentLocale and withLocale hide the API-level differences in how a Configuration
 * holds its locale.
 */
package com.welvatec.provider.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.models.saleOffer.CreateSaleOfferModel;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockModel;
import com.welvatec.provider.models.saleOffer.SaleOfferBlockRoundTripModel;
import com.welvatec.provider.models.saleOffer.SaleOfferRoundTripModel;
import com.welvatec.provider.models.user.AddressModel;
import com.welvatec.provider.service.network.AppInfoReporter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppSettings {

    private static AppSettings instance;
    private String deviceId;
    private String pushToken;
    private String sessionCode;
    private String currencyCode;
    private Locale locale;
    private String appHash;
    private String appVersion;
    private String deviceName;

    /**
     * The draft models are created once with the singleton, and their getters return these same
     * objects, so changes by one screen are seen by the next.
     */
    private AddressModel address = new AddressModel();
    private CreateSaleOfferModel createSaleOffer = new CreateSaleOfferModel();
    private SaleOfferBlockModel saleOfferBlock = new SaleOfferBlockModel();
    private SaleOfferRoundTripModel saleOfferRoundTrip = new SaleOfferRoundTripModel();
    private SaleOfferBlockRoundTripModel saleOfferBlockRoundTrip = new SaleOfferBlockRoundTripModel();



    /**
     * Created on first call and kept for the life of the process.
     */
    public static AppSettings getInstance(){
        if (instance == null){
            instance = new AppSettings();
        }
        return  instance;
    }

    public static void  reportDeviceInfo(Context context){

        // A new reporter is built per call; applyStoredLocale calls this on every run, so each
        // splash resume sends device info.
        AppInfoReporter reporter = new AppInfoReporter(context);
        reporter.sendDeviceInfo();
    }


    public void applyStoredLocale(Activity activity) {
        SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        // Supported language codes from resources, matched exactly against the device locale's
        // language.
        final List<String> shortLanguages = Arrays.asList(activity.getResources().getStringArray(R.array.languages_short));

        Configuration displayConfiguration = activity.getBaseContext().getResources().getConfiguration();

        String sharedLanguage = mySharedPreferences.getString("language", "");
        String sharedLocale = mySharedPreferences.getString("locale", "");
        // Computed before the branch, but used only when switching to the stored language.
        String country = resolveCountry(sharedLocale, displayConfiguration);

        // Keeps the system locale when no language is stored, or when the stored one matches
        // ignoring case; stored "TR" with device language "tr" takes this branch.
        if ("".equals(sharedLanguage) || currentLocale(displayConfiguration).getLanguage().equalsIgnoreCase(sharedLanguage)) {
            displayConfiguration.setTo(displayConfiguration);
            Locale currentLocale = currentLocale(displayConfiguration);
            if (shortLanguages.contains(currentLocale.getLanguage())) {
                // A supported device language is stored in upper case, so "tr" becomes "TR". An
                // unsupported one is stored as "EN" and the resources switch to en_US.
                editor.putString("language", currentLocale.getLanguage().toUpperCase());
            } else {
                editor.putString("language", "EN");
                setAppLocale(activity, displayConfiguration, "en", "US");
            }
        } else {
            // Stored language differs from the device. With stored "EN" and an empty saved locale,
            // resolveCountry returns the device country, and the locale becomes English with that
            // country.
            setAppLocale(activity, displayConfiguration, sharedLanguage, country);
        }
        // setAppLocale changes displayConfiguration in place through withLocale, so this reads the
        // new locale in every branch.
        locale = currentLocale(displayConfiguration);

        String sharedCurrency = mySharedPreferences.getString("currency", "");
        if ("".equals(sharedCurrency)) {
            // Default currency when none is stored.
            editor.putString("currency", "TL");
        }
        // The editor is applied only when currency or language was missing. Otherwise puts made
        // above, such as rewriting the language in the keep branch, are dropped.
        if ("".equals(sharedCurrency) || "".equals(sharedLanguage)) {
            editor.apply();
        }

        reportDeviceInfo(activity);
    }

    /**
     * savedLocale must not be null. Examples: "en_US" gives "US" (text after the third character),
     * "en" gives "US", "uk" gives "UA", and "de" gives "DE". Empty or exactly three characters
     * gives the device country.
     */
    public String resolveCountry(String savedLocale, Configuration displayConfiguration) {
        String country;
        Locale currentLocale = currentLocale(displayConfiguration);
        if (savedLocale.length() > 3) {
            country = savedLocale.substring(3);
        } else if (savedLocale.length() < 3 && !savedLocale.equals("")) {
            // Matching is case-sensitive, so "En" falls to the default and gives "EN".
            switch (savedLocale) {
                case "en":
                case "EN":
                    country = "US";
                    break;
                case "uk":
                case "UK":
                    country = "UA";
                    break;
                default:
                    country = savedLocale.toUpperCase();
                    break;
            }
        } else {
            country = currentLocale.getCountry();
        }
        return country;
    }

    // change locale
    public void setAppLocale(Activity activity, Configuration displayConfiguration, String languageCode, String country) {
        locale = new Locale(languageCode, country);
        // Also changes the JVM default locale, which formatting that uses the default locale picks
        // up anywhere in the process.
        Locale.setDefault(locale);
        Configuration config = withLocale(displayConfiguration, locale);
        // Updates the base context's resources, so strings this activity loads afterwards use the
        // new locale.
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    private Locale currentLocale(Configuration displayConfiguration) {
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android N
            return displayConfiguration.getLocales().get(0);
        } else {
            return displayConfiguration.locale;
        }
    }

    public Configuration withLocale(Configuration configuration, Locale locale) {
        // Mutates the passed configuration and returns that same object; setLocale exists from API
        // 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // Android J
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        return configuration;
    }

    public static String getMonthName(Context context, int month) {
        String returnMonth = "";
        // Month is 1-based, so 1 gives January. Any value outside 1 to 12 returns an empty string.
        switch (month) {
            case 1:
                returnMonth = context.getString(R.string.title_january);
                break;

            case 2:
                returnMonth = context.getString(R.string.title_february);
                break;

            case 3:
                returnMonth = context.getString(R.string.title_march);
                break;

            case 4:
                returnMonth = context.getString(R.string.title_april);
                break;

            case 5:
                returnMonth = context.getString(R.string.title_may);
                break;

            case 6:
                returnMonth = context.getString(R.string.title_june);
                break;

            case 7:
                returnMonth = context.getString(R.string.title_july);
                break;

            case 8:
                returnMonth = context.getString(R.string.title_august);
                break;

            case 9:
                returnMonth = context.getString(R.string.title_september);
                break;

            case 10:
                returnMonth = context.getString(R.string.title_october);
                break;

            case 11:
                returnMonth = context.getString(R.string.title_november);
                break;

            case 12:
                returnMonth = context.getString(R.string.title_december);
                break;
        }
        return returnMonth;
    }

    public static void  restartToMainMenu(Activity activity){
        Intent mainMenuIntent = new Intent(activity, MainMenuActivity.class);
        // CLEAR_TASK works only together with NEW_TASK; the pair empties the current task so the
        // main menu becomes its only activity.
        mainMenuIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mainMenuIntent);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getAppHash() {
        return appHash;
    }

    public void setAppHash(String appHash) {
        this.appHash = appHash;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public AddressModel getAddress() {
        return address;
    }

    public CreateSaleOfferModel getCreateSaleOfferModel() {
        return createSaleOffer;
    }

    public SaleOfferBlockModel getSaleOfferBlockModel() {
        return saleOfferBlock;
    }

    public SaleOfferRoundTripModel getRoundTripModel() {
        return saleOfferRoundTrip;
    }

    public SaleOfferBlockRoundTripModel getSaleOfferBlockRoundTripModel() {
        return saleOfferBlockRoundTrip;
    }
}
