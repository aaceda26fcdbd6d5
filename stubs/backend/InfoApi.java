// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fare chart and the offers (from data/fare_chart.json and data/offers.json), contact-us
 * messages, and the terms and privacy pages.
 */
public class InfoApi {

    /** An offer as data/offers.json holds it: one details row is sent per term. */
    static class Offer {
        String offerId;
        String offerTitle;
        String offerShortDesc;
        String offerLongDesc;
        String image;
        List<String> terms;
    }

    /** An offer of the offers list. */
    static class OfferItem {
        String offerId;
        String offerTitle;
        String offerShortDesc;
        String image;
    }

    /** One row of an offer's details. */
    static class OfferDetail {
        String offerImage;
        String offerLongDesc;
        String termCondition;
    }

    public static void register(final BackendServer server, final Store store) {
        // [0] holds the day band, [1] the night band: the fare chart screen reads them so.
        final JsonElement fareChart = new JsonParser().parse(Data.text("fare_chart.json"));
        final List<Offer> offers = BackendServer.GSON.fromJson(Data.text("offers.json"),
                new TypeToken<List<Offer>>() { }.getType());

        server.route("/Transactions/user_fare_chart", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                return Envelope.ok("Fare chart", fareChart);
            }
        });
        server.route("/offers/get_all_offers", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                List<OfferItem> list = new ArrayList<OfferItem>();
                for (Offer o : offers) {
                    OfferItem item = new OfferItem();
                    item.offerId = o.offerId;
                    item.offerTitle = o.offerTitle;
                    item.offerShortDesc = o.offerShortDesc;
                    item.image = imageUrl(server, o);
                    list.add(item);
                }
                return Envelope.ok(list.isEmpty() ? "No offers" : "Offers", list);
            }
        });
        server.route("/offers/get_offer_details", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String offerId = Envelope.require(p, "offer_id");
                for (Offer o : offers) {
                    if (o.offerId.equals(offerId)) {
                        List<OfferDetail> rows = new ArrayList<OfferDetail>();
                        for (String term : o.terms) {
                            OfferDetail row = new OfferDetail();
                            row.offerImage = imageUrl(server, o);
                            row.offerLongDesc = o.offerLongDesc;
                            row.termCondition = term;
                            rows.add(row);
                        }
                        return Envelope.ok("Offer details", rows);
                    }
                }
                return Envelope.fail("No such offer");
            }
        });
        server.prefix("/offers/images/", new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws Exception {
                String name = exchange.getRequestURI().getPath().substring("/offers/images/".length());
                byte[] png = Data.bytes("offer_images/" + name);
                if (png == null) {
                    BackendServer.send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
                } else {
                    BackendServer.send(exchange, 200, "image/png", png);
                }
            }
        });

        server.route("/Contact_us/user_contact_us", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                Store.ContactMessage m = store.addContactMessage(Envelope.require(p, "user_id"),
                        p.get("name"), p.get("email"), p.get("phone"), Envelope.require(p, "message"),
                        p.get("ip_address"));
                return Envelope.ok("Thank you for writing to us. We will get back to you soon.", m);
            }
        });

        for (String page : new String[]{"terms.html", "rsa_terms.html", "privacy.html"}) {
            server.page("/" + page, "text/html; charset=utf-8", Data.text(page));
        }
    }

    private static String imageUrl(BackendServer server, Offer o) {
        return server.url() + "/offers/images/" + o.image;
    }
}
