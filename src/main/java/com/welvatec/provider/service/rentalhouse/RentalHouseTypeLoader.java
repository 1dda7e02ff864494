/*
 * Fetches rental house types through ApiClient and, when a result arrives, stores it both in
 * SessionStore and in the DataManager cache. The secure check from any non-null response is saved
 * first. An error body and a network error both leave state as it was, and no caller is told about
 * either outcome.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.security.DataManager;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhousetypes.RentalHouseTypesResponse;
import com.welvatec.provider.service.network.ApiClient;

/**
 * Rental House Types Service
 *
 */
public class RentalHouseTypeLoader {

    /**
     * Used only to build the ApiClient and to save the secure check.
     */
    private Context context;

    public RentalHouseTypeLoader(Context context) {
        this.context = context;
    }

    /**
     * Loads rental house types
     */
    public void loadTypes() {

        // A new ApiClient for each call; nothing is returned, so callers learn of new types only
        // by reading the stores.
        ApiClient client = new ApiClient(context);

        client.getRentalHouseTypes(
                // Success Listener
                new Response.Listener<RentalHouseTypesResponse>() {
                    @Override
                    public void onResponse(RentalHouseTypesResponse response) {
                        if (response != null) {
                            // Saved for every non-null response, including ones that carry an
                            // error.
                            SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
                        }
                        // Only a non-null result updates the stores; types stored earlier stay in
                        // place after any failure.
                        if (response != null && response.getResult() != null) {
                            SessionStore.getInstance().setHouseTypes(response.getResult());
                            // Cached after SessionStore is updated, with both given the result of
                            // the same response.
                            DataManager.getInstance().cacheRentalHouseTypes(response.getResult());
                        }
                        else if (response != null && response.getError() != null) {
                            // Errors are ignored here
                        }
                    }
                },
                // Error Listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are ignored here
                    }
                });
    }
}
