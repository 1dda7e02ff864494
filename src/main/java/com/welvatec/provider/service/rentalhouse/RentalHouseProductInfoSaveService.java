/*
 * Saves rental house product info on the server and reports to the info screen whether it was
 * saved. saveProductInfo hands the request model to a new ApiClient together with a reply listener
 * and a failure listener, then returns; the answer comes back later. Every branch calls
 * notifyResult, which forwards a success flag and a message to onProductInfoSaveResult.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproductinfo.RentalHouseProductInfoActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhouseproductinfo.SaveRentalHouseInfoRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductInfoSaveService {
    private Context context;
    private RentalHouseProductInfoActivity activity;

    public RentalHouseProductInfoSaveService(Context context, RentalHouseProductInfoActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public void saveProductInfo(SaveRentalHouseInfoRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<SuccessResponseModel.Response> responseListener = new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                handleResponse(response);
            }

            public void handleResponse(SuccessResponseModel.Response response){
                // The secure check is stored from each non-null reply, failed ones included.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // Success needs a result with isSuccess true; a false result without an error
                // object ends in the generic unexpected-error text.
                if(response != null && response.getResult()!= null && response.getResult().isSuccess()){
                    notifyResult(true, "");
                }else if(response != null && response.getError() != null){
                    // When the server sends an error, its own user message is passed on for
                    // display.
                    notifyResult(false, response.getError().getUserMessage());
                }else{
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

        apiClient.saveRentalHouseProductInfo(requestModel,responseListener,errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // Nothing happens when the activity is absent or finishing.
        if(activity != null && !activity.isFinishing()){
            activity.onProductInfoSaveResult(success, errorMessage);
        }
    }
}
