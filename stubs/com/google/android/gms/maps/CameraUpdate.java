package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' camera move (a renderer; not served for the support library): the
 * stand-in map draws nothing, so a move carries nothing.
 */
public class CameraUpdate {

    CameraUpdate() {
    }
}
