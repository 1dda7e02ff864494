package com.welvatec.provider.utils.device;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.welvatec.provider.service.rentalhouse.NotificationRegistrar;

/**
 * Device facts sent with every request, plus the connectivity and screen-size checks the screens use.
 */
public class DeviceUtils {

    /**
     * Large and extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isActiveConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOperatingSystem(Context context) {
        return "Android";
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Registers the push token stored by the messaging service with the server for the signed-in
     * user. Without a stored token nothing is sent.
     */
    public static void setDeviceToken(Context context) {
        new NotificationRegistrar(context.getApplicationContext()).register();
    }
}
