/*
 * Loads the rental houses of one provider, stores them in the shared SessionStore and tells the
 * screen that asked whether loading worked. One constructor binds the product list screen and the
 * other binds a base screen, so each instance has one target and the other field stays null.
 * getProductList sends the provider id through a new ApiClient with a reply listener and a failure
 * listener, and both listeners end in notifyResult.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhousebase.RentalHouseBaseActivity;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductListActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseproductlist.RentalHouseProductListResponse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductListGetService {
    private Context context;
    /**
     * Only one of these two fields is set, by whichever constructor was used.
     */
    private RentalHouseProductListActivity listActivity;
    private RentalHouseBaseActivity baseActivity;

    public RentalHouseProductListGetService(Context context, RentalHouseProductListActivity activity){
        this.context = context;
        this.listActivity = activity;
    }

    public RentalHouseProductListGetService(Context context, RentalHouseBaseActivity baseActivity){
        this.context = context;
        this.baseActivity = baseActivity;
    }

    public void getProductList(int providerId){
        ApiClient apiClient = new ApiClient(context);

        Response.Listener<RentalHouseProductListResponse> responseListener = new Response.Listener<RentalHouseProductListResponse>() {
            @Override
            public void onResponse(RentalHouseProductListResponse response) {
                handleResponse(response);
            }

            public void handleResponse(RentalHouseProductListResponse response){
                // Any non-null reply updates the stored secure check before the outcome is judged.
                if(response != null)
                    SessionStore.getInstance().saveSecureCheck(context,response.getSecureCheck());
                // Any non-null result counts as success and is stored as the house bases before
                // the screen is told. A null reply, or one with neither result nor error, gets the
                // general no-result warning.
                if(response != null && response.getResult()!= null){
                    SessionStore.getInstance().setHouseBases(response.getResult());
                    notifyResult(true, "");
                }else if(response != null && response.getError() != null){
                    notifyResult(false, response.getError().getUserMessage());
                }else{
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

        apiClient.getRentalHouseProductList(providerId,responseListener,errorListener);
    }

    private void notifyResult(boolean success, String errorMessage){
        // The list screen is tried first, and the base screen only when the list screen is absent
        // or finishing. Because one of the two fields is always null, the bound screen gets the
        // callback as long as it is still alive.
        if(listActivity != null && !listActivity.isFinishing()){
            listActivity.onProductListResult(success, errorMessage);
        }else if(baseActivity != null && !baseActivity.isFinishing()){
            baseActivity.onProductListResult(success,errorMessage);
        }
    }
}
