package com.welvatec.provider.apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the provider API stand-in server (see README): the calls for sale offers (the four create calls).
 * Each call stores its offers in the collection "saleOffers", one object per offer in the field names of the app's
 * service/models/saleoffer/SaleOfferModel, which the flight list reads back: offerId, flightNumber,
 * dprTime, arrTime, creationDate, statusChangeDate (yyyy-MM-dd'T'HH:mm:ss), aircraftName,
 * fromAirport and toAirport (codes) with fromAirportName and toAirportName, providerId, providerName, currencyId,
 * currencyCode, pricePerseat, babyPrice, blockSeatNumber, soldSeatNumber, bookedSeatNumber, terminal, via, baggage,
 * statusId 99 with status "Inserted", and saleType (1 one-way, 2 round trip, 3 block, 4 round-trip block).
 * A round trip holds its return leg in retFlight (the SaleOfferReturnModel fields of one leg, and providerName).
 * A block offer stores one offer per priced day.
 */
final class SaleOfferRoutes {

    private SaleOfferRoutes() {
    }

    static void register(ProviderApiServer server) {
        ApiStore store = server.store();

        server.route("saleoffers/create/oneway", (body, ids) -> {
            JsonObject offer = offer(store, body, 1, body, date(body, "fromDate"), date(body, "toDate"));
            setPrices(offer, ApiStore.number(body, "seatNum"), doubleOf(body, "price"), doubleOf(body, "babyPrice"));
            store.list(FlightRoutes.OFFERS).add(offer);
            JsonObject result = ApiStore.success();
            result.add("saleOfferId", offer.get("offerId"));
            return result;
        });

        server.route("saleoffers/create/roundtrip", (body, ids) -> {
            JsonObject departure = flight(body, "departureFlight");
            JsonObject back = flight(body, "returnFlight");
            JsonObject offer = offer(store, body, 2, departure, date(departure, "fromDate"), date(departure, "toDate"));
            setPrices(offer, ApiStore.number(body, "seatNum"), doubleOf(body, "price"), doubleOf(body, "babyPrice"));
            addReturn(store, offer, back, date(back, "fromDate"), date(back, "toDate"));
            store.list(FlightRoutes.OFFERS).add(offer);
            return ApiStore.success();
        });

        server.route("saleoffers/create/block", (body, ids) -> {
            for (JsonElement e : prices(body)) {
                JsonObject price = e.getAsJsonObject();
                Date day = date(price, "offerDate");
                Date dpr = at(day, body, "dprHour", "dprMinute", null);
                JsonObject offer = offer(store, body, 3, body, dpr, at(day, body, "arrHour", "arrMinute", dpr));
                setPrices(offer, ApiStore.number(price, "available"), doubleOf(price, "adultPrice"), doubleOf(price, "babyPrice"));
                store.list(FlightRoutes.OFFERS).add(offer);
            }
            return ApiStore.success();
        });

        server.route("saleoffers/create/roundtripblock", (body, ids) -> {
            JsonObject departure = flight(body, "departureFlight");
            JsonObject back = flight(body, "returnFlight");
            for (JsonElement e : prices(body)) {
                JsonObject price = e.getAsJsonObject();
                Date day = date(price, "offerDate");
                Calendar returnDay = Calendar.getInstance();
                returnDay.setTime(day);
                returnDay.add(Calendar.DATE, ApiStore.number(body, "dayStep"));
                Date dpr = at(day, departure, "dprHour", "dprMinute", null);
                JsonObject offer = offer(store, body, 4, departure, dpr, at(day, departure, "arrHour", "arrMinute", dpr));
                setPrices(offer, ApiStore.number(price, "available"), doubleOf(price, "adultPrice"), doubleOf(price, "babyPrice"));
                Date returnDpr = at(returnDay.getTime(), back, "dprHour", "dprMinute", null);
                addReturn(store, offer, back, returnDpr, at(returnDay.getTime(), back, "arrHour", "arrMinute", returnDpr));
                store.list(FlightRoutes.OFFERS).add(offer);
            }
            return ApiStore.success();
        });
    }

