package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker images (a renderer; not served for the support library).
 */
public class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
