/*
 * Holds one sale offer as flat serializable fields: flight and route details, provider, per-seat
 * price with currency fields, seat counts, status and dates, plus a second leg held both as an id
 * and as a nested SaleOfferReturnModel. Every accessor reads or writes its field directly, with no
 * checks and no copying.
 */
package com.welvatec.provider.service.models.saleoffer;

import java.io.Serializable;
import java.util.Date;

public class SaleOfferModel implements Serializable {

    /**
     * An explicit serialVersionUID keeps Java serialization matching while fields are added;
     * changing the number makes earlier serialized instances fail to read with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -5714192359646052602L;

    private int offerId;
    private int flightId;
    private String flightNumber;
    /**
     * Date is mutable and getDprTime hands back this same object, so a caller that changes it
     * changes this model too; the same holds for arrTime, creationDate and statusChangeDate.
     */
    private Date dprTime;
    private Date arrTime;
    private String carrierName;
    private String fromAirport;
    private String fromAirportName;
    private String toAirport;
    private String toAirportName;
    private int providerId;
    private String providerName;
    /**
     * Primitive double, so an unset price reads 0.0 and cannot be told apart from a real zero;
     * binary floating point can round, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double pricePerseat;
    private int currencyId;
    private String currencyCode;
    /**
     * An int holds whole numbers only; passing a fraction needs a cast that truncates, e.g. (int)
     * 3.7 gives 3.
     */
    private int currencyRate;
    /**
     * A long, so it too holds whole numbers only.
     */
    private long profitMargine;
    /**
     * The three seat counts are independent ints; nothing here checks that sold or booked stays
     * within blockSeatNumber or that any count is non-negative.
     */
    private int blockSeatNumber;
    private int soldSeatNumber;
    private int bookedSeatNumber;
    private String terminal;
    private String via;
    /**
     * Primitive boolean, so it reads false until set; the getter uses the isSorSat form for
     * boolean properties.
     */
    private boolean sorSat;
    private int baggage;

    /**
     * statusId and status are stored separately; nothing here derives one from the other, so they
     * can disagree.
     */
    private int statusId;
    private String status;
    private int saleType;
    private String aircraftName;
    private Date creationDate;
    private Date statusChangeDate;
    /**
     * Boxed Double, unlike pricePerseat, so it can be null when no value was given; unboxing that
     * null into a double, for example passing getBabyPrice() to
     * SaleOfferUpdateRequestModel.setNewBabyPrice, throws NullPointerException.
     */
    private Double babyPrice;

    /**
     * Unset it reads 0; it is kept apart from retFlight, so setting one leaves the other unchanged
     * and the two may disagree.
     */
    private int retFlightId;
    /**
     * Null until setRetFlight runs; the nested model carries only flight, route, provider and
     * status fields, not prices or seats.
     */
    private SaleOfferReturnModel retFlight;

    public int getOfferId() {
        return offerId;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public int getFlightId() {
        return flightId;
    }

    public void setFlightId(int flightId) {
        this.flightId = flightId;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Date getDprTime() {
        return dprTime;
    }

    public void setDprTime(Date dprTime) {
        this.dprTime = dprTime;
    }

    public Date getArrTime() {
        return arrTime;
    }

    public void setArrTime(Date arrTime) {
        this.arrTime = arrTime;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getFromAirport() {
        return fromAirport;
    }

    public void setFromAirport(String fromAirport) {
        this.fromAirport = fromAirport;
    }

    public String getFromAirportName() {
        return fromAirportName;
    }

    public void setFromAirportName(String fromAirportName) {
        this.fromAirportName = fromAirportName;
    }

    public String getToAirport() {
        return toAirport;
    }

    public void setToAirport(String toAirport) {
        this.toAirport = toAirport;
    }

    public String getToAirportName() {
        return toAirportName;
    }

    public void setToAirportName(String toAirportName) {
        this.toAirportName = toAirportName;
    }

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

    public double getPricePerseat() {
        return pricePerseat;
    }

    public void setPricePerseat(double pricePerseat) {
        this.pricePerseat = pricePerseat;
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

    public int getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(int currencyRate) {
        this.currencyRate = currencyRate;
    }

    public long getProfitMargine() {
        return profitMargine;
    }

    public void setProfitMargine(long profitMargine) {
        this.profitMargine = profitMargine;
    }

    public int getBlockSeatNumber() {
        return blockSeatNumber;
    }

    public void setBlockSeatNumber(int blockSeatNumber) {
        this.blockSeatNumber = blockSeatNumber;
    }

    public int getSoldSeatNumber() {
        return soldSeatNumber;
    }

    public void setSoldSeatNumber(int soldSeatNumber) {
        this.soldSeatNumber = soldSeatNumber;
    }

    public int getBookedSeatNumber() {
        return bookedSeatNumber;
    }

    public void setBookedSeatNumber(int bookedSeatNumber) {
        this.bookedSeatNumber = bookedSeatNumber;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getAircraftName() {
        return aircraftName;
    }

    public void setAircraftName(String aircraftName) {
        this.aircraftName = aircraftName;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Double getBabyPrice() {
        return babyPrice;
    }

    public void setBabyPrice(Double babyPrice) {
        this.babyPrice = babyPrice;
    }

    public void setRetFlight(SaleOfferReturnModel retFlight) {
        this.retFlight = retFlight;
    }

    public SaleOfferReturnModel getRetFlight() {
        return retFlight;
    }

    public void setRetFlightId(int retFlightId) {
        this.retFlightId = retFlightId;
    }

    public int getRetFlightId() {
        return retFlightId;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public Date getStatusChangeDate() {
        return statusChangeDate;
    }

    public void setStatusChangeDate(Date statusChangeDate) {
        this.statusChangeDate = statusChangeDate;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public boolean isSorSat() {
        return sorSat;
    }

    public void setSorSat(boolean sorSat) {
        this.sorSat = sorSat;
    }

    public int getBaggage() {
        return baggage;
    }

    public void setBaggage(int baggage) {
        this.baggage = baggage;
    }
}
