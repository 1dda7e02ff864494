package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker image (a renderer; not served for the support library): the
 * default marker's hue.
 */
public class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
