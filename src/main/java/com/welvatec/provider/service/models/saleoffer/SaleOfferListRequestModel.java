package com.welvatec.provider.service.models.saleoffer;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Sale offer list filter.
 */
public class SaleOfferListRequestModel implements Serializable {

    private static final long serialVersionUID = -6483538351728704921L;
    private BaseRequestModel baseRequest;
    /**
     * Dates as "yyyy-MM-dd'T'HH:mm:ss" text.
     */
    private String startDate;
    private String endDate;
    /**
     * 0 means all providers; statusId 0 means all statuses.
     */
    private int providerId;
    private int statusId;
    /**
     * 1 filters by creation date, 2 by flight date; 0 when none is chosen.
     */
    private int dateFilterType;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setDateFilterType(int dateFilterType) {
        this.dateFilterType = dateFilterType;
    }
}
