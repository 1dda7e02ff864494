/*
 * Sends the stops in a request model to the server through ApiClient and reports whether the save
 * worked, with a message, to the availability screen. Any non-null reply first saves its secure
 * check. Success needs a result whose success flag is true. A failure carries the server's user
 * message, a generic unexpected-error text, or the text ErrorMessages builds from the Volley
 * error.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseavailability.RentalHouseAvailabilityActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.SuccessResponseModel;
import com.welvatec.provider.service.models.rentalhouseavailability.SetRentalHouseStopsRequestModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseStopsSaver {
    private Context context;
    private RentalHouseAvailabilityActivity availabilityActivity;

    public RentalHouseStopsSaver(Context context, RentalHouseAvailabilityActivity availabilityActivity){
        this.context = context;
        this.availabilityActivity = availabilityActivity;
    }

    /**
     * Returns before the save completes; the screen learns the outcome only through onSaveResult.
     */
    public void saveStops(SetRentalHouseStopsRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);
        apiClient.setRentalHouseAvailability(requestModel, new Response.Listener<SuccessResponseModel.Response>() {
            @Override
            public void onResponse(SuccessResponseModel.Response response) {
               if (response != null) {
                   SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
               }
                // A result that reports false with no error attached gets the generic text, the
                // same as a null reply.
                if (response != null && response.getResult() != null && response.getResult().isSuccess()) {
                    notifyResult(true, "");
                } else if (response != null && response.getError() != null) {
                    notifyResult(false, response.getError().getUserMessage());
                } else {
                    notifyResult(false, context.getString(R.string.error_unexpected_error_has_occurred));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(false, ErrorMessages.getErrorMessage(error, context));
            }
        });
    }

    private void notifyResult(boolean success, String userMessage){
        // A finishing screen gets no call, though by then the server may already have applied the
        // save.
        if (availabilityActivity != null && !availabilityActivity.isFinishing()){
            availabilityActivity.onSaveResult(success, userMessage);
        }
    }
}
