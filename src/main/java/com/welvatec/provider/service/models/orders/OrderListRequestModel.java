/*
 * Filter for the order list call: a provider, a date window as text and the statuses to include.
 * Only providerId can be read back.
 */
package com.welvatec.provider.service.models.orders;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Order list filter. providerId is text because it also fills the {providerId} part of the URL.
 */
public class OrderListRequestModel implements Serializable {

    private static final long serialVersionUID = 7154168633780352313L;
    private BaseRequestModel baseRequest;
    private String providerId;
    /**
     * Dates as "yyyy-MM-dd'T'HH:mm:ss" text.
     */
    private String fromDate;
    private String toDate;
    /**
     * Status codes: 3 reserve, 4 booked, 5 canceled.
     */
    private int[] statuses;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * The text is stored as given, with no format check here.
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * The array is stored as given, not copied; for example, passing {3, 4} asks for reserve and
     * booked orders only.
     */
    public void setStatuses(int[] statuses) {
        this.statuses = statuses;
    }
}
