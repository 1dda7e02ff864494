/*
 * Builds a multipart form body in memory. A subclass supplies the text fields through Volley's
 * getParams and the files through getFileParams. Volley reads getBodyContentType and getBody, both
 * of which use one boundary fixed per instance. parseNetworkResponse passes the raw response
 * through with cache headers, and deliverResponse hands it to the listener.
 */
package com.welvatec.provider.service.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A multipart/form-data request: one text part per entry of getParams, then one file part per
 * entry of getFileParams. The raw NetworkResponse goes to the listener.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Fixed when the instance is created. Both the content type header and the body read this one
     * field, so they always agree on the boundary.
     */
    private final String boundary = "multipart-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // A retry would send the same photo twice.
        setRetryPolicy(new DefaultRetryPolicy(GsonRequest.timeoutMs, 0, 1f));
    }

    /**
     * The default null adds no file parts. A subclass overrides this to return field names mapped
     * to FileParts, and each entry becomes one file part.
     */
    protected Map<String, FilePart> getFileParams() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's getParams returns null by default, which is why the null check is needed.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    // Each text part is a boundary line, a disposition header, a blank line and
                    // the value. For example, the field "id" with value "7" writes "--B", then
                    // name="id", an empty line, "7" and a CRLF.
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n");
                    write(out, param.getValue() + "\r\n");
                }
            }
            Map<String, FilePart> files = getFileParams();
            if (files != null) {
                for (Map.Entry<String, FilePart> file : files.entrySet()) {
                    write(out, "--" + boundary + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + file.getKey()
                            + "\"; filename=\"" + file.getValue().getFileName() + "\"\r\n");
                    write(out, "Content-Type: " + file.getValue().getMimeType() + "\r\n\r\n");
                    // The file bytes go in raw, not through write(), so binary content is never
                    // encoded as text.
                    out.write(file.getValue().getContent());
                    write(out, "\r\n");
                }
            }
            // Under the multipart format, a boundary followed by "--" closes the body after the
            // last part.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // A write failure returns null instead of a partial body.
            return null;
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // All header and field text is written as UTF-8, so non-ASCII names and values are encoded
        // the same way on each part.
        out.write(text.getBytes(UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Wraps the raw response unchanged, with a cache entry built from its headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file of the body: its name, bytes and content type.
     */
    public static class FilePart {
        /**
         * The fields are final and set only in the constructor. The constructor stores the byte
         * array it is given.
         */
        private final String fileName;
        private final byte[] content;
        private final String mimeType;

        public FilePart(String fileName, byte[] content, String mimeType) {
            this.fileName = fileName;
            this.content = content;
            this.mimeType = mimeType;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }

        public String getMimeType() {
            return mimeType;
        }
    }
}
