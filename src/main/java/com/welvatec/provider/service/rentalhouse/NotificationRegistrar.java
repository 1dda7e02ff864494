/*
 * Registers the stored push token with the server when one exists, sending it as the store id with
 * the register flag set.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.service.models.gcmregister.NotificationRegisterRequestModel;
import com.welvatec.provider.service.models.gcmregister.NotificationRegisterResponseModel;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.utils.strings.StringUtils;

public class NotificationRegistrar {
    private Context context;

    public NotificationRegistrar(Context context){
        this.context = context;
    }

    /**
     * Without a token no request is made. The reply and any error are both ignored, so the caller
     * never learns whether registration worked.
     */
    public void register() {
        String gcmToken = AppSettings.getInstance().getPushToken();
        if (!StringUtils.isNullOrEmpty(gcmToken)){
            NotificationRegisterRequestModel requestModel = new NotificationRegisterRequestModel();
            requestModel.setRegister(true);
            requestModel.setStoreId(gcmToken);
            ApiClient apiClient = new ApiClient(context);
            apiClient.registerNotification(requestModel, new Response.Listener<NotificationRegisterResponseModel.Response>() {
                @Override
                public void onResponse(NotificationRegisterResponseModel.Response response) {
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }
}
