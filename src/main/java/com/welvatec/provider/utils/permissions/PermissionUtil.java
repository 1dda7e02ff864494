/*
 * Keeps one boolean per permission string in the app's default shared preferences:
 * isFirstTimeAskingPermission reads it, with true when nothing has been written, and
 * firstTimeAskingPermission writes it, typically false after the first request. verifyPermissions
 * is independent and only inspects a grant-results array.
 */
package com.welvatec.provider.utils.permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Remembers whether a runtime permission has been asked for before, so screens can tell a first
 * request from one the user has already refused for good.
 */
public class PermissionUtil {

    public static boolean isFirstTimeAskingPermission(Context context, String permission) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getBoolean(permission, true);
    }

    public static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // read right after sees it.
        preferences.edit().putBoolean(permission, isFirstTime).apply();
    }

    /**
     * True only when there is at least one result and every one is granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array is what a cancelled permission request delivers, so it counts as not
        // granted.
        if (grantResults.length < 1)
            return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }
}
