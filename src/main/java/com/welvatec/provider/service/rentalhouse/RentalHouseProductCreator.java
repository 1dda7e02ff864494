/*
 * Sends a create request for a rental house product through ApiClient and reports success or
 * failure, with a message, to the create-product dialog. Any non-null reply saves its secure check
 * first. Success needs a result whose success flag is true. A failure carries the server's
 * message, a generic unexpected-error text, or the text ErrorMessages builds from the Volley
 * error.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.rentalhouseproduct.DialogRentalHouseCreateProduct;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.rentalhouseproductcreate.CreateRentalHouseRequestModel;
import com.welvatec.provider.service.models.rentalhouseproductcreate.CreateRentalHouseResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.network.ErrorMessages;

public class RentalHouseProductCreator {
    private Context context;
    private DialogRentalHouseCreateProduct createProductDialog;

    public RentalHouseProductCreator(Context context, DialogRentalHouseCreateProduct createProductDialog){
        this.context = context;
        this.createProductDialog = createProductDialog;
    }

    public void createProduct(CreateRentalHouseRequestModel requestModel){
        ApiClient apiClient = new ApiClient(context);
        apiClient.createRentalHouseProduct(requestModel, new Response.Listener<CreateRentalHouseResponseModel.Response>() {
            @Override
            public void onResponse(CreateRentalHouseResponseModel.Response response) {
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
                }
                // A result whose success flag is false and that has no error object falls through
                // to the generic error text.
                if (response != null && response.getResult() != null && response.getResult().isSuccess()){
                    notifyResult(true, "");
                } else if (response != null && response.getError() != null){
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
        // A dialog that is null or finishing gets nothing, so a reply that arrives after it closes
        // is dropped.
        if (createProductDialog != null && !createProductDialog.isFinishing()){
            createProductDialog.onCreateProductResult(success, userMessage);
        }
    }
}
