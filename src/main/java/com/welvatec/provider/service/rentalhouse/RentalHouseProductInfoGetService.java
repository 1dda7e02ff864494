/*
 * Fetches the info of a rental house product for the given request model, stores it in the shared
 * SessionStore and tells the info screen whether this worked. getProductInfo passes the request to
 * a new ApiClient with a reply listener and a failure listener and returns before any answer
 * arrives. The screen gets only a success flag and a message through onProductInfoResult; the
 * fetched info is handed over only by being stored.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproductinfo.RentalHouseProductInfoActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseInfoRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseProductInfoResponse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductInfoGetService {
    private Context context;
    private RentalHouseProductInfoActivity activity;

    public RentalHouseProductInfoGetService(Context context, RentalHouseProductInfoActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public void getProductInfo(RentalHouseInfoRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<RentalHouseProductInfoResponse.Response> responseListener = new Response.Listener<RentalHouseProductInfoResponse.Response>() {
            @Override
            public void onResponse(RentalHouseProductInfoResponse.Response response) {
                handleResponse(response);
            }

            public void handleResponse(RentalHouseProductInfoResponse.Response response){
                // Any non-null reply refreshes the stored secure check first.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());

                // Any non-null result counts as success; its contents are not checked.
                if(response != null && response.getResult()!= null){
                    // The info is stored before the callback, so it is already in place when
                    // onProductInfoResult runs. On failure the info stored earlier stays.
                    SessionStore.getInstance().setRentalProductInfo(response.getResult());
                    notifyResult(true, "");
                }else if(response != null && response.getError() != null){
                    notifyResult(false, response.getError().getUserMessage());
                }else{
                    // Covers a null reply and a reply with neither result nor error.
                    notifyResult(false, context.getString(R.string.error_unexpected_error_has_occurred));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(false, ErrorMessages.getErrorMessage(error,context));
            }
        };

        apiClient.getRentalHouseProductInfo(requestModel,responseListener,errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // Late replies meant for a finishing or absent screen are dropped.
        if(activity != null && !activity.isFinishing()){
            activity.onProductInfoResult(success, errorMessage);
        }
    }
}
