/*
 * Sends edited details of a rental house product to the server and reports to the detail screen
 * whether they were saved. updateProduct creates an ApiClient, gives it the request model with a
 * reply listener and a failure listener, and returns at once. Each outcome goes through
 * notifyResult to onProductUpdateResult as a success flag and a message; nothing but the secure
 * check is written to the SessionStore.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductDetailActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseUpdateRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductDetailUpdateService {
    private Context context;
    private RentalHouseProductDetailActivity activity;

    public RentalHouseProductDetailUpdateService(Context context, RentalHouseProductDetailActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public void updateProduct(RentalHouseUpdateRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<SuccessResponseModel.Response> responseListener = new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                handleResponse(response);
            }

            public void handleResponse(SuccessResponseModel.Response response){
                // The secure check is stored from every non-null reply before the outcome is
                // judged.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // A result with isSuccess false and no error object is reported with the generic
                // unexpected-error text.
                if(response != null && response.getResult()!= null && response.getResult().isSuccess()){
                    notifyResult(true, "");
                }else if(response != null && response.getError() != null){
                    notifyResult(false, response.getError().getUserMessage());
                }else{
                    notifyResult(false, context.getString(R.string.error_unexpected_error_has_occurred));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network-level failures get their text from ErrorMessages instead of from the
                // server body.
                notifyResult(false, ErrorMessages.getErrorMessage(error,context));
            }
        };

        apiClient.updateRentalHouseProduct(requestModel, responseListener, errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // Skipped when the activity is null or finishing.
        if(activity != null && !activity.isFinishing()){
            activity.onProductUpdateResult(success, errorMessage);
        }
    }
}
