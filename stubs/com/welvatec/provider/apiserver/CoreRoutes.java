package com.welvatec.provider.apiserver;

/**
 * Part of the provider API stand-in server (see README): the core calls: registration, login and the lookups.
 */
final class CoreRoutes {

    private CoreRoutes() {
    }

    static void register(ProviderApiServer server) {
    }
}
