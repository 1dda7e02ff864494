/*
 * Registers JSON routes on the server that read and change the shared ApiStore collections; a
 * refused request throws ApiException. Lookups answer the seeded collection whole, login matches
 * e-mail and password against "users", records a random authCode in "sessions" and answers a copy
 * of the user without its password, airport autocomplete matches the lowercased query anywhere in
 * code, name or cityName, and cities of a known country come back as copies without countryCode.
 */
package com.welvatec.provider.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.UUID;

/**
 * Part of the provider API stand-in server (see README): the core calls: application and notification
 * registration, login and the lookups (providers, carriers, aircrafts, currencies, airports, countries, cities,
 * house providers, house types), in the field names of the app's models.
 */
final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(ProviderApiServer server) {
        ApiStore store = server.store();

        // The app key and the issued hash are opaque here: the key is required but not kept, the hash is a fresh token.
        server.route("application/register", (body, ids) -> {
            ApiStore.require(baseRequest(body), "appKey");
            JsonObject application = new JsonObject();
            application.addProperty("applicationHash", UUID.randomUUID().toString().replace("-", ""));
            store.list("applications").add(application);
            JsonObject result = new JsonObject();
            result.add("applicationHash", application.get("applicationHash"));
            return result;
        });

        server.route("notification/register", (body, ids) -> {
            String storeId = ApiStore.require(body, "storeId");
            JsonArray tokens = store.list("notificationTokens");
            for (int i = tokens.size() - 1; i >= 0; i--) {
                if (tokens.get(i).getAsJsonObject().get("storeId").getAsString().equals(storeId)) {
                    tokens.remove(i);
                }
            }
            JsonObject token = new JsonObject();
            token.addProperty("storeId", storeId);
            tokens.add(token);
            return ApiStore.success();
        });

        server.route("auth/authenticate", (body, ids) -> {
            String email = ApiStore.require(body, "email");
            String password = ApiStore.require(body, "password");
            for (JsonElement e : store.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user.get("email").getAsString().equals(email) && user.get("password").getAsString().equals(password)) {
                    JsonObject session = new JsonObject();
                    session.addProperty("authCode", UUID.randomUUID().toString());
                    store.list("sessions").add(session);
                    JsonObject shown = user.deepCopy();
                    shown.remove("password");
                    JsonObject result = new JsonObject();
                    result.add("authCode", session.get("authCode"));
                    result.add("user", shown);
                    return result;
                }
            }
            throw new ApiException("The e-mail address or the password is wrong.");
        });

        server.route("providers", (body, ids) -> store.list("providers"));
        server.route("carriers", (body, ids) -> store.list("carriers"));
        server.route("aircrafts", (body, ids) -> store.list("aircrafts"));
        server.route("currencies", (body, ids) -> store.list("currencies"));

        server.route("airports/autocomplete", (body, ids) -> {
            String query = ApiStore.require(body, "query").toLowerCase(Locale.ROOT);
            JsonArray airports = new JsonArray();
            for (JsonElement e : store.list("airports")) {
                JsonObject airport = e.getAsJsonObject();
                if (contains(airport, "code", query) || contains(airport, "name", query) || contains(airport, "cityName", query)) {
                    airports.add(airport);
                }
            }
            JsonObject result = new JsonObject();
            result.add("airports", airports);
            return result;
        });

        server.route("countries", (body, ids) -> {
            JsonObject result = new JsonObject();
            result.add("countries", store.list("countries"));
            return result;
        });

        server.route("cities", (body, ids) -> {
            String countryCode = store.find("countries", "countryCode", ApiStore.require(body, "countryCode"))
                    .get("countryCode").getAsString();
            JsonArray cities = new JsonArray();
            for (JsonElement e : store.list("cities")) {
                JsonObject city = e.getAsJsonObject();
                if (city.get("countryCode").getAsString().equals(countryCode)) {
                    JsonObject shown = city.deepCopy();
                    shown.remove("countryCode");
                    cities.add(shown);
                }
            }
            JsonObject result = new JsonObject();
            result.add("cities", cities);
            return result;
        });

        server.route("rentalhouse/providers", (body, ids) -> store.list("houseProviders"));
        server.route("rentalhouse/types", (body, ids) -> store.list("houseTypes"));
    }

    private static JsonObject baseRequest(JsonObject body) throws ApiException {
        JsonElement baseRequest = body.get("baseRequest");
        if (baseRequest == null || !baseRequest.isJsonObject()) {
            throw new ApiException("baseRequest is missing");
        }
        return baseRequest.getAsJsonObject();
    }

    private static boolean contains(JsonObject o, String field, String query) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(query);
    }
}
