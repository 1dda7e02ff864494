/*
 * Describes the airport search reply: Response is the outer envelope, and its result holds the
 * list.
 */
package com.welvatec.provider.service.models.airportautocomplete;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

/**
 * Airport search Response Model
 *
 */
public class AirportAutoCompleteResponseModel {

    /**
     * The result is an object wrapping the list, so callers unwrap twice: getResult().getAirports().
     */
    private List<AirportModel> airports;

    public List<AirportModel> getAirports() {
        return airports;
    }

    /**
     * Envelope carrying the error and secure check alongside the wrapped airport list.
     */
    public static class Response extends ResultExtendsModel {

        private AirportAutoCompleteResponseModel result;

        /**
         * Null when the reply carries no result, so check it before calling getAirports(), which
         * may also return null.
         */
        public AirportAutoCompleteResponseModel getResult() {
            return result;
        }
    }
}
