/*
 * Deletes one rental house product on the server by its house id and reports the outcome to the
 * product list screen. deleteProduct sets up an ApiClient call with a reply listener and a failure
 * listener and returns at once; the reply arrives later. Every branch ends in notifyResult, which
 * passes only a success flag and a message to onProductDeleteResult.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductListActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductDeleteService {

    private Context context;
    private RentalHouseProductListActivity activity;

    public RentalHouseProductDeleteService(Context context, RentalHouseProductListActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public void deleteProduct(int houseId){
        ApiClient apiClient = new ApiClient(context);
        Response.Listener<SuccessResponseModel.Response> responseListener = new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                handleResponse(response);
            }

            public void handleResponse(SuccessResponseModel.Response response){
                // Any non-null reply updates the stored secure check, whether the delete worked or
                // not.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // Only a result whose isSuccess is true counts. For example, a result reporting
                // false with no error object gets the generic unexpected-error text from the last
                // branch.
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
                notifyResult(false, ErrorMessages.getErrorMessage(error,context));
            }
        };

        apiClient.deleteRentalHouseProduct(houseId, responseListener, errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // An absent or finishing activity gets no callback.
        if(activity != null && !activity.isFinishing()){
            activity.onProductDeleteResult(success,errorMessage);
        }
    }
}
