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

    // ---- Rides (the user's transactions) and contact-us messages ----

    /** A finished ride, as the user's transactions list it. */
    public static class Ride {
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

    private final Map<String, List<Ride>> rides = new HashMap<String, List<Ride>>();
    private final List<ContactMessage> contactMessages = new ArrayList<ContactMessage>();

    /** Records a finished ride of the user (tripDate as "yyyy-MM-dd HH:mm:ss"). */
    public synchronized Ride addRide(String userId, String startLocationName, String endLocationName,
                                     String tripDate, String rideCharges) {
        Ride r = new Ride();
        r.rideId = nextId();
        r.userId = userId;
        r.startLocationName = startLocationName;
        r.endLocationName = endLocationName;
        r.tripDate = tripDate;
        r.rideCharges = rideCharges;
        List<Ride> list = rides.get(userId);
        if (list == null) {
            list = new ArrayList<Ride>();
            rides.put(userId, list);
        }
        list.add(r);
        return r;
    }

    /** The user's rides whose day lies from fromDate to toDate (yyyy-MM-dd, both included), in order. */
    public synchronized List<Ride> rides(String userId, String fromDate, String toDate) {
        List<Ride> found = new ArrayList<Ride>();
        List<Ride> list = rides.get(userId);
        if (list != null) {
            for (Ride r : list) {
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

    // ---- end of rides and contact-us messages ----

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
