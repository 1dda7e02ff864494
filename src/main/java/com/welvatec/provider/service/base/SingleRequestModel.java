/*
 * Request wrapper carrying only a BaseRequestModel; the field stays null until setBaseRequest is
 * called.
 */
package com.welvatec.provider.service.base;

/**
 * SingleRequestModel Model
 *
 */
public class SingleRequestModel {

    private BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }
}
