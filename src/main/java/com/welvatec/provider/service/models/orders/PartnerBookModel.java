/*
 * Flat record of one booking as seen by a partner. It holds order and user identity, agency,
 * status ids, reference and pnr strings, the sale offer id, flight times, airports with names,
 * provider, aircraft, price with currency, seat and sale-type numbers, contact gsm and email, and
 * pax count. OrderListResponseModel groups these in a map, and OrderDetailResponseModel carries
 * one as its detail. Every member is a plain get or set with no validation, derived value or
 * copying.
 */
package com.welvatec.provider.service.models.orders;

import java.io.Serializable;
import java.util.Date;

public class PartnerBookModel implements Serializable {
    /**
     * Keep fixed; changing it breaks deserialization of instances serialized earlier.
     */
    private static final long serialVersionUID = -5582122549538673745L;
    /**
     * Int ids here default to 0 when absent, so a 0 cannot be told apart from a missing value.
     */
    private int orderId;
    private int userId;
    /**
     * userName and userSurname are separate strings, each null when unset.
     */
    private String userName;
    private String userSurname;
    private int agencyId;
    private String agencyName;
    /**
     * statusId and saleOfferStatusId are separate ints; this class neither ties one to the other
     * nor maps them to names.
     */
    private int statusId;
    /**
     * referenceId and pnr are strings that are null when unset; pnrDate is kept as a separate
     * field.
     */
    private String referenceId;
    private String pnr;
    private int saleOfferId;
    /**
     * dprTime and arrTime are full Date values, unlike the hour and minute ints of
     * CreateBlockSaleOfferRequestModel. Both are stored by reference, so changing a caller's Date
     * changes this record.
     */
    private Date dprTime;
    private Date arrTime;
    private String flightNumber;
    /**
     * Each airport code field has a matching name field; the two are set independently, and
     * nothing keeps them consistent.
     */
    private String fromAirport;
    private String fromAirportName;
    private String toAirport;
    private String toAirportName;
    /**
     * providerId, providerName and providerType are set independently; providerType is a plain int
     * with no named values here.
     */
    private int providerId;
    private String providerName;
    private int providerType;
    /**
     * A double, so fractional amounts are not exact. Its currency is given both by currencyId and
     * by the currency string, and the two are not kept in step.
     */
    private double price;
    private int currencyId;
    /**
     * Held as an int; this class does not apply it to price.
     */
    private int profitMargine;
    /**
     * blockSeatNumber and saleType are plain ints with 0 as the unset value.
     */
    private int blockSeatNumber;
    private int saleType;
    /**
     * gsm and email are free strings with no format check.
     */
    private String gsm;
    private String email;
    /**
     * aircraftId and aircraftName are set independently, like the airport and provider pairs.
     */
    private int aircraftId;
    private String aircraftName;
    private String currency;
    private int saleOfferStatusId;

    /**
     * pnrDate and lastUpdateDate are stored by reference and are null when unset.
     */
    private Date pnrDate;
    private Date lastUpdateDate;
    /**
     * An int; nothing here checks it against the size of OrderDetailResponseModel's people list.
     */
    private int paxCount;

    public int getOrderId() {
        return orderId;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSurname() {
        return userSurname;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getPnr() {
        return pnr;
    }

    public int getSaleOfferId() {
        return saleOfferId;
    }

    public Date getDprTime() {
        return dprTime;
    }

    public Date getArrTime() {
        return arrTime;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getFromAirport() {
        return fromAirport;
    }

    public String getFromAirportName() {
        return fromAirportName;
    }

    public String getToAirport() {
        return toAirport;
    }

    public String getToAirportName() {
        return toAirportName;
    }

    public int getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public int getProviderType() {
        return providerType;
    }

    public double getPrice() {
        return price;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public int getProfitMargine() {
        return profitMargine;
    }

    public int getBlockSeatNumber() {
        return blockSeatNumber;
    }

    public int getSaleType() {
        return saleType;
    }

    public String getGsm() {
        return gsm;
    }

    public String getEmail() {
        return email;
    }

    public int getAircraftId() {
        return aircraftId;
    }

    public String getAircraftName() {
        return aircraftName;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSurname(String userSurname) {
        this.userSurname = userSurname;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public void setSaleOfferId(int saleOfferId) {
        this.saleOfferId = saleOfferId;
    }

    public void setDprTime(Date dprTime) {
        this.dprTime = dprTime;
    }

    public void setArrTime(Date arrTime) {
        this.arrTime = arrTime;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setFromAirport(String fromAirport) {
        this.fromAirport = fromAirport;
    }

    public void setFromAirportName(String fromAirportName) {
        this.fromAirportName = fromAirportName;
    }

    public void setToAirport(String toAirport) {
        this.toAirport = toAirport;
    }

    public void setToAirportName(String toAirportName) {
        this.toAirportName = toAirportName;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setProviderType(int providerType) {
        this.providerType = providerType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setProfitMargine(int profitMargine) {
        this.profitMargine = profitMargine;
    }

    public void setBlockSeatNumber(int blockSeatNumber) {
        this.blockSeatNumber = blockSeatNumber;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public void setGsm(String gsm) {
        this.gsm = gsm;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAircraftId(int aircraftId) {
        this.aircraftId = aircraftId;
    }

    public void setAircraftName(String aircraftName) {
        this.aircraftName = aircraftName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getSaleOfferStatusId() {
        return saleOfferStatusId;
    }

    public void setSaleOfferStatusId(int saleOfferStatusId) {
        this.saleOfferStatusId = saleOfferStatusId;
    }

    public Date getPnrDate() {
        return pnrDate;
    }

    public void setPnrDate(Date pnrDate) {
        this.pnrDate = pnrDate;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public int getPaxCount() {
        return paxCount;
    }

    public void setPaxCount(int paxCount) {
        this.paxCount = paxCount;
    }
}
