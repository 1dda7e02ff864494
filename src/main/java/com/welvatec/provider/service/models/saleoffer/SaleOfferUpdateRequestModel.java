/*
 * Carries an update for one record identified by id, with old and new values side by side for seat
 * count, price and baby price, plus a BaseRequestModel. The class only stores the pairs; it does
 * not compare them or check that anything changed.
 */
package com.welvatec.provider.service.models.saleoffer;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

public class SaleOfferUpdateRequestModel implements Serializable {

    private static final long serialVersionUID = -1503750616190481054L;

    private BaseRequestModel baseRequest;
    private int id;
    /**
     * Primitive ints, so an unset seat count reads 0; nothing checks that newSeats differs from
     * oldSeats or is non-negative.
     */
    private int newSeats;
    private int oldSeats;
    private double newPrice;
    private double oldPrice;
    /**
     * Primitive double, unlike SaleOfferModel's boxed babyPrice, so this pair cannot be null and
     * reads 0.0 when unset.
     */
    private double newBabyPrice;
    private double oldBabyPrice;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNewSeats() {
        return newSeats;
    }

    public void setNewSeats(int newSeats) {
        this.newSeats = newSeats;
    }

    public int getOldSeats() {
        return oldSeats;
    }

    public void setOldSeats(int oldSeats) {
        this.oldSeats = oldSeats;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public double getNewBabyPrice() {
        return newBabyPrice;
    }

    public void setNewBabyPrice(double newBabyPrice) {
        this.newBabyPrice = newBabyPrice;
    }

    public double getOldBabyPrice() {
        return oldBabyPrice;
    }

    public void setOldBabyPrice(double oldBabyPrice) {
        this.oldBabyPrice = oldBabyPrice;
    }
}
