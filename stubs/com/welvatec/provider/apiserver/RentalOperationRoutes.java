package com.welvatec.provider.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the provider API stand-in server (see README): the calls for rental houses: stops, prices, cancellation policies and rental orders.
 * Collections (seed-rentalops.json): rentalHouseDays (one entry per house and day: its stop flag and, once priced, its
 * price), rentalHouseCurrencies (the currencies a house is priced in), rentalHouseCancellationPolicies and
 * rentalHouseOrders (orders that customers placed). Dates travel as "yyyy-MM-dd'T'HH:mm:ss"; days compare by their date part.
 */
final class RentalOperationRoutes {

    private static final String DAYS = "rentalHouseDays";
    private static final String CURRENCIES = "rentalHouseCurrencies";
    private static final String POLICIES = "rentalHouseCancellationPolicies";
    private static final String ORDERS = "rentalHouseOrders";

    private RentalOperationRoutes() {
    }

    static void register(ProviderApiServer server) {
        ApiStore store = server.store();

        server.route("rentalhouse/stops", (body, ids) -> {
            int houseId = houseId(body, "id");
            JsonArray stops = new JsonArray();
            for (JsonObject day : daysInRange(store, houseId, body)) {
                if (day.get("hasStop").getAsBoolean()) {
                    JsonObject stop = new JsonObject();
                    stop.add("housePriceId", day.get("housePriceId"));
                    stop.add("rentDate", day.get("rentDate"));
                    stops.add(stop);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", houseId);
            result.add("stops", stops);
            return result;
        });

        server.route("rentalhouse/stops/save", (body, ids) -> {
            int houseId = houseId(body, "id");
            for (JsonElement e : array(body, "stops")) {
                JsonObject stop = e.getAsJsonObject();
                String day = day(ApiStore.require(stop, "rentDate"));
                boolean hasStop = stop.has("hasStop") && stop.get("hasStop").getAsBoolean();
                JsonObject entry = findDay(store, houseId, day);
                if (entry == null && hasStop) {
                    entry = newDay(store, houseId, day);
                }
                if (entry != null) {
                    entry.addProperty("hasStop", hasStop);
                }
            }
            return ApiStore.success();
        });

        server.route("rentalhouse/prices", (body, ids) -> {
            int houseId = houseId(body, "id");
            JsonArray prices = new JsonArray();
            for (JsonObject day : daysInRange(store, houseId, body)) {
                if (day.get("currencyId").getAsInt() != 0) {
                    JsonObject price = day.deepCopy();
                    price.remove("rentalHouseId");
                    prices.add(price);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", houseId);
            result.add("prices", prices);
            result.add("currencies", currencies(store, houseId));
            return result;
        });

        server.route("rentalhouse/prices/save", (body, ids) -> {
            int houseId = houseId(body, "id");
            JsonArray currencies = currencies(store, houseId);
            for (JsonElement e : array(body, "prices")) {
                JsonObject price = e.getAsJsonObject();
                String day = day(ApiStore.require(price, "rentDate"));
                int currencyId = price.has("currencyId") ? price.get("currencyId").getAsInt() : 0;
                String code = null;
                for (JsonElement c : currencies) {
                    if (c.getAsJsonObject().get("id").getAsInt() == currencyId) {
                        code = c.getAsJsonObject().get("code").getAsString();
                    }
                }
                if (code == null) {
                    throw new ApiException("Currency " + currencyId + " is not offered for this house");
                }
                JsonObject entry = findDay(store, houseId, day);
                if (entry == null) {
                    entry = newDay(store, houseId, day);
                }
                entry.add("dailyPrice", price.get("dailyPrice"));
                entry.add("extraPaxPrice", price.get("extraPaxPrice"));
                entry.add("minStay", price.get("minStay"));
                entry.add("hasStop", price.get("hasStop"));
                entry.addProperty("currencyId", currencyId);
                entry.addProperty("currencyCode", code);
            }
            return ApiStore.success();
        });

        server.route("rentalhouse/cancelpolicies/{id}/list", (body, ids) -> {
            JsonArray policies = new JsonArray();
            for (JsonElement e : store.list(POLICIES)) {
                if (e.getAsJsonObject().get("rentalHouseId").getAsString().equals(ids.get("id"))) {
                    policies.add(e);
                }
            }
            return policies;
        });

        server.route("rentalhouse/cancelpolicies/save", (body, ids) -> {
            int houseId = houseId(body, "rentalHouseId");
            String start = day(ApiStore.require(body, "startDate"));
            String end = day(ApiStore.require(body, "endDate"));
            if (end.compareTo(start) < 0) {
                throw new ApiException("The end date is before the start date");
            }
            JsonObject policy = new JsonObject();
            policy.addProperty("id", store.nextId(POLICIES, "id"));
            policy.addProperty("rentalHouseId", houseId);
            policy.addProperty("startDate", start + "T00:00:00");
            policy.addProperty("endDate", end + "T00:00:00");
            for (String field : new String[]{"freeCancelDay", "cancelDay"}) {
                policy.addProperty(field, Integer.parseInt(ApiStore.require(body, field)));
            }
            for (String field : new String[]{"cancelFeePercent", "noshowFeePercent"}) {
                policy.addProperty(field, Double.parseDouble(ApiStore.require(body, field)));
            }
            store.list(POLICIES).add(policy);
            return ApiStore.success();
        });

        server.route("rentalhouse/cancelpolicies/{id}/delete", (body, ids) -> {
            store.list(POLICIES).remove(store.find(POLICIES, "id", ids.get("id")));
            return ApiStore.success();
        });

        server.route("rentalhouse/orders/list", (body, ids) -> {
            int provider = body.has("provider") ? body.get("provider").getAsInt() : 0;
            int status = body.has("status") ? body.get("status").getAsInt() : 0;
            String from = day(ApiStore.require(body, "fromDate"));
            String to = day(ApiStore.require(body, "toDate"));
            JsonArray orders = new JsonArray();
            for (JsonElement e : store.list(ORDERS)) {
                JsonObject order = e.getAsJsonObject();
                String start = day(order.get("startDate").getAsString());
                if ((provider == 0 || order.get("providerId").getAsInt() == provider)
                        && (status == 0 || order.get("status").getAsInt() == status)
                        && start.compareTo(from) >= 0 && start.compareTo(to) <= 0) {
                    orders.add(order);
                }
            }
            JsonObject result = new JsonObject();
            result.add("orders", orders);
            return result;
        });

        server.route("rentalhouse/orders/{orderId}/detail", (body, ids) -> {
            JsonObject result = new JsonObject();
            result.add("order", store.find(ORDERS, "orderId", ids.get("orderId")));
            return result;
        });
    }

    private static int houseId(JsonObject body, String field) throws ApiException {
        int id = Integer.parseInt(ApiStore.require(body, field));
        if (id <= 0) {
            throw new ApiException(field + " is missing");
        }
        return id;
    }

    private static JsonArray array(JsonObject body, String field) {
        return body.has(field) && body.get(field).isJsonArray() ? body.getAsJsonArray(field) : new JsonArray();
    }

    /** The date part "yyyy-MM-dd" of a date-time text. */
    private static String day(String dateTime) throws ApiException {
        if (dateTime.length() < 10) {
            throw new ApiException("Invalid date " + dateTime);
        }
        return dateTime.substring(0, 10);
    }

    /** The house's day entries whose day lies within the body's startDate … endDate, by day. */
    private static List<JsonObject> daysInRange(ApiStore store, int houseId, JsonObject body) throws ApiException {
        String start = day(ApiStore.require(body, "startDate"));
        String end = day(ApiStore.require(body, "endDate"));
        List<JsonObject> days = new ArrayList<>();
        for (JsonElement e : store.list(DAYS)) {
            JsonObject day = e.getAsJsonObject();
            String d = day(day.get("rentDate").getAsString());
            if (day.get("rentalHouseId").getAsInt() == houseId && d.compareTo(start) >= 0 && d.compareTo(end) <= 0) {
                days.add(day);
            }
        }
        days.sort((a, b) -> a.get("rentDate").getAsString().compareTo(b.get("rentDate").getAsString()));
        return days;
    }

    private static JsonObject findDay(ApiStore store, int houseId, String day) throws ApiException {
        for (JsonElement e : store.list(DAYS)) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("rentalHouseId").getAsInt() == houseId && day(entry.get("rentDate").getAsString()).equals(day)) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject newDay(ApiStore store, int houseId, String day) {
        JsonObject entry = new JsonObject();
        entry.addProperty("housePriceId", store.nextId(DAYS, "housePriceId"));
        entry.addProperty("rentalHouseId", houseId);
        entry.addProperty("rentDate", day + "T00:00:00");
        entry.addProperty("dailyPrice", 0);
        entry.addProperty("extraPaxPrice", 0);
        entry.addProperty("minStay", 0);
        entry.addProperty("currencyId", 0);
        entry.add("currencyCode", null);
        entry.addProperty("hasStop", false);
        store.list(DAYS).add(entry);
        return entry;
    }

    private static JsonArray currencies(ApiStore store, int houseId) {
        JsonArray currencies = new JsonArray();
        for (JsonElement e : store.list(CURRENCIES)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("rentalHouseId").getAsInt() == houseId) {
                JsonObject currency = new JsonObject();
                currency.add("id", c.get("id"));
                currency.add("code", c.get("code"));
                currencies.add(currency);
            }
        }
        return currencies;
    }
}
