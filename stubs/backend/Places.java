// Part of the stand-in backend: the places Google's web APIs would know, read from places.json.
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The places file (on the class path as /places.json) and the look-ups over it. */
public class Places {

    public static class Place {
        String placeId;
        String name;
        /** The rest of the address after the name, e.g. "Bengaluru, Karnataka, India". */
        String vicinity;
        double lat;
        double lng;

        /** "name, vicinity": Google's description and formatted_address. */
        public String address() {
            return name + ", " + vicinity;
        }
    }

    private static List<Place> all;

    public static synchronized List<Place> all() {
        if (all == null) {
            all = BackendServer.GSON.fromJson(Data.text("places.json"), new TypeToken<List<Place>>() { }.getType());
        }
        return all;
    }

    public static Place byId(String placeId) {
        for (Place p : all()) {
            if (p.placeId.equals(placeId)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Places with a word of the name starting with the input (any case), nearest to the bias
     * ("lat,lng") first; in file order when there is no bias.
     */
    public static List<Place> matching(String input, String bias) {
        String word = " " + input.trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<Place>();
        for (Place p : all()) {
            if ((" " + p.name.toLowerCase(Locale.ROOT)).contains(word)) {
                found.add(p);
            }
        }
        final double[] from = latLng(bias);
        if (from != null) {
            Collections.sort(found, new Comparator<Place>() {
                @Override
                public int compare(Place a, Place b) {
                    return Double.compare(distance(from, a), distance(from, b));
                }
            });
        }
        return found;
    }

    /** The place nearest to "lat,lng", or null when the text is not a coordinate. */
    public static Place nearest(String latLng) {
        double[] from = latLng(latLng);
        if (from == null) {
            return null;
        }
        Place best = null;
        for (Place p : all()) {
            if (best == null || distance(from, p) < distance(from, best)) {
                best = p;
            }
        }
        return best;
    }

    static double[] latLng(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Squared degrees, longitude scaled by the latitude: enough to order places by distance. */
    static double distance(double[] from, Place p) {
        double dLat = p.lat - from[0];
        double dLng = (p.lng - from[1]) * Math.cos(Math.toRadians(from[0]));
        return dLat * dLat + dLng * dLng;
    }
}
