/*
 * Makes one image the cover image of a rental house on the server and reports the outcome to the
 * photo detail screen. updatePhoto passes the house id and the image id to
 * ApiClient.setRentalHouseCoverImage with a reply listener and a failure listener and returns at
 * once. Every outcome reaches onPhotoUpdateResult through notifyResult as a success flag and a
 * message.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoDetail;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductPhotoDetailService {
    private Context context;
    private RentalHouseProductPhotoDetail detailActivity;

    public RentalHouseProductPhotoDetailService(Context context, RentalHouseProductPhotoDetail activity){
        this.context = context;
        this.detailActivity = activity;
    }

    public void updatePhoto(int houseId, int imageId ){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<SuccessResponseModel.Response> responseListener = new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                handleResponse(response);
            }

            public void handleResponse(SuccessResponseModel.Response response){
                // Any non-null reply updates the stored secure check before the outcome is judged.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // A result with isSuccess false and no error object gets the generic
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
                // Network-level failures such as timeouts are turned into text by ErrorMessages.
                notifyResult(false, ErrorMessages.getErrorMessage(error,context));
            }
        };

        apiClient.setRentalHouseCoverImage(houseId, imageId, responseListener, errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // Dropped when the screen is absent or finishing.
        if(detailActivity != null && !detailActivity.isFinishing()){
            detailActivity.onPhotoUpdateResult(success, errorMessage);
        }
    }
}
