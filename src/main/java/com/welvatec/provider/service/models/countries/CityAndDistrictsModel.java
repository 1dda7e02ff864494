/*
 * Groups one CityModel with its districts. DataManager.getCityNames reads getCity().getName() and
 * getDistrictNames takes getDistricts(), so a null city or district list makes those throw.
 */
package com.welvatec.provider.service.models.countries;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its districts, as the cities call returns them. Districts are picked from here
 * without another request.
 */
public class CityAndDistrictsModel implements Serializable {

    private static final long serialVersionUID = 6620135861590324297L;
    private CityModel city;
    private List<DistrictModel> districts;

    public CityModel getCity() {
        return city;
    }

    public List<DistrictModel> getDistricts() {
        return districts;
    }
}
