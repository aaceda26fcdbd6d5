// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * In-memory state for the server's lifetime. Methods are synchronized; lists handed out are
 * copies, so they can be serialized outside the lock.
 */
public class Store {

    public static class SosContact {
        String sosId;
        String userId;
        String name;
        String relation;
        String phoneNo;

        SosContact copy() {
            SosContact c = new SosContact();
            c.sosId = sosId;
            c.userId = userId;
            c.name = name;
            c.relation = relation;
            c.phoneNo = phoneNo;
            return c;
        }
    }

    /** One SOS message sent to one contact. */
    public static class SosAlert {
        String alertId;
        String userId;
        String sosId;
        String name;
        String phoneNo;
        String locationName;
        String latLong;
    }

    private final AtomicLong ids = new AtomicLong();
    private final Map<String, List<SosContact>> sosContacts = new HashMap<String, List<SosContact>>();
    private final List<SosAlert> sosAlerts = new ArrayList<SosAlert>();

    /** Next id: increasing numbers as strings, "1", "2", ... shared by all kinds of record. */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public synchronized List<SosContact> sosContacts(String userId) {
        List<SosContact> copy = new ArrayList<SosContact>();
        List<SosContact> list = sosContacts.get(userId);
        if (list != null) {
            for (SosContact c : list) {
                copy.add(c.copy());
            }
        }
        return copy;
    }

    /** Adds a contact; returns the user's whole list. */
    public synchronized List<SosContact> addSosContact(String userId, String name, String relation,
                                                       String phoneNo) {
        SosContact c = new SosContact();
        c.sosId = nextId();
        c.userId = userId;
        c.name = orEmpty(name);
        c.relation = orEmpty(relation);
        c.phoneNo = orEmpty(phoneNo);
        List<SosContact> list = sosContacts.get(userId);
        if (list == null) {
            list = new ArrayList<SosContact>();
            sosContacts.put(userId, list);
        }
        list.add(c);
        return sosContacts(userId);
    }

    /**
     * Changes the given fields (null leaves a field as it is) of contact sosId of that user;
     * returns the user's whole list, or null when the user has no such contact.
     */
    public synchronized List<SosContact> updateSosContact(String userId, String sosId, String name,
                                                          String relation, String phoneNo) {
        List<SosContact> list = sosContacts.get(userId);
        if (list != null) {
            for (SosContact c : list) {
                if (c.sosId.equals(sosId)) {
                    if (name != null) c.name = name;
                    if (relation != null) c.relation = relation;
                    if (phoneNo != null) c.phoneNo = phoneNo;
                    return sosContacts(userId);
                }
            }
        }
        return null;
    }

    /** Records one alert per contact of the user; returns them (empty when no contacts). */
    public synchronized List<SosAlert> sendSos(String userId, String locationName, String latLong) {
        List<SosAlert> sent = new ArrayList<SosAlert>();
        for (SosContact c : sosContacts(userId)) {
            SosAlert a = new SosAlert();
            a.alertId = nextId();
            a.userId = userId;
            a.sosId = c.sosId;
            a.name = c.name;
            a.phoneNo = c.phoneNo;
            a.locationName = locationName;
            a.latLong = latLong;
            sent.add(a);
        }
        sosAlerts.addAll(sent);
        return sent;
    }

    /** Every alert sent so far, oldest first. */
    public synchronized List<SosAlert> sosAlerts() {
        return new ArrayList<SosAlert>(sosAlerts);
    }

    // ---- Saved home and work addresses (PlacesApi) ----

    public static final String HOME_ADDRESS = "home_address";
    public static final String WORK_ADDRESS = "work_address";

    /** A saved address; its JSON is what the app's ModifyAddressParams reads. */
    public static class UserAddress {
        String id;
        String userId;
        String tag;
        String address;
        String placeId;

        UserAddress copy() {
            UserAddress a = new UserAddress();
            a.id = id;
            a.userId = userId;
            a.tag = tag;
            a.address = address;
            a.placeId = placeId;
            return a;
        }
    }

    /** user id -> tag -> that user's address. */
    private final Map<String, Map<String, UserAddress>> addresses = new HashMap<String, Map<String, UserAddress>>();

