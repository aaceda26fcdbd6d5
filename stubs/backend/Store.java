// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
