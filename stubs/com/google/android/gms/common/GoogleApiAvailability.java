package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Play services' availability check (a device service; not served for the support
 * library). The stand-ins in stubs/ take the place of Play services, so they are always there.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Any failure can be shown to the user in the error dialog.
     */
    public boolean isUserResolvableError(int errorCode) {
        // Every nonzero code counts here, while Play services treats only some codes, such as a
        // missing or outdated service, as resolvable.
        return errorCode != ConnectionResult.SUCCESS;
    }

    /**
     * A dialog naming the error. There is nothing to install or update, so it starts nothing for
     * the request code.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(getErrorString(errorCode))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public String getErrorString(int errorCode) {
        return errorCode == ConnectionResult.SUCCESS ? "SUCCESS" : "Play services error " + errorCode;
    }
}
