package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): the calls for rental houses: products, info texts, properties and photos.
 */
final class RentalProductRoutes {

    private RentalProductRoutes() {
    }

    static void register(ProviderApiServer server) {
    }
}
