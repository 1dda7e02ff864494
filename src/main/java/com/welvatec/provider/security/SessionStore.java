/*
 * Caches session data for the whole process in a lazily created singleton: the request model for
 * service calls, the latest security check, the user, lookup lists and rental-house details.
 * saveSecureCheck is the one method with side effects. Depending on the check mode it starts
 * application registration, derives an app key, or clears the key. getBaseRequest then stamps any
 * non-empty key onto the stored request model before returning it. Every other member only stores
 * or returns a value, and authCode, localeCode and secureCheck have setters but no getters here.
 */
package com.welvatec.provider.security;

import android.content.Context;

import com.welvatec.provider.service.base.BaseRequestModel;
import com.welvatec.provider.service.base.SecureCheck;
import com.welvatec.provider.service.models.aircrafts.AircraftModel;
import com.welvatec.provider.service.models.authenticate.ProviderUserModel;
import com.welvatec.provider.service.models.carriers.CarrierModel;
import com.welvatec.provider.service.models.countries.CountryModel;
import com.welvatec.provider.service.models.currencies.CurrencyModel;
import com.welvatec.provider.service.models.providers.ProviderModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHouseProductDetailResponse;
import com.welvatec.provider.service.models.rentalhouseproductinfo.RentalHouseProductInfoResponse;
import com.welvatec.provider.service.models.rentalhouseproductlist.HouseBaseModel;
import com.welvatec.provider.service.models.rentalhouseproductphotos.RentalHouseImageModel;
import com.welvatec.provider.service.models.rentalhouseproviders.HouseProviderModel;
import com.welvatec.provider.service.models.rentalhousetypes.HouseTypeModel;
import com.welvatec.provider.service.rentalhouse.ApplicationRegistrar;
import com.welvatec.provider.utils.strings.StringUtils;

import java.util.List;

public class SessionStore {

    private static SessionStore instance;
    /**
     * getBaseRequest returns this model and dereferences it whenever appKey is non-empty, so
     * setRequestModel has to run first.
     */
    private BaseRequestModel requestModel;
    private SecureCheck secureCheck;
    private ProviderUserModel user;
    private List<ProviderModel> providers;
    private List<AircraftModel> aircrafts;
    private List<CarrierModel> carriers;
    private List<CurrencyModel> currencies;
    private List<HouseProviderModel> houseProviders;
    private List<HouseTypeModel> houseTypes;
    private List<HouseBaseModel> houseBases;
    private RentalHouseProductDetailResponse rentalDetail;
    private RentalHouseProductInfoResponse rentalProductInfo;
    private List<RentalHouseImageModel> rentalImages;
    private List<CountryModel> countries;
    /**
     * Null until saveSecureCheck sets it from the check mode.
     */
    private String appKey;
    private String authCode;
    private String localeCode;

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public void saveSecureCheck(Context context, SecureCheck secureCheck){
        // Stored before the mode is checked, and stored even when null.
        setSecureCheck(secureCheck);
        // A null check leaves appKey unchanged.
        if (secureCheck != null) {
            // Modes 0 and 2 start a fresh registration and leave appKey as it was; mode 3 derives
            // a new key, and any other mode clears it.
            if (secureCheck.getCheckMode() == 0 || secureCheck.getCheckMode() == 2){
                new ApplicationRegistrar(context, false, null).registerApplication();

            }
            else if (secureCheck.getCheckMode() == 3){
                appKey = new ApplicationRegistrar(context, false, null).createAppKey();
            }
            else {
                // An empty key makes getBaseRequest leave the request model's own app key as it
                // is.
                appKey = "";
            }
        }
    }

    public BaseRequestModel getBaseRequest() {
        // The same model object is returned each time and the key is written onto it. After mode 3
        // sets a key and a later mode 1 clears appKey, the model still carries the earlier key.
        if (!StringUtils.isNullOrEmpty(appKey)) {
            requestModel.setAppKey(appKey);
        }
        return requestModel;
    }

    public void setRequestModel(BaseRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    /**
     * Only stores the value. Unlike saveSecureCheck, it triggers no registration and no key
     * change.
     */
    public void setSecureCheck(SecureCheck secureCheck) {
        this.secureCheck = secureCheck;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public ProviderUserModel getUser() {
        return user;
    }

    public void setUser(ProviderUserModel user) {
        this.user = user;
    }

    public List<ProviderModel> getProviders() {
        return providers;
    }

    public void setProviders(List<ProviderModel> providers) {
        this.providers = providers;
    }

    public List<AircraftModel> getAircrafts() {
        return aircrafts;
    }

    public void setAircrafts(List<AircraftModel> aircrafts) {
        this.aircrafts = aircrafts;
    }

    public List<CarrierModel> getCarriers() {
        return carriers;
    }

    public void setCarriers(List<CarrierModel> carriers) {
        this.carriers = carriers;
    }

    public List<CurrencyModel> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<CurrencyModel> currencies) {
        this.currencies = currencies;
    }

    public List<HouseProviderModel> getHouseProviders() {
        return houseProviders;
    }

    public void setHouseProviders(List<HouseProviderModel> houseProviders) {
        this.houseProviders = houseProviders;
    }

    public List<HouseTypeModel> getHouseTypes() {
        return houseTypes;
    }

    public void setHouseTypes(List<HouseTypeModel> houseTypes) {
        this.houseTypes = houseTypes;
    }

    public List<HouseBaseModel> getHouseBases() {
        return houseBases;
    }

    public void setHouseBases(List<HouseBaseModel> houseBases) {
        this.houseBases = houseBases;
    }

    public RentalHouseProductDetailResponse getRentalDetail() {
        return rentalDetail;
    }

    public void setRentalDetail(RentalHouseProductDetailResponse rentalDetail) {
        this.rentalDetail = rentalDetail;
    }

    public RentalHouseProductInfoResponse getRentalProductInfo() {
        return rentalProductInfo;
    }

    public void setRentalProductInfo(RentalHouseProductInfoResponse rentalProductInfo) {
        this.rentalProductInfo = rentalProductInfo;
    }

    public List<RentalHouseImageModel> getRentalHouseImages() {
        return rentalImages;
    }

    public void setRentalHouseImages(List<RentalHouseImageModel> rentalImages) {
        this.rentalImages = rentalImages;
    }

    public List<CountryModel> getCountries() {
        return countries;
    }

    public void setCountries(List<CountryModel> countries) {
        this.countries = countries;
    }
}