    /** Saves the user's address under the tag, in place of one already there; returns it. */
    public synchronized UserAddress addAddress(String userId, String tag, String address, String placeId) {
        Map<String, UserAddress> mine = addresses.get(userId);
        if (mine == null) {
            mine = new HashMap<String, UserAddress>();
            addresses.put(userId, mine);
        }
        UserAddress a = new UserAddress();
        a.id = nextId();
        a.userId = userId;
        a.tag = tag;
        a.address = orEmpty(address);
        a.placeId = orEmpty(placeId);
        mine.put(tag, a);
        return a.copy();
    }

    /**
     * Changes the user's address id (it moves to the tag given); returns it, or null when the
     * user has no such address.
     */
    public synchronized UserAddress updateAddress(String userId, String id, String tag, String address,
                                                 String placeId) {
        Map<String, UserAddress> mine = addresses.get(userId);
        UserAddress a = mine == null ? null : addressWithId(mine, id);
        if (a == null) {
            return null;
        }
        mine.remove(a.tag);
        a.tag = tag;
        a.address = orEmpty(address);
        a.placeId = orEmpty(placeId);
        mine.put(tag, a);
        return a.copy();
    }

    /** Removes the user's address id; false when the user has no such address. */
    public synchronized boolean removeAddress(String userId, String id) {
        Map<String, UserAddress> mine = addresses.get(userId);
        UserAddress a = mine == null ? null : addressWithId(mine, id);
        return a != null && mine.remove(a.tag) != null;
    }

