/*
 * Request payload for creating a single sale offer over a date range: fromDate and toDate, route,
 * flight and carrier details, seat count, provider, baggage, currency, and one price plus
 * babyPrice for the whole range. It shares its route and flight fields with
 * CreateBlockSaleOfferRequestModel but has no per-date list and no departure or arrival time
 * fields. All accessors store and return values as given.
 */
package com.welvatec.provider.service.models.createsaleoffer;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.Date;

public class CreateSaleOfferRequestModel implements Serializable {


    private static final long serialVersionUID = 4654771789999267984L;
    private BaseRequestModel baseRequest;
    /**
     * Both dates are held by reference, and nothing checks that fromDate comes before toDate;
     * either is null until set.
     */
    private Date fromDate;
    private Date toDate;
    private String fromAirport;
    private String toAirport;
    private String flightNo;
    private int carrierId;
    private int aircraftId;
    /**
     * An int defaulting to 0, with no lower bound enforced here.
     */
    private int seatNum;
    private String terminal;
    /**
     * terminal and via are free strings, null when unset.
     */
    private String via;
    /**
     * providerId defaults to 0 if never set, like the other int ids here.
     */
    private int providerId;
    private int baggage;
    private int currencyId;
    /**
     * price and babyPrice are doubles, so amounts like 0.1 are not stored exactly; the currency
     * they are in is given only by currencyId.
     */
    private double price;
    private double babyPrice;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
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

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public int getAircraftId() {
        return aircraftId;
    }

    public void setAircraftId(int aircraftId) {
        this.aircraftId = aircraftId;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public int getBaggage() {
        return baggage;
    }

    public void setBaggage(int baggage) {
        this.baggage = baggage;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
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
}
