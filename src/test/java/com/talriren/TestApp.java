package com.talriren;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;

import com.google.gson.Gson;

import backend.Backend;
import backend.BackendServer;
import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: the replacement server, a signed-in user, and waiting for replies.
 */
public class TestApp {
    private static BackendServer server;
    private static Store store;
    private static int users;

    /**
     * Starts the server once, before RestClient is first used, and points the app at it.
     */
    public static synchronized void startServer() {
        if (server == null) {
            store = new Store();
            server = Backend.start(0, store);
            Constants.BASE_URL = server.url();
            Constants.GOOGLE_API_URL = server.url() + "/maps/api";
            com.fenrorio.sdkui.ui.api.PlugPlayApiClient.BASE_URL = server.url();
            com.fenrorio.graphics.AssetDownloadManager.BASE_URL = server.url() + "/payment-assets";
            com.fenrorio.citrusbrowser.network.JsonFetchTask.BASE_URL = server.url();
        }
    }

    /**
     * The server's state, for records no endpoint adds yet (accounts and their OTPs, bills, rides).
     */
    public static Store store() {
        startServer();
        return store;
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

    /**
     * Shows the fragment in a plain activity, as MainActivity puts a drawer screen in its container.
     */
    public static <F extends Fragment> F show(F fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragments.loadContentFragment(host, android.R.id.content, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Gives the app the native library folder a device gives it (Fresco needs one); with
     * initialize, also starts Fresco as MainActivity does.
     */
    public static void fresco(boolean initialize) throws IOException {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
        if (initialize) {
            Fresco.initialize(RuntimeEnvironment.getApplication());
        }
    }

    /**
     * The message of the latest dialog Utility.showToast showed.
     */
    public static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    /**
     * Does the window manager's part, which Robolectric leaves out: tells the activity's window
     * it is visible (views that load only while shown, such as Fresco's, then start).
     */
    public static void showWindow(Activity activity) {
        ((ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