    private static UserAddress addressWithId(Map<String, UserAddress> mine, String id) {
        for (UserAddress a : mine.values()) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    // ---- end of saved addresses ----

    // ---- My cars (CarsApi): each user's cars in the order added, and the insurance copies ----

    /** One car of a user, with the catalogue names CarsApi looked up for its ids. */
    public static class UserCar {
        String udId;
        String userId;
        String carId;
        String catName;
        String carMakeId;
        String makeName;
        String carModelId;
        String modelName;
        String insNo;
        String expDate;
        String icId;
        String insCompanyName;
        String itId;
        String insType;
        String insPhoto;
        String carNo;
        String rsaPackageId = "0";
        String rsaTransactionId = "";
        int isRsaActive;

        UserCar copy() {
            return BackendServer.GSON.fromJson(BackendServer.GSON.toJson(this), UserCar.class);
        }
    }

    private final Map<String, List<UserCar>> userCars = new HashMap<String, List<UserCar>>();
    private final Map<String, byte[]> carPhotos = new HashMap<String, byte[]>();

    public synchronized List<UserCar> userCars(String userId) {
        List<UserCar> copy = new ArrayList<UserCar>();
        List<UserCar> list = userCars.get(userId);
        if (list != null) {
            for (UserCar c : list) {
                copy.add(c.copy());
            }
        }
        return copy;
    }

    /** Adds the car under a new ud_id; returns the user's whole list. */
    public synchronized List<UserCar> addUserCar(String userId, UserCar car) {
        car.udId = nextId();
        car.userId = userId;
        List<UserCar> list = userCars.get(userId);
        if (list == null) {
            list = new ArrayList<UserCar>();
            userCars.put(userId, list);
        }
        list.add(car);
        return userCars(userId);
    }

    /**
     * Replaces car udId of that user with the given one (a null photo keeps the stored photo);
     * returns the user's whole list, or null when the user has no such car.
     */
    public synchronized List<UserCar> updateUserCar(String userId, String udId, UserCar car) {
        List<UserCar> list = userCars.get(userId);
        for (int i = 0; list != null && i < list.size(); i++) {
            UserCar old = list.get(i);
            if (old.udId.equals(udId)) {
                car.udId = udId;
                car.userId = userId;
                if (car.insPhoto == null) car.insPhoto = old.insPhoto;
                car.rsaPackageId = old.rsaPackageId;
                car.rsaTransactionId = old.rsaTransactionId;
                car.isRsaActive = old.isRsaActive;
                list.set(i, car);
                return userCars(userId);
            }
        }
        return null;
    }

    /** Removes car udId of that user; returns the user's whole list, or null when there is no such car. */
    public synchronized List<UserCar> deleteUserCar(String userId, String udId) {
        List<UserCar> list = userCars.get(userId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).udId.equals(udId)) {
                list.remove(i);
                return userCars(userId);
            }
        }
        return null;
    }

    public synchronized void putCarPhoto(String name, byte[] png) {
        carPhotos.put(name, png);
    }

    /** The stored insurance copy, or null. */
    public synchronized byte[] carPhoto(String name) {
        return carPhotos.get(name);
    }

    // ---- Sign-up, profiles, push tokens, wallet links and driver ratings (StartApi) ----

    /** What a rider's profile holds beyond the account; its photo is served at image. */
    public static class Profile {
        String lastname = "";
        String email = "";
        String address = "";
        String image = "";
        String emailVerified = "Not verified";
        String walletEmail;
        String walletMobile;
        String walletToken;
    }

    /** One rating of a driver by a rider, for a ride (null when no ride of theirs is through). */
    public static class DriverRating {
        String userId;
        String rideId;
        String driverId;
        int rating;
        String feedback;

        public int getRating() {
            return rating;
        }

        public String getFeedback() {
            return feedback;
        }
    }

    private final Map<String, Profile> profiles = new HashMap<String, Profile>();
    private final Map<String, byte[]> profilePhotos = new HashMap<String, byte[]>();
    private final List<DriverRating> driverRatings = new ArrayList<DriverRating>();

    /**
     * Opens the account of a mobile verified by OTP (the verification is used up), signed in;
     * returns it, or null when the mobile is not verified or already has an account.
     */
    public synchronized Account signUp(String phone, String password, String firstname, String lastname,
                                       String email) {
        if (accounts.containsKey(phone) || !verifiedMobiles.remove(phone)) {
            return null;
        }
        Account a = addAccount(phone, password, firstname);
        Profile p = profile(a.userId);
        p.lastname = lastname;
        p.email = email;
        return a;
    }

    /** The user's profile (the record itself: change it only through this store's lock). */
    public synchronized Profile profile(String userId) {
        Profile p = profiles.get(userId);
        if (p == null) {
            p = new Profile();
            profiles.put(userId, p);
        }
        return p;
    }

    /** Signs the account in on a device with this push token (null keeps the one it has). */
    public synchronized void signIn(Account a, String gcmToken) {
        a.signedIn = true;
        if (gcmToken != null && !gcmToken.isEmpty()) {
            a.gcmToken = gcmToken;
        }
    }

    /** Changes the names, email and address; a new email is not verified yet. */
    public synchronized void updateProfile(Account a, String firstname, String lastname, String email,
                                           String address) {
        Profile p = profile(a.userId);
        a.firstname = firstname;
        p.lastname = lastname;
        if (!p.email.equalsIgnoreCase(email)) {
            p.emailVerified = "Not verified";
        }
        p.email = email;
        p.address = address;
    }

    /** Keeps the photo under name and sets it as the user's picture at url ("" removes it). */
    public synchronized void setProfilePhoto(String userId, String name, byte[] png, String url) {
        Profile p = profile(userId);
        if (name != null) {
            profilePhotos.put(name, png);
        }
        p.image = url;
    }

    /** The stored photo, or null. */
    public synchronized byte[] profilePhoto(String name) {
        return profilePhotos.get(name);
    }

    public synchronized void setGcmToken(Account a, String token) {
        a.gcmToken = token;
    }

    public synchronized void linkWallet(String userId, String email, String mobile, String token) {
        Profile p = profile(userId);
        p.walletEmail = email;
        p.walletMobile = mobile;
        p.walletToken = token;
    }

    public synchronized DriverRating rateDriver(String userId, String rideId, String driverId, int rating,
                                                String feedback) {
        DriverRating r = new DriverRating();
        r.userId = userId;
        r.rideId = rideId;
        r.driverId = driverId;
        r.rating = rating;
        r.feedback = feedback;
        driverRatings.add(r);
        return r;
    }

    /** Every driver rating so far, oldest first. */
    public synchronized List<DriverRating> driverRatings() {
        return new ArrayList<DriverRating>(driverRatings);
    }

    /**
     * The user's latest ride that is through (its bill raised, state 6, or closed, 26; only closed
     * ones when closedOnly) and that the user has not rated yet, or null.
     */
    public synchronized Ride unratedRide(String userId, boolean closedOnly) {
        Ride latest = null;
        for (Ride r : rides.values()) {
            if (r.userId.equals(userId) && (r.state == 26 || (!closedOnly && r.state == 6))
                    && (latest == null || Long.parseLong(r.rideId) > Long.parseLong(latest.rideId))) {
                latest = r;
            }
        }
        for (DriverRating rating : driverRatings) {
            if (latest != null && latest.rideId.equals(rating.rideId)) {
                return null;
            }
        }
        return latest;
    }

    /** Pushes the server has sent, as GCM carries them: {user id, message data}. */
    private final List<String[]> pushes = new ArrayList<String[]>();

    /** Sends the message data to the user's device (the host, as GCM, hands it on). */
    public synchronized void sendPush(String userId, String data) {
        pushes.add(new String[]{userId, data});
    }

    /** The message data sent to the user's device since the last call, oldest first. */
    public synchronized List<String> takePushes(String userId) {
        List<String> mine = new ArrayList<String>();
        for (java.util.Iterator<String[]> it = pushes.iterator(); it.hasNext(); ) {
            String[] push = it.next();
            if (push[0].equals(userId)) {
                mine.add(push[1]);
                it.remove();
            }
        }
        return mine;
    }

    /** The email of the wallet the user linked, or null. */
    public synchronized String walletEmail(String userId) {
        return profile(userId).walletEmail;
    }

    /** The push token the user's device registered, or null. */
    public synchronized String gcmToken(String userId) {
        Account a = accountById(userId);
        return a == null ? null : a.gcmToken;
    }

    /** The user's saved address under the tag (home_address, work_address), or null. */
    public synchronized UserAddress address(String userId, String tag) {
        Map<String, UserAddress> mine = addresses.get(userId);
        UserAddress a = mine == null ? null : mine.get(tag);
        return a == null ? null : a.copy();
    }

    // ---- end of sign-up, profiles, push tokens, wallet links and driver ratings ----

    // ---- Accounts, OTPs, app feedback and pending ride bills (AccountApi) ----

    /** A rider's account, keyed by its mobile number. */
    public static class Account {
        String userId;
        String phone;
        String password;
        String firstname;
        boolean signedIn;
        String gcmToken;

        public String getUserId() {
            return userId;
        }

        public String getPassword() {
            return password;
        }

        public boolean isSignedIn() {
            return signedIn;
        }
    }

    /** One feedback message about the app. */
    public static class Feedback {
        String userId;
        String message;

        public String getUserId() {
            return userId;
        }

        public String getMessage() {
            return message;
        }
    }

    /** The bill of a finished ride; paidBy stays null until it is paid. */
    public static class Bill {
        String rideId;
        String userId;
        double amount;
        String startLocationName;
        String endLocationName;
        String rideDate;
        String paidBy;
        String transactionId;

        public String getRideId() {
            return rideId;
        }
    }

    /** A user's pending-bill state; its JSON is what the app's UserBalance reads. */
    public static class Balance {
        boolean isPendingBill;
        String pendingRideId = "0";
        double pendingBillAmount;
        String pendingStartLocationName;
        String pendingEndLocationName;
        String pendingRideDate;
    }

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> otps = new HashMap<String, String>();
    private final Set<String> verifiedMobiles = new HashSet<String>();
    private final Random random = new SecureRandom();
    private final List<Feedback> feedback = new ArrayList<Feedback>();
    private final Map<String, Bill> pendingBills = new HashMap<String, Bill>();

    /** Opens an account for the mobile number, signed in; returns it. */
    public synchronized Account addAccount(String phone, String password, String firstname) {
        Account a = new Account();
        a.userId = nextId();
        a.phone = phone;
        a.password = password;
        a.firstname = firstname;
        a.signedIn = true;
        accounts.put(phone, a);
        return a;
    }

    public synchronized Account account(String phone) {
        return accounts.get(phone);
    }

    public synchronized Account accountById(String userId) {
        for (Account a : accounts.values()) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    /** Makes a new 4-digit OTP for the mobile, in place of any earlier one, and returns it. */
    public synchronized String newOtp(String phone) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(phone, otp);
        return otp;
    }

    /** The OTP the SMS to this mobile carries, or null when none is waiting. */
    public synchronized String lastOtp(String phone) {
        return otps.get(phone);
    }

    /** True, and the mobile counts as verified, when otp is the one waiting for it (used up then). */
    public synchronized boolean confirmOtp(String phone, String otp) {
        if (otp == null || !otp.equals(otps.get(phone))) {
            return false;
        }
        otps.remove(phone);
        verifiedMobiles.add(phone);
        return true;
    }

    /** Sets the password of a verified mobile's account, once per verification; false otherwise. */
    public synchronized boolean resetPassword(String phone, String password) {
        Account a = accounts.get(phone);
        if (a == null || !verifiedMobiles.remove(phone)) {
            return false;
        }
        a.password = password;
        return true;
    }

    /** Signs the user out and forgets the push token; false when there is no such user. */
    public synchronized boolean signOut(String userId) {
        Account a = accountById(userId);
        if (a == null) {
            return false;
        }
        a.signedIn = false;
        a.gcmToken = null;
        return true;
    }

    public synchronized void addFeedback(String userId, String message) {
        Feedback f = new Feedback();
        f.userId = userId;
        f.message = message;
        feedback.add(f);
    }

    /** Every feedback message so far, oldest first. */
    public synchronized List<Feedback> feedback() {
        return new ArrayList<Feedback>(feedback);
    }

    /** Leaves a ride's bill unpaid for the user (one at a time); returns it. */
    public synchronized Bill addPendingBill(String userId, double amount, String startLocationName,
                                            String endLocationName, String rideDate) {
        Bill b = new Bill();
        b.rideId = nextId();
        b.userId = userId;
        b.amount = amount;
        b.startLocationName = startLocationName;
        b.endLocationName = endLocationName;
        b.rideDate = rideDate;
        pendingBills.put(userId, b);
        return b;
    }

    /** The user's unpaid bill for that ride, or null. */
    public synchronized Bill pendingBill(String userId, String rideId) {
        Bill b = pendingBills.get(userId);
        return b != null && b.rideId.equals(rideId) ? b : null;
    }

    /** Marks the user's pending bill paid; returns the user's balance after it. */
    public synchronized Balance payBill(Bill bill, String paidBy, String transactionId) {
        bill.paidBy = paidBy;
        bill.transactionId = transactionId;
        pendingBills.remove(bill.userId);
        return balance(bill.userId);
    }

    public synchronized Balance balance(String userId) {
        Balance balance = new Balance();
        Bill b = pendingBills.get(userId);
        if (b != null) {
            balance.isPendingBill = true;
            balance.pendingRideId = b.rideId;
            balance.pendingBillAmount = b.amount;
            balance.pendingStartLocationName = b.startLocationName;
            balance.pendingEndLocationName = b.endLocationName;
            balance.pendingRideDate = b.rideDate;
        }
        return balance;
    }

    // ---- end of accounts, OTPs, app feedback and pending ride bills ----

    // ---- Trips (the user's transactions) and contact-us messages ----

    /** A finished ride, as the user's transactions list it. */
    public static class Trip {
        String rideId;
        String userId;
        String startLocationName;
        String endLocationName;
        /** "yyyy-MM-dd HH:mm:ss" */
        String tripDate;
        String rideCharges;
    }

    /** A message sent through contact us. */
    public static class ContactMessage {
        String messageId;
        String userId;
        String name;
        String email;
        String phone;
        String message;
        String ipAddress;

        public String getMessage() {
            return message;
        }
    }

    private final Map<String, List<Trip>> trips = new HashMap<String, List<Trip>>();
    private final List<ContactMessage> contactMessages = new ArrayList<ContactMessage>();

    /** Records a finished ride of the user (tripDate as "yyyy-MM-dd HH:mm:ss"). */
    public synchronized Trip addTrip(String userId, String startLocationName, String endLocationName,
                                     String tripDate, String rideCharges) {
        Trip r = new Trip();
        r.rideId = nextId();
        r.userId = userId;
        r.startLocationName = startLocationName;
        r.endLocationName = endLocationName;
        r.tripDate = tripDate;
        r.rideCharges = rideCharges;
        List<Trip> list = trips.get(userId);
        if (list == null) {
            list = new ArrayList<Trip>();
            trips.put(userId, list);
        }
        list.add(r);
        return r;
    }

    /** The user's trips whose day lies from fromDate to toDate (yyyy-MM-dd, both included), in order. */
    public synchronized List<Trip> trips(String userId, String fromDate, String toDate) {
        List<Trip> found = new ArrayList<Trip>();
        List<Trip> list = trips.get(userId);
        if (list != null) {
            for (Trip r : list) {
                String day = r.tripDate.substring(0, 10);
                if (day.compareTo(fromDate) >= 0 && day.compareTo(toDate) <= 0) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    public synchronized ContactMessage addContactMessage(String userId, String name, String email, String phone,
                                                         String message, String ipAddress) {
        ContactMessage m = new ContactMessage();
        m.messageId = nextId();
        m.userId = userId;
        m.name = name;
        m.email = email;
        m.phone = phone;
        m.message = message;
        m.ipAddress = ipAddress;
        contactMessages.add(m);
        return m;
    }

    /** Every contact-us message so far, oldest first. */
    public synchronized List<ContactMessage> contactMessages() {
        return new ArrayList<ContactMessage>(contactMessages);
    }

    // ---- end of trips and contact-us messages ----

    // ---- Road-side assistance (RsaApi): purchases per user and car, leads, service requests ----

    /** One RSA package bought for one car of a user; dates are yyyy-MM-dd. */
    public static class RsaPurchase {
        String purchaseId;
        String userId;
        String udId;
        String packageId;
        String year;
        String couponId;
        String amount;
        String paymentMode;
        String txId;
        boolean free;
        String rsaPurchasedOn;
        String rsaStartsFrom;
        String rsaExpiresOn;

        public String getPackageId() {
            return packageId;
        }

        public String getCouponId() {
            return couponId;
        }
    }

    /** A request for one road-side service for one car, under one of its purchases. */
    public static class RsaServiceRequest {
        String requestId;
        String purchaseId;
        String userId;
        String udId;
        String packageId;
        String serviceId;
        String latLocation;
        String longLocation;

        public String getServiceId() {
            return serviceId;
        }

        public String getUdId() {
            return udId;
        }
    }

    private final List<RsaPurchase> rsaPurchases = new ArrayList<RsaPurchase>();
    private final List<String> rsaLeads = new ArrayList<String>();
    private final List<RsaServiceRequest> rsaServiceRequests = new ArrayList<RsaServiceRequest>();

    /**
     * Records the purchase for car udId of its user, which then carries the package, active;
     * returns it, or null when the user has no such car.
     */
    public synchronized RsaPurchase addRsaPurchase(RsaPurchase purchase) {
        UserCar car = userCar(purchase.userId, purchase.udId);
        if (car == null) {
            return null;
        }
        purchase.purchaseId = nextId();
        rsaPurchases.add(purchase);
        car.rsaPackageId = purchase.packageId;
        car.rsaTransactionId = orEmpty(purchase.txId);
        car.isRsaActive = 1;
        return purchase;
    }

    /** The latest purchase for that car of the user, or null. */
    public synchronized RsaPurchase rsaPurchase(String userId, String udId) {
        for (int i = rsaPurchases.size() - 1; i >= 0; i--) {
            RsaPurchase p = rsaPurchases.get(i);
            if (p.userId.equals(userId) && p.udId.equals(udId)) {
                return p;
            }
        }
        return null;
    }

    /** Every purchase so far, oldest first. */
    public synchronized List<RsaPurchase> rsaPurchases() {
        return new ArrayList<RsaPurchase>(rsaPurchases);
    }

    public synchronized void addRsaLead(String userId) {
        rsaLeads.add(userId);
    }

    /** The user of each lead so far, oldest first. */
    public synchronized List<String> rsaLeads() {
        return new ArrayList<String>(rsaLeads);
    }

    public synchronized RsaServiceRequest addRsaServiceRequest(RsaServiceRequest request) {
        request.requestId = nextId();
        rsaServiceRequests.add(request);
        return request;
    }

    /** Every service request so far, oldest first. */
    public synchronized List<RsaServiceRequest> rsaServiceRequests() {
        return new ArrayList<RsaServiceRequest>(rsaServiceRequests);
    }

    /** How many services were requested under that purchase. */
    public synchronized int rsaUsedCount(RsaPurchase purchase) {
        int n = 0;
        for (RsaServiceRequest r : rsaServiceRequests) {
            if (r.purchaseId.equals(purchase.purchaseId)) {
                n++;
            }
        }
        return n;
    }

    private UserCar userCar(String userId, String udId) {
        List<UserCar> list = userCars.get(userId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).udId.equals(udId)) {
                return list.get(i);
            }
        }
        return null;
    }

    // ---- end of road-side assistance ----

    // ---- Rides (RideApi): searches, rides, positions of users and drivers, used coupons ----

    /** A user's last driver search: what booking then books. */
    public static class Search {
        String carId;
        String startLatLng;
        String endLatLng;
        String startLocationName;
        String endLocationName;
    }

    /** A booked ride. state is the push type it has reached (8, 2, 4, 5, 6, 26), or 3 once cancelled. */
    public static class Ride {
        String rideId;
        String userId;
        String driverId;
        String carId;
        String startLatLng;
        String endLatLng;
        String startLocationName;
        String endLocationName;
        String couponId;
        String paymentMethod;
        int state;
        long acceptedAt;
        long reachedAt;
        long startedAt;
        long endedAt;
        String cancelReason;

        public String getRideId() {
            return rideId;
        }

        public String getDriverId() {
            return driverId;
        }

        public int getState() {
            return state;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        /** Booked and neither cancelled nor through with its bill. */
        boolean isActive() {
            return state != 3 && state != 6 && state != 26;
        }
    }

    private final Map<String, Search> searches = new HashMap<String, Search>();
    private final Map<String, Ride> rides = new HashMap<String, Ride>();
    private final Map<String, double[]> driverPositions = new HashMap<String, double[]>();
    private final Map<String, String> userLocations = new HashMap<String, String>();
    private final Set<String> usedCoupons = new HashSet<String>();

    public synchronized void saveSearch(String userId, Search search) {
        searches.put(userId, search);
    }

    public synchronized Search search(String userId) {
        return searches.get(userId);
    }

    /** Records a new ride under a new id; returns it. */
    public synchronized Ride addRide(Ride ride) {
        ride.rideId = nextId();
        rides.put(ride.rideId, ride);
        return ride;
    }

    /** The ride (the record itself: change it only through this store's lock), or null. */
    public synchronized Ride ride(String rideId) {
        return rideId == null ? null : rides.get(rideId);
    }

    /** The user's active ride, or null. */
    public synchronized Ride activeRide(String userId) {
        for (Ride r : rides.values()) {
            if (r.userId.equals(userId) && r.isActive()) {
                return r;
            }
        }
        return null;
    }

    /** Whether the driver has an active ride. */
    public synchronized boolean isDriverBusy(String driverId) {
        for (Ride r : rides.values()) {
            if (r.driverId.equals(driverId) && r.isActive()) {
                return true;
            }
        }
        return false;
    }

    /** Where the driver is: last moved to, else home (the drivers file's position). */
    public synchronized double[] driverPosition(String driverId, double[] home) {
        double[] at = driverPositions.get(driverId);
        return at != null ? at : home;
    }

    public synchronized void moveDriver(String driverId, double[] to) {
        driverPositions.put(driverId, to);
    }

    public synchronized void setUserLocation(String userId, String latLng) {
        userLocations.put(userId, latLng);
    }

    /** The user's last position sent during a ride ("lat,lng"), or null. */
    public synchronized String userLocation(String userId) {
        return userLocations.get(userId);
    }

    public synchronized boolean isCouponUsed(String userId, String couponId) {
        return usedCoupons.contains(userId + "/" + couponId);
    }

    public synchronized void useCoupon(String userId, String couponId) {
        usedCoupons.add(userId + "/" + couponId);
    }

    /** Leaves the ride's bill (or cancellation charge) unpaid for its user, under the ride's id. */
    public synchronized void addRideBill(Ride ride, double amount, String rideDate) {
        Bill b = new Bill();
        b.rideId = ride.rideId;
        b.userId = ride.userId;
        b.amount = amount;
        b.startLocationName = ride.startLocationName;
        b.endLocationName = ride.endLocationName;
        b.rideDate = rideDate;
        pendingBills.put(ride.userId, b);
    }

    // ---- end of rides ----

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
