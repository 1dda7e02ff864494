/*
 * Holds one house's detail for reading only. No field has a setter, so the values are set only
 * when an instance is built from the detail reply, and the getters return them unchanged. Each
 * getter maps to exactly one field.
 */
package com.welvatec.provider.service.models.rentalhousedetail;

import java.io.Serializable;

/**
 * Detail of one house as the detail call returns it. The update request carries the same
 * values under partly other names (rentalHouseType, singleBedCount, doubleBedCount).
 */
public class RentalHouseModel implements Serializable {

    /**
     * A fixed serial version keeps Java serialization of this Serializable type from depending on
     * a computed value that would change with any edit to the fields.
     */
    private static final long serialVersionUID = -3463952523503132016L;
    private int houseTypeId;
    /**
     * Holds the id of a RentalHousePoolTypeModel, not its name. A screen has to look the name up
     * in the pool type list.
     */
    private int poolType;
    private int bedroomCount;
    private int bathroomCount;
    private int sglBedCount;
    private int dblBedCount;
    private int maxPax;
    private double airportDistance;
    private double seaDistance;
    private double marketDistance;
    private boolean freeInternet;
    private boolean petAllowed;
    private boolean nearCityCenter;
    /**
     * An id of 0 means none is stored.
     */
    private int countryId;
    /**
     * Like countryId, these are plain ints, so they keep the default 0 when nothing sets them.
     */
    private int cityId;
    private int districtId;
    /**
     * The only text fields are address and name, and both stay null when the reply leaves them
     * out.
     */
    private String address;
    /**
     * As primitive doubles, a missing position reads 0.0. That value looks the same as a real zero
     * coordinate.
     */
    private double lat;
    private double lon;
    private String name;

    public int getHouseTypeId() {
        return houseTypeId;
    }

    public int getPoolType() {
        return poolType;
    }

    public int getBedroomCount() {
        return bedroomCount;
    }

    public int getBathroomCount() {
        return bathroomCount;
    }

    public int getSglBedCount() {
        return sglBedCount;
    }

    public int getDblBedCount() {
        return dblBedCount;
    }

    public int getMaxPax() {
        return maxPax;
    }

    public double getAirportDistance() {
        return airportDistance;
    }

    public double getSeaDistance() {
        return seaDistance;
    }

    public double getMarketDistance() {
        return marketDistance;
    }

    public boolean isFreeInternet() {
        return freeInternet;
    }

    public boolean isPetAllowed() {
        return petAllowed;
    }

    public boolean isNearCityCenter() {
        return nearCityCenter;
    }

    public int getCountryId() {
        return countryId;
    }

    public int getCityId() {
        return cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }
}
