/*
 * Holds the creation request for writing only. Callers set each field and the whole object is
 * serialized as the body, since nothing here reads the values back.
 */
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
    /**
     * Both ids are ints, so an id that is never set goes out as 0.
     */
    private int houseTypeId;
    private int providerId;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public void setHouseTypeId(int houseTypeId) {
        this.houseTypeId = houseTypeId;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }
}
