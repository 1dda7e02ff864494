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
    private int seatNum;
    private double price;
    private double babyPrice;
    private int currencyId;
    /**
     * A leg left unset stays null.
     */
    private SaleOfferRequestModel departureFlight;
    private SaleOfferRequestModel returnFlight;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getFromAirport() {
        return fromAirport;
    }

    public void setFromAirport(String fromAirport) {
        this.fromAirport = fromAirport;
    }

    public String getToAirport() {
        return toAirport;
    }

    public void setToAirport(String toAirport) {
        this.toAirport = toAirport;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getBabyPrice() {
        return babyPrice;
    }

    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public SaleOfferRequestModel getDepartureFlight() {
        return departureFlight;
    }

    public void setDepartureFlight(SaleOfferRequestModel departureFlight) {
        this.departureFlight = departureFlight;
    }

    public SaleOfferRequestModel getReturnFlight() {
        return returnFlight;
    }

    public void setReturnFlight(SaleOfferRequestModel returnFlight) {
        this.returnFlight = returnFlight;
    }
}
