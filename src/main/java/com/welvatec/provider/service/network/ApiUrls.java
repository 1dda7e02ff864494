/*
 * Builds every endpoint URL from one lazily created, process-wide instance. setContext has to run
 * before any getter, because url() reads the base from the stored context on each call. Getters
 * only build text and send nothing. Placeholders such as {orderId} are left in place for the
 * caller to fill. Calls whose filter or id travels in the body have no placeholder.
 */
package com.welvatec.provider.service.network;

import android.content.Context;

import com.welvatec.provider.R;

/**
 * The provider API's URLs. Each one is the base URL from the string resource api_base_url
 * followed by the call's path. Ids that belong in the path stand as {name} placeholders, which
 * ApiClient replaces.
 */
public class ApiUrls {

    /**
     * Created on the first getInstance call and shared afterward. The stored context lives as long
     * as the process does.
     */
    private static ApiUrls instance;
    private Context context;

    /**
     * Synchronized, so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * Keeps the application context, so an activity handed in here is not held.
     */
    public void setContext(Context context) {
        // Keeps only the application context. A null argument would throw a NullPointerException
        // here.
        this.context = context.getApplicationContext();
    }

    /**
     * Reads the base text again on each call and adds no separator, so the resource must end with
     * "/". For example, a base "B/" and the path "providers" give "B/providers". Calling this
     * before setContext throws a NullPointerException.
     */
    private String url(String path) {
        return context.getString(R.string.api_base_url) + path;
    }

    public String getRegisterUrl() {
        return url("application/register");
    }

    public String getGcmRegisterUrl() {
        return url("notification/register");
    }

    public String getAuthenticateUrl() {
        return url("auth/authenticate");
    }

    public String getProvidersUrl() {
        return url("providers");
    }

    public String getAllCarriersUrl() {
        return url("carriers");
    }

    public String getAllAircraftsUrl() {
        return url("aircrafts");
    }

    public String getAvailableCurrenciesUrl() {
        return url("currencies");
    }

    public String getAutocompleteUrl() {
        return url("airports/autocomplete");
    }

    public String getCountriesUrl() {
        return url("countries");
    }

    public String getCitiesUrl() {
        return url("cities");
    }

    public String getOrderListUrl() {
        // The provider id goes into the path in place of {providerId}, so the caller has to
        // replace it before the request is sent.
        return url("orders/{providerId}/list");
    }

    public String getOrderDetailUrl() {
        return url("orders/{orderId}/detail");
    }

    public String getOrderUpdateUrl() {
        return url("orders/update");
    }

    public String getSaleOfferListUrl() {
        // This path has no placeholder, so the filters travel in the body, as in
        // SaleOfferListRequestModel.
        return url("saleoffers/list");
    }

    public String getSaleOfferDetailUrl() {
        return url("saleoffers/{id}/detail");
    }

    public String getSaleOfferUpdateUrl() {
        return url("saleoffers/update");
    }

    public String getSaleOfferStopUrl() {
        return url("saleoffers/stop");
    }

    public String getSaleOfferCancelUrl() {
        return url("saleoffers/cancel");
    }

    public String getCreateSaleOfferUrl() {
        return url("saleoffers/create/oneway");
    }

    public String getCreateRoundTripSaleOfferUrl() {
        return url("saleoffers/create/roundtrip");
    }

    public String getCreateRoundTripBlockSaleOfferUrl() {
        return url("saleoffers/create/roundtripblock");
    }

    public String getCreateBlockSaleOfferUrl() {
        return url("saleoffers/create/block");
    }

    public String getRentalHouseProvidersUrl() {
        return url("rentalhouse/providers");
    }

    public String getRentalHouseTypesUrl() {
        return url("rentalhouse/types");
    }

    public String getRentalHouseProductListUrl() {
        return url("rentalhouse/products/{providerId}/list");
    }

    /**
     * Despite the verb prefix, this method only returns the URL with {houseId} left in place. It
     * deletes nothing by itself.
     */
    public String deleteRentalHouseProductUrl() {
        return url("rentalhouse/products/{houseId}/delete");
    }

    public String createRentalHouseProductUrl() {
        return url("rentalhouse/products/create");
    }

    public String getRentalHouseProductDetailUrl() {
        return url("rentalhouse/products/{id}/detail");
    }

    public String updateRentalHouseProductUrl() {
        return url("rentalhouse/products/update");
    }

    public String getRentalHouseProductInfoUrl() {
        return url("rentalhouse/info");
    }

    public String saveRentalHouseProductInfoUrl() {
        return url("rentalhouse/info/save");
    }

    public String savePropertiesUrl() {
        return url("rentalhouse/properties/save");
    }

    public String getImageListUrl() {
        return url("rentalhouse/images/{id}/list");
    }

    public String updateCoverImageUrl() {
        // The URL holds two placeholders, and both must be replaced, one with the house id and one
        // with the image id.
        return url("rentalhouse/images/{rentalHouseId}/cover/{rentalHouseImageId}");
    }

    public String deleteImageUrl() {
        // This path has no placeholder. The image to remove is named in the body, by id and path
        // as RentalHouseImage holds them.
        return url("rentalhouse/images/delete");
    }

    public String uploadImageUrl() {
        return url("rentalhouse/images/upload");
    }

    public String getCancelPolicyListUrl() {
        return url("rentalhouse/cancelpolicies/{id}/list");
    }

    public String removeCancelPolicyUrl() {
        return url("rentalhouse/cancelpolicies/{id}/delete");
    }

    public String saveCancelPolicyUrl() {
        return url("rentalhouse/cancelpolicies/save");
    }

    public String getStopsUrl() {
        return url("rentalhouse/stops");
    }

    public String setStopsUrl() {
        return url("rentalhouse/stops/save");
    }

    public String getPricesUrl() {
        return url("rentalhouse/prices");
    }

    public String setPricesUrl() {
        return url("rentalhouse/prices/save");
    }

    public String getRentalHouseOrderListUrl() {
        // This path has no provider placeholder, unlike the other order list. The provider is sent
        // in the body through RentalHouseOrderListRequestModel's provider field.
        return url("rentalhouse/orders/list");
    }

    public String getRentalHouseOrderDetailUrl() {
        return url("rentalhouse/orders/{orderId}/detail");
    }
}
