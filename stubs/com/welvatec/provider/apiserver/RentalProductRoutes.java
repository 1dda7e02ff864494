package com.welvatec.provider.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the provider API stand-in server (see README): the calls for rental houses: products, info texts, properties and photos.
 * Collections (seed-rental.json): rentalHouses (each house with its detail fields, its info texts per language in
 * "infos", its ticked property ids in "propertyIds" and its photos in "images"), rentalPoolTypes and rentalProperties.
 * Photos are served back as plain GETs at the imageUrl that the photo list gives.
 */
final class RentalProductRoutes {

    private static final String HOUSES = "rentalHouses";

    /** The detail fields of a house, in RentalHouseModel's names. */
    private static final String[] DETAIL_FIELDS = {"rentalHouseId", "name", "houseTypeId", "poolType", "bedroomCount",
            "bathroomCount", "sglBedCount", "dblBedCount", "maxPax", "countryId", "cityId", "districtId", "airportDistance",
            "seaDistance", "marketDistance", "lat", "lon", "freeInternet", "petAllowed", "nearCityCenter", "address"};

    private static final String[] TEXT_FIELDS = {"name", "shortDescription", "info", "alternativeInfo", "servicesInfo",
            "cancelInfo", "importantInfo"};

    /** The seeded photos' picture: a 1x1 grey PNG. */
    private static final byte[] SEED_PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    private RentalProductRoutes() {
    }

