/*
 * Asks the server for the prices of a rental house and passes the outcome to the price screen.
 * getPrices creates a new ApiClient and gives it the request model, a listener for a parsed reply
 * and a listener for a network failure. It returns at once, and the answer comes back later
 * through one of those listeners. Each path ends in notifyResult, which hands a success flag, a
 * message and the price model to onPricesResult.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseprice.RentalHousePriceActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseavailability.RentalHouseGetStopsRequestModel;
import com.welvatec.provider.service.models.rentalhouseprices.RentalHouseGetPricesResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHousePricesGetService {

    private Context context;
    private RentalHousePriceActivity activity;

    public RentalHousePricesGetService(Context context, RentalHousePriceActivity activity){
        this.context = context;
        this.activity = activity;
    }

    public void getPrices(RentalHouseGetStopsRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<RentalHouseGetPricesResponseModel.Response> responseListener =  new Response.Listener<RentalHouseGetPricesResponseModel.Response>() {
            @Override
            public void onResponse(RentalHouseGetPricesResponseModel.Response response) {
                handleResponse(response);
            }

            public void handleResponse(RentalHouseGetPricesResponseModel.Response response){
                // The secure check of any non-null reply is saved first, so it is kept even when
                // the reply carries an error.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // The result is checked before the error, so a reply holding both counts as
                // success, with an empty message and the result as the model.
                if(response != null && response.getResult() != null){
                    notifyResult(true, "",response.getResult());
                }else if(response != null && response.getError() != null){
                    notifyResult(false, response.getError().getUserMessage(),null);
                }else{
                    // Reached for a null reply or for one with neither result nor error; the
                    // screen then gets the general no-result warning and a null model.
                    notifyResult(false, context.getString(R.string.warning_general_no_result), null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(false, ErrorMessages.getErrorMessage(error,context), null);
            }
        };

        apiClient.getRentalHousePrices(requestModel, responseListener, errorListener);
    }

    private void notifyResult(boolean success, String errorMessage, RentalHouseGetPricesResponseModel model){
        // The callback is dropped when no activity was given or it is finishing, so a late reply
        // does not touch a closing screen.
        if(activity != null && !activity.isFinishing()){
            activity.onPricesResult(success, errorMessage,model);
        }
    }
}
