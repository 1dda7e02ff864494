/*
 * Write-only request naming one house by id and a date window as text, sent with the shared
 * baseRequest.
 */
package com.welvatec.provider.service.models.rentalhouseavailability;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Range query for one house, shared by the stops and the prices lookups.
 */
public class RentalHouseGetStopsRequestModel implements Serializable {

    private static final long serialVersionUID = -7466080655540844338L;
    private BaseRequestModel baseRequest;
    /**
     * An unset id stays 0.
     */
    private int id;
    /**
     * Dates as "yyyy-MM-dd'T'HH:mm:ss" text.
     */
    private String startDate;
    private String endDate;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The text is stored as given, and a window whose end is before its start is not caught here.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
