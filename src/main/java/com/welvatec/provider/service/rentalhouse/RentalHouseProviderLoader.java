/*
 * Fetches the rental house provider list through ApiClient and reports the outcome to whichever of
 * three activities built the loader. Each constructor sets one activity field and leaves the other
 * two null. When a response arrives, its secure check is saved to SessionStore first; a non-null
 * result is then sorted by name and stored in SessionStore before success is reported. Otherwise
 * the error's user message, or an empty string, is reported as a failure, and network errors are
 * turned into a message by ErrorMessages.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.activity.rentalhouseorders.RentalHouseOrdersActivity;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductListActivity;
import com.welvatec.provider.service.models.rentalhouseproviders.HouseProviderModel;
import com.welvatec.provider.service.models.rentalhouseproviders.RentalHouseProvidersResponse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.security.SessionStore;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rental House Providers Loading Service
 *
 */
public class RentalHouseProviderLoader {

    /**
     * Used to build the ApiClient, to save the secure check and to turn network errors into text.
     */
    private Context context;
    /**
     * Only the field passed to the constructor that was used is non-null; deliverResult tests
     * these fields in a fixed order.
     */
    private RentalHouseProductListActivity productListActivity;
    private RentalHouseBaseActivity baseActivity;
    private RentalHouseOrdersActivity ordersActivity;

    /**
     * Loader for Product List Activity
     */
    public RentalHouseProviderLoader(Context context, RentalHouseProductListActivity placeToCall) {
        // Other activity fields stay null, so results can only reach the product list activity.
        this.context = context;
        productListActivity = placeToCall;
    }

    /**
     * Loader for Rental House Base Activity
     */
    public RentalHouseProviderLoader(Context context, RentalHouseBaseActivity placeToCall) {
        this.context = context;
        this.baseActivity = placeToCall;
    }

    /**
     * Loader for Orders Activity
     */
    public RentalHouseProviderLoader(Context context, RentalHouseOrdersActivity placeToCall) {
        this.context = context;
        this.ordersActivity = placeToCall;
    }

    /**
     * Loads providers
     */
    public void loadProviders() {

        // A new ApiClient for each call; both listeners capture context and this loader's activity
        // fields.
        ApiClient client = new ApiClient(context);

        client.getRentalHouseProviders(
                // Success Listener
                new Response.Listener<RentalHouseProvidersResponse>() {
                    @Override
                    public void onResponse(RentalHouseProvidersResponse response) {
                        if (response != null) {
                            // Saved for every non-null response, success or error, before the
                            // result is examined.
                            SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
                        }
                        if (response != null && response.getResult() != null) {
                            // The list is sorted in place and stored before success is reported,
                            // so the activity can read the providers from SessionStore as soon as
                            // it is called.
                            SessionStore.getInstance().setHouseProviders(sortProvidersByName(response.getResult()));
                            deliverResult(true, "");
                        }
                        else if (response != null && response.getError() != null) {
                            // A result takes priority: the error is looked at only when the result
                            // is null.
                            deliverResult(false, response.getError().getUserMessage());
                        }
                        else {
                            // Reached for a null response or for one with neither result nor
                            // error; it reports failure with an empty message.
                            deliverResult(false, "");
                        }
                    }
                },
                // Error Listener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport failures skip SessionStore entirely, so the secure check and
                        // the stored providers stay as they were.
                        deliverResult(false, ErrorMessages.getErrorMessage(error, context));
                    }
                });
    }

    /**
     * Delivers result to the first activity that is still running
     */
    private void deliverResult(boolean isSuccess, String errorMessage) {
        // Each activity is skipped if its field is null or it is finishing; if none qualifies, the
        // result is dropped with no other signal.
        if (productListActivity != null && !productListActivity.isFinishing()) {
            productListActivity.onProvidersLoaded(isSuccess, errorMessage);
        }
        else if (baseActivity != null && !baseActivity.isFinishing()) {
            baseActivity.onProvidersLoaded(isSuccess, errorMessage);
        }
        else if (ordersActivity != null && !ordersActivity.isFinishing()) {
            // The orders activity receives the outcome through handleProviders rather than
            // onProvidersLoaded.
            ordersActivity.handleProviders(isSuccess, errorMessage);
        }
    }

    /**
     * Sort by provider name
     */
    private List<HouseProviderModel> sortProvidersByName(List<HouseProviderModel> list) {

        // Sort providers according to name
        Collections.sort(list, new Comparator<HouseProviderModel>() {
            // Named providers come first in String.compareTo order, which is case-sensitive, so
            // "Zeta" sorts before "alpha". For example, "Beta", null, "Alpha" becomes "Alpha",
            // "Beta", null.
            @Override
            public int compare(HouseProviderModel model1, HouseProviderModel model2) {
                if (model1.getName() != null && model2.getName() != null) {
                    return model1.getName().compareTo(model2.getName());
                } else {
                    // Providers without a name go last, in the order they came.
                    return model1.getName() == null ? (model2.getName() == null ? 0 : 1) : -1;
                }
            }
        });

        // Returns the same list object that was passed in, now reordered.
        return list;
    }
}
