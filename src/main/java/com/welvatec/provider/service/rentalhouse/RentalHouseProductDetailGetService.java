/*
 * Loads the details of one rental house product by house id, keeps them in the shared SessionStore
 * and tells the detail screen whether loading worked. getProductDetail makes the call through a
 * new ApiClient with a reply listener and a failure listener and returns before the answer
 * arrives. The callback itself carries no data: only a success flag and a message reach
 * onProductDetailResult.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductDetailActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseProductDetailResponse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductDetailGetService {
    private Context context;
    private RentalHouseProductDetailActivity activity;

    public RentalHouseProductDetailGetService(Context context, RentalHouseProductDetailActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public void getProductDetail(int houseId){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<RentalHouseProductDetailResponse.Response> responseListener = new Response.Listener<RentalHouseProductDetailResponse.Response>() {
            @Override
            public void onResponse(RentalHouseProductDetailResponse.Response response) {
                handleResponse(response);
            }

            public void handleResponse(RentalHouseProductDetailResponse.Response response){
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // Any non-null result counts as success whatever it holds; there is no isSuccess
                // check here, unlike the services that save or update.
                if(response != null && response.getResult()!= null){
                    // The detail is stored before notifyResult runs, so it is already in the
                    // SessionStore when onProductDetailResult is called. On any failure the stored
                    // detail is left as it was.
                    SessionStore.getInstance().setRentalDetail(response.getResult());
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

        apiClient.getRentalHouseProductDetail(houseId,responseListener,errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // No callback reaches an absent or finishing activity.
        if(activity != null && !activity.isFinishing()){
            activity.onProductDetailResult(success, errorMessage);
        }
    }
}
