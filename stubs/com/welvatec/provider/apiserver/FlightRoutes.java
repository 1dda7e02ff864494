package com.welvatec.provider.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Part of the provider API stand-in server (see README): the calls for the flight list (sale offers) and flight orders.
 * Flight orders live in the collection "flightOrders", each in the shape of the app's OrderDetailResponseModel
 * ({detail: PartnerBookModel, legs: [OrderLegModel], people: [PersonModel]}; a leg also keeps its "arrivalTime").
 * Sale offers live in "saleOffers" in the shape of SaleOfferModel. Dates are text in the app's
 * yyyy-MM-dd'T'HH:mm:ss format; date filters compare whole days, both ends included.
 */
final class FlightRoutes {

    static final String ORDERS = "flightOrders";
    static final String OFFERS = "saleOffers";

    /** Sale offer status codes, as the app's flight list uses them. */
    static final int CANCELLED = 9, STOPPED = 93, SOLD_OUT = 96, ACCEPTED = 98, INSERTED = 99;

    private FlightRoutes() {
    }

    static void register(ProviderApiServer server) {
        ApiStore store = server.store();
        server.route("orders/{providerId}/list", (body, ids) -> orderList(store, body, ids.get("providerId")));
        server.route("orders/{orderId}/detail", (body, ids) -> findOrder(store, ids.get("orderId")));
        server.route("orders/update", (body, ids) -> updateOrder(store, body));
        server.route("saleoffers/list", (body, ids) -> offerList(store, body));
        server.route("saleoffers/{id}/detail", (body, ids) -> store.find(OFFERS, "offerId", ids.get("id")));
        server.route("saleoffers/update", (body, ids) -> updateOffer(store, body));
        server.route("saleoffers/stop", (body, ids) -> changeStatus(store, body, ACCEPTED, STOPPED, "Stop Sale"));
        server.route("saleoffers/cancel", (body, ids) -> changeStatus(store, body, INSERTED, CANCELLED, "Cancelled"));
    }

    /** {flightMap: {orderId: [one PartnerBookModel per leg]}} of the provider's orders (0: all) booked in the range. */
    private static JsonObject orderList(ApiStore store, JsonObject body, String providerId) throws ApiException {
        String from = ApiStore.require(body, "fromDate");
        String to = ApiStore.require(body, "toDate");
        if (!body.has("statuses") || !body.get("statuses").isJsonArray()) {
            throw new ApiException("statuses is missing");
        }
        Set<Integer> statuses = new HashSet<>();
        for (JsonElement status : body.getAsJsonArray("statuses")) {
            statuses.add(status.getAsInt());
        }
        JsonObject flightMap = new JsonObject();
        for (JsonElement e : store.list(ORDERS)) {
            JsonObject order = e.getAsJsonObject();
            JsonObject detail = order.getAsJsonObject("detail");
            if ((!"0".equals(providerId) && !providerId.equals(text(detail, "providerId")))
                    || !statuses.contains(ApiStore.number(detail, "statusId")) || !inRange(text(detail, "pnrDate"), from, to)) {
                continue;
            }
            JsonArray flights = new JsonArray();
            for (JsonElement l : order.getAsJsonArray("legs")) {
                JsonObject leg = l.getAsJsonObject();
                JsonObject flight = detail.deepCopy();
                flight.add("dprTime", leg.get("departureTime"));
                flight.add("arrTime", leg.get("arrivalTime"));
                flight.add("flightNumber", leg.get("flightNo"));
                flight.add("fromAirport", leg.get("departureAirport"));
                flight.add("toAirport", leg.get("arrivalAirport"));
                flights.add(flight);
            }
            flightMap.add(text(detail, "orderId"), flights);
        }
        JsonObject result = new JsonObject();
        result.add("flightMap", flightMap);
        return result;
    }

