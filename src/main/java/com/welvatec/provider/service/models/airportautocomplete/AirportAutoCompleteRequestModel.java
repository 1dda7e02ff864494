/*
 * Pairs the shared BaseRequestModel with the typed search text. Both are write-only and null until
 * set.
 */
package com.welvatec.provider.service.models.airportautocomplete;

import com.welvatec.provider.service.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Request Model for the airport search: the typed text as query.
 */
public class AirportAutoCompleteRequestModel implements Serializable {

    private static final long serialVersionUID = -8893360151632981473L;
    private BaseRequestModel baseRequest;
    private String query;

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    /**
     * The text is stored as given, and an empty or one-letter query is not filtered here.
     */
    public void setQuery(String query) {
        this.query = query;
    }
}
