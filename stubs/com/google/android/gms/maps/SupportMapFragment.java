package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' map fragment (a renderer; not served for the support library): a plain
 * text view in place of the map, listing its markers. The map is made with the view, which the
 * layout's &lt;fragment&gt; has created by the time the app asks for it.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        map = new GoogleMap(view);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, unlike Google Maps, which calls back later on the main thread.
        callback.onMapReady(map);
    }
}
