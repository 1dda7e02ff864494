/*
 * Holds the body of a round-trip offer: shared provider, route, seat and price fields at the top
 * level, with each leg's own details in a SaleOfferRequestModel. All members are write-only, so
 * code only fills this object and never reads it back. Primitive fields read as 0 until set.
 */
package com.welvatec.provider.service.models.createsaleofferroundtrip;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Round-trip sale offer request: the shared offer fields, then one SaleOfferRequestModel per leg.
 */
public class CreateSaleOfferRoundTripRequestModel implements Serializable {

    private static final long serialVersionUID = 4798622395441124711L;
    private BaseRequestModel baseRequest;
    private int providerId;
    /**
     * Airport codes, not airport models.
     */
    private String fromAirport;
    private String toAirport;
    /**
     * seatNum, price, babyPrice and currencyId hold one value for both legs, each 0 until set.
     */
    private int seatNum;
    private double price;
    private double babyPrice;
    private int currencyId;
    /**
     * A leg left unset stays null.
     */
    private SaleOfferRequestModel departureFlight;
    private SaleOfferRequestModel returnFlight;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    /**
     * Takes a code such as getCode() of an AirportModel; a null leaves the field null.
     */
    public void setFromAirport(String fromAirport) {
        this.fromAirport = fromAirport;
    }

    public void setToAirport(String toAirport) {
        this.toAirport = toAirport;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setDepartureFlight(SaleOfferRequestModel departureFlight) {
        this.departureFlight = departureFlight;
    }

    public void setReturnFlight(SaleOfferRequestModel returnFlight) {
        this.returnFlight = returnFlight;
    }
}
