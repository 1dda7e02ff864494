/*
 * Request to register for notifications, made of a storeId and a register flag, wrapped with the
 * shared BaseRequestModel.
 */
package com.welvatec.provider.service.models.gcmregister;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

public class NotificationRegisterRequestModel implements Serializable {


    private static final long serialVersionUID = 5865181879704248974L;
    private BaseRequestModel baseRequest;
    /**
     * Null until set; no format check is made here.
     */
    private String storeId;
    /**
     * Defaults to false when setRegister is never called.
     */
    private boolean register;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }
}
