package com.welvatec.provider.apiserver;

/**
 * The provider API stand-in server (see README). Skeleton: the server helper fills it in.
 */
public class ProviderApiServer {

    public static final int PORT = 8089;

    public static ProviderApiServer start(int port) {
        ProviderApiServer server = new ProviderApiServer();
        SaleOfferRoutes.register(server);
        FlightRoutes.register(server);
        RentalProductRoutes.register(server);
        RentalOperationRoutes.register(server);
        return server;
    }

    /** Serves route for the path that ApiUrls gives (after the base URL), with {name} placeholders. */
    public void route(String path, Route route) {
    }

    public ApiStore store() {
        return null;
    }

    public void stop() {
    }
}
