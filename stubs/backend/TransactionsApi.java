// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/** A user's transactions: the rides the Store holds for the user, between two dates. */
public class TransactionsApi {

    public static void register(BackendServer server, final Store store) {
        server.route("/Transactions/user_transaction", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                String from = date(p, "from_date");
                String to = date(p, "to_date");
                if (from.compareTo(to) > 0) {
                    return Envelope.fail("The from date is after the to date");
                }
                List<Store.Trip> rides = store.trips(userId, from, to);
                return Envelope.ok(rides.isEmpty() ? "No transactions between these dates" : "Transactions",
                        rides);
            }
        });
    }

    /** The parameter as a yyyy-MM-dd date, or a Failure. */
    private static String date(Map<String, String> p, String key) {
        String value = Envelope.require(p, key);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.format(format.parse(value));
        } catch (ParseException e) {
            throw new Envelope.Failure(key + " must be a date as yyyy-MM-dd");
        }
    }
}
