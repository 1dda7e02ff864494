package com.google.android.gms.common;

/**
 * Stand-in for Play services' repairable failure (not served for the support library): carries the
 * code that GoogleApiAvailability's error dialog shows.
 */
public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    /**
     * Takes no repair intent, unlike the Play services one.
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
