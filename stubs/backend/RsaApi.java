// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.citrus.sdk.CitrusClient;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Road-side assistance: the packages, their services and the promo codes (data/rsa.json on the
 * class path, service icons in data/app_images), and each user's purchases per car, leads and
 * service requests. A purchase is recorded only when the payment gateway's TxStatus it carries
 * is SUCCESS; the payment stand-in answers unpaid, so only a test that sets it to paid gets one.
 */
public class RsaApi {

    static class Catalogue {
        List<String> validities;
        List<Package> packages;
        List<Service> services;
        /** When the services last changed, "yyyy-MM-dd hh:mm:ss"; sign-in tells the app. */
        String servicesUpdated;
        List<Coupon> coupons;
    }

    /** serviceLimit: how many services a car may request under one purchase. */
    static class Package {
        String id;
        String name;
        String cost;
        String cost_2_year;
        String cost_3_year;
        String cgst;
        String sgst;
        String igst;
        int serviceLimit;
    }

    /** packages: package id -> what the package gives of this service ("Yes", "No", "5 litres"). */
    static class Service {
        int serviceId;
        String serviceName;
        String serviceIcon;
        String serviceQuestion;
        String serviceDesc;
        LinkedHashMap<String, String> packages;
    }

    static class Coupon {
        String couponId;
        String couponCode;
        String couponType;
        String couponValue;
    }

    /** A row of /rsa/get_rsa_packages_details: the packages a service is listed for, and what each gives. */
    static class Comparison {
        String serviceName;
        String packageId;
        String restrictions;
    }

    /** A row of /rsa/rsa_car_details: one car of the user with its package and status. */
    static class CarDetails {
        String udId;
        String udCarNo;
        String catName;
        String makeName;
        String modelName;
        String rsaPackageId = "0";
        String packageName = "";
        float packageCost;
        float amount;
        String paymentMode;
        String rsaYear;
        String rsaPurchasedOn;
        String rsaStartsFrom;
        String rsaExpiresOn;
        int isRsaActive;
        String isRsaExpired = "0";
        int isPending;
        int rsaUsedCount;
        int rsaUnusedCount;
    }

    static final String ICONS = "/assets/app_images/";
    static final String PURCHASED = "RSA Purchased Successfully";

    static Catalogue load() {
        return BackendServer.GSON.fromJson(Data.text("rsa.json"), Catalogue.class);
    }

