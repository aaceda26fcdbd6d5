package com.talriren;

import android.os.Looper;

import com.google.gson.Gson;

import backend.Backend;
import backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: the replacement server, a signed-in user, and waiting for replies.
 */
public class TestApp {
    private static BackendServer server;
    private static int users;

    /**
     * Starts the server once, before RestClient is first used, and points the app at it.
     */
    public static synchronized void startServer() {
        if (server == null) {
            server = Backend.start(0);
            Constants.BASE_URL = server.url();
            Constants.GOOGLE_API_URL = server.url() + "/maps/api";
            com.fenrorio.sdkui.ui.api.PlugPlayApiClient.BASE_URL = server.url();
            com.fenrorio.graphics.AssetDownloadManager.BASE_URL = server.url() + "/payment-assets";
        }
    }

    /**
     * Stores a new user, as sign-in does, and returns it.
     */
    public static User signIn() {
        startServer();
        User user = new Gson().fromJson("{\"userId\":\"u" + (++users) + "\",\"usersSos\":[],\"usersCar\":[]}", User.class);
        Util.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