    static void register(ProviderApiServer server) {
        ApiStore store = server.store();

        server.route("rentalhouse/products/{providerId}/list", (body, ids) -> {
            JsonArray houses = new JsonArray();
            for (JsonElement e : store.list(HOUSES)) {
                JsonObject house = e.getAsJsonObject();
                if (house.get("providerId").getAsString().equals(ids.get("providerId"))) {
                    JsonObject row = new JsonObject();
                    row.add("rentalHouseId", house.get("rentalHouseId"));
                    row.add("houseCode", house.get("houseCode"));
                    row.add("name", house.get("name"));
                    row.add("houseType", store.find("houseTypes", "id", house.get("houseTypeId").getAsString()).get("type"));
                    row.add("validFrom", house.get("validFrom"));
                    row.add("validTo", house.get("validTo"));
                    houses.add(row);
                }
            }
            return houses;
        });

        // The code is stored behind the provider's prefix, which the create dialog shows in front of the code field.
        server.route("rentalhouse/products/create", (body, ids) -> {
            JsonObject provider = store.find("houseProviders", "providerId", ApiStore.require(body, "providerId"));
            String code = provider.get("prefix").getAsString() + ApiStore.require(body, "houseCode");
            for (JsonElement e : store.list(HOUSES)) {
                if (e.getAsJsonObject().get("houseCode").getAsString().equals(code)) {
                    throw new ApiException("The product code " + code + " is already in use.");
                }
            }
            store.find("houseTypes", "id", ApiStore.require(body, "houseTypeId"));
            JsonObject house = new JsonObject();
            int id = store.nextId(HOUSES, "rentalHouseId");
            house.addProperty("rentalHouseId", id);
            house.add("providerId", provider.get("providerId"));
            house.addProperty("houseCode", code);
            house.addProperty("name", ApiStore.require(body, "houseName"));
            house.addProperty("houseTypeId", Integer.parseInt(ApiStore.require(body, "houseTypeId")));
            // Valid for a year from today.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.ROOT);
            Calendar calendar = Calendar.getInstance();
            house.addProperty("validFrom", format.format(calendar.getTime()));
            calendar.add(Calendar.YEAR, 1);
            house.addProperty("validTo", format.format(calendar.getTime()));
            for (String field : DETAIL_FIELDS) {
                if (!house.has(field)) {
                    if (field.equals("address")) {
                        house.addProperty(field, "");
                    } else if (field.equals("freeInternet") || field.equals("petAllowed") || field.equals("nearCityCenter")) {
                        house.addProperty(field, false);
                    } else {
                        house.addProperty(field, 0);
                    }
                }
            }
            house.add("propertyIds", new JsonArray());
            house.add("infos", new JsonObject());
            house.add("images", new JsonArray());
            store.list(HOUSES).add(house);
            JsonObject result = ApiStore.success();
            result.addProperty("rentalHouseId", id);
            return result;
        });

        server.route("rentalhouse/products/{houseId}/delete", (body, ids) -> {
            store.list(HOUSES).remove(house(store, ids.get("houseId")));
            return ApiStore.success();
        });

        server.route("rentalhouse/products/{id}/detail", (body, ids) -> {
            JsonObject house = house(store, ids.get("id"));
            JsonObject shown = new JsonObject();
            for (String field : DETAIL_FIELDS) {
                shown.add(field, house.get(field));
            }
            JsonObject result = new JsonObject();
            result.add("house", shown);
            result.add("poolTypes", store.list("rentalPoolTypes"));
            return result;
        });

        // The district names its city and country.
        server.route("rentalhouse/products/update", (body, ids) -> {
            JsonObject house = house(store, ApiStore.require(body, "rentalHouseId"));
            String districtId = ApiStore.require(body, "districtId");
            JsonObject city = null;
            for (JsonElement e : store.list("cities")) {
                for (JsonElement d : e.getAsJsonObject().getAsJsonArray("districts")) {
                    if (d.getAsJsonObject().get("districtId").getAsString().equals(districtId)) {
                        city = e.getAsJsonObject();
                    }
                }
            }
            if (city == null) {
                throw new ApiException("districtId " + districtId + " not found");
            }
            store.find("houseTypes", "id", ApiStore.require(body, "rentalHouseType"));
            house.addProperty("districtId", Integer.parseInt(districtId));
            house.add("cityId", city.getAsJsonObject("city").get("cityId"));
            house.add("countryId", store.find("countries", "countryCode", city.get("countryCode").getAsString()).get("countryId"));
            house.add("houseTypeId", body.get("rentalHouseType"));
            house.add("sglBedCount", body.get("singleBedCount"));
            house.add("dblBedCount", body.get("doubleBedCount"));
            for (String field : new String[]{"poolType", "bedroomCount", "bathroomCount", "maxPax", "airportDistance",
                    "seaDistance", "marketDistance", "lat", "lon", "freeInternet", "petAllowed", "nearCityCenter", "address"}) {
                if (body.has(field)) {
                    house.add(field, body.get(field));
                }
            }
            return ApiStore.success();
        });

        // A language without texts yet shows the house's name and empty texts.
        server.route("rentalhouse/info", (body, ids) -> {
            JsonObject house = house(store, ApiStore.require(body, "id"));
            JsonObject texts = house.getAsJsonObject("infos").getAsJsonObject(ApiStore.require(body, "language"));
            JsonObject result = new JsonObject();
            result.add("id", house.get("rentalHouseId"));
            for (String field : TEXT_FIELDS) {
                if (texts != null && texts.has(field)) {
                    result.add(field, texts.get(field));
                } else {
                    result.addProperty(field, field.equals("name") ? house.get("name").getAsString() : "");
                }
            }
            JsonArray properties = new JsonArray();
            for (JsonElement e : store.list("rentalProperties")) {
                JsonObject property = e.getAsJsonObject().deepCopy();
                property.addProperty("value", house.getAsJsonArray("propertyIds").contains(property.get("propertyId")));
                properties.add(property);
            }
            result.add("properties", properties);
            return result;
        });

        server.route("rentalhouse/info/save", (body, ids) -> {
            JsonObject house = house(store, ApiStore.require(body, "id"));
            ApiStore.require(body, "name");
            JsonObject texts = new JsonObject();
            for (String field : TEXT_FIELDS) {
                texts.add(field, body.get(field));
            }
            house.getAsJsonObject("infos").add(ApiStore.require(body, "language"), texts);
            return ApiStore.success();
        });

        server.route("rentalhouse/properties/save", (body, ids) -> {
            JsonObject house = house(store, ApiStore.require(body, "id"));
            JsonArray ticked = new JsonArray();
            for (JsonElement e : body.getAsJsonArray("properties")) {
                JsonObject property = e.getAsJsonObject();
                store.find("rentalProperties", "propertyId", property.get("propertyId").getAsString());
                if (property.get("value").getAsBoolean()) {
                    ticked.add(property.get("propertyId"));
                }
            }
            house.add("propertyIds", ticked);
            return ApiStore.success();
        });

        server.route("rentalhouse/images/{id}/list", (body, ids) -> {
            JsonObject house = house(store, ids.get("id"));
            JsonArray images = new JsonArray();
            for (JsonElement e : house.getAsJsonArray("images")) {
                JsonObject image = e.getAsJsonObject();
                if (!image.has("imageUrl")) {
                    image.addProperty("imageUrl", serve(server, house, image, SEED_PICTURE, "image/png"));
                }
                JsonObject shown = image.deepCopy();
                shown.add("rentalHouseId", house.get("rentalHouseId"));
                images.add(shown);
            }
            return images;
        });

        server.route("rentalhouse/images/{rentalHouseId}/cover/{rentalHouseImageId}", (body, ids) -> {
            JsonObject house = house(store, ids.get("rentalHouseId"));
            JsonObject cover = image(house, ids.get("rentalHouseImageId"));
            for (JsonElement e : house.getAsJsonArray("images")) {
                e.getAsJsonObject().addProperty("coverImage", false);
            }
            cover.addProperty("coverImage", true);
            return ApiStore.success();
        });

        server.route("rentalhouse/images/delete", (body, ids) -> {
            JsonObject house = house(store, ApiStore.require(body, "rentalHouseId"));
            for (JsonElement e : body.getAsJsonArray("images")) {
                house.getAsJsonArray("images").remove(image(house, e.getAsJsonObject().get("id").getAsString()));
            }
            return ApiStore.success();
        });

        server.rawRoute("rentalhouse/images/upload", (body, contentType, ids) -> {
            Map<String, Part> parts = parseMultipart(body, contentType);
            Part houseId = parts.get("houseId");
            Part file = parts.get("files");
            if (houseId == null || file == null || file.fileName == null || !parts.containsKey("baseRequest")) {
                throw new ApiException("houseId, baseRequest and files are required");
            }
            JsonObject house = house(store, houseId.text());
            JsonArray houseImages = house.getAsJsonArray("images");
            JsonObject image = new JsonObject();
            int max = 0;
            for (JsonElement e : houseImages) {
                max = Math.max(max, e.getAsJsonObject().get("rentalHouseImageId").getAsInt());
            }
            image.addProperty("rentalHouseImageId", max + 1);
            image.addProperty("fileName", file.fileName);
            image.addProperty("coverImage", false);
            image.addProperty("imageUrl", serve(server, house, image, file.data, file.contentType));
            houseImages.add(image);
            JsonObject uploaded = new JsonObject();
            uploaded.add("id", image.get("rentalHouseImageId"));
            uploaded.add("path", image.get("fileName"));
            uploaded.add("imageUrl", image.get("imageUrl"));
            JsonArray images = new JsonArray();
            images.add(uploaded);
            JsonObject result = ApiStore.success();
            result.add("images", images);
            return result;
        });
    }

