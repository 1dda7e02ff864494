package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): a refused call; the server answers it with
 * {"error": {"userMessage": ...}} as the app's ErrorModel reads it.
 */
public class ApiException extends Exception {
    public ApiException(String userMessage) {
        super(userMessage);
    }
}
