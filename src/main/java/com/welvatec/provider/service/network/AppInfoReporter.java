package com.welvatec.provider.service.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.models.user.AddressModel;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.BaseRequestModel;
import com.welvatec.provider.utils.device.DeviceUtils;
import com.welvatec.provider.utils.device.SystemUtils;
import com.welvatec.provider.utils.security.TripleDESCyriptoUtils;
import com.welvatec.provider.utils.strings.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Collects device and application information into a BaseRequestModel.
 */

public class AppInfoReporter {
    private SharedPreferences preferences;
    private AppSettings appSettings = AppSettings.getInstance();
    private Context context;

    public AppInfoReporter(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    /**
     * Returns the URL-encoded app hash when a hash has been stored, otherwise an empty string.
     */
    private String getEncodedHash() {
        // The raw stored hash goes into AppSettings before any replacement or encoding.
        // AppSettings keeps the stored value while the request gets the encoded one.
        SharedPreferences hashPreferences = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
        String hash = hashPreferences.getString("hash", "");
        appSettings.setAppHash(hash);
        // With no stored hash, an empty string is returned and neither crypto nor encoding runs.
        if (!hash.equals("")) {
            try {
                // The stored value acts only as a flag, and the returned hash comes from
                // getAppHash. If that throws, the stored value is encoded instead.
                hash = TripleDESCyriptoUtils.getInstance().getAppHash();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // For example, "a+b/c=" becomes "a%2Bb%2Fc%3D".
                hash = URLEncoder.encode(hash, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return hash;
    }

    /**
     * Builds the request model with device and application information and hands it to SessionStore.
     */
    public void sendDeviceInfo() {
        BaseRequestModel requestModel = new BaseRequestModel();
        requestModel.setAppVersion(getAppVersion());
        requestModel.setDeviceOSVersion(DeviceUtils.getOSVersion());
        // Missing preferences yield empty strings, not null.
        requestModel.setCurrency(this.preferences.getString("currency", ""));
        requestModel.setLocale(this.preferences.getString("language", ""));
        requestModel.setDeviceName(getDeviceName());
        requestModel.setHash(getEncodedHash());
        requestModel.setOperatingSystem(DeviceUtils.getOperatingSystem(context));

        // getAddress must not return null here.
        AddressModel currentAddress = AppSettings.getInstance().getAddress();
        // A non-empty but non-numeric latitude or longitude throws NumberFormatException out of
        // sendDeviceInfo.
        if (!StringUtils.isNullOrEmpty(currentAddress.getLatitude()))
            requestModel.setLat(Double.parseDouble(currentAddress.getLatitude()));

        if (!StringUtils.isNullOrEmpty(currentAddress.getLongitude()))
            requestModel.setLon(Double.parseDouble(currentAddress.getLongitude()));

        // The model is only stored, and this method makes no request itself.
        SessionStore.getInstance().setRequestModel(requestModel);
    }

    /**
     * Returns application version but first looks at AppSettings. If it had a parameter then returns the parameter.
     * Otherwise first receives the version and saves it.
     */
    private String getAppVersion() {
        String appVersion;
        // A null or empty cached value counts as missing. The value is then recomputed and cached,
        // and getDeviceName follows the same rule.
        if (appSettings.getAppVersion() != null && !appSettings.getAppVersion().equals("")) {
            appVersion = appSettings.getAppVersion();
        } else {
            appVersion = SystemUtils.getAppVersionName(context);
            appSettings.setAppVersion(appVersion);
        }
        return appVersion;
    }

    /**
     * Returns device name but first looks at AppSettings. If it had a parameter then returns the parameter.
     * Otherwise first receives the name and saves it.
     */
    private String getDeviceName() {
        String deviceName;
        if (appSettings.getDeviceName() != null && !appSettings.getDeviceName().equals("")) {
            deviceName = appSettings.getDeviceName();
        } else {
            deviceName = DeviceUtils.getDeviceName();
            appSettings.setDeviceName(deviceName);
        }
        return deviceName;
    }
}
