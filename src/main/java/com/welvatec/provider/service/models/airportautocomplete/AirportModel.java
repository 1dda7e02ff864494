/*
 * Read-only airport record with code, names and country, with no setters. It overrides neither
 * equals nor hashCode, so two instances with the same code are still different objects to a List
 * or Set.
 */
package com.welvatec.provider.service.models.airportautocomplete;

import java.io.Serializable;

/**
 * Airport found by the autocomplete search. The same model is kept in the recent-airports list,
 * where entries are matched by code.
 */
public class AirportModel implements Serializable {

    private static final long serialVersionUID = -5307427167580466123L;
    private String code;
    private String name;
    private String cityName;
    private String countryCode;
    private String countryName;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
