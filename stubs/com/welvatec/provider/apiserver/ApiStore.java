package com.welvatec.provider.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the provider API stand-in server (see README): its in-memory store. It holds named collections (JSON
 * arrays of objects), seeded at each server start from the class-path files seed-core.json, seed-flights.json,
 * seed-rental.json and seed-rentalops.json beside this class: each file's top-level keys are collections, merged in.
 * The server calls routes one at a time, so routes may read and change it freely. It also holds the helpers the
 * routes share.
 */
public class ApiStore {

    private static final String[] SEEDS = {"seed-core.json", "seed-flights.json", "seed-rental.json", "seed-rentalops.json"};

    /** The format of dates on the wire, as the app's GsonRequest parses them. */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private final Map<String, JsonArray> collections = new HashMap<>();

    ApiStore() {
        for (String seed : SEEDS) {
            try (InputStream in = ApiStore.class.getResourceAsStream(seed)) {
                JsonObject file = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : file.entrySet()) {
                    list(e.getKey()).addAll(e.getValue().getAsJsonArray());
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + seed, e);
            }
        }
    }

    /** The collection of that name, created empty when missing. */
    public JsonArray list(String name) {
        return collections.computeIfAbsent(name, k -> new JsonArray());
    }

    /** The object of the collection whose idField has the value id (compared as text). */
    public JsonObject find(String name, String idField, String id) throws ApiException {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField) && !o.get(idField).isJsonNull() && o.get(idField).getAsString().equals(id)) {
                return o;
            }
        }
        throw new ApiException(idField + " " + id + " not found");
    }

    /** One more than the largest idField value in the collection (1 for an empty one). */
    public int nextId(String name, String idField) {
        int max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(idField) && !o.get(idField).isJsonNull()) {
                max = Math.max(max, o.get(idField).getAsInt());
            }
        }
        return max + 1;
    }

    /** The field's value as text; a missing, null or empty field is refused. */
    public static String require(JsonObject body, String field) throws ApiException {
        JsonElement value = body == null ? null : body.get(field);
        if (value == null || value.isJsonNull() || (value.isJsonPrimitive() && value.getAsString().isEmpty())) {
            throw new ApiException(field + " is missing");
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field's value as a number; a missing or null field is 0. */
    static int number(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** The date in DATE_FORMAT. */
    static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /** The result of a call that answers only that it succeeded. */
    static JsonObject success() {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }
}
