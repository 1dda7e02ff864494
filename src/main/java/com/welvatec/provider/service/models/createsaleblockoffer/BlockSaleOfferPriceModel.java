/*
 * Carries one dated price entry for a block sale offer: an offer date, adult and baby prices as
 * doubles, and an available count. CreateBlockSaleOfferRequestModel holds a list of these as its
 * prices.
 */
package com.welvatec.provider.service.models.createsaleblockoffer;

import java.io.Serializable;
import java.util.Date;

public class BlockSaleOfferPriceModel implements Serializable {

    /**
     * Keep this value fixed; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7302415589000318302L;
    /**
     * Stored by reference, so later changes to the caller's Date object show up here; null until
     * set.
     */
    private Date offerDate;
    private double adultPrice;
    private double babyPrice;
    private int available;

    public Date getOfferDate() {
        return offerDate;
    }

    public void setOfferDate(Date offerDate) {
        this.offerDate = offerDate;
    }

    public double getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(double adultPrice) {
        this.adultPrice = adultPrice;
    }

    public double getBabyPrice() {
        return babyPrice;
    }

    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }
}
