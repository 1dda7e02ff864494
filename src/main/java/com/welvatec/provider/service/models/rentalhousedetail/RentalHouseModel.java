package com.welvatec.provider.service.models.rentalhousedetail;

import java.io.Serializable;

/**
 * Detail of one house as the detail call returns it. The update request carries the same
 * values under partly other names (rentalHouseType, singleBedCount, doubleBedCount).
 */
public class RentalHouseModel implements Serializable {

    private static final long serialVersionUID = -3463952523503132016L;
    private int houseTypeId;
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
    private int cityId;
    private int districtId;
    private String address;
    private double lat;
    private double lon;
    private String name;

    public int getHouseTypeId() {
        return houseTypeId;
    }

    public void setHouseTypeId(int houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public int getPoolType() {
        return poolType;
    }

    public void setPoolType(int poolType) {
        this.poolType = poolType;
    }

    public int getBedroomCount() {
        return bedroomCount;
    }

    public void setBedroomCount(int bedroomCount) {
        this.bedroomCount = bedroomCount;
    }

    public int getBathroomCount() {
        return bathroomCount;
    }

    public void setBathroomCount(int bathroomCount) {
        this.bathroomCount = bathroomCount;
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

    public void setMaxPax(int maxPax) {
        this.maxPax = maxPax;
    }

    public double getAirportDistance() {
        return airportDistance;
    }

    public void setAirportDistance(double airportDistance) {
        this.airportDistance = airportDistance;
    }

    public double getSeaDistance() {
        return seaDistance;
    }

    public void setSeaDistance(double seaDistance) {
        this.seaDistance = seaDistance;
    }

    public double getMarketDistance() {
        return marketDistance;
    }

    public void setMarketDistance(double marketDistance) {
        this.marketDistance = marketDistance;
    }

    public boolean isFreeInternet() {
        return freeInternet;
    }

    public void setFreeInternet(boolean freeInternet) {
        this.freeInternet = freeInternet;
    }

    public boolean isPetAllowed() {
        return petAllowed;
    }

    public void setPetAllowed(boolean petAllowed) {
        this.petAllowed = petAllowed;
    }

    public boolean isNearCityCenter() {
        return nearCityCenter;
    }

    public void setNearCityCenter(boolean nearCityCenter) {
        this.nearCityCenter = nearCityCenter;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
