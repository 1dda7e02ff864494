/*
 * Describes the countries reply: Response is the outer envelope, and its result holds the list.
 */
package com.welvatec.provider.service.models.countries;

import com.welvatec.provider.service.base.ResultExtendsModel;

import java.util.List;

/**
 * Countries Response Model
 *
 */
public class CountryResponseModel {

    /**
     * The result is an object wrapping the list, so callers unwrap twice: getResult().getCountries().
     */
    private List<CountryModel> countries;

    public List<CountryModel> getCountries() {
        return countries;
    }

    /**
     * Envelope carrying the error and secure check alongside the wrapped country list.
     */
    public static class Response extends ResultExtendsModel {

        private CountryResponseModel result;

        /**
         * Null when the reply has no result, and getCountries() may also be null, so both steps
         * need a check.
         */
        public CountryResponseModel getResult() {
            return result;
        }
    }
}
