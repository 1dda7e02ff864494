/*
 * Loads the country list through ApiClient into the SessionStore singleton and tells the rental
 * house product detail screen only whether it worked. Any non-null reply saves its secure check
 * first. The stored list is replaced only when both the result and its country list are non-null.
 * Every other outcome, network errors included, reports false.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.activity.rentalhouseproduct.RentalHouseProductDetailActivity;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.models.countries.CountryResponseModel;
import com.welvatec.provider.service.network.ApiClient;

public class CountriesLoader {
    private Context context;
    private RentalHouseProductDetailActivity productDetailActivity;

    public CountriesLoader(Context context, RentalHouseProductDetailActivity productDetailActivity){
        this.context = context;
        this.productDetailActivity = productDetailActivity;
    }

    public void loadCountries(){
        ApiClient apiClient = new ApiClient(context);
        apiClient.getCountries(new Response.Listener<CountryResponseModel.Response>() {
            @Override
            public void onResponse(CountryResponseModel.Response response) {
                if (response != null) {
                    SessionStore.getInstance().saveSecureCheck(context, response.getSecureCheck());
                }
                // On failure the earlier stored country list, if there is one, stays in
                // SessionStore.
                if (response != null && response.getResult() != null && response.getResult().getCountries() != null){
                    SessionStore.getInstance().setCountries(response.getResult().getCountries());
                    notifyResult(true);
                } else if (response != null && response.getError() != null){
                    notifyResult(false);
                } else {
                    notifyResult(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyResult(false);
            }
        });
    }

    private void notifyResult(boolean success){
        // Nothing is delivered to a null or finishing screen, though a successful load has already
        // been stored.
        if (productDetailActivity != null && !productDetailActivity.isFinishing()){
            productDetailActivity.onCountriesLoaded(success);
        }
    }
}
