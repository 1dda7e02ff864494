package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): the calls for rental houses: stops, prices, cancellation policies and rental orders.
 */
final class RentalOperationRoutes {

    private RentalOperationRoutes() {
    }

    static void register(ProviderApiServer server) {
    }
}
