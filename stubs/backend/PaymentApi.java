// Part of the stand-in backend that replaces the app's own server, which is not available.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The payment provider's side the wallet screens reach over HTTP: the OAuth token for a cash-out
 * (granted for any one-time code, as the payment SDK stand-in's sign-in steps are) and the card,
 * bank and branding images, plain placeholder PNGs, at /payment-assets/kind/key.png.
 */
public class PaymentApi {

    public static void register(BackendServer server, Store store) {
        server.raw("/oauth/token", new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws IOException {
                Map<String, Object> answer = new LinkedHashMap<String, Object>();
                if (empty(p.get("username")) || empty(p.get("password")) || empty(p.get("grant_type"))) {
                    answer.put("error", "invalid_request");
                    answer.put("error_description", "Username, one-time code and grant type are required");
                    BackendServer.sendJson(exchange, 400, answer);
                    return;
                }
                answer.put("access_token", UUID.randomUUID().toString());
                answer.put("token_type", "bearer");
                answer.put("expires_in", 3600);
                BackendServer.sendJson(exchange, 200, answer);
            }
        });
        server.prefix("/payment-assets/", new BackendServer.RawHandler() {
            @Override
            public void handle(HttpExchange exchange, Map<String, String> p) throws IOException {
                String path = exchange.getRequestURI().getPath();
                BackendServer.send(exchange, 200, "image/png", placeholder(path.contains("/bank") ? 0x1565C0
                        : path.contains("/card") ? 0x2E7D32 : 0xF5A623));
            }
        });
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty() || "null".equals(value);
    }

    /** A 64 x 40 image of one colour. */
    private static byte[] placeholder(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 64, 40);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
