/*
 * Wraps a Volley POST JSON request that serializes the given body with Gson and parses the
 * response into responseType. The constructor fixes the body, listener and retry policy. Volley
 * then calls parseNetworkResponse off the main thread and deliverResponse with the parsed object.
 */
package com.welvatec.provider.service.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {

    /**
     * Read in each constructor, so a new value applies only to requests built afterwards.
     */
    public static int timeoutMs = 180000;

    private static String DATE_FORMAT="yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Parses dates in the DATE_FORMAT pattern, which has no time zone part; lenient mode accepts
     * slightly malformed JSON.
     */
    protected Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).setLenient().create();
    private final Class<T> responseType;
    private final Response.Listener<T> listener;
    private Map<String, String> headers;

    public GsonRequest(
            String url,
            Class<T> responseType,
            Object requestBody,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener) {

        super(Method.POST,
                url,
                new Gson().toJson(requestBody),
                listener,
                errorListener);

        this.responseType = responseType;
        this.headers = null;
        this.listener = listener;
        // One retry with backoff 1.0: the first try waits 180000 ms and the retry 360000 ms, since
        // Volley adds timeout times multiplier on each retry.
        setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 1, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return this.headers != null ? this.headers : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // A charset or JSON syntax problem becomes a ParseError for the error listener instead
            // of an exception.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(
                    gson.fromJson(json, responseType),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
