package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result codes (not served for the support library).
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