    public static void register(final BackendServer server, final Store store) {
        final Catalogue cat = load();

        server.route("/rsa/get_rsa_packages", p -> Envelope.ok("RSA packages", cat.packages));
        server.route("/rsa/get_single_rsa_package_details", p -> {
            Package pkg = pkg(cat, Envelope.require(p, "package_id"));
            List<Service> out = new ArrayList<Service>();
            for (Service s : cat.services) {
                String gives = s.packages.get(pkg.id);
                if (gives != null && !gives.toLowerCase(Locale.ROOT).startsWith("no")) {
                    out.add(brief(s));
                }
            }
            return Envelope.ok(pkg.name + " services", out);
        });
        server.route("/rsa/get_rsa_packages_details", p -> {
            List<Comparison> out = new ArrayList<Comparison>();
            for (Service s : cat.services) {
                Comparison c = new Comparison();
                c.serviceName = s.serviceName;
                c.packageId = String.join(",", s.packages.keySet());
                c.restrictions = String.join(",", s.packages.values());
                out.add(c);
            }
            return Envelope.ok("RSA packages compared", out);
        });
        server.route("/rsa/get_rsa_services", p -> {
            List<Service> out = new ArrayList<Service>();
            for (Service s : cat.services) {
                out.add(brief(s));
            }
            return Envelope.ok("RSA services", out);
        });
        server.prefix(ICONS, (HttpExchange ex, Map<String, String> p) -> {
            String name = ex.getRequestURI().getPath().substring(ICONS.length());
            byte[] icon = name.matches("[A-Za-z0-9_]+\\.png") ? Data.bytes("app_images/" + name) : null;
            if (icon == null) {
                BackendServer.send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
                return;
            }
            BackendServer.send(ex, 200, "image/png", icon);
        });

        server.route("/coupon/check_coupon_for_rsa", p -> {
            Envelope.require(p, "user_id");
            String code = Envelope.require(p, "coupon_code").trim();
            for (Coupon c : cat.coupons) {
                if (c.couponCode.equalsIgnoreCase(code)) {
                    Coupon out = new Coupon();
                    out.couponId = c.couponId;
                    out.couponType = c.couponType;
                    out.couponValue = c.couponValue;
                    return Envelope.ok("Promo code applied", Collections.singletonList(out));
                }
            }
            return Envelope.fail("Invalid promo code");
        });
        // The app sends no fields; its Token header carries the user id.
        server.raw("/rsa/generate_lead_mobile", (HttpExchange ex, Map<String, String> p) -> {
            String userId = ex.getRequestHeaders().getFirst("Token");
            Envelope e;
            if (userId == null || userId.trim().isEmpty()) {
                e = Envelope.fail("Token is required");
            } else {
                store.addRsaLead(userId);
                e = Envelope.ok("Lead generated", null);
            }
            BackendServer.sendJson(ex, 200, e);
        });
        server.route("/rsa/rsa_purchase_transaction_mobile", p -> {
            String userId = Envelope.require(p, "user_id");
            String udId = Envelope.require(p, "car_id");
            Package pkg = pkg(cat, Envelope.require(p, "package_id"));
            String year = Envelope.require(p, "year").trim();
            if (!cat.validities.contains(year)) {
                return Envelope.fail("Choose a validity of " + String.join(", ", cat.validities) + " years");
            }
            if (!"SUCCESS".equalsIgnoreCase(p.get("TxStatus"))) {
                return Envelope.fail("Payment not received: " + CitrusClient.NOT_PAID);
            }
            Store.RsaPurchase purchase = purchase(userId, udId, pkg, year);
            purchase.couponId = p.get("coupon_id");
            purchase.amount = p.get("amount");
            purchase.paymentMode = p.get("paymentMode");
            purchase.txId = p.get("TxId");
            return store.addRsaPurchase(purchase) == null ? Envelope.fail("Car not found")
                    : Envelope.ok(PURCHASED, Collections.singletonList(purchase));
        });
        // The free package of a first ride: once per user.
        server.route("/rsa/free_rsa_first_ride", p -> {
            String userId = Envelope.require(p, "user_id");
            Package pkg = pkg(cat, Envelope.require(p, "package_id"));
            for (Store.RsaPurchase earlier : store.rsaPurchases()) {
                if (earlier.userId.equals(userId) && earlier.free) {
                    return Envelope.fail("The free RSA of the first ride is already taken");
                }
            }
            Store.RsaPurchase purchase = purchase(userId, Envelope.require(p, "car_id"), pkg, "1");
            purchase.free = true;
            purchase.amount = "0";
            return store.addRsaPurchase(purchase) == null ? Envelope.fail("Car not found")
                    : Envelope.ok("Free RSA activated", Collections.singletonList(purchase));
        });
        server.route("/rsa/rsa_car_details", p -> {
            String userId = Envelope.require(p, "user_id");
            String today = today();
            List<CarDetails> out = new ArrayList<CarDetails>();
            for (Store.UserCar car : store.userCars(userId)) {
                CarDetails d = new CarDetails();
                d.udId = car.udId;
                d.udCarNo = car.carNo;
                d.catName = car.catName;
                d.makeName = car.makeName;
                d.modelName = car.modelName;
                Store.RsaPurchase purchase = store.rsaPurchase(userId, car.udId);
                if (purchase != null) {
                    Package pkg = pkg(cat, purchase.packageId);
                    boolean expired = purchase.rsaExpiresOn.compareTo(today) < 0;
                    d.rsaPackageId = pkg.id;
                    d.packageName = pkg.name;
                    d.packageCost = Float.parseFloat(cost(pkg, purchase.year));
                    d.amount = parse(purchase.amount);
                    d.paymentMode = purchase.paymentMode;
                    d.rsaYear = purchase.year;
                    d.rsaPurchasedOn = purchase.rsaPurchasedOn;
                    d.rsaStartsFrom = purchase.rsaStartsFrom;
                    d.rsaExpiresOn = purchase.rsaExpiresOn;
                    d.isRsaActive = expired ? 0 : 1;
                    d.isRsaExpired = expired ? "1" : "0";
                    d.rsaUsedCount = store.rsaUsedCount(purchase);
                    d.rsaUnusedCount = Math.max(0, pkg.serviceLimit - d.rsaUsedCount);
                }
                out.add(d);
            }
            return Envelope.ok(out.isEmpty() ? "No cars" : "RSA of your cars", out);
        });
        server.route("/rsa/rsa_service_request", p -> {
            String userId = Envelope.require(p, "user_id");
            String udId = Envelope.require(p, "ud_id");
            String packageId = Envelope.require(p, "package_id");
            String serviceId = Envelope.require(p, "service_id");
            Store.RsaPurchase purchase = store.rsaPurchase(userId, udId);
            if (purchase == null || !purchase.packageId.equals(packageId)
                    || purchase.rsaExpiresOn.compareTo(today()) < 0) {
                return Envelope.fail("This car has no active RSA package");
            }
            Package pkg = pkg(cat, packageId);
            Service service = null;
            for (Service s : cat.services) {
                String gives = s.packages.get(packageId);
                if (String.valueOf(s.serviceId).equals(serviceId) && gives != null
                        && !gives.toLowerCase(Locale.ROOT).startsWith("no")) {
                    service = s;
                }
            }
            if (service == null) {
                return Envelope.fail("This service is not in your " + pkg.name);
            }
            if (store.rsaUsedCount(purchase) >= pkg.serviceLimit) {
                return Envelope.fail("All " + pkg.serviceLimit + " services of your " + pkg.name + " are used");
            }
            Store.RsaServiceRequest r = new Store.RsaServiceRequest();
            r.purchaseId = purchase.purchaseId;
            r.userId = userId;
            r.udId = udId;
            r.packageId = packageId;
            r.serviceId = serviceId;
            r.latLocation = p.get("lat_location");
            r.longLocation = p.get("long_location");
            store.addRsaServiceRequest(r);
            return Envelope.ok(service.serviceName + " requested: our team will call you shortly",
                    Collections.singletonList(r));
        });
    }

