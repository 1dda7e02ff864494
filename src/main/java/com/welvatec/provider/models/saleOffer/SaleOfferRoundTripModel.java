/*
 * Holds a round-trip sale offer: the inherited data from CreateSaleOfferModel plus the return
 * leg's carrier, aircraft, dates, times, baggage, flight number, terminal and via. It has no
 * constructor of its own, and every member is a plain getter or setter with no checks. Currency,
 * seat count, price and baby price override base class accessors and are kept in this class's own
 * fields.
 */
package com.welvatec.provider.models.saleOffer;

import java.util.Date;

public class SaleOfferRoundTripModel extends CreateSaleOfferModel {
    /**
     * Carrier and aircraft are each split into an id, an array id and a name that callers must set
     * together; no method here ties them.
     */
    private int returnCarrierId;
    private int returnCarrierArrayId;
    private String returnCarrierName;

    private int returnAircraftId;
    private int returnAircraftArrayId;
    private String returnAircraftName;

    /**
     * Date setters keep the passed Date object itself, so a caller changing that object later
     * changes this model.
     */
    private Date returnFromDate;
    private Date returnToDate;
    private Date returnFromTime;
    private Date returnToTime;

    /**
     * Read and written only through the overridden currency accessors below, which never call the
     * base class versions.
     */
    private int currencyArrayId;
    private int currencyId;
    private String currencyName;

    /**
     * 0 until set, like the other int fields; String and Date fields start as null.
     */
    private int returnBaggage;

    private String returnFlightNo;
    private String returnTerminal;
    private String returnVia;

    /**
     * Prices are doubles, 0.0 until set, with no rounding or sign check.
     */
    private double price;
    private double babyPrice;

    /**
     * Defaults to 0 seats; setSeatNum accepts any int, negatives included.
     */
    private int seatNum;

    public int getReturnCarrierArrayId() {
        return returnCarrierArrayId;
    }

    public void setReturnCarrierArrayId(int returnCarrierArrayId) {
        this.returnCarrierArrayId = returnCarrierArrayId;
    }

    public int getReturnCarrierId() {
        return returnCarrierId;
    }

    public void setReturnCarrierId(int returnCarrierId) {
        this.returnCarrierId = returnCarrierId;
    }

    public String getReturnCarrierName() {
        return returnCarrierName;
    }

    public void setReturnCarrierName(String returnCarrierName) {
        this.returnCarrierName = returnCarrierName;
    }

    public int getReturnAircraftArrayId() {
        return returnAircraftArrayId;
    }

    public void setReturnAircraftArrayId(int returnAircraftArrayId) {
        this.returnAircraftArrayId = returnAircraftArrayId;
    }

    public int getReturnAircraftId() {
        return returnAircraftId;
    }

    public void setReturnAircraftId(int returnAircraftId) {
        this.returnAircraftId = returnAircraftId;
    }

    public String getReturnAircraftName() {
        return returnAircraftName;
    }

    public void setReturnAircraftName(String returnAircraftName) {
        this.returnAircraftName = returnAircraftName;
    }

    @Override
    public int getCurrencyArrayId() {
        return currencyArrayId;
    }

    @Override
    public void setCurrencyArrayId(int currencyArrayId) {
        this.currencyArrayId = currencyArrayId;
    }

    @Override
    public int getCurrencyId() {
        return currencyId;
    }

    @Override
    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    @Override
    public String getCurrencyName() {
        return currencyName;
    }

    @Override
    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getReturnFlightNo() {
        return returnFlightNo;
    }

    public void setReturnFlightNo(String returnFlightNo) {
        this.returnFlightNo = returnFlightNo;
    }

    public Date getReturnFromDate() {
        return returnFromDate;
    }

    public void setReturnFromDate(Date returnFromDate) {
        this.returnFromDate = returnFromDate;
    }

    public Date getReturnToDate() {
        return returnToDate;
    }

    public void setReturnToDate(Date returnToDate) {
        this.returnToDate = returnToDate;
    }

    public Date getReturnFromTime() {
        return returnFromTime;
    }

    public void setReturnFromTime(Date returnFromTime) {
        this.returnFromTime = returnFromTime;
    }

    public Date getReturnToTime() {
        return returnToTime;
    }

    public void setReturnToTime(Date returnToTime) {
        this.returnToTime = returnToTime;
    }

    public String getReturnTerminal() {
        return returnTerminal;
    }

    public void setReturnTerminal(String returnTerminal) {
        this.returnTerminal = returnTerminal;
    }

    public String getReturnVia() {
        return returnVia;
    }

    public void setReturnVia(String returnVia) {
        this.returnVia = returnVia;
    }

    public int getReturnBaggage() {
        return returnBaggage;
    }

    public void setReturnBaggage(int returnBaggage) {
        this.returnBaggage = returnBaggage;
    }

    @Override
    public int getSeatNum() {
        return seatNum;
    }

    @Override
    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    /**
     * Returns the field as stored; nothing here derives it from seatNum or babyPrice.
     */
    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public double getBabyPrice() {
        return babyPrice;
    }

    @Override
    public void setBabyPrice(double babyPrice) {
        this.babyPrice = babyPrice;
    }
}
