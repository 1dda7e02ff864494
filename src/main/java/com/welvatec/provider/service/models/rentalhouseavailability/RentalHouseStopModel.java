/*
 * Serializable entry pairing a housePriceId with a rentDate, plus a customValue flag.
 */
package com.welvatec.provider.service.models.rentalhouseavailability;

import java.io.Serializable;
import java.util.Date;

public class RentalHouseStopModel implements Serializable {
    private static final long serialVersionUID = 6774928242307494118L;

    /**
     * Starts true for instances built with the constructor, unlike the false default of an
     * uninitialised boolean field.
     */
    private boolean customValue = true;

    public boolean isCustomValue() {
        return customValue;
    }

    public void setCustomValue(boolean customValue) {
        this.customValue = customValue;
    }

    private int housePriceId;
    /**
     * The mutable Date is kept by reference, so changing it after setRentDate alters this entry
     * too.
     */
    private Date rentDate;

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
}
