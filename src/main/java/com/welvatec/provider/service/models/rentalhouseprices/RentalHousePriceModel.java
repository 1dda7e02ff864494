/*
 * Holds one dated price entry read back for a rental house: daily and extra-pax amounts, a minimum
 * stay, the currency by both id and code, a hasStop flag and an update date. It mirrors
 * RentalHousePriceSetModel but adds housePriceId, currencyCode and updateDate, and types rentDate
 * as Date instead of String.
 */
package com.welvatec.provider.service.models.rentalhouseprices;

import java.io.Serializable;
import java.util.Date;

public class RentalHousePriceModel implements Serializable {
    private static final long serialVersionUID = 2338636891758067746L;

    private int housePriceId;
    /**
     * Date is mutable and the getter returns the same instance, so a caller that changes the
     * returned date changes this model too.
     */
    private Date rentDate;
    /**
     * Primitive fields default to 0, 0.0 and false when never set, so a price that was left out
     * cannot be told apart from a zero price.
     */
    private double dailyPrice;
    private double extraPaxPrice;
    private int minStay;
    private int currencyId;
    private String currencyCode;
    private boolean hasStop;
    private Date updateDate;

    public int getHousePriceId() {
        return housePriceId;
    }

    public void setHousePriceId(int housePriceId) {
        this.housePriceId = housePriceId;
    }

    public Date getRentDate() {
        return rentDate;
    }

    public void setRentDate(Date rentDate) {
        this.rentDate = rentDate;
    }

    public double getDailyPrice() {
        return dailyPrice;
    }

    public void setDailyPrice(double dailyPrice) {
        this.dailyPrice = dailyPrice;
    }

    public double getExtraPaxPrice() {
        return extraPaxPrice;
    }

    public void setExtraPaxPrice(double extraPaxPrice) {
        this.extraPaxPrice = extraPaxPrice;
    }

    public int getMinStay() {
        return minStay;
    }

    public void setMinStay(int minStay) {
        this.minStay = minStay;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * The getter is named isHasStop, using the is-prefix for the boolean property hasStop; tools
     * that derive property names from accessors see the property as hasStop.
     */
    public boolean isHasStop() {
        return hasStop;
    }

    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
