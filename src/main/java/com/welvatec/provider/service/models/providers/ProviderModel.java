/*
 * Holds one provider record as a plain serializable bean. Each field is read and written only
 * through its paired getter and setter, with no validation, no derived values and no shared state
 * between fields. Unset fields keep Java defaults, so ints read 0, booleans false and strings
 * null.
 */
package com.welvatec.provider.service.models.providers;

import java.io.Serializable;

public class ProviderModel implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -8249688996169880057L;

    private int id;
    private String name;
    /**
     * The numeric type is kept separately from the string providerType below, and no code here
     * keeps the two consistent.
     */
    private int type;
    private int minReservationHour;
    private String providerType;
    private int sortOrder;
    private String airlineName;
    private String iataCode;
    /**
     * priceIncluded and pricePercent are independent flags, and any combination of the two is
     * accepted.
     */
    private boolean priceIncluded;
    private boolean pricePercent;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMinReservationHour() {

        return minReservationHour;
    }

    public void setMinReservationHour(int minReservationHour) {
        this.minReservationHour = minReservationHour;
    }

    public String getProviderType() {
        return providerType;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getIataCode() {
        return iataCode;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public boolean isPriceIncluded() {
        return priceIncluded;
    }

    public void setPriceIncluded(boolean priceIncluded) {
        this.priceIncluded = priceIncluded;
    }

    public boolean isPricePercent() {
        return pricePercent;
    }

    public void setPricePercent(boolean pricePercent) {
        this.pricePercent = pricePercent;
    }
}
