/*
 * Holds the order list filter. Callers fill it through setters, and with no getters it is read
 * only when it is serialized into the request body. Each int left unset stays 0, which means
 * "all", and each date left unset stays null.
 */
package com.welvatec.provider.service.models.rentalhouseorders;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Rental house order list filter.
 */
public class RentalHouseOrderListRequestModel implements Serializable {

    private static final long serialVersionUID = 1642320456845710566L;
    private BaseRequestModel baseRequest;
    /**
     * 0 means all providers; status 0 means all, 4 booked, 5 canceled.
     */
    private int provider;
    private int status;
    /**
     * Dates as "yyyy-MM-dd'T'HH:mm:ss" text.
     */
    private String fromDate;
    /**
     * Takes the same date text format as fromDate.
     */
    private String toDate;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
