/*
 * Holds the flight-level fields of one sale offer (date range, flight number, carrier, aircraft,
 * terminal, via, baggage) without the route, provider, currency or price fields that
 * CreateSaleOfferRequestModel carries. It does not implement Serializable and declares no
 * serialVersionUID, unlike the other models shown.
 */
package com.welvatec.provider.service.models.createsaleofferroundtrip;

import java.util.Date;

public class SaleOfferRequestModel {
    /**
     * Both dates are stored by reference with no ordering check; null until set.
     */
    private Date fromDate;
    private Date toDate;
    private String flightNo;
    /**
     * carrierId, aircraftId and baggage default to 0 when unset.
     */
    private int carrierId;
    private int aircraftId;
    private String terminal;
    private String via;
    private int baggage;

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

    public int getBaggage() {
        return baggage;
    }

    public void setBaggage(int baggage) {
        this.baggage = baggage;
    }
}
