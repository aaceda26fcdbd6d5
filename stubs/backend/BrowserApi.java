// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

/**
 * The payment provider's side of the bank page's OTP popup (com.fenrorio.citrusbrowser): the bank
 * config of a card by its first six digits (data/bank_configs.json), the popup's flash config
 * (data/flashconfig.json), and the bank's own pages: the OTP page, its password alternative, and
 * the payment their forms submit. The payment is decided as the payment SDK stand-in decides it
 * (CitrusClient.payments: unpaid unless a test sets it to paid) and ends on a page whose address
 * carries payment_status=SUCCESS or FAILED.
 */
public class BrowserApi {

    public static void register(BackendServer server, Store store) {
        final JsonObject bankConfigs = new JsonParser().parse(Data.text("bank_configs.json")).getAsJsonObject();
        server.page("/mobilestatic/flashconfig.json", "application/json", Data.text("flashconfig.json"));
        server.prefix("/binservice/v2/bin/", new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws IOException {
                String bin = exchange.getRequestURI().getPath().substring("/binservice/v2/bin/".length());
                if (bankConfigs.has(bin)) {
                    BackendServer.sendJson(exchange, 200, bankConfigs.get(bin));
                } else {
                    BackendServer.sendJson(exchange, 404, Envelope.fail("Unknown card " + bin));
                }
            }
        });
        server.raw("/bank/otp", page("bank_otp.html"));
        server.raw("/bank/password", page("bank_password.html"));
        server.raw("/bank/pay", new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws IOException {
                boolean verified = !empty(p.get("otp")) || !empty(p.get("password"));
                boolean paid = verified && CitrusClient.payments.pay("PGPayment", new Amount(p.get("amount"))) != null;
                exchange.getResponseHeaders().set("Location", "/bank/result?payment_status=" + (paid ? "SUCCESS" : "FAILED"));
                BackendServer.send(exchange, 302, "text/html", new byte[0]);
            }
        });
        server.raw("/bank/result", new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws IOException {
                String text = "SUCCESS".equals(p.get("payment_status")) ? "Payment successful" : "Payment failed";
                BackendServer.send(exchange, 200, "text/html", ("<html><body><h3>" + text + "</h3></body></html>").getBytes("UTF-8"));
            }
        });
    }

    /** A bank page with the payment's amount filled in. */
    private static BackendServer.RawHandler page(final String file) {
        final String html = Data.text(file);
        return new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws IOException {
                String amount = p.get("amount") == null ? "" : p.get("amount").replaceAll("[^0-9.]", "");
                BackendServer.send(exchange, 200, "text/html", html.replace("{amount}", amount).getBytes("UTF-8"));
            }
        };
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
