/*
 * Turns lists into String arrays for pickers, one name per entry. Providers, houses and countries
 * are read from SessionStore on every call, so each array reflects the store at that moment. House
 * types are the only list held here, through cacheRentalHouseTypes. City, district and pool-type
 * lists come in as arguments. Null handling differs per method.
 */
package com.welvatec.provider.security;

import android.content.Context;

import com.welvatec.provider.service.models.countries.CityAndDistrictsModel;
import com.welvatec.provider.service.models.countries.CountryModel;
import com.welvatec.provider.service.models.countries.DistrictModel;
import com.welvatec.provider.service.models.rentalhousedetail.RentalHousePoolTypeModel;
import com.welvatec.provider.service.models.rentalhouseproductlist.HouseBaseModel;
import com.welvatec.provider.service.models.rentalhouseproviders.HouseProviderModel;
import com.welvatec.provider.service.models.rentalhousetypes.HouseTypeModel;

import java.util.List;

/**
 * Name arrays for the pickers of the rental house screens. Each array is built fresh from the list
 * it mirrors and in that list's order, because callers use one index for both.
 */
public class DataManager {

    private static DataManager instance;
    private List<HouseTypeModel> houseTypes;

    /**
     * Creates the instance on the first call and returns it on every later one, so cached house
     * types persist between screens.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Never null: without providers the array is empty.
     */
    public String[] getProviderNames() {
        List<HouseProviderModel> providers = SessionStore.getInstance().getHouseProviders();
        if (providers == null) {
            return new String[0];
        }
        String[] names = new String[providers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = providers.get(i).getName();
        }
        return names;
    }

    /**
     * Unlike getProviderNames, this returns null when SessionStore has no house bases, so callers
     * must check for null. An empty list still gives an empty array.
     */
    public String[] getProductNames() {
        List<HouseBaseModel> houses = SessionStore.getInstance().getHouseBases();
        if (houses == null) {
            return null;
        }
        String[] names = new String[houses.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = houses.get(i).getName();
        }
        return names;
    }

    /**
     * Stores the reference, not a copy, so later changes to the passed list show up in
     * getHouseTypeNames.
     */
    public void cacheRentalHouseTypes(List<HouseTypeModel> houseTypes) {
        this.houseTypes = houseTypes;
    }

    /**
     * Returns null until cacheRentalHouseTypes receives a non-null list, and takes each entry's
     * type text rather than a name.
     */
    public String[] getHouseTypeNames() {
        if (houseTypes == null) {
            return null;
        }
        String[] names = new String[houseTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = houseTypes.get(i).getType();
        }
        return names;
    }

    /**
     * Returns null when SessionStore holds no countries yet.
     */
    public String[] getCountryNames() {
        List<CountryModel> countries = SessionStore.getInstance().getCountries();
        if (countries == null) {
            return null;
        }
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName();
        }
        return names;
    }

    /**
     * The list and each entry's city must be non-null, or a NullPointerException is thrown.
     * Districts are ignored here.
     */
    public String[] getCityNames(List<CityAndDistrictsModel> cities) {
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getCity().getName();
        }
        return names;
    }

    /**
     * Expects a non-null list, such as getDistricts() of one CityAndDistrictsModel; an empty list
     * gives an empty array.
     */
    public String[] getDistrictNames(List<DistrictModel> districts) {
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        return names;
    }

    /**
     * The pool types come with the house detail, named by the server in the session's language.
     */
    public String[] getPoolTypeNames(Context context, List<RentalHousePoolTypeModel> poolTypes) {
        // Expects a non-null list; an empty one yields an empty array.
        String[] names = new String[poolTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = poolTypes.get(i).getName();
        }
        return names;
    }
}
