/*
 * Holds one flight leg for a sale offer as flat serializable fields: flight and route details,
 * provider, terminal, via, sorSat, baggage, status and dates. It mirrors the flight fields of
 * SaleOfferModel but carries no price, currency or seat fields and no further nested leg, so the
 * nesting ends here. Accessors read and write fields directly with no checks.
 */
package com.welvatec.provider.service.models.saleoffer;

import java.io.Serializable;
import java.util.Date;

public class SaleOfferReturnModel implements Serializable {

    /**
     * Fixed so that adding fields keeps earlier serialized instances readable; changing the number
     * makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -6690473075011329345L;

    /**
     * Primitive ints such as offerId, flightId and providerId read 0 when never set, which cannot
     * be told apart from a stored 0.
     */
    private int offerId;
    private int flightId;
    private String flightNumber;
    /**
     * The getter returns this same mutable Date, so a caller that changes it changes this model;
     * the same holds for arrTime, creationDate and statusChangeDate.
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
    private String terminal;
    private String via;
    /**
     * Reads false until set; isSorSat follows the boolean property naming form.
     */
    private boolean sorSat;
    /**
     * Plain int with no range check, so negative values are stored as given.
     */
    private int baggage;

    /**
     * statusId and status are separate fields that nothing here keeps consistent.
     */
    private int statusId;
    private String status;
    /**
     * saleType is a bare int; this class defines no allowed values for it.
     */
    private int saleType;
    private String aircraftName;
    /**
     * creationDate and statusChangeDate have no ordering check, so a change date earlier than
     * creation is stored as given.
     */
    private Date creationDate;
    private Date statusChangeDate;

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
