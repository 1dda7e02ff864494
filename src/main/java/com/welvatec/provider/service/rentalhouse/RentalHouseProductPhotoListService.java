/*
 * Loads the images of one rental house, stores them in the shared SessionStore and tells the photo
 * list screen whether loading worked. getPhotoList sends the house id through a new ApiClient with
 * a reply listener and a failure listener and returns before the answer arrives. Only a success
 * flag and a message reach onPhotoListResult; the image list itself is handed over by being
 * stored.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproductphotos.RentalHouseProductPhotoListActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseProductPhotoListResonse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductPhotoListService {
    private Context context;
    private RentalHouseProductPhotoListActivity listActivity;

    public RentalHouseProductPhotoListService(Context context, RentalHouseProductPhotoListActivity activity){
        this.context = context;
        this.listActivity = activity;
    }

    public void getPhotoList(int houseId){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<RentalHouseProductPhotoListResonse> responseListener = new Response.Listener<RentalHouseProductPhotoListResonse>() {
            @Override
            public void onResponse(RentalHouseProductPhotoListResonse response) {
                handleResponse(response);
            }

            public void handleResponse(RentalHouseProductPhotoListResonse response){
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // Any non-null result counts as success, an empty list included. It is stored
                // before the callback, so it is in place when onPhotoListResult runs.
                if(response != null && response.getResult()!= null){
                    SessionStore.getInstance().setRentalHouseImages(response.getResult());
                    notifyResult(true, "");
                }else if(response != null && response.getError() != null){
                    notifyResult(false, response.getError().getUserMessage());
                }else{
                    // A null reply, or one with neither result nor error, gets the general
                    // no-result warning, and the stored images stay as they were.
                    notifyResult(false, context.getString(R.string.warning_general_no_result));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(false, ErrorMessages.getErrorMessage(error,context));
            }
        };

        apiClient.getRentalHouseProductPhotos(houseId, responseListener, errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // No callback goes to an absent or finishing screen.
        if(listActivity != null && !listActivity.isFinishing()){
            listActivity.onPhotoListResult(success, errorMessage);
        }
    }
}
