package com.talriren;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import backend.Backend;
import backend.BackendServer;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the program under Robolectric, its host: {@code mvn -B test -Dtest=Start} (not a test of
 * the suite). It starts the server replacement (port talriren.port, 8080 by default, else a free
 * one), does the host's part and no more (permissions granted, GPS on with a fix at
 * talriren.start.location, the native library folder of HostApplication, started services run,
 * pushes the server sends delivered), launches the manifest's launcher and follows the
 * activities the app starts, printing what each screen shows. With -Dtalriren.start.user=stored
 * the device holds a user signed in on an earlier run, so the start goes on to the home screen;
 * without it, to the intro slider.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String STORED_MOBILE = "9000000001";

    private final Application app = RuntimeEnvironment.getApplication();
    private Store store;
    private String shown = "";

    @Test
    public void run() throws Exception {
        store = new Store();
        BackendServer server;
        try {
            server = Backend.start(Integer.getInteger("talriren.port", 8080), store);
        } catch (RuntimeException portTaken) {
            server = Backend.start(0, store);
        }
        Constants.BASE_URL = server.url();
        Constants.GOOGLE_API_URL = server.url() + "/maps/api";
        com.fenrorio.sdkui.ui.api.PlugPlayApiClient.BASE_URL = server.url();
        com.fenrorio.graphics.AssetDownloadManager.BASE_URL = server.url() + "/payment-assets";
        com.fenrorio.citrusbrowser.network.JsonFetchTask.BASE_URL = server.url();
        System.out.println("server replacement at " + server.url());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String[] at = System.getProperty("talriren.start.location", "12.9352,77.6245").split(",");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(at[0]));
        fix.setLongitude(Double.parseDouble(at[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        if ("stored".equals(System.getProperty("talriren.start.user"))) {
            storeUser(fix);
        }

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launch(launcher);
        long lastChange = System.currentTimeMillis();
        long quiet = Long.getLong("talriren.start.quiet", 15000);
        long clock = System.currentTimeMillis();
        while (System.currentTimeMillis() - lastChange < quiet) {
            // The main looper's clock goes on with the real time.
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - clock));
            clock = now;
            if (System.currentTimeMillis() - fix.getTime() > 1000) {
                fix.setTime(System.currentTimeMillis());
                shadowOf(locations).simulateLocation(fix);
            }
            for (String service : TestApp.runServices()) {
                System.out.println("   (service started: " + service + ")");
            }
            deliverPushes();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                Activity started = launch(next);
                current = started != null ? started : current;
                lastChange = System.currentTimeMillis();
                continue;
            }
            if (show(current)) {
                lastChange = System.currentTimeMillis();
            }
            Thread.sleep(100);
        }
        System.out.println("(nothing more happens; the run ends)");
        server.stop();
    }

    /** The device as an earlier run left it: this user signed in, the user's record stored. */
    private void storeUser(Location fix) {
        store.confirmOtp(STORED_MOBILE, store.newOtp(STORED_MOBILE));
        store.signUp(STORED_MOBILE, "talriren", "Asha", "Rao", "asha@example.com");
        ApiResponse<List<User>> answer = RestClient.service().signin(STORED_MOBILE, "talriren", "", "", "",
                "Android", "", fix.getLatitude() + "," + fix.getLongitude(), "normal", 1, "1.0",
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, String.valueOf(Build.VERSION.SDK_INT))
                .toBlocking().first();
        Util.setUser(app, answer.getResponse().get(0));
        System.out.println("stored user: " + STORED_MOBILE);
    }

    /** Starts the activity the intent names in this app, or reports an intent for another app. */
    private Activity launch(Intent intent) throws Exception {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("\n>> another app is asked to: " + intent);
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("\n>> " + type.getSimpleName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shown = "";
        show(activity);
        return activity;
    }

    /** Prints what the screen and its dialogs show when that has changed; tells whether it has. */
    private boolean show(Activity activity) {
        StringBuilder now = new StringBuilder();
        if (activity != null && !activity.isFinishing()) {
            texts(activity.getWindow().getDecorView(), now);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                now.append("\n   dialog:");
                texts(dialog.getWindow().getDecorView(), now);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            now.append("\n   toast: ").append(ShadowToast.getTextOfLatestToast());
        }
        if (now.toString().equals(shown)) {
            return false;
        }
        shown = now.toString();
        System.out.println("   screen:" + shown);
        return true;
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String value = text.getText().toString().trim();
            if (value.isEmpty() && view instanceof EditText && text.getHint() != null) {
                value = "[" + text.getHint() + "]";
            }
            if (!value.isEmpty()) {
                out.append(" | ").append(value.replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** GCM: the pushes the server sent to the signed-in user reach the app's listener service. */
    private void deliverPushes() {
        User user = Util.getUser(app);
        if (user == null) {
            return;
        }
        List<String> pushes = new ArrayList<>(store.takePushes(user.getUserId()));
        for (String data : pushes) {
            System.out.println("   (push delivered: " + data + ")");
            TestApp.push(data);
        }
    }
}
