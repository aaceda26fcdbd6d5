// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The start of the app: sign-in with a password (pass_type "normal" takes the password typed,
 * "encrypt" the encrypted one a signed-in user's record carries) or with an OTP (status_code
 * "204": the mobile has no account yet, go to sign-up), sign-up of a mobile verified by OTP, the
 * profile with its photo (PNG uploads served at /profile_images/), the push token, the wallet
 * link and the rating of a driver (for the user's latest ride through and not rated yet).
 */
public class StartApi {

    /** The wallet balance a wallet ride needs, sent to the app with the user. */
    static final String MIN_RIDE_AMOUNT = "200";
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    public static void register(final BackendServer server, final Store store) {
        server.route("/Login/login_details", p -> {
            Store.Account a = store.account(Envelope.require(p, "email").trim());
            if (a == null) {
                return Envelope.fail("This mobile number is not registered. Sign up first");
            }
            String password = Envelope.require(p, "password");
            boolean encrypted = "encrypt".equals(p.get("pass_type"));
            if (!(encrypted ? encrypt(a.password).equals(password) : password.equals(a.password))) {
                return Envelope.fail("Incorrect password");
            }
            return signedIn(store, a, p);
        });
        server.route("/Registration/mobile_regis_otp", p -> {
            String mobile = mobile(p);
            store.newOtp(mobile);
            return Envelope.ok("OTP sent to " + mobile, null);
        });
        server.route("/Registration/resend_otp", p -> {
            String mobile = mobile(p);
            if (store.lastOtp(mobile) == null) {
                store.newOtp(mobile);
            }
            return Envelope.ok("OTP sent again to " + mobile, null);
        });
        server.route("/Registration/confirm_otp_for_signin", p -> {
            String mobile = mobile(p);
            if (!store.confirmOtp(mobile, Envelope.require(p, "otp").trim())) {
                return Envelope.fail("Invalid OTP");
            }
            Store.Account a = store.account(mobile);
            if (a == null) {
                Envelope signUp = Envelope.ok("Mobile number verified. Sign up to continue", null);
                signUp.statusCode = "204";
                return signUp;
            }
            return signedIn(store, a, p);
        });
        server.route("/Registration/post_user_detail", p -> {
            String mobile = mobile(p);
            String first = Envelope.require(p, "first_name").trim();
            String email = Envelope.require(p, "email").trim();
            if (!EMAIL.matcher(email).matches()) {
                return Envelope.fail("Please enter a valid email address");
            }
            if (store.account(mobile) != null) {
                return Envelope.fail("This mobile number is already registered");
            }
            Store.Account a = store.signUp(mobile, orEmpty(p.get("pass")), first, orEmpty(p.get("last_name")).trim(), email);
            if (a == null) {
                return Envelope.fail("Verify this mobile number by OTP first");
            }
            savePhoto(server, store, a.userId, p.get("profile"));
            Envelope welcome = signedIn(store, a, p);
            welcome.message = "Welcome to Talriren, " + first;
            return welcome;
        });
        server.route("/User/get_user_profile", p -> {
            Store.Account a = account(store, p);
            Map<String, String> verified = new LinkedHashMap<String, String>();
            verified.put("email_verified", store.profile(a.userId).emailVerified);
            return Envelope.ok("Profile", Collections.singletonList(verified));
        });
        server.route("/User/update_user_profile_details", p -> {
            Store.Account a = account(store, p);
            String email = Envelope.require(p, "email").trim();
            if (!EMAIL.matcher(email).matches()) {
                return Envelope.fail("Please enter a valid email address");
            }
            store.updateProfile(a, Envelope.require(p, "first_name").trim(), orEmpty(p.get("last_name")).trim(),
                    email, orEmpty(p.get("address")).trim());
            if ("1".equals(p.get("remove_profile_flag"))) {
                store.setProfilePhoto(a.userId, null, null, "");
            } else {
                savePhoto(server, store, a.userId, p.get("profile"));
            }
            return Envelope.ok("Profile updated", Collections.singletonList(user(store, a, null)));
        });
        server.route("/User/profile_image", p -> {
            Store.Account a = account(store, p);
            store.setProfilePhoto(a.userId, null, null, "");
            return Envelope.ok("Profile photo removed", null);
        });
        server.prefix("/profile_images/", (HttpExchange ex, Map<String, String> p) -> {
            String path = ex.getRequestURI().getPath();
            byte[] png = store.profilePhoto(path.substring(path.lastIndexOf('/') + 1));
            if (png == null) {
                BackendServer.send(ex, 404, "text/plain", "No such photo".getBytes(Charset.forName("UTF-8")));
            } else {
                BackendServer.send(ex, 200, "image/png", png);
            }
        });
        server.route("/Update_gcm_user/update_gcm_token", p -> {
            store.setGcmToken(account(store, p), Envelope.require(p, "token_id"));
            return Envelope.ok("Push token saved", null);
        });
        server.route("/v2/user/update_access_token", p -> {
            Store.Account a = account(store, p);
            store.linkWallet(a.userId, Envelope.require(p, "citrus_email"), Envelope.require(p, "citrus_mobile"),
                    Envelope.require(p, "citrus_response"));
            return Envelope.ok("Wallet linked", null);
        });
        server.route("/Feedback/post_driver_feedback", p -> {
            Store.Account a = account(store, p);
            int rating;
            try {
                rating = Integer.parseInt(Envelope.require(p, "rating").trim());
            } catch (NumberFormatException e) {
                rating = 0;
            }
            if (rating < 1 || rating > 5) {
                return Envelope.fail("Rate the driver from 1 to 5 stars");
            }
            Store.Ride ride = store.unratedRide(a.userId, false);
            store.rateDriver(a.userId, ride == null ? null : ride.rideId, Envelope.require(p, "driver_id"), rating,
                    orEmpty(p.get("feedback")).trim());
            return Envelope.ok("Thank you for rating your driver", null);
        });
    }

    /** Signs the account in and answers with its user. */
    private static Envelope signedIn(Store store, Store.Account a, Map<String, String> p) {
        store.signIn(a, p.get("gcm_token"));
        return Envelope.ok("Signed in", Collections.singletonList(user(store, a, p.get("lat_lng"))));
    }

    /**
     * The user as the app reads it: profile, encrypted password, cars, SOS contacts, saved
     * addresses, pending bill, ride state, whether the service area holds latLng (when given) and
     * the road-side services' catalogue date and size.
     */
    static Map<String, Object> user(Store store, Store.Account a, String latLng) {
        Store.Profile profile = store.profile(a.userId);
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("user_id", a.userId);
        u.put("firstname", a.firstname);
        u.put("lastname", profile.lastname);
        u.put("emailid", profile.email);
        u.put("phone", a.phone);
        u.put("password", encrypt(a.password));
        u.put("address", profile.address);
        u.put("image", profile.image);
        u.put("email_verified", profile.emailVerified);
        u.put("api_token", UUID.randomUUID().toString());
        u.put("min_ride_amount", MIN_RIDE_AMOUNT);
        u.put("balance_details", store.balance(a.userId));
        u.put("users_car", store.userCars(a.userId));
        u.put("users_sos", store.sosContacts(a.userId));
        u.put("home_address", store.address(a.userId, Store.HOME_ADDRESS));
        u.put("work_address", store.address(a.userId, Store.WORK_ADDRESS));
        u.put("user_ride_state", rideState(store, a.userId));
        u.put("first_ride", store.trips(a.userId, "0000-00-00", "9999-99-99").isEmpty() ? "yes" : "no");
        if (latLng != null) {
            u.put("is_local", isLocal(latLng));
        }
        RsaApi.Catalogue rsa = RsaApi.load();
        u.put("last_updated_services", rsa.servicesUpdated);
        u.put("total_services", String.valueOf(rsa.services.size()));
        return u;
    }

    /**
     * The user's ride state: the stage of the ride under way; else feedback (26) for a closed ride
     * not rated yet; else searching (20), with no ride.
     */
    private static Map<String, Object> rideState(Store store, String userId) {
        Store.Ride ride = store.activeRide(userId);
        if (ride == null) {
            ride = store.unratedRide(userId, true);
        }
        Map<String, Object> state = new LinkedHashMap<String, Object>();
        state.put("type", ride == null ? "20" : String.valueOf(ride.state));
        List<Map<String, String>> details = new ArrayList<Map<String, String>>();
        if (ride != null) {
            details.add(RideApi.details(RideApi.catalogue(), store, ride));
        }
        state.put("details", details);
        return state;
    }

    private static String isLocal(String latLng) {
        try {
            String[] at = latLng.split(",");
            double lat = Double.parseDouble(at[0].trim());
            double lng = Double.parseDouble(at[1].trim());
            Places.Place near = Places.nearest(lat + "," + lng);
            return near != null && AccountApi.distanceKm(lat, lng, near.lat, near.lng) <= AccountApi.RADIUS_KM
                    ? "local" : "not local";
        } catch (RuntimeException e) {
            return "not local";
        }
    }

    /** Stores a base64 PNG upload as the user's photo; nothing when none is sent. */
    private static void savePhoto(BackendServer server, Store store, String userId, String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return;
        }
        byte[] png = Base64.getMimeDecoder().decode(base64);
        String name = userId + "_" + UUID.randomUUID() + ".png";
        store.setProfilePhoto(userId, name, png, server.url() + "/profile_images/" + name);
    }

    /** What a signed-in user's record carries in place of the password. */
    static String encrypt(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(orEmpty(password).getBytes(Charset.forName("UTF-8")))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Store.Account account(Store store, Map<String, String> p) {
        Store.Account a = store.accountById(Envelope.require(p, "user_id"));
        if (a == null) {
            throw new Envelope.Failure("User not found");
        }
        return a;
    }

    private static String mobile(Map<String, String> p) {
        String mobile = Envelope.require(p, "mobile").trim();
        if (!mobile.matches("[0-9]{10}")) {
            throw new Envelope.Failure("Please enter a valid 10 digit mobile number");
        }
        return mobile;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
