/*
 * Holds every field the offer form collects, as plain mutable state with no validation and no
 * derived values. Screens write it through the setters and read it back to refill the form or
 * build a request. It holds only primitives, Dates, Strings and AirportModel references, so a
 * draft passed between holders is shared by reference and every holder sees each change.
 * SaleOfferBlockModel extends it with the block-only fields.
 */
package com.welvatec.provider.models.saleOffer;

import com.welvatec.provider.service.models.airportautocomplete.AirportModel;

import java.util.Date;

/**
 * Draft of a one-way sale offer, kept while the form is open and between visits to the airport
 * search. Each id, array id and name triple is stored independently; the array id is the picker
 * position.
 */
public class CreateSaleOfferModel {
    /**
     * providerId is the value a request such as CreateSaleOfferRoundTripRequestModel carries,
     * providerName the shown text and providerArrayId the picker index. Each setter changes only
     * its own field, so changing the selection means calling all three, or the form and the
     * request will disagree.
     */
    private int providerId;
    private String providerName;
    private int providerArrayId;
    /**
     * Carrier, aircraft and currency follow the same triple pattern. Every int member starts at 0,
     * so an id of 0 cannot be told apart from one never chosen.
     */
    private int carrierId;
    private String carrierName;
    private int carrierArrayId;
    private int aircraftId;
    private String aircraftName;
    private int aircraftArrayId;
    private int currencyId;
    private String currencyName;
    private int currencyArrayId;
    /**
     * Free-text flight details are null until the form sets them, and no trimming or format check
     * happens here.
     */
    private String flightNo;
    private String terminal;
    private String via;
    /**
     * Unset numbers read as 0 and unset objects as null, both meaning "not set".
     */
    private int baggage;
    private int seatNum;
    /**
     * CreateSaleOfferRoundTripRequestModel takes the same double prices and int currencyId, so
     * these carry over without conversion. The prices carry no currency of their own; currencyId
     * supplies it.
     */
    private double price;
    private double babyPrice;
    /**
     * The date fields hold a day, the time fields only a time of day.
     */
    private Date fromDate;
    private Date toDate;
    private Date fromTime;
    private Date toTime;
    /**
     * CreateSaleOfferRoundTripRequestModel holds airports as code text, so filling it from these
     * needs getCode(). A null airport here has no code to give.
     */
    private AirportModel fromAirport;
    private AirportModel toAirport;

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public int getProviderArrayId() {
        return providerArrayId;
    }

    public void setProviderArrayId(int providerArrayId) {
        this.providerArrayId = providerArrayId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getCarrierArrayId() {
        return carrierArrayId;
    }

    public void setCarrierArrayId(int carrierArrayId) {
        this.carrierArrayId = carrierArrayId;
    }

    public int getAircraftId() {
        return aircraftId;
    }

    public void setAircraftId(int aircraftId) {
        this.aircraftId = aircraftId;
    }

    public String getAircraftName() {
        return aircraftName;
    }

    public void setAircraftName(String aircraftName) {
        this.aircraftName = aircraftName;
    }

    public int getAircraftArrayId() {
        return aircraftArrayId;
    }

    public void setAircraftArrayId(int aircraftArrayId) {
        this.aircraftArrayId = aircraftArrayId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public int getCurrencyArrayId() {
        return currencyArrayId;
    }

    public void setCurrencyArrayId(int currencyArrayId) {
        this.currencyArrayId = currencyArrayId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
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

    public int getBaggage() {
        return baggage;
    }

    public void setBaggage(int baggage) {
        this.baggage = baggage;
    }

    public int getSeatNum() {
        return seatNum;
    }

    /**
     * Any int is stored, including 0 and negative counts, because no range check happens here.
     */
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

    public Date getFromDate() {
        return fromDate;
    }

    /**
     * The Date is stored by reference, so a caller that later mutates the same Date object changes
     * the draft too. The same holds for the other date and time setters.
     */
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        return toDate;
    }

    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public AirportModel getFromAirport() {
        return fromAirport;
    }

    public void setFromAirport(AirportModel fromAirport) {
        this.fromAirport = fromAirport;
    }

    public AirportModel getToAirport() {
        return toAirport;
    }

    public void setToAirport(AirportModel toAirport) {
        this.toAirport = toAirport;
    }
}
