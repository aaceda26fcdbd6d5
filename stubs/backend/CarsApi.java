// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * My cars: the car and insurance catalogues (data/cars.json on the class path) and each user's
 * cars. The car replies are the user's whole list; a refused change answers with an empty list,
 * which the app reads as "show the message".
 */
public class CarsApi {

    static class Catalogue {
        List<TransType> transTypes;
        List<Make> makes;
        List<Model> models;
        List<Company> insuranceCompanies;
        List<InsType> insuranceTypes;
    }

    static class TransType {
        String id;
        String name;
    }

    /** carIds: the transmission types the make is offered with (not sent to the app). */
    static class Make {
        String carMakeId;
        String makeNamel;
        List<String> carIds;
    }

    static class Model {
        String carModelId;
        String modelName;
        String carMakeId;
        List<String> carIds;
    }

    static class Company {
        String icId;
        String icName;
    }

    static class InsType {
        String itId;
        String itName;
    }

    static final String PHOTOS = "/assets/car_images/";

    static Catalogue load() {
        return BackendServer.GSON.fromJson(Data.text("cars.json"), Catalogue.class);
    }

    public static void register(final BackendServer server, final Store store) {
        final Catalogue cat = load();

        server.route("/Car_list/get_car_trans_type", p -> Envelope.ok("Transmission types", cat.transTypes));
        server.route("/Car_list/get_car_makes", p -> {
            String carId = Envelope.require(p, "car_id");
            List<Make> out = new ArrayList<Make>();
            for (Make m : cat.makes) {
                if (m.carIds.contains(carId)) {
                    Make r = new Make();
                    r.carMakeId = m.carMakeId;
                    r.makeNamel = m.makeNamel;
                    out.add(r);
                }
            }
            return Envelope.ok(out.isEmpty() ? "No makes" : "Car makes", out);
        });
        server.route("/Car_list/get_car_models", p -> {
            String carId = Envelope.require(p, "car_id");
            String makeId = Envelope.require(p, "make_id");
            List<Model> out = new ArrayList<Model>();
            for (Model m : cat.models) {
                if (m.carMakeId.equals(makeId) && m.carIds.contains(carId)) {
                    Model r = new Model();
                    r.carModelId = m.carModelId;
                    r.modelName = m.modelName;
                    out.add(r);
                }
            }
            return Envelope.ok(out.isEmpty() ? "No models" : "Car models", out);
        });
        server.route("/Car_list/get_insurance_company", p -> Envelope.ok("Insurance companies", cat.insuranceCompanies));
        server.route("/Car_list/get_insurance_type", p -> Envelope.ok("Insurance types", cat.insuranceTypes));

        server.route("/User/get_cars_datails", p -> {
            List<Store.UserCar> list = store.userCars(Envelope.require(p, "user_id"));
            return Envelope.ok(list.isEmpty() ? "No cars" : "Cars", list);
        });
        server.route("/User/post_user_car_details", p -> {
            String userId = Envelope.require(p, "user_id");
            Store.UserCar car = new Store.UserCar();
            String refused = fill(car, p, cat, server, store);
            return refused != null ? refuse(refused) : Envelope.ok("Car added", store.addUserCar(userId, car));
        });
        server.route("/User/update_user_car_details", p -> {
            String userId = Envelope.require(p, "user_id");
            Store.UserCar car = new Store.UserCar();
            String refused = fill(car, p, cat, server, store);
            if (refused != null) {
                return refuse(refused);
            }
            List<Store.UserCar> list = store.updateUserCar(userId, p.get("ud_id"), car);
            return list == null ? refuse("Car not found") : Envelope.ok("Car updated", list);
        });
        server.route("/User/delete_car_details", p -> {
            List<Store.UserCar> list = store.deleteUserCar(Envelope.require(p, "user_id"), p.get("ud_id"));
            return list == null ? refuse("Car not found") : Envelope.ok("Car deleted", list);
        });
        server.prefix(PHOTOS, (HttpExchange ex, Map<String, String> p) -> {
            byte[] png = store.carPhoto(ex.getRequestURI().getPath().substring(PHOTOS.length()));
            if (png == null) {
                BackendServer.send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
            } else {
                BackendServer.send(ex, 200, "image/png", png);
            }
        });
    }

    /**
     * Fills the car from the form as the app sends it (ins_company_name and ins_type carry the
     * ids) with the catalogue names; returns why it is refused, or null.
     */
    static String fill(Store.UserCar car, Map<String, String> p, Catalogue cat, BackendServer server,
                       Store store) {
        car.carId = p.get("car_id");
        car.carMakeId = p.get("car_make_id");
        car.carModelId = p.get("car_model_id");
        for (TransType t : cat.transTypes) {
            if (t.id.equals(car.carId)) car.catName = t.name;
        }
        for (Make m : cat.makes) {
            if (m.carMakeId.equals(car.carMakeId) && m.carIds.contains(car.carId)) car.makeName = m.makeNamel;
        }
        for (Model m : cat.models) {
            if (m.carModelId.equals(car.carModelId) && m.carMakeId.equals(car.carMakeId)
                    && m.carIds.contains(car.carId)) car.modelName = m.modelName;
        }
        if (car.catName == null) return "Please select the transmission type of your car.";
        if (car.makeName == null) return "Please select the make of your car.";
        if (car.modelName == null) return "Please select the model of your car.";

        car.icId = orEmpty(p.get("ins_company_name"));
        car.insCompanyName = "";
        for (Company c : cat.insuranceCompanies) {
            if (c.icId.equals(car.icId)) car.insCompanyName = c.icName;
        }
        car.itId = orEmpty(p.get("ins_type"));
        car.insType = "";
        for (InsType t : cat.insuranceTypes) {
            if (t.itId.equals(car.itId)) car.insType = t.itName;
        }
        if (!car.icId.isEmpty() && car.insCompanyName.isEmpty()) return "Unknown insurance company";
        if (!car.itId.isEmpty() && car.insType.isEmpty()) return "Unknown insurance type";
        car.insNo = orEmpty(p.get("ins_no"));
        car.expDate = orEmpty(p.get("exp_date"));
        car.carNo = orEmpty(p.get("car_no"));

        String photo = p.get("ins_photo");
        if (photo != null && !photo.trim().isEmpty()) {
            String name = store.nextId() + ".png";
            try {
                store.putCarPhoto(name, Base64.getMimeDecoder().decode(photo));
            } catch (IllegalArgumentException e) {
                return "The insurance copy is not a valid image";
            }
            car.insPhoto = server.url() + PHOTOS + name;
        }
        return null;
    }

    static Envelope refuse(String message) {
        Envelope e = Envelope.fail(message);
        e.response = new ArrayList<Object>();
        return e;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