    /** A new offer of the provider, currency and airports in body, flying the leg that flight describes. */
    private static JsonObject offer(ApiStore store, JsonObject body, int saleType, JsonObject flight, Date dpr, Date arr)
            throws ApiException {
        JsonObject provider = store.find("providers", "id", ApiStore.require(body, "providerId"));
        JsonObject currency = store.find("currencies", "id", ApiStore.require(body, "currencyId"));
        String now = ApiStore.format(new Date());

        JsonObject offer = new JsonObject();
        offer.addProperty("offerId", store.nextId(FlightRoutes.OFFERS, "offerId"));
        leg(store, offer, flight, ApiStore.require(body, "fromAirport"), ApiStore.require(body, "toAirport"), dpr, arr);
        offer.add("providerId", provider.get("id"));
        offer.add("providerName", provider.get("name"));
        offer.add("currencyId", currency.get("id"));
        offer.add("currencyCode", currency.get("name"));
        offer.addProperty("soldSeatNumber", 0);
        offer.addProperty("bookedSeatNumber", 0);
        offer.addProperty("saleType", saleType);
        offer.addProperty("creationDate", now);
        offer.addProperty("statusChangeDate", now);
        return offer;
    }

    /** The return leg of a round trip: the same airports the other way round. */
    private static void addReturn(ApiStore store, JsonObject offer, JsonObject flight, Date dpr, Date arr) throws ApiException {
        JsonObject back = new JsonObject();
        leg(store, back, flight, offer.get("toAirport").getAsString(), offer.get("fromAirport").getAsString(), dpr, arr);
        back.add("providerName", offer.get("providerName"));
        offer.add("retFlight", back);
    }

    /** The fields one flight leg shares in SaleOfferModel and SaleOfferReturnModel. */
    private static void leg(ApiStore store, JsonObject target, JsonObject flight, String from, String to, Date dpr, Date arr)
            throws ApiException {
        target.addProperty("flightNumber", ApiStore.require(flight, "flightNo"));
        target.addProperty("dprTime", ApiStore.format(dpr));
        target.addProperty("arrTime", ApiStore.format(arr));
        int aircraftId = ApiStore.number(flight, "aircraftId");
        if (aircraftId != 0) {
            target.add("aircraftName", store.find("aircrafts", "id", String.valueOf(aircraftId)).get("name"));
        }
        target.addProperty("fromAirport", from);
        target.add("fromAirportName", store.find("airports", "code", from).get("name"));
        target.addProperty("toAirport", to);
        target.add("toAirportName", store.find("airports", "code", to).get("name"));
        target.add("terminal", flight.get("terminal"));
        target.add("via", flight.get("via"));
        target.addProperty("baggage", ApiStore.number(flight, "baggage"));
        target.addProperty("statusId", FlightRoutes.INSERTED);
        target.addProperty("status", "Inserted");
    }

    private static void setPrices(JsonObject offer, int seats, double price, double babyPrice) {
        offer.addProperty("blockSeatNumber", seats);
        offer.addProperty("pricePerseat", price);
        offer.addProperty("babyPrice", babyPrice);
    }

    private static JsonObject flight(JsonObject body, String field) throws ApiException {
        JsonElement flight = body.get(field);
        if (flight == null || !flight.isJsonObject()) {
            throw new ApiException(field + " is missing");
        }
        return flight.getAsJsonObject();
    }

    private static Iterable<JsonElement> prices(JsonObject body) throws ApiException {
        JsonElement prices = body.get("prices");
        if (prices == null || !prices.isJsonArray() || prices.getAsJsonArray().size() == 0) {
            throw new ApiException("prices is missing");
        }
        return prices.getAsJsonArray();
    }

    /**
     * The day at the hour and minute that o gives. An arrival given before its departure (after) lands on the
     * next day.
     */
    private static Date at(Date day, JsonObject o, String hour, String minute, Date after) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        c.set(Calendar.HOUR_OF_DAY, ApiStore.number(o, hour));
        c.set(Calendar.MINUTE, ApiStore.number(o, minute));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (after != null && c.getTime().before(after)) {
            c.add(Calendar.DATE, 1);
        }
        return c.getTime();
    }

    /** A request date: in the server's own format, or as Gson writes a Date by default. */
    private static Date date(JsonObject o, String field) throws ApiException {
        String text = ApiStore.require(o, field);
        try {
            return new SimpleDateFormat(ApiStore.DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            try {
                return new Gson().fromJson(o.get(field), Date.class);
            } catch (RuntimeException e2) {
                throw new ApiException(field + " is not a date: " + text);
            }
        }
    }

    private static double doubleOf(JsonObject o, String field) {
        JsonElement value = o.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsDouble();
    }
}
