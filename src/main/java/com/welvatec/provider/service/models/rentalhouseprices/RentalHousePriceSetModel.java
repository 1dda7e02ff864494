/*
 * Describes one dated price to be written for a rental house, sent inside the prices list of
 * SetRentalHousePricesRequestModel. Unlike RentalHousePriceModel, it has no id, currency code or
 * update date, and it gives the currency only as currencyId.
 */
package com.welvatec.provider.service.models.rentalhouseprices;

import java.io.Serializable;

public class RentalHousePriceSetModel implements Serializable {
    private static final long serialVersionUID = 2338636891758067746L;

    /**
     * The date is kept as a String, not a Date, so no parsing or format check happens here and
     * whatever text the caller sets is passed on as is.
     */
    private String rentDate;
    private double dailyPrice;
    private double extraPaxPrice;
    /**
     * The int and double fields default to 0 when unset, so a price or minimum stay that is left
     * out reads as zero.
     */
    private int minStay;
    private int currencyId;
    private boolean hasStop;

    public String getRentDate() {
        return rentDate;
    }

    public void setRentDate(String rentDate) {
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

    public boolean isHasStop() {
        return hasStop;
    }

    public void setHasStop(boolean hasStop) {
        this.hasStop = hasStop;
    }
}
