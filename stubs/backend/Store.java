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

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
