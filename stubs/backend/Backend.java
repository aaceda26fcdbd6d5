// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

/** Starts the replacement server with every API the app calls. */
public class Backend {

    public static BackendServer start(int port) {
        BackendServer server = BackendServer.start(port);
        Store store = new Store();
        SosApi.register(server, store);
        PaymentApi.register(server, store);
        return server;
    }
}
