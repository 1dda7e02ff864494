/*
 * Loads the provider list through ApiClient into the SessionStore singleton and reports the
 * outcome, with a user message, to whichever of six screens the loader was built for. Four of them
 * are sale-offer screens; the other two are the flight orders and flight list screens.
 * loadProviders starts the request, and both listeners end in notifyResult. Success carries an
 * empty message. A failure carries the server's text, a generic unexpected-error string, or the
 * text ErrorMessages derives from the Volley error.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.flightlist.FlightListActivity;
import com.welvatec.provider.activity.orders.FlightOrdersActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferRoundTripActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferRoundTripActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.providers.ProvidersResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class ProvidersLoader {
    /**
     * Each constructor fills one of these six fields and leaves the rest null.
     */
    private CreateSaleOfferActivity saleOfferActivity;
    private CreateSaleBlockOfferActivity blockOfferActivity;
    private CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity;
    private CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity;
    private FlightOrdersActivity flightOrdersActivity;
    private FlightListActivity flightListActivity;
    private Context context;

    public ProvidersLoader(Context context, CreateSaleOfferActivity saleOfferActivity){
        this.context = context;
        this.saleOfferActivity = saleOfferActivity;
    }

    public ProvidersLoader(Context context, CreateSaleBlockOfferActivity blockOfferActivity){
        this.context = context;
        this.blockOfferActivity = blockOfferActivity;
    }

    public ProvidersLoader(Context context, CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity){
        this.context = context;
        this.saleOfferRoundTripActivity = saleOfferRoundTripActivity;
    }

    public ProvidersLoader(Context context, CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity){
        this.context = context;
        this.blockOfferRoundTripActivity = blockOfferRoundTripActivity;
    }

    public ProvidersLoader(Context context, FlightOrdersActivity flightOrdersActivity){
        this.context = context;
        this.flightOrdersActivity = flightOrdersActivity;
    }

    public ProvidersLoader(Context context, FlightListActivity flightListActivity){
        this.context = context;
        this.flightListActivity = flightListActivity;
    }

    /**
     * Asynchronous: the method returns before the reply, and a new ApiClient is made on every
     * call.
     */
    public void loadProviders(){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getProviders(new Response.Listener<ProvidersResponseModel>() {
            @Override
            public void onResponse(ProvidersResponseModel providersResponseModel) {
                // Runs before the result is checked, so error replies also update the secure
                // check.
                if (providersResponseModel != null) {
                    SessionStore.getInstance().saveSecureCheck(context, providersResponseModel.getSecureCheck());
                }
                // A non-null result, even an empty one, replaces the stored providers; on failure
                // the old list stays.
                if (providersResponseModel != null && providersResponseModel.getResult() != null) {
                    SessionStore.getInstance().setProviders(providersResponseModel.getResult());
                    notifyResult(true, "");
                } else if (providersResponseModel != null && providersResponseModel.getError() != null) {
                    // The message is taken from the error object inside the reply.
                    notifyResult(false, providersResponseModel.getError().getUserMessage());
                } else {
                    // A null reply, or one with neither result nor error, gets the generic
                    // unexpected-error text, so the screen has a message in this case too.
                    notifyResult(false, context.getString(R.string.error_unexpected_error_has_occurred));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures get a message that ErrorMessages builds from the
                // Volley error.
                notifyResult(false, ErrorMessages.getErrorMessage(error, context));
            }
        });
    }

    private void notifyResult(boolean success, String userMessage){
        // Only the screen that is set and not finishing gets the call. Each screen type has its
        // own method name, but all receive the same flag and message.
        if (blockOfferActivity != null && !blockOfferActivity.isFinishing()){
            blockOfferActivity.onProvidersLoaded(success, userMessage);
        } else if (saleOfferActivity != null && !saleOfferActivity.isFinishing()){
            saleOfferActivity.showProviders(success, userMessage);
        } else if (saleOfferRoundTripActivity != null && !saleOfferRoundTripActivity.isFinishing()){
            saleOfferRoundTripActivity.onProvidersLoaded(success, userMessage);
        } else if (blockOfferRoundTripActivity != null && !blockOfferRoundTripActivity.isFinishing()){
            blockOfferRoundTripActivity.onProvidersLoaded(success, userMessage);
        } else if (flightOrdersActivity != null && !flightOrdersActivity.isFinishing()){
            flightOrdersActivity.applyProviders(success, userMessage);
        } else if (flightListActivity != null && !flightListActivity.isFinishing()){
            flightListActivity.handleProvidersResult(success, userMessage);
        }
    }
}
