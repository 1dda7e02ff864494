/*
 * Looks up this app's own package record through the PackageManager, keyed by the context's
 * package name, and returns its version name.
 */
package com.welvatec.provider.utils.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {

    /**
     * The versionName of this package, or an empty string when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers still get a non-null result; the trace only goes to the log.
            e.printStackTrace();
            return "";
        }
    }
}
