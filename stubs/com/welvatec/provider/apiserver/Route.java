package com.welvatec.provider.apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Part of the provider API stand-in server (see README): one API call. It gets the request's JSON body and the ids
 * that the URL carries in its {name} segments, and returns the call's result, which the server sends as "result".
 */
public interface Route {
    JsonElement handle(JsonObject body, Map<String, String> pathIds) throws ApiException;
}
