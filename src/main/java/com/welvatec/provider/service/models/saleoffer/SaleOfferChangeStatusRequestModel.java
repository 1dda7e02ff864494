/*
 * Holds the status-change request for writing only. It is set through setters and serialized as
 * the body.
 */
package com.welvatec.provider.service.models.saleoffer;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Stops (98) or cancels (99) the sale offer with the given id.
 */
public class SaleOfferChangeStatusRequestModel implements Serializable {

    private static final long serialVersionUID = 5248701802711992454L;
    private BaseRequestModel baseRequest;
    /**
     * Nothing here limits the value to 98 or 99. The value is sent exactly as set.
     */
    private int status;
    private int id;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(int id) {
        this.id = id;
    }
}
