package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Places autocomplete (a Google service; not served for the support library). The
 * picker is asked for with an intent of action {@value #ACTION_PICK_PLACE}; whatever answers it
 * returns, with RESULT_OK, the place in the extras "name", "address", "latitude" and "longitude"
 * (doubles), or, with RESULT_ERROR, the failure in the extra "status_message".
 */
public class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";

    private PlaceAutocomplete() {
    }

    /**
     * The place in a picker's result, or null when the result holds none.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (!intent.hasExtra("latitude") || !intent.hasExtra("longitude")) {
            return null;
        }
        return new Place(intent.getStringExtra("name"), intent.getStringExtra("address"),
                new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getStringExtra("status_message"));
    }

    public static class IntentBuilder {

        /**
         * The mode is ignored, while Places opens its picker full screen or as an overlay by it.
         */
        public IntentBuilder(int mode) {
        }

        /**
         * Never throws here, though Places does when Play services is missing or needs repair.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }
}
