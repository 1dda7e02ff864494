package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map controls settings (a renderer; not served for the support library):
 * the stand-in map draws no controls, so the settings change nothing.
 */
public class UiSettings {

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }
}
