/*
 * Serializable request pairing a BaseRequestModel with a country code.
 */
package com.welvatec.provider.service.models.countries;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Request Model for Cities
 *
 */
public class CityRequestModel implements Serializable {

    /**
     * Fixed serial version id; changing it makes earlier serialized instances unreadable by this
     * class.
     */
    private static final long serialVersionUID = 4748688012343677264L;
    private BaseRequestModel baseRequest;
    /**
     * Stored as given; no format, case or null check happens here.
     */
    private String countryCode;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
