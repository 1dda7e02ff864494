/*
 * Read-only leg record with getters only, so parsed data fills it.
 */
package com.welvatec.provider.service.models.orders;

import java.io.Serializable;
import java.util.Date;

/**
 * One flight leg of an order, as the order detail lists it.
 */
public class OrderLegModel implements Serializable {

    private static final long serialVersionUID = 1771023921165248845L;
    /**
     * A java.util.Date has no zone of its own, so the shown time depends on the time zone of the
     * formatter.
     */
    private Date departureTime;
    private String flightNo;
    /**
     * Airport codes.
     */
    private String departureAirport;
    private String arrivalAirport;
    private String operatorName;

    public Date getDepartureTime() {
        return departureTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
