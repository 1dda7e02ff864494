/*
 * Request wrapper holding only a BaseRequestModel, with the same shape as SingleRequestModel but
 * as a separate type.
 */
package com.welvatec.provider.service.models.appregister;

import com.welvatec.provider.service.base.BaseRequestModel;

/**
 * ApplicationRegisterRequest Request Model
 *
 */
public class ApplicationRegisterRequest {

    /**
     * Package access, unlike the private fields elsewhere, so classes in this package can read or
     * set it without the accessors.
     */
    BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }
}
