/*
 * Holds the info request for writing only, sent as the body of the info call. It names one house
 * by its id and the language whose texts are wanted.
 */
package com.welvatec.provider.service.models.rentalhouseproductinfo;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Request for the texts and properties of one house in one language.
 */
public class RentalHouseInfoRequestModel implements Serializable {

    private static final long serialVersionUID = 7406834083560731210L;
    private BaseRequestModel baseRequest;
    private int id;
    /**
     * The language text is sent as given. Nothing here checks or normalizes it.
     */
    private String language;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
