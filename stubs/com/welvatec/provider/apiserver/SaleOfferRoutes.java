package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): the calls for sale offers (the four create calls).
 */
final class SaleOfferRoutes {

    private SaleOfferRoutes() {
    }

    static void register(ProviderApiServer server) {
    }
}
