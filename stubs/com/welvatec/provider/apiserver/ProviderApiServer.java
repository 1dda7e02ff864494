package com.welvatec.provider.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provider API stand-in server (see README): a small HTTP server on this machine that answers the app's calls
 * from an in-memory store. Every call is a POST with a JSON body (its base request in "baseRequest") and is answered
 * with {"result": ..., "error": null | {"userMessage", "description"}, "secureCheck": null or the check that
 * sendSecureCheck set}, as the app's ResultExtendsModel reads it. Paths are those of the app's ApiUrls after the base URL.
 */
public class ProviderApiServer {

    public static final int PORT = 8089;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final ApiStore store = new ApiStore();
    private final List<Entry> entries = new ArrayList<>();
    private HttpServer http;
    private JsonElement secureCheck = JsonNull.INSTANCE;

    private static class Entry {
        final String[] segments;
        final Route route;
        final RawRoute rawRoute;
        final byte[] data;
        final String mime;

        Entry(String path, Route route, RawRoute rawRoute, byte[] data, String mime) {
            this.segments = path.split("/");
            this.route = route;
            this.rawRoute = rawRoute;
            this.data = data;
            this.mime = mime;
        }

        /** The ids of the {name} segments, or null when the path doesn't match. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> ids = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    ids.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return ids;
        }
    }

    /** Starts a server with a freshly seeded store on 127.0.0.1:port. */
    public static ProviderApiServer start(int port) {
        ProviderApiServer server = new ProviderApiServer();
        CoreRoutes.register(server);
        SaleOfferRoutes.register(server);
        FlightRoutes.register(server);
        RentalProductRoutes.register(server);
        RentalOperationRoutes.register(server);
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    /** Serves route for the path that ApiUrls gives (after the base URL), with {name} placeholders. */
    public synchronized void route(String path, Route route) {
        entries.add(new Entry(path, route, null, null, null));
    }

    /** Like route, for a body that is not JSON (multipart): the route gets the raw bytes and the Content-Type. */
    public synchronized void rawRoute(String path, RawRoute route) {
        entries.add(new Entry(path, null, route, null, null));
    }

    /** Serves data as a plain GET at path, and returns the absolute URL it is served at. */
    public synchronized String serveBytes(String path, byte[] data, String mime) {
        entries.add(0, new Entry(path, null, null, data, mime));
        return url(path);
    }

    /** The absolute URL of a path on this server. */
    private String url(String path) {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/" + path;
    }

    public ApiStore store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
            synchronized (this) {
                String[] segments = path.split("/");
                Entry found = null;
                Map<String, String> ids = null;
                for (Entry entry : entries) {
                    ids = entry.match(segments);
                    if (ids != null) {
                        found = entry;
                        break;
                    }
                }
                if (found == null) {
                    send(exchange, 404, "text/plain", ("no route for /" + path).getBytes(StandardCharsets.UTF_8));
                } else if (found.data != null) {
                    send(exchange, 200, found.mime, found.data);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8",
                            answer(found, ids, body, exchange.getRequestHeaders().getFirst("Content-Type")));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("userMessage", "Server error");
            error.addProperty("description", e.toString());
            send(exchange, 500, "application/json; charset=utf-8", envelope(JsonNull.INSTANCE, error));
        } finally {
            exchange.close();
        }
    }

    private byte[] answer(Entry entry, Map<String, String> ids, byte[] body, String contentType) {
        try {
            JsonElement result;
            if (entry.rawRoute != null) {
                result = entry.rawRoute.handle(body, contentType, ids);
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject json = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
                result = entry.route.handle(json, ids);
            }
            return envelope(result, JsonNull.INSTANCE);
        } catch (ApiException e) {
            JsonObject error = new JsonObject();
            error.addProperty("userMessage", e.getMessage());
            error.add("description", JsonNull.INSTANCE);
            return envelope(JsonNull.INSTANCE, error);
        }
    }

    /** From now on every answer carries a secure check of this mode (the real server decides when it asks one). */
    public synchronized void sendSecureCheck(int checkMode) {
        JsonObject check = new JsonObject();
        check.addProperty("checkMode", checkMode);
        secureCheck = check;
    }

    private byte[] envelope(JsonElement result, JsonElement error) {
        JsonObject response = new JsonObject();
        response.add("result", result);
        response.add("error", error);
        response.add("secureCheck", secureCheck);
        return GSON.toJson(response).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String mime, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", mime);
        // No kept-alive connections, so a client never reuses one into a server that a test has stopped.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
