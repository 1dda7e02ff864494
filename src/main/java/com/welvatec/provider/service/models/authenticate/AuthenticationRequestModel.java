/*
 * The only getter is getBaseRequest, so the shared fields can be read or adjusted after the
 * request is built. Email and password are write-only and held as given.
 */
package com.welvatec.provider.service.models.authenticate;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Login request: e-mail and password together with the shared baseRequest.
 */
public class AuthenticationRequestModel implements Serializable {

    private static final long serialVersionUID = -4403416938131522785L;
    private BaseRequestModel baseRequest;
    private String email;
    private String password;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
