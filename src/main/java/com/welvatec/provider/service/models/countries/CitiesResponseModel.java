/*
 * Payload listing CityAndDistrictsModel entries, with no error fields of its own.
 */
package com.welvatec.provider.service.models.countries;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

/**
 * Cities Response Model
 *
 */
public class CitiesResponseModel {

    private List<CityAndDistrictsModel> cities;

    public List<CityAndDistrictsModel> getCities() {
        return cities;
    }

    public void setCities(List<CityAndDistrictsModel> cities) {
        this.cities = cities;
    }

    /**
     * A caller reads response.getResult().getCities(), and either step may return null, so each
     * needs its own check.
     */
    public static class Response extends ResultExtendsModel {

        private CitiesResponseModel result;

        public CitiesResponseModel getResult() {
            return result;
        }

        public void setResult(CitiesResponseModel result) {
            this.result = result;
        }
    }
}
