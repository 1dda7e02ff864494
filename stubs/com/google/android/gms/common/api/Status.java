package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' call status (not served for the support library): the message of a
 * failed call.
 */
public class Status {

    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
