/*
 * Read-only pair of city id and name; an unset cityId reads as 0, and no setter can change it.
 */
package com.welvatec.provider.service.models.countries;

import java.io.Serializable;

/**
 * The city part of a CityAndDistrictsModel. cityId matches the id stored on a house.
 */
public class CityModel implements Serializable {

    private static final long serialVersionUID = -2786414315826540069L;
    private int cityId;
    private String name;

    public int getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }
}
