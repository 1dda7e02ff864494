/*
 * Fetches the cities for a request through ApiClient and hands them straight to the rental house
 * product detail screen, without storing them in SessionStore. Any non-null reply first saves its
 * secure check. Only a result holding a non-null cities list counts as success. Every failure,
 * whether an error reply, a bad reply or a network error, gives the screen false and a null list.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductDetailActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.countries.CitiesResponseModel;
import com.welvatec.provider.service.models.countries.CityAndDistrictsModel;
import com.welvatec.provider.service.models.countries.CityRequestModel;
import com.welvatec.provider.service.network.ApiClient;

import java.util.List;

public class CitiesLoader {
    private Context context;
    private RentalHouseProductDetailActivity productDetailActivity;

    public CitiesLoader(Context context, RentalHouseProductDetailActivity productDetailActivity){
        this.context = context;
        this.productDetailActivity = productDetailActivity;
    }

    /**
     * The request model is passed to ApiClient unchanged.
     */
    public void loadCities(CityRequestModel cityRequestModel){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getCities(cityRequestModel, new Response.Listener<CitiesResponseModel.Response>() {
            @Override
            public void onResponse(CitiesResponseModel.Response response) {
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
                }
                // Success hands over the list object itself; an empty list still counts as
                // success.
                if (response != null && response.getResult() != null && response.getResult().getCities() != null){
                    notifyResult(true, response.getResult().getCities());
                } else if ( response != null && response.getError() != null){
                    notifyResult(false, null);
                } else {
                    notifyResult(false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(false, null);
            }
        });
    }

    private void notifyResult(boolean success, List<CityAndDistrictsModel> cities){
        // The callback is skipped when the screen is null or finishing, so a reply that arrives
        // after it closes is dropped.
        if (productDetailActivity != null && !productDetailActivity.isFinishing()){
            productDetailActivity.onCitiesLoaded(success, cities);
        }
    }
}
