package com.welvatec.provider.service.models.rentalhouseproductcreate;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Request to create a rental house under a provider.
 */
public class CreateRentalHouseRequestModel implements Serializable {

    private static final long serialVersionUID = -3926448320865740309L;
    private BaseRequestModel baseRequest;
    private String houseName;
    private String houseCode;
    private int houseTypeId;
    private int providerId;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public int getHouseTypeId() {
        return houseTypeId;
    }

    public void setHouseTypeId(int houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public int getProviderId() {
        return providerId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }
}
