package com.google.android.gms.common;

/**
 * Stand-in for Play services' "not available" failure (not served for the support library).
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
