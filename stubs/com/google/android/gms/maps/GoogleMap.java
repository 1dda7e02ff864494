package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Maps' map (a renderer; not served for the support library): draws no map and
 * shows its markers as lines of text.
 */
public class GoogleMap {

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void clear() {
        view.setText("");
    }

    /**
     * Returns no Marker, unlike Google Maps, whose addMarker returns the added marker.
     */
    public void addMarker(MarkerOptions options) {
        if (view.length() > 0) {
            view.append("\n");
        }
        view.append(options.getTitle() + " (" + options.getPosition().latitude + ", "
                + options.getPosition().longitude + ")");
    }

    /**
     * No map is drawn, so there is no view to move.
     */
    public void moveCamera(CameraUpdate update) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
