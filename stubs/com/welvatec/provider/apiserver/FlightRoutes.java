package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): the calls for the flight list (sale offers) and flight orders.
 */
final class FlightRoutes {

    private FlightRoutes() {
    }

    static void register(ProviderApiServer server) {
    }
}
