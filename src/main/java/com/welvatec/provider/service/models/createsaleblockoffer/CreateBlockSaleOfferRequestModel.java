/*
 * Request payload for creating a block sale offer: route, flight number, carrier, aircraft and
 * provider ids, baggage, currency, departure and arrival times split into hour and minute ints,
 * and a list of per-date prices. Unlike CreateSaleOfferRequestModel, which has one price and a
 * fromDate/toDate range, dates and prices here come only from each BlockSaleOfferPriceModel entry.
 * Every accessor is a plain get or set with no validation or copying.
 */
package com.welvatec.provider.service.models.createsaleblockoffer;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;
import java.util.List;

public class CreateBlockSaleOfferRequestModel implements Serializable {

    private static final long serialVersionUID = 1186362714963995992L;
    /**
     * Shared request envelope, also carried by the other request models here; its contents are
     * defined in BaseRequestModel.
     */
    private BaseRequestModel baseRequest;
    private String fromAirport;
    private String toAirport;
    private String flightNo;
    /**
     * Numeric ids default to 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    private int carrierId;
    private int aircraftId;
    private String terminal;
    private String via;
    private int providerId;
    private int baggage;
    private int currencyId;
    /**
     * Hour and minute are separate ints with no range check, so setting dprHour to 25 or dprMinute
     * to 75 is stored as given. The pair carries no date; dates come from each price entry.
     */
    private int dprHour;
    private int dprMinute;
    private int arrHour;
    private int arrMinute;
    /**
     * Stored and returned as the same list instance, so entries added by a caller after setPrices
     * change this request; null unless set.
     */
    private List<BlockSaleOfferPriceModel> prices;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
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

    public int getDprHour() {
        return dprHour;
    }

    public void setDprHour(int dprHour) {
        this.dprHour = dprHour;
    }

    public int getDprMinute() {
        return dprMinute;
    }

    public void setDprMinute(int dprMinute) {
        this.dprMinute = dprMinute;
    }

    public int getArrHour() {
        return arrHour;
    }

    public void setArrHour(int arrHour) {
        this.arrHour = arrHour;
    }

    public int getArrMinute() {
        return arrMinute;
    }

    public void setArrMinute(int arrMinute) {
        this.arrMinute = arrMinute;
    }

    public List<BlockSaleOfferPriceModel> getPrices() {
        return prices;
    }

    public void setPrices(List<BlockSaleOfferPriceModel> prices) {
        this.prices = prices;
    }
}
