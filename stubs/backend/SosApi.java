// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import java.util.List;
import java.util.Map;

/** SOS contacts and SOS messages. */
public class SosApi {

    public static void register(BackendServer server, final Store store) {
        server.route("/Sos/add_sos_details", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                return Envelope.ok("SOS contact added",
                        store.addSosContact(userId, p.get("name"), p.get("relation"), p.get("phone_no")));
            }
        });
        server.route("/Sos_update/update_data", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                List<Store.SosContact> list = store.updateSosContact(userId, p.get("s_id"),
                        p.get("name"), p.get("relation"), p.get("phone_no"));
                return list == null ? Envelope.fail("SOS contact not found")
                        : Envelope.ok("SOS contact updated", list);
            }
        });
        server.route("/Sos_update/get_sos_datails", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                List<Store.SosContact> list = store.sosContacts(Envelope.require(p, "user_id"));
                return Envelope.ok(list.isEmpty() ? "No SOS contacts" : "SOS contacts", list);
            }
        });
        server.route("/Sos/send_sos_msg", new BackendServer.Handler() {
            @Override
            public Object handle(Map<String, String> p) {
                String userId = Envelope.require(p, "user_id");
                List<Store.SosAlert> sent = store.sendSos(userId,
                        p.get("current_location_name"), p.get("current_lat_long"));
                if (sent.isEmpty()) {
                    return Envelope.fail("No SOS contact to send the SOS to; add one first");
                }
                int n = sent.size();
                return Envelope.ok("SOS sent to " + n + (n == 1 ? " contact" : " contacts"), sent);
            }
        });
    }
}
