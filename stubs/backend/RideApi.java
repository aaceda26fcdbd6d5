// Part of the stand-in backend that replaces the app's own server, which is not available: ride
// booking (car types, fares, driver search, coupons, booking, positions, cancellation), Google's
// directions web API, and the dispatch of the ride pushes.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Car types, rates, coupons and drivers come from data/rides.json; searches, rides and positions
 * live in {@link Store}. A search finds the free drivers within the radius of the pickup who drive
 * the car's type; a booking gives the user the nearest one, who accepts at once (the driver's
 * details push follows). Drivers don't act on their own after that: the test or the start moves a
 * ride on with {@link #push}, which returns the push data GCM would deliver to the app.
 */
public class RideApi {

    static class Catalogue {
        List<CarType> carTypes;
        List<Rate> rates;
        double searchRadiusKm;
        double averageSpeedKmph;
        int cgstTax;
        int sgstTax;
        Cancellation cancellation;
        List<Coupon> coupons;
        List<Driver> drivers;
    }

    static class CarType {
        String id;
        String name;
    }

    /** trip_charges for the first min_ride_time minutes, then ride_extra_charges per ride_extra_time begun. */
    static class Rate {
        String carId;
        int minRideTime;
        double tripCharges;
        int rideExtraTime;
        double rideExtraCharges;
    }

    /** Free within free_minutes of the driver's accepting, and before the driver reaches; else charge. */
    static class Cancellation {
        int freeMinutes;
        double charge;
    }

    /** coupon_type "%" takes coupon_value percent off the fare, any other type that many rupees. */
    static class Coupon {
        String couponId;
        String couponCode;
        String couponType;
        String couponValue;
        List<String> paymentModes;
    }

    static class Driver {
        String driverId;
        String firstname;
        String lastname;
        String mobile;
        String email;
        double lat;
        double lng;
        List<String> carIds;
    }

    // Replies, read by the app's ETARideCost, DriverSearchResult, BookedDriverDetail and
    // UserCancelRideDetails.

    static class RideCost {
        String carId;
        String carName;
        String rideCost;
    }

    static class FoundDriver {
        String driverId;
        String driverLat;
        String driverLong;
    }

    static class SearchResult {
        Store.Balance balanceDetails;
        List<FoundDriver> driverDetails = new ArrayList<FoundDriver>();
    }

    static class CouponReply {
        String couponId;
        String couponType;
        String couponValue;
    }

    static class BookedDriver {
        String name;
        String image = "";
        String driverId;
        String driverMobile;
        String driverEmail;
        String driverLat;
        String driverLong;
    }

    static class Cancelled {
        String rideId;
        String reason;
        String paymentType;
        String driverRideAcceptTime;
        String userCancellationTime;
        String cancelRideTime;
        String noChargesApplyTill;
        int rideCancelFlag;
        String rideCancelAmount;
        String cgstTax;
        String cgstAmount;
        String sgstTax;
        String sgstAmount;
        String igstTax = "0";
        String igstAmount = "0.00";
        String gstTax;
        String gstAmount;
        String cancelServiceTax = "0";
        String serviceTaxAmount = "0.00";
        String swachhBharatCess = "0";
        String swachhBharatCessAmount = "0.00";
        String krishiKalyanCess = "0";
        String krishiKalyanCessAmount = "0.00";
        String totalCancelAmount;
    }

    // Google's directions reply: {routes: [{legs: [{distance, duration, start_location,
    // end_location, steps}]}], status}.

    static class TextValue {
        String text;
        long value;

        TextValue(String text, long value) {
            this.text = text;
            this.value = value;
        }
    }

    static class Point {
        double lat;
        double lng;

        Point(double[] at) {
            lat = at[0];
            lng = at[1];
        }
    }

    static class Leg {
        TextValue distance;
        TextValue duration;
        Point startLocation;
        Point endLocation;
        List<Leg> steps;
    }

    static class Route {
        List<Leg> legs = new ArrayList<Leg>();
    }

    static class Directions {
        List<Route> routes = new ArrayList<Route>();
        String status;
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static Catalogue catalogue;

    static synchronized Catalogue catalogue() {
        if (catalogue == null) {
            try (InputStreamReader in = new InputStreamReader(RideApi.class.getResourceAsStream("/backend/data/rides.json"), "UTF-8")) {
                catalogue = BackendServer.GSON.fromJson(in, Catalogue.class);
            } catch (Exception e) {
                throw new RuntimeException("Could not read backend/data/rides.json", e);
            }
        }
        return catalogue;
    }

    public static void register(BackendServer server, final Store store) {
        final Catalogue cat = catalogue();

        server.route("/Car_list/all_car_name", p -> {
            Envelope.require(p, "userId");
            return Envelope.ok("Car types", cat.carTypes);
        });

        server.route("/Driver_ride_request/charges_per_ride", p -> {
            int minutes;
            try {
                minutes = Integer.parseInt(Envelope.require(p, "total_mints").trim());
            } catch (NumberFormatException e) {
                return Envelope.fail("total_mints must be a number of minutes");
            }
            List<RideCost> costs = new ArrayList<RideCost>();
            for (CarType type : cat.carTypes) {
                RideCost cost = new RideCost();
                cost.carId = type.id;
                cost.carName = type.name;
                cost.rideCost = money(fare(cat, type.id, minutes));
                costs.add(cost);
            }
            return Envelope.ok("Ride charges", costs);
        });

        server.route("/Car_list/search_car_driver", p -> {
            String userId = Envelope.require(p, "user_id");
            Store.Search search = new Store.Search();
            search.carId = Envelope.require(p, "car_id");
            search.startLatLng = Envelope.require(p, "user_start_location");
            search.endLatLng = Envelope.require(p, "user_end_location");
            search.startLocationName = orEmpty(p.get("start_location_name"));
            search.endLocationName = orEmpty(p.get("end_location_name"));
            double[] pickup = latLng(search.startLatLng);
            if (pickup == null || latLng(search.endLatLng) == null) {
                return Envelope.fail("The pickup and the drop must be lat,lng");
            }
            store.saveSearch(userId, search);
            SearchResult result = new SearchResult();
            result.balanceDetails = store.balance(userId);
            for (Driver d : freeDriversNear(cat, store, search.carId, pickup)) {
                FoundDriver found = new FoundDriver();
                double[] at = store.driverPosition(d.driverId, new double[]{d.lat, d.lng});
                found.driverId = d.driverId;
                found.driverLat = String.valueOf(at[0]);
                found.driverLong = String.valueOf(at[1]);
                result.driverDetails.add(found);
            }
            if (result.driverDetails.isEmpty()) {
                return Envelope.fail("No driver is available near your pickup right now. Please try again later.");
            }
            return Envelope.ok(result.driverDetails.size() + " drivers near you", Collections.singletonList(result));
        });

        server.route("/coupon/check_coupon", p -> {
            String userId = Envelope.require(p, "user_id");
            Coupon coupon = coupon(cat, Envelope.require(p, "coupon_code").trim());
            if (coupon == null) {
                return Envelope.fail("Invalid coupon code");
            }
            String mode = orEmpty(p.get("payment_mode"));
            if (!coupon.paymentModes.contains(mode)) {
                return Envelope.fail("This coupon is valid only when you pay by " + String.join(" or ", coupon.paymentModes));
            }
            if (store.isCouponUsed(userId, coupon.couponId)) {
                return Envelope.fail("You have already used this coupon");
            }
            CouponReply reply = new CouponReply();
            reply.couponId = coupon.couponId;
            reply.couponType = coupon.couponType;
            reply.couponValue = coupon.couponValue;
            return Envelope.ok("Coupon applied", Collections.singletonList(reply));
        });

        server.route("/Car_list/search_driver_book", p -> {
            String userId = Envelope.require(p, "user_id");
            String carId = Envelope.require(p, "car_id");
            Store.Search search = store.search(userId);
            if (search == null || !search.carId.equals(carId)) {
                return Envelope.fail("Search for a driver first");
            }
            String couponId = p.get("coupon_id");
            if (couponId != null && !couponId.isEmpty() && (couponById(cat, couponId) == null || store.isCouponUsed(userId, couponId))) {
                return Envelope.fail("Invalid coupon code");
            }
            synchronized (store) {
                if (store.activeRide(userId) != null) {
                    return Envelope.fail("You already have a ride in progress");
                }
                List<Driver> free = freeDriversNear(cat, store, carId, latLng(search.startLatLng));
                if (free.isEmpty()) {
                    return Envelope.fail("No driver is available near your pickup right now. Please try again later.");
                }
                Driver d = free.get(0);
                Store.Ride ride = new Store.Ride();
                ride.userId = userId;
                ride.driverId = d.driverId;
                ride.carId = carId;
                ride.startLatLng = search.startLatLng;
                ride.endLatLng = search.endLatLng;
                ride.startLocationName = search.startLocationName;
                ride.endLocationName = search.endLocationName;
                ride.couponId = couponId == null || couponId.isEmpty() ? null : couponId;
                ride.paymentMethod = orEmpty(p.get("payment_method"));
                ride.state = 8;
                ride.acceptedAt = System.currentTimeMillis();
                store.addRide(ride);
                if (ride.couponId != null) {
                    store.useCoupon(userId, ride.couponId);
                }
                // The driver accepts at once: the driver's details push, with the ride's id, follows.
                push(store, ride.rideId, 8);
                double[] at = store.driverPosition(d.driverId, new double[]{d.lat, d.lng});
                BookedDriver booked = new BookedDriver();
                booked.name = d.firstname + " " + d.lastname;
                booked.driverId = d.driverId;
                booked.driverMobile = d.mobile;
                booked.driverEmail = d.email;
                booked.driverLat = String.valueOf(at[0]);
                booked.driverLong = String.valueOf(at[1]);
                return Envelope.ok("Your driver " + booked.name + " is on the way", Collections.singletonList(booked));
            }
        });

        server.route("/User/user_location", p -> {
            String userId = Envelope.require(p, "user_id");
            String latLong = Envelope.require(p, "latlong");
            if (latLng(latLong) == null) {
                return Envelope.fail("latlong must be lat,lng");
            }
            store.setUserLocation(userId, latLong);
            return Envelope.ok("Location updated", null);
        });

        server.route("/driver_ride_request/get_driver_details", p -> {
            String userId = Envelope.require(p, "user_id");
            Store.Ride ride = store.ride(Envelope.require(p, "ride_id"));
            if (ride == null || !ride.userId.equals(userId)) {
                return Envelope.fail("Ride not found");
            }
            Driver d = driver(cat, ride.driverId);
            double[] at = store.driverPosition(d.driverId, new double[]{d.lat, d.lng});
            FoundDriver reply = new FoundDriver();
            reply.driverId = d.driverId;
            reply.driverLat = String.valueOf(at[0]);
            reply.driverLong = String.valueOf(at[1]);
            return Envelope.ok("Driver details", Collections.singletonList(reply));
        });

        server.route("/User_ride_cancel/ride_cancel", p -> {
            String userId = Envelope.require(p, "user_id");
            String reason = Envelope.require(p, "reason").trim();
            synchronized (store) {
                Store.Ride ride = store.activeRide(userId);
                if (ride == null) {
                    return Envelope.fail("You have no ride to cancel");
                }
                if (ride.state != 8 && ride.state != 2) {
                    return Envelope.fail("Your ride has started and can no longer be cancelled");
                }
                long now = System.currentTimeMillis();
                long freeTill = ride.acceptedAt + cat.cancellation.freeMinutes * 60000L;
                boolean charged = ride.state == 2 || now > freeTill;
                ride.state = 3;
                ride.cancelReason = reason;
                Cancelled c = new Cancelled();
                c.rideId = ride.rideId;
                c.reason = reason;
                c.paymentType = ride.paymentMethod;
                c.driverRideAcceptTime = time(ride.acceptedAt);
                c.userCancellationTime = time(now);
                c.cancelRideTime = time(now);
                c.noChargesApplyTill = time(freeTill);
                c.rideCancelFlag = charged ? 1 : 0;
                double charge = charged ? cat.cancellation.charge : 0;
                double cgst = charge * cat.cgstTax / 100;
                double sgst = charge * cat.sgstTax / 100;
                c.rideCancelAmount = money(charge);
                c.cgstTax = String.valueOf(cat.cgstTax);
                c.cgstAmount = money(cgst);
                c.sgstTax = String.valueOf(cat.sgstTax);
                c.sgstAmount = money(sgst);
                c.gstTax = String.valueOf(cat.cgstTax + cat.sgstTax);
                c.gstAmount = money(cgst + sgst);
                c.totalCancelAmount = money(charge + cgst + sgst);
                if (charged) {
                    store.addRideBill(ride, round(charge + cgst + sgst), new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(now)));
                }
                return Envelope.ok(charged ? "Ride cancelled. A cancellation charge of Rs. " + c.totalCancelAmount + " applies."
                        : "Ride cancelled", Collections.singletonList(c));
            }
        });

        // Any other query parameter, such as key, mode, waypoints or alternatives, is ignored in
        // this stub. Google's directions API refuses a request without a valid key with status
        // REQUEST_DENIED, and it honours the travel mode and adds a leg for each waypoint.
        server.route("/maps/api/directions/json", p -> directions(cat, p.get("origin"), p.get("destination")));
    }

    /** A straight line from origin to destination ("lat,lng" each), driven at the average speed. */
    static Directions directions(Catalogue cat, String origin, String destination) {
        Directions reply = new Directions();
        double[] from = latLng(origin);
        double[] to = latLng(destination);
        if (from == null || to == null) {
            // Only "lat,lng" text parses here, so a place name or address gives NOT_FOUND in this
            // stub, where Google would geocode it and route to it. A missing origin or destination
            // gives INVALID_REQUEST, as with Google.
            reply.status = origin == null || destination == null ? "INVALID_REQUEST" : "NOT_FOUND";
            return reply;
        }
        double km = distanceKm(from, to);
        long seconds = Math.round(km / cat.averageSpeedKmph * 3600);
        Leg leg = new Leg();
        leg.distance = new TextValue(String.format(Locale.ROOT, "%.1f km", km), Math.round(km * 1000));
        leg.duration = new TextValue(durationText(seconds), seconds);
        leg.startLocation = new Point(from);
        leg.endLocation = new Point(to);
        // The one step spans the whole straight line. Google's reply carries a polyline,
        // html_instructions and travel_mode for each step, plus an overview_polyline for each
        // route, and this stub fills in none of them.
        Leg step = new Leg();
        step.distance = leg.distance;
        step.duration = leg.duration;
        step.startLocation = leg.startLocation;
        step.endLocation = leg.endLocation;
        leg.steps = Collections.singletonList(step);
        Route route = new Route();
        route.legs.add(leg);
        reply.routes.add(route);
        reply.status = "OK";
        return reply;
    }

    /** Google's wording: "1 min", "14 mins", "1 hour 5 mins". */
    static String durationText(long seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        String mins = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        if (minutes < 60) {
            return mins;
        }
        long hours = minutes / 60;
        return hours + (hours == 1 ? " hour" : " hours") + (minutes % 60 == 0 ? "" : " " + mins);
    }

    /**
     * The dispatch: moves the ride on to the push type (2 driver reached, 4 ride started, 5 ride
     * ended, 6 bill raised, 26 ride closed, 3 cancelled by the driver; 8 repeats the driver's
     * details) and returns the message data of that push, {"type":"..","details":[UserRideState]}
     * in the app's plain Gson names, also sent to the user's device. A raised bill of a ride not
     * paid in cash is left pending.
     */
    public static String push(Store store, String rideId, int type) {
        Catalogue cat = catalogue();
        synchronized (store) {
            Store.Ride ride = store.ride(rideId);
            if (ride == null) {
                throw new IllegalArgumentException("No ride " + rideId);
            }
            Driver d = driver(cat, ride.driverId);
            long now = System.currentTimeMillis();
            switch (type) {
                case 8:
                    break;
                case 2:
                    ride.reachedAt = now;
                    store.moveDriver(d.driverId, latLng(ride.startLatLng));
                    break;
                case 4:
                    ride.startedAt = now;
                    break;
                case 5:
                    ride.endedAt = now;
                    store.moveDriver(d.driverId, latLng(ride.endLatLng));
                    break;
                case 6:
                case 26:
                case 3:
                    break;
                default:
                    throw new IllegalArgumentException("No such ride push: " + type);
            }
            ride.state = type;

            Map<String, String> details = details(cat, store, ride);
            if (type == 6) {
                bill(cat, store, ride, details);
            }
            Map<String, Object> push = new LinkedHashMap<String, Object>();
            push.put("type", String.valueOf(type));
            push.put("details", Collections.singletonList(details));
            String data = new Gson().toJson(push);
            store.sendPush(ride.userId, data);
            return data;
        }
    }

    /** The ride as the app's UserRideState reads it: its driver, places, payment and times. */
    static Map<String, String> details(Catalogue cat, Store store, Store.Ride ride) {
        synchronized (store) {
            Driver d = driver(cat, ride.driverId);
            Map<String, String> details = new LinkedHashMap<String, String>();
            double[] at = store.driverPosition(d.driverId, new double[]{d.lat, d.lng});
            details.put("ride_id", ride.rideId);
            details.put("ride_request_id", ride.rideId);
            details.put("driver_id", d.driverId);
            details.put("driver_firstname", d.firstname);
            details.put("driver_lastname", d.lastname);
            details.put("driver_mobile", d.mobile);
            details.put("driver_image", "");
            details.put("driver_lat", String.valueOf(at[0]));
            details.put("driver_long", String.valueOf(at[1]));
            details.put("start_lat_lng", ride.startLatLng);
            details.put("end_lat_lng", ride.endLatLng);
            details.put("start_location_name", ride.startLocationName);
            details.put("end_location_name", ride.endLocationName);
            details.put("payment_type", ride.paymentMethod);
            if (ride.reachedAt != 0) {
                details.put("reached_time", time(ride.reachedAt));
            }
            if (ride.startedAt != 0) {
                details.put("ride_start_date_time", time(ride.startedAt));
            }
            if (ride.endedAt != 0) {
                details.put("ride_end_date_time", time(ride.endedAt));
            }
            return details;
        }
    }

    /**
     * The bill of an ended ride: the fare of its minutes (from the driver's arrival, at least one),
     * less the coupon, plus CGST and SGST.
     */
    private static void bill(Catalogue cat, Store store, Store.Ride ride, Map<String, String> details) {
        long from = ride.reachedAt != 0 ? ride.reachedAt : ride.startedAt != 0 ? ride.startedAt : ride.acceptedAt;
        long to = ride.endedAt != 0 ? ride.endedAt : System.currentTimeMillis();
        int minutes = (int) Math.max(1, (to - from + 59999) / 60000);
        Rate rate = rate(cat, ride.carId);
        double fare = fare(cat, ride.carId, minutes);
        double discount = 0;
        Coupon coupon = ride.couponId == null ? null : couponById(cat, ride.couponId);
        if (coupon != null) {
            double value = Double.parseDouble(coupon.couponValue);
            discount = Math.min(fare, "%".equals(coupon.couponType) ? fare * value / 100 : value);
        }
        double sub = fare - discount;
        double cgst = sub * cat.cgstTax / 100;
        double sgst = sub * cat.sgstTax / 100;
        double total = round(sub + cgst + sgst);
        details.put("km_hours", String.valueOf(minutes));
        details.put("wait_distance", String.format(Locale.ROOT, "%.1f", distanceKm(latLng(ride.startLatLng), latLng(ride.endLatLng))));
        details.put("ride_amount", money(fare));
        details.put("wait_charges", money(fare - rate.tripCharges));
        details.put("discount_amount", money(discount));
        details.put("sub_amount", money(sub));
        details.put("service_tax", "0");
        details.put("service_tax_amount", "0.00");
        details.put("swachh_bharat_cess", "0");
        details.put("swachh_bharat_cess_amount", "0.00");
        details.put("krishi_kalyan_cess", "0");
        details.put("krishi_kalyan_cess_amount", "0.00");
        details.put("cgst_tax", String.valueOf(cat.cgstTax));
        details.put("cgst_amount", money(cgst));
        details.put("sgst_tax", String.valueOf(cat.sgstTax));
        details.put("sgst_amount", money(sgst));
        details.put("igst_tax", "0");
        details.put("igst_amount", "0.00");
        details.put("gst_tax", String.valueOf(cat.cgstTax + cat.sgstTax));
        details.put("gst_amount", money(cgst + sgst));
        details.put("total_amount", money(total));
        details.put("paid_amount", "0");
        details.put("settle_payment_mode", "");
        store.addTrip(ride.userId, ride.startLocationName, ride.endLocationName,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(to)), money(total));
        if (!"Cash".equalsIgnoreCase(ride.paymentMethod)) {
            store.addRideBill(ride, total, new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(to)));
        }
    }

    /** The fare of a ride of the given minutes for the car type. */
    static double fare(Catalogue cat, String carId, int minutes) {
        Rate rate = rate(cat, carId);
        int extra = Math.max(0, minutes - rate.minRideTime);
        int blocks = (extra + rate.rideExtraTime - 1) / rate.rideExtraTime;
        return rate.tripCharges + blocks * rate.rideExtraCharges;
    }

    private static Rate rate(Catalogue cat, String carId) {
        for (Rate r : cat.rates) {
            if (r.carId.equals(carId)) {
                return r;
            }
        }
        throw new Envelope.Failure("Unknown car type " + carId);
    }

    /** The free drivers of that car type within the search radius of the pickup, nearest first. */
    private static List<Driver> freeDriversNear(Catalogue cat, Store store, String carId, final double[] pickup) {
        List<Driver> found = new ArrayList<Driver>();
        final Map<String, Double> away = new LinkedHashMap<String, Double>();
        for (Driver d : cat.drivers) {
            double km = distanceKm(store.driverPosition(d.driverId, new double[]{d.lat, d.lng}), pickup);
            if (d.carIds.contains(carId) && km <= cat.searchRadiusKm && !store.isDriverBusy(d.driverId)) {
                found.add(d);
                away.put(d.driverId, km);
            }
        }
        Collections.sort(found, new Comparator<Driver>() {
            @Override
            public int compare(Driver a, Driver b) {
                return Double.compare(away.get(a.driverId), away.get(b.driverId));
            }
        });
        return found;
    }

    private static Driver driver(Catalogue cat, String driverId) {
        for (Driver d : cat.drivers) {
            if (d.driverId.equals(driverId)) {
                return d;
            }
        }
        throw new IllegalStateException("No driver " + driverId);
    }

    private static Coupon coupon(Catalogue cat, String code) {
        for (Coupon c : cat.coupons) {
            if (c.couponCode.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    private static Coupon couponById(Catalogue cat, String couponId) {
        for (Coupon c : cat.coupons) {
            if (c.couponId.equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    private static double[] latLng(String text) {
        return Places.latLng(text);
    }

    static double distanceKm(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String time(long millis) {
        return new SimpleDateFormat(TIME, Locale.US).format(new Date(millis));
    }

    private static double round(double rupees) {
        return Math.round(rupees * 100) / 100.0;
    }

    private static String money(double rupees) {
        return String.format(Locale.ROOT, "%.2f", rupees);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
