/*
 * Wraps a single RestError from a response body and has no setters.
 */
package com.welvatec.provider.service.base;

/**
 * ErrorModel Model
 *
 */
public class ErrorModel {

    /**
     * Null when the call succeeded.
     */
    private RestError error;

    public RestError getError() {
        return error;
    }
}
