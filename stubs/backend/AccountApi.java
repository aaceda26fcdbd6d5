// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

/**
 * Accounts and their OTPs (the OTP an SMS would carry is kept in {@link Store#lastOtp}), password
 * reset, logout, app feedback, the service-area check and the payment of a pending ride bill.
 */
public class AccountApi {

    /** The service area: within RADIUS_KM of a place of the places file. */
    static final double RADIUS_KM = 50;

    public static void register(BackendServer server, final Store store) {
        server.route("/Registration/mobile_regis", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String mobile = mobile(p);
                store.newOtp(mobile);
                return Envelope.ok("OTP sent to " + mobile, null);
            }
        });
        server.route("/Registration/confirm_otp_regis", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String mobile = mobile(p);
                if (!store.confirmOtp(mobile, Envelope.require(p, "otp").trim())) {
                    return Envelope.fail("Invalid OTP");
                }
                Envelope ok = Envelope.ok("Mobile number verified", null);
                if (store.account(mobile) == null) {
                    // A new user: the app goes on to sign-up.
                    ok.statusCode = "204";
                }
                return ok;
            }
        });
        server.route("/Login/forgot_password", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String mobile = mobile(p);
                if (store.account(mobile) == null) {
                    return Envelope.fail("This mobile number is not registered");
                }
                store.newOtp(mobile);
                return Envelope.ok("OTP sent to " + mobile, null);
            }
        });
        server.route("/Login/update_password", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String mobile = mobile(p);
                if (!store.resetPassword(mobile, Envelope.require(p, "password"))) {
                    return Envelope.fail("Verify the OTP sent to this mobile number first");
                }
                return Envelope.ok("Password updated", null);
            }
        });
        server.route("/Login/logout_details", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                if (!store.signOut(Envelope.require(p, "user_id"))) {
                    return Envelope.fail("User not found");
                }
                return Envelope.ok("Logged out", null);
            }
        });
        server.route("/App_feedback/send_feedback_user", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                store.addFeedback(Envelope.require(p, "user_id"), Envelope.require(p, "message").trim());
                return Envelope.ok("Thank you for your feedback", null);
            }
        });
        server.route("/welcome/check_is_local", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String[] latLng = Envelope.require(p, "lat_lang").split(",");
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(latLng[0].trim());
                    lng = Double.parseDouble(latLng[1].trim());
                } catch (RuntimeException e) {
                    return Envelope.fail("lat_lang must be lat,lng");
                }
                Places.Place near = Places.nearest(lat + "," + lng);
                // The message is the answer the app stores.
                return Envelope.ok(near != null && distanceKm(lat, lng, near.lat, near.lng) <= RADIUS_KM ? "local" : "not local",
                        null);
            }
        });
        server.route("/transactions/user_pay_amount", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                Store.Bill bill = pendingBill(store, p);
                Envelope.require(p, "access_token");
                // The wallet is debited through the payment service, whose stand-in answers unpaid.
                String answer = CitrusClient.payments.pay("CitrusCash",
                        new Amount(String.format(Locale.ROOT, "%.2f", bill.amount)));
                if (answer == null) {
                    return Envelope.fail(CitrusClient.NOT_PAID);
                }
                return Envelope.ok("Rs. " + bill.amount + " debited from your wallet",
                        Collections.singletonList(store.payBill(bill, "Citrus Wallet", null)));
            }
        });
        server.route("/transactions/user_pay_amount_by_card", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                Store.Bill bill = pendingBill(store, p);
                String transactionId = Envelope.require(p, "transaction_id");
                double amount;
                try {
                    amount = Double.parseDouble(Envelope.require(p, "amount"));
                } catch (NumberFormatException e) {
                    return Envelope.fail("amount must be a number");
                }
                if (amount < bill.amount) {
                    return Envelope.fail("Rs. " + amount + " does not cover the bill of Rs. " + bill.amount);
                }
                return Envelope.ok("Payment received",
                        Collections.singletonList(store.payBill(bill, p.get("paid_from"), transactionId)));
            }
        });
    }

    /** The 10-digit mobile parameter, or a Failure. */
    private static String mobile(Map<String, String> p) {
        String mobile = Envelope.require(p, "mobile").trim();
        if (!mobile.matches("[0-9]{10}")) {
            throw new Envelope.Failure("Please enter a valid 10 digit mobile number");
        }
        return mobile;
    }

    /** The unpaid bill of user_id for ride_id, or a Failure. */
    private static Store.Bill pendingBill(Store store, Map<String, String> p) {
        Store.Bill bill = store.pendingBill(Envelope.require(p, "user_id"), Envelope.require(p, "ride_id"));
        if (bill == null) {
            throw new Envelope.Failure("No pending bill for this ride");
        }
        return bill;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
