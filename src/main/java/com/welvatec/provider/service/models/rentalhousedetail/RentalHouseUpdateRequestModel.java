/*
 * Request body for updating one rental house, addressed by rentalHouseId and sent with a shared
 * baseRequest. Every field is a plain value copied through its accessor pair, with no validation
 * or cross-field rules. Primitive fields can't be null, so a field left unset reads as 0, 0.0 or
 * false, which can't be told apart from an explicit value.
 */
package com.welvatec.provider.service.models.rentalhousedetail;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

public class RentalHouseUpdateRequestModel implements Serializable {
    /**
     * Fixed serialization identifier; changing it breaks deserializing of earlier serialized
     * instances.
     */
    private static final long serialVersionUID = 6733474824746735367L;

    /**
     * Held by reference; null unless set.
     */
    private BaseRequestModel baseRequest;
    private int rentalHouseId;
    /**
     * rentalHouseType, districtId and poolType are bare int codes, and nothing here checks them
     * against known values.
     */
    private int rentalHouseType;
    private int districtId;
    /**
     * Distances are doubles with no unit or sign check in this class.
     */
    private double airportDistance;
    private double marketDistance;
    private double seaDistance;
    /**
     * lat and lon are stored as given with no range check, and an unset pair reads as 0.0, 0.0.
     */
    private double lat;
    private double lon;
    /**
     * maxPax is not checked against the bed or bedroom counts below, and each count accepts any
     * int, including negatives.
     */
    private int maxPax;
    private int poolType;
    private int bedroomCount;
    private int bathroomCount;
    private int singleBedCount;
    private int doubleBedCount;
    /**
     * Null until set; no length or format rule is applied.
     */
    private String address;
    /**
     * The three feature flags default to false, so skipping a setter call leaves that feature
     * false.
     */
    private boolean freeInternet;
    private boolean petAllowed;
    private boolean nearCityCenter;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getRentalHouseId() {
        return rentalHouseId;
    }

    public void setRentalHouseId(int rentalHouseId) {
        this.rentalHouseId = rentalHouseId;
    }

    public int getRentalHouseType() {
        return rentalHouseType;
    }

    public void setRentalHouseType(int rentalHouseType) {
        this.rentalHouseType = rentalHouseType;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public double getAirportDistance() {
        return airportDistance;
    }

    public void setAirportDistance(double airportDistance) {
        this.airportDistance = airportDistance;
    }

    public double getMarketDistance() {
        return marketDistance;
    }

    public void setMarketDistance(double marketDistance) {
        this.marketDistance = marketDistance;
    }

    public double getSeaDistance() {
        return seaDistance;
    }

    public void setSeaDistance(double seaDistance) {
        this.seaDistance = seaDistance;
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

    public int getMaxPax() {
        return maxPax;
    }

    public void setMaxPax(int maxPax) {
        this.maxPax = maxPax;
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

    public int getSingleBedCount() {
        return singleBedCount;
    }

    public void setSingleBedCount(int singleBedCount) {
        this.singleBedCount = singleBedCount;
    }

    public int getDoubleBedCount() {
        return doubleBedCount;
    }

    public void setDoubleBedCount(int doubleBedCount) {
        this.doubleBedCount = doubleBedCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
