// Part of the stand-in backend: Google's place autocomplete, place details and geocode web APIs
// (worked out from places.json), and the app server's saved home and work addresses.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Google's replies are Google's own JSON (no envelope): {predictions, status}, {result, status},
 * {results, status}; status is "OK", "ZERO_RESULTS", "NOT_FOUND" or "INVALID_REQUEST".
 */
public class PlacesApi {

    static class Prediction {
        String description;
        String placeId;
    }

    static class Autocomplete {
        List<Prediction> predictions = new ArrayList<Prediction>();
        String status;
    }

    static class LatLng {
        double lat;
        double lng;
    }

    static class Geometry {
        LatLng location = new LatLng();
    }

    static class Result {
        String placeId;
        String name;
        String formattedAddress;
        Geometry geometry = new Geometry();

        Result(Places.Place p) {
            placeId = p.placeId;
            name = p.name;
            formattedAddress = p.address();
            geometry.location.lat = p.lat;
            geometry.location.lng = p.lng;
        }
    }

    static class Details {
        Result result;
        String status;
    }

    static class Geocode {
        List<Result> results = new ArrayList<Result>();
        String status;
    }

    /** Google returns at most five predictions. */
    private static final int MAX_PREDICTIONS = 5;

    public static void register(BackendServer server, final Store store) {
        server.route("/maps/api/place/autocomplete/json", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                Autocomplete reply = new Autocomplete();
                String input = p.get("input");
                if (input == null || input.trim().isEmpty()) {
                    reply.status = "INVALID_REQUEST";
                    return reply;
                }
                for (Places.Place place : Places.matching(input, p.get("location"))) {
                    if (reply.predictions.size() == MAX_PREDICTIONS) {
                        break;
                    }
                    Prediction prediction = new Prediction();
                    prediction.description = place.address();
                    prediction.placeId = place.placeId;
                    reply.predictions.add(prediction);
                }
                reply.status = reply.predictions.isEmpty() ? "ZERO_RESULTS" : "OK";
                return reply;
            }
        });
        server.route("/maps/api/place/details/json", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                Details reply = new Details();
                String placeId = p.get("placeid");
                Places.Place place = placeId == null ? null : Places.byId(placeId);
                reply.status = placeId == null ? "INVALID_REQUEST" : place == null ? "NOT_FOUND" : "OK";
                reply.result = place == null ? null : new Result(place);
                return reply;
            }
        });
        server.route("/maps/api/geocode/json", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                Geocode reply = new Geocode();
                Places.Place place = Places.nearest(p.get("latlng"));
                reply.status = place == null ? "INVALID_REQUEST" : "OK";
                if (place != null) {
                    reply.results.add(new Result(place));
                }
                return reply;
            }
        });

        // Saved addresses: add and update answer with the saved address as a one-item list; a
        // failure carries an empty list, which the app reads before the message.
        server.route("/user_data/add_user_address", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                String tag = tag(p);
                if (tag == null) {
                    return failWithEmptyList("tag must be home_address or work_address");
                }
                return Envelope.ok("Address added", Collections.singletonList(
                        store.addAddress(userId, tag, p.get("address"), p.get("place_id"))));
            }
        });
        server.route("/user_data/update_user_address", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                String tag = tag(p);
                if (tag == null) {
                    return failWithEmptyList("tag must be home_address or work_address");
                }
                Store.UserAddress saved = store.updateAddress(userId, p.get("id"), tag,
                        p.get("address"), p.get("place_id"));
                return saved == null ? failWithEmptyList("Address not found")
                        : Envelope.ok("Address updated", Collections.singletonList(saved));
            }
        });
        server.route("/user_data/remove_user_address", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                return store.removeAddress(userId, p.get("id"))
                        ? Envelope.ok("Address removed", new ArrayList<Object>())
                        : failWithEmptyList("Address not found");
            }
        });
    }

    private static String tag(Map<String, String> p) {
        String tag = p.get("tag");
        return Store.HOME_ADDRESS.equals(tag) || Store.WORK_ADDRESS.equals(tag) ? tag : null;
    }

    private static Envelope failWithEmptyList(String message) {
        Envelope e = Envelope.fail(message);
        e.response = new ArrayList<Object>();
        return e;
    }
}