    private static JsonObject house(ApiStore store, String id) throws ApiException {
        return store.find(HOUSES, "rentalHouseId", id);
    }

    private static JsonObject image(JsonObject house, String id) throws ApiException {
        for (JsonElement e : house.getAsJsonArray("images")) {
            if (e.getAsJsonObject().get("rentalHouseImageId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException("rentalHouseImageId " + id + " not found");
    }

    private static String serve(ProviderApiServer server, JsonObject house, JsonObject image, byte[] data, String mime) {
        return server.serveBytes("rentalhouse/photos/" + house.get("rentalHouseId").getAsString() + "/"
                + image.get("rentalHouseImageId").getAsString() + "/" + image.get("fileName").getAsString(), data, mime);
    }

    /** One part of a multipart/form-data body. */
    private static final class Part {
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data body by their names. */
    private static Map<String, Part> parseMultipart(byte[] body, String contentType) throws ApiException {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            throw new ApiException("not a multipart body");
        }
        byte[] delimiter = ("--" + contentType.substring(at + "boundary=".length()).trim()).getBytes(StandardCharsets.UTF_8);
        Map<String, Part> parts = new LinkedHashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersFrom = start + delimiter.length;
            if (body.length >= headersFrom + 2 && body[headersFrom] == '-' && body[headersFrom + 1] == '-') {
                break;
            }
            headersFrom += 2;
            int headersTo = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headersFrom);
            int next = indexOf(body, delimiter, headersTo);
            if (headersTo < 0 || next < 0) {
                throw new ApiException("broken multipart body");
            }
            String headers = new String(body, headersFrom, headersTo - headersFrom, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headersTo + 4, next - 2 - (headersTo + 4));
            part.data = data.toByteArray();
            if (name != null) {
                parts.put(name, part);
            }
            start = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        String key = " " + name + "=\"";
        int at = header.indexOf(key);
        if (at < 0) {
            return null;
        }
        int from = at + key.length();
        return header.substring(from, header.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
