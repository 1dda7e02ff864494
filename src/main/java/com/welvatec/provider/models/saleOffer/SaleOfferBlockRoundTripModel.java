/*
 * Holds the return leg of a round-trip sale offer on top of the fields inherited from
 * CreateSaleOfferModel, plus a nested SaleOfferBlockModel and an integer dayStep. Every member
 * besides the constructor is a plain getter or setter that stores or returns the value as given,
 * with no checks. The currency accessors override the base class and read and write this class's
 * own currency fields without calling the base versions.
 */
package com.welvatec.provider.models.saleOffer;

import java.util.Date;

public class SaleOfferBlockRoundTripModel extends CreateSaleOfferModel {
    private String returnFlightNo;
    /**
     * Carrier and aircraft are each kept as an id, an array id and a name; nothing here keeps the
     * three in step, so callers must set them together.
     */
    private int returnCarrierId;
    private String returnCarrierName;
    private int returnCarrierArrayId;
    private int returnAircraftId;
    private String returnAircraftName;
    private int returnAircraftArrayId;
    /**
     * Dates and times of day are separate Date fields; setters store the Date object passed in,
     * not a copy, so later changes to that object show through here.
     */
    private Date returnFromDate;
    private Date returnToDate;
    /**
     * Used only by the overridden currency getters and setters below, which never call the
     * CreateSaleOfferModel versions.
     */
    private int currencyArrayId;
    private int currencyId;
    private String currencyName;
    private Date returnFromTime;
    private Date returnToTime;
    private String returnTerminal;
    private String returnVia;
    /**
     * Unset int fields read as 0, and unset String and Date fields as null.
     */
    private int returnBaggage;

    private SaleOfferBlockModel saleOfferBlockModel;
    /**
     * Starts at 0 and is only stored and returned here; no method in this class changes it on its
     * own.
     */
    private int dayStep;


    /**
     * Creates the nested block model up front, so getSaleOfferBlockModel returns a non-null object
     * until setSaleOfferBlockModel replaces it.
     */
    public SaleOfferBlockRoundTripModel() {
        saleOfferBlockModel = new SaleOfferBlockModel();
    }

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

    /**
     * Returns the held instance itself, so changes made through it change this model.
     */
    public SaleOfferBlockModel getSaleOfferBlockModel() {
        return saleOfferBlockModel;
    }

    public void setSaleOfferBlockModel(SaleOfferBlockModel saleOfferBlockModel) {
        this.saleOfferBlockModel = saleOfferBlockModel;
    }

    public int getDayStep() {
        return dayStep;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }
}
