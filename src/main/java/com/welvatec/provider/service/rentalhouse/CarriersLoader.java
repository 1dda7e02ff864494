/*
 * Loads the carrier list through ApiClient into the SessionStore singleton and reports a success
 * flag to the one sale-offer screen the loader was built for. loadCarriers starts the request, and
 * both listeners end in notifyResult. Unlike the aircraft list, the stored carrier list gets no
 * placeholder entry.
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
import com.welvatec.provider.service.models.carriers.CarriersResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class CarriersLoader {
    /**
     * Only the field that matches the constructor used is set; the other three stay null.
     */
    private CreateSaleOfferActivity saleOfferActivity;
    private CreateSaleBlockOfferActivity blockOfferActivity;
    private CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity;
    private CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity;
    private Context context;

    public CarriersLoader(Context context, CreateSaleOfferActivity saleOfferActivity){
        this.context = context;
        this.saleOfferActivity = saleOfferActivity;
    }

    public CarriersLoader(Context context, CreateSaleBlockOfferActivity blockOfferActivity){
        this.context = context;
        this.blockOfferActivity = blockOfferActivity;
    }

    public CarriersLoader(Context context, CreateSaleOfferRoundTripActivity saleOfferRoundTripActivity) {
        this.context = context;
        this.saleOfferRoundTripActivity = saleOfferRoundTripActivity;
    }

    public CarriersLoader(Context context, CreateSaleBlockOfferRoundTripActivity blockOfferRoundTripActivity){
        this.context = context;
        this.blockOfferRoundTripActivity = blockOfferRoundTripActivity;
    }

    /**
     * Returns at once; a new ApiClient is made per call, and the outcome arrives through the
     * listeners below.
     */
    public void loadCarriers(){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getCarriers(new Response.Listener<CarriersResponseModel>() {
            @Override
            public void onResponse(CarriersResponseModel carriersResponseModel) {
                // Saved before the result is checked, so error replies still update the secure
                // check.
                if (carriersResponseModel != null) {
                    SessionStore.getInstance().saveSecureCheck(context, carriersResponseModel.getSecureCheck());
                }
                // A null result, whether or not an error is present, leaves the stored carriers
                // unchanged and reports failure.
                if (carriersResponseModel != null && carriersResponseModel.getResult() != null) {
                    SessionStore.getInstance().setCarriers(carriersResponseModel.getResult());
                    notifyResult(true, "");
                } else if (carriersResponseModel != null && carriersResponseModel.getError() != null) {
                    notifyResult(false, carriersResponseModel.getError().getUserMessage());
                } else {
                    notifyResult(false, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failed requests report failure through the same path.
                notifyResult(false, ErrorMessages.getErrorMessage(error, context));
            }
        });
    }

    private void notifyResult(boolean success, String userMessage){
        // A screen that is null or finishing is skipped, so its result is dropped, although on
        // success the stored list was already replaced.
        if (blockOfferActivity != null && !blockOfferActivity.isFinishing()){
            blockOfferActivity.onCarriersLoaded(success);
        } else if (saleOfferActivity != null && !saleOfferActivity.isFinishing()){
            saleOfferActivity.showCarriers(success);
        } else if (saleOfferRoundTripActivity != null && !saleOfferRoundTripActivity.isFinishing()) {
            saleOfferRoundTripActivity.onCarriersLoaded(success);
        } else if (blockOfferRoundTripActivity != null && !blockOfferRoundTripActivity.isFinishing()){
            blockOfferRoundTripActivity.onCarriersLoaded(success);
        }
    }
}
