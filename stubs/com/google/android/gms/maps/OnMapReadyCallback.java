package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' ready callback (a renderer; not served for the support library).
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
