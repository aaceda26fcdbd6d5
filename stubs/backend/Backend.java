// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

/** Starts the replacement server with every API the app calls. */
public class Backend {

    public static BackendServer start(int port) {
        return start(port, new Store());
    }

    /** Starts it on the given state, which the caller keeps (the tests read OTPs and add bills through it). */
    public static BackendServer start(int port, Store store) {
        BackendServer server = BackendServer.start(port);
        SosApi.register(server, store);
        PlacesApi.register(server, store);
        CarsApi.register(server, store);
        AccountApi.register(server, store);
        InfoApi.register(server, store);
        TransactionsApi.register(server, store);
        PaymentApi.register(server, store);
        RsaApi.register(server, store);
        StartApi.register(server, store);
        RideApi.register(server, store);
        BrowserApi.register(server, store);
        return server;
    }
}
