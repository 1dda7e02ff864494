/*
 * Loads the currency list through ApiClient into the SessionStore singleton and hands a success
 * flag to the one sale-offer screen the loader was built for. loadCurrencies starts the request,
 * and both listeners end in notifyResult. The screens get no message text, so neither server error
 * text nor Volley error text reaches them.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleBlockOfferRoundTripActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferActivity;
import com.welvatec.provider.activity.saleoffers.CreateSaleOfferRoundTripActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.currencies.CurrenciesResponseModel;
import com.welvatec.provider.service.network.ApiClient;

public class CurrenciesLoader {
    /**
     * Exactly one of these four fields is set, by whichever constructor ran.
     */
    private CreateSaleOfferActivity saleOfferActivity;
    private CreateSaleBlockOfferActivity blockOfferActivity;
    private CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity;
    private CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity;
    private Context context;

    public CurrenciesLoader(Context context, CreateSaleOfferActivity saleOfferActivity){
        this.context = context;
        this.saleOfferActivity = saleOfferActivity;
    }

    public CurrenciesLoader(Context context, CreateSaleBlockOfferActivity blockOfferActivity){
        this.context = context;
        this.blockOfferActivity = blockOfferActivity;
    }

    public CurrenciesLoader(Context context, CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity){
        this.context = context;
        this.saleOfferRoundTripActivity = saleOfferRoundTripActivity;
    }

    public CurrenciesLoader(Context context, CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity){
        this.context = context;
        this.blockOfferRoundTripActivity = blockOfferRoundTripActivity;
    }

    /**
     * Each call sends a new request. If calls overlap, each reply stores its own list and notifies
     * the screen, and whichever reply is handled last is the one left in SessionStore.
     */
    public void loadCurrencies(){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getCurrencies(new Response.Listener<CurrenciesResponseModel>() {
            @Override
            public void onResponse(CurrenciesResponseModel currenciesResponseModel) {
                // Saving the secure check comes first and happens for every non-null reply.
                if (currenciesResponseModel != null) {
                    SessionStore.getInstance().saveSecureCheck(context, currenciesResponseModel.getSecureCheck());
                }
                // A non-null result counts as success even when the list is empty.
                if (currenciesResponseModel != null && currenciesResponseModel.getResult() != null) {
                    SessionStore.getInstance().setCurrencies(currenciesResponseModel.getResult());
                    notifyResult(true);
                } else if (currenciesResponseModel != null && currenciesResponseModel.getError() != null) {
                    notifyResult(false);
                } else {
                    notifyResult(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors end the same way as bad replies.
                notifyResult(false);
            }
        });

    }

    private void notifyResult(boolean success){
        // The first screen in this order that is set and still open gets the flag; a finishing
        // screen gets nothing.
        if (blockOfferActivity != null && !blockOfferActivity.isFinishing()){
            blockOfferActivity.onCurrenciesLoaded(success);
        } else if (saleOfferActivity != null && !saleOfferActivity.isFinishing()){
            saleOfferActivity.showCurrencies(success);
        } else if (saleOfferRoundTripActivity != null && !saleOfferRoundTripActivity.isFinishing()){
            saleOfferRoundTripActivity.onCurrenciesLoaded(success);
        } else if (blockOfferRoundTripActivity != null && !blockOfferRoundTripActivity.isFinishing()){
            blockOfferRoundTripActivity.onCurrenciesLoaded(success);
        }
    }
}
