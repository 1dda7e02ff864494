/*
 * Read-only country record whose two keys are separate, so neither can stand in for the other.
 * DataManager.getCountryNames takes getName() from each, and an unset countryId reads as 0.
 */
package com.welvatec.provider.service.models.countries;

import java.io.Serializable;

/**
 * Country as listed by the server. countryCode is sent to fetch its cities; countryId matches the
 * id stored on a house.
 */
public class CountryModel implements Serializable {

    private static final long serialVersionUID = 2210594761326108392L;
    private int countryId;
    private String countryCode;
    private String name;

    public int getCountryId() {
        return countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getName() {
        return name;
    }
}
