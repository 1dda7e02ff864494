/*
 * Fetches the aircraft list through ApiClient, stores it in the SessionStore singleton and tells
 * one of four sale-offer screens whether the load worked. A constructor binds the loader to one
 * screen type. loadAircrafts starts the request, and both Volley listeners end in notifyResult. On
 * success, notifyResult puts a choose entry at the top of the freshly stored list before calling
 * the bound screen. The screen gets only a success flag; the list itself stays in SessionStore.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferRoundTripActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferRoundTripActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.aircrafts.AircraftModel;
import com.welvatec.provider.service.models.aircrafts.AircraftsResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class AircraftsLoader {
    /**
     * Each constructor sets exactly one of these four screen fields, so notifyResult can reach at
     * most one screen; the other three stay null.
     */
    private CreateSaleOfferActivity saleOfferActivity;
    private CreateSaleBlockOfferActivity blockOfferActivity;
    private CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity;
    private CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity;
    private Context context;

    public AircraftsLoader(Context context, CreateSaleOfferActivity saleOfferActivity){
        this.context = context;
        this.saleOfferActivity = saleOfferActivity;
    }

    public AircraftsLoader(Context context, CreateSaleBlockOfferActivity blockOfferActivity){
        this.context = context;
        this.blockOfferActivity = blockOfferActivity;
    }

    public AircraftsLoader(Context context, CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity){
        this.context = context;
        this.saleOfferRoundTripActivity = saleOfferRoundTripActivity;
    }

    public AircraftsLoader(Context context, CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity){
        this.context = context;
        this.blockOfferRoundTripActivity = blockOfferRoundTripActivity;
    }

    /**
     * Returns at once, before any reply; a new ApiClient is made on each call, and the outcome
     * arrives later through one of the two listeners.
     */
    public void loadAircrafts(){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getAircrafts(new Response.Listener<AircraftsResponseModel>() {
            @Override
            public void onResponse(AircraftsResponseModel aircraftsResponseModel) {
                // The secure check is saved from any non-null reply before the result is looked
                // at, so an error reply still updates it.
                if (aircraftsResponseModel != null) {
                    SessionStore.getInstance().saveSecureCheck(context, aircraftsResponseModel.getSecureCheck());
                }
                // A non-null result replaces the stored aircraft list and counts as success. An
                // error reply, a null reply, or one with neither result nor error counts as
                // failure and leaves the stored list untouched.
                if (aircraftsResponseModel != null && aircraftsResponseModel.getResult() != null) {
                    SessionStore.getInstance().setAircrafts(aircraftsResponseModel.getResult());
                    notifyResult(true, "");
                } else if (aircraftsResponseModel != null && aircraftsResponseModel.getError() != null) {
                    notifyResult(false,aircraftsResponseModel.getError().getUserMessage());
                } else {
                    notifyResult(false, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures also end as a failure notice.
                notifyResult(false, ErrorMessages.getErrorMessage(error, context));
            }
        });
    }

    /**
     * Every outcome of loadAircrafts ends here, success or not.
     */
    private void notifyResult(boolean success, String userMessage){
        // Placeholder "choose" entry at the top of the aircraft list
        AircraftModel emptyAircraft = new AircraftModel();
        emptyAircraft.setId(0);
        emptyAircraft.setName(context.getString(R.string.msg_general_choose));
        // The entry goes in at index 0 before the screen is notified, so the screen sees it first.
        // Only a list that a success has just stored gets it: after a failure the stored list is
        // the earlier one, which has it already, or none.
        if (success) {
            SessionStore.getInstance().getAircrafts().add(0, emptyAircraft);
        }
        // Because only one field is ever set, the order of these checks doesn't change which
        // screen is reached. A screen that is finishing gets no call and the result is dropped,
        // even though a successful load has already been stored.
        if (blockOfferActivity != null && !blockOfferActivity.isFinishing()){
            blockOfferActivity.onAircraftsLoaded(success);
        } else if (saleOfferActivity != null && !saleOfferActivity.isFinishing()){
            saleOfferActivity.showAircrafts(success);
        } else if (saleOfferRoundTripActivity != null && !saleOfferRoundTripActivity.isFinishing()) {
            saleOfferRoundTripActivity.onAircraftsLoaded(success);
        } else if (blockOfferRoundTripActivity != null && !blockOfferRoundTripActivity.isFinishing()){
            blockOfferRoundTripActivity.onAircraftsLoaded(success);
        }
    }
}
