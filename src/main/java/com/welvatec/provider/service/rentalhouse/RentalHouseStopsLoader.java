/*
 * Fetches the stops of a rental house for a request through ApiClient and passes them, with a
 * message, to the availability screen. Nothing goes into SessionStore except the secure check that
 * any non-null reply saves.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseavailability.RentalHouseAvailabilityActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsRequestModel;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsResponseModel;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseStopModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

import java.util.List;

public class RentalHouseStopsLoader {
    private Context context;
    private RentalHouseAvailabilityActivity availabilityActivity;

    public RentalHouseStopsLoader(Context context, RentalHouseAvailabilityActivity availabilityActivity){
        this.context = context;
        this.availabilityActivity = availabilityActivity;
    }

    /**
     * Each call starts a new request; overlapping calls each deliver their own result, in whatever
     * order the replies arrive.
     */
    public void loadStops(RentalHouseGetStopsRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getRentalHouseAvailability(requestModel, new Response.Listener<RentalHouseGetStopsResponseModel.Response>() {
            @Override
            public void onResponse(RentalHouseGetStopsResponseModel.Response response) {
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
                }
                // Success needs only a non-null result; the stops list inside it is handed over
                // just as the result gives it.
                if (response != null && response.getResult() != null){
                    notifyResult(true, "", response.getResult().getStops());
                } else if (response != null && response.getError() != null){
                    notifyResult(false, response.getError().getUserMessage(), null);
                } else {
                    // A null reply, or one with neither result nor error, reports the general
                    // no-result warning rather than an error text.
                    notifyResult(false, context.getString(R.string.warning_general_no_result), null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure passes a null list, so the screen should rely on the success flag
                // rather than on the list.
                notifyResult(false, ErrorMessages.getErrorMessage(error, context), null);
            }
        });
    }

    private void notifyResult(boolean success, String userMessage, List<RentalHouseStopModel> stops){
        // A screen that is null or finishing gets no call, and the loaded stops are dropped.
        if (availabilityActivity != null && !availabilityActivity.isFinishing()){
            availabilityActivity.onStopsLoaded(success, userMessage, stops);
        }
    }
}
