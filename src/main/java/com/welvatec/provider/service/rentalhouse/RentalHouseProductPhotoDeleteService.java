/*
 * Deletes one rental house image on the server and reports the outcome to either the photo detail
 * screen or the photo list screen. Each constructor binds one of the two screens and leaves the
 * other field null. deletePhotoImage passes the request model to a new ApiClient with a reply
 * listener and a failure listener and returns at once. Every outcome goes through notifyResult as
 * a success flag and a message.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoDetail;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoListActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseDeleteImageRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductPhotoDeleteService {
    private Context context;
    /**
     * A constructor sets only one of these two fields; the other stays null.
     */
    private RentalHouseProductPhotoDetail detailActivity;
    private RentalHouseProductPhotoListActivity listActivity;

    public RentalHouseProductPhotoDeleteService(Context context, RentalHouseProductPhotoDetail activity){
        this.context = context;
        this.detailActivity = activity;
    }

    public RentalHouseProductPhotoDeleteService(Context context, RentalHouseProductPhotoListActivity activity){
        this.context = context;
        this.listActivity = activity;
    }

    public void deletePhotoImage(RentalHouseDeleteImageRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<SuccessResponseModel.Response> responseListener = new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
                handleResponse(response);
            }

            public void handleResponse(SuccessResponseModel.Response response){
                // The secure check is stored from any non-null reply, success or not.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // Success needs a result whose isSuccess is true; a false result without an error
                // object falls to the generic unexpected-error text.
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
                // Network-level failures take their text from ErrorMessages.
                notifyResult(false, ErrorMessages.getErrorMessage(error,context));
            }
        };

        apiClient.deleteRentalHouseImage(requestModel, responseListener, errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // The detail screen is checked first, and the list screen only if the detail screen is
        // absent or finishing. Since each instance holds just one screen, the bound screen gets
        // the callback while it is alive.
        if(detailActivity != null && !detailActivity.isFinishing()){
            detailActivity.onPhotoDeleteResult(success, errorMessage);
        }else if(listActivity != null && ! listActivity.isFinishing()){
            listActivity.onPhotoDeleteResult(success, errorMessage);
        }
    }

}