    /** The package with that id, or a Failure. */
    static Package pkg(Catalogue cat, String id) {
        for (Package pkg : cat.packages) {
            if (pkg.id.equals(id)) {
                return pkg;
            }
        }
        throw new Envelope.Failure("No such RSA package");
    }

    static String cost(Package pkg, String year) {
        return "1".equals(year) ? pkg.cost : "2".equals(year) ? pkg.cost_2_year : pkg.cost_3_year;
    }

    /** A service as the app reads it, without the packages it belongs to. */
    static Service brief(Service s) {
        Service out = new Service();
        out.serviceId = s.serviceId;
        out.serviceName = s.serviceName;
        out.serviceIcon = s.serviceIcon;
        out.serviceQuestion = s.serviceQuestion;
        out.serviceDesc = s.serviceDesc;
        return out;
    }

    /** A purchase of the package for that car, from today for the years given. */
    static Store.RsaPurchase purchase(String userId, String udId, Package pkg, String year) {
        Store.RsaPurchase purchase = new Store.RsaPurchase();
        purchase.userId = userId;
        purchase.udId = udId;
        purchase.packageId = pkg.id;
        purchase.year = year;
        Calendar c = Calendar.getInstance();
        purchase.rsaPurchasedOn = format(c.getTime());
        purchase.rsaStartsFrom = purchase.rsaPurchasedOn;
        c.add(Calendar.YEAR, Integer.parseInt(year));
        c.add(Calendar.DAY_OF_MONTH, -1);
        purchase.rsaExpiresOn = format(c.getTime());
        return purchase;
    }

    static String today() {
        return format(new Date());
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }

    static float parse(String amount) {
        try {
            return Float.parseFloat(amount);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
