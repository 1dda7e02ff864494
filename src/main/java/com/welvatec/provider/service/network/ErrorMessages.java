package com.welvatec.provider.service.network;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;

/**
 * User texts for failed requests: no connection, a timeout, or anything else.
 */
public class ErrorMessages {

    public static String getErrorMessage(VolleyError error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getString(R.string.error_connection_timeout);
        } else if (error instanceof NetworkError) {
            // NoConnectionError is a NetworkError too.
            return context.getString(R.string.error_connection_no_internet);
        }
        return context.getString(R.string.error_unexpected_error_has_occurred);
    }
}
