package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' marker image (a renderer; not served for the support library): the
 * stand-in map lists markers as text, so an image carries nothing.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