    private static JsonObject findOrder(ApiStore store, String orderId) throws ApiException {
        for (JsonElement e : store.list(ORDERS)) {
            if (orderId.equals(text(e.getAsJsonObject().getAsJsonObject("detail"), "orderId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException("order " + orderId + " not found");
    }

    /** Stores each passenger's e-ticket ({orderId, etickets: [{peopleId, eticket}]}); all or none. */
    private static JsonObject updateOrder(ApiStore store, JsonObject body) throws ApiException {
        JsonObject order = findOrder(store, ApiStore.require(body, "orderId"));
        if (!body.has("etickets") || !body.get("etickets").isJsonArray()) {
            throw new ApiException("etickets is missing");
        }
        JsonArray etickets = body.getAsJsonArray("etickets");
        JsonObject[] people = new JsonObject[etickets.size()];
        for (int i = 0; i < people.length; i++) {
            JsonObject eticket = etickets.get(i).getAsJsonObject();
            String peopleId = ApiStore.require(eticket, "peopleId");
            ApiStore.require(eticket, "eticket");
            for (JsonElement p : order.getAsJsonArray("people")) {
                if (peopleId.equals(text(p.getAsJsonObject(), "peopleId"))) {
                    people[i] = p.getAsJsonObject();
                }
            }
            if (people[i] == null) {
                throw new ApiException("passenger " + peopleId + " is not on order " + text(order.getAsJsonObject("detail"), "orderId"));
            }
        }
        for (int i = 0; i < people.length; i++) {
            people[i].add("eticket", etickets.get(i).getAsJsonObject().get("eticket"));
        }
        order.getAsJsonObject("detail").addProperty("lastUpdateDate", ApiStore.format(new Date()));
        return ApiStore.success();
    }

    /** Offers of the provider (0: all) with the status (0: all) whose creation (type 2: flight) date is in range. */
    private static JsonArray offerList(ApiStore store, JsonObject body) throws ApiException {
        String start = ApiStore.require(body, "startDate");
        String end = ApiStore.require(body, "endDate");
        int providerId = ApiStore.number(body, "providerId");
        int statusId = ApiStore.number(body, "statusId");
        String dateField = ApiStore.number(body, "dateFilterType") == 2 ? "dprTime" : "creationDate";
        JsonArray result = new JsonArray();
        for (JsonElement e : store.list(OFFERS)) {
            JsonObject offer = e.getAsJsonObject();
            if ((providerId == 0 || providerId == ApiStore.number(offer, "providerId"))
                    && (statusId == 0 || statusId == ApiStore.number(offer, "statusId"))
                    && inRange(text(offer, dateField), start, end)) {
                result.add(offer);
            }
        }
        return result;
    }

    /** New seats and prices of an offer that is still open; fewer seats than already sold and booked are refused. */
    private static JsonObject updateOffer(ApiStore store, JsonObject body) throws ApiException {
        JsonObject offer = store.find(OFFERS, "offerId", ApiStore.require(body, "id"));
        int status = ApiStore.number(offer, "statusId");
        if (status == CANCELLED || status == STOPPED || status == SOLD_OUT) {
            throw new ApiException("This offer can no longer be changed");
        }
        int newSeats = ApiStore.number(body, "newSeats");
        if (newSeats < ApiStore.number(offer, "soldSeatNumber") + ApiStore.number(offer, "bookedSeatNumber")) {
            throw new ApiException("Seats cannot be fewer than those sold and booked");
        }
        offer.addProperty("blockSeatNumber", newSeats);
        offer.add("pricePerseat", body.get("newPrice"));
        offer.add("babyPrice", body.get("newBabyPrice"));
        return ApiStore.success();
    }

    /** Moves an offer that has the status from to the status to. */
    private static JsonObject changeStatus(ApiStore store, JsonObject body, int from, int to, String name) throws ApiException {
        JsonObject offer = store.find(OFFERS, "offerId", ApiStore.require(body, "id"));
        if (ApiStore.number(offer, "statusId") != from) {
            throw new ApiException("This offer cannot be " + (to == STOPPED ? "stopped" : "cancelled") + " in its status");
        }
        offer.addProperty("statusId", to);
        offer.addProperty("status", name);
        offer.addProperty("statusChangeDate", ApiStore.format(new Date()));
        return ApiStore.success();
    }

    /** The range's bounds are times (yyyy-MM-dd'T'HH:mm:ss, as the app sends them), both included. */
    private static boolean inRange(String date, String from, String to) {
        return date != null && date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    private static String text(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
