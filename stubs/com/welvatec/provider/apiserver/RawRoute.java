package com.welvatec.provider.apiserver;

import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Part of the provider API stand-in server (see README): a call whose body is not JSON (the multipart photo upload).
 * It gets the request's bytes, its Content-Type header and the ids of the URL's {name} segments, and returns the
 * call's result, which the server sends as "result" like any other call.
 */
public interface RawRoute {
    JsonElement handle(byte[] body, String contentType, Map<String, String> pathIds) throws ApiException;
}
