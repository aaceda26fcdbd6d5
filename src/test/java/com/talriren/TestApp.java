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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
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
     * A rider with an account on the server, signed in on this device as the sign-in screens leave
     * it (the server's user stored); the mobile's password is "secret".
     */
    public static User account(String mobile) {
        register(mobile);
        User user = com.talriren.network.RestClient.service().signin(mobile, "secret", "", "", "", "Android", "",
                "12.9352,77.6245", "normal", 1, "1.0", "", "", "", "").toBlocking().first().getResponse().get(0);
        Util.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /**
     * Opens the mobile's account on the server (unless it has one), as sign-up does; its password
     * is "secret".
     */
    public static void register(String mobile) {
        Store server = store();
        if (server.account(mobile) != null) {
            return;
        }
        server.confirmOtp(mobile, server.newOtp(mobile));
        server.signUp(mobile, "secret", "Asha", "Rao", "asha@example.com");
    }

    /** Types the four digits into the OTP boxes otp1-otp4 of the screen. */
    public static void typeOtp(android.view.View screen, String otp) {
        int[] boxes = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int i = 0; i < 4; i++) {
            ((TextView) screen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    /**
     * The host's part at start: the permissions the app asks for granted, GPS on with a fix in
     * the service area (Koramangala, Bengaluru); fix() delivers it again to listeners since.
     */
    public static void host() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_SMS,
                android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE,
                android.Manifest.permission.CAMERA);
        android.location.LocationManager locations =
                (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        fix();
    }

    /** GPS: a fix in the service area reaches the app. */
    public static void fix() {
        shadowOf(Looper.getMainLooper()).idle();
        android.location.LocationManager locations = (android.location.LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9352);
        fix.setLongitude(77.6245);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    /**
     * The host runs the services the app has started (an IntentService's work, then its end);
     * returns their names.
     */
    @SuppressWarnings("unchecked")
    public static java.util.List<String> runServices() throws Exception {
        java.util.List<String> ran = new java.util.ArrayList<>();
        android.content.Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> type =
                    (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
            android.app.Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof android.app.IntentService) {
                java.lang.reflect.Method work =
                        android.app.IntentService.class.getDeclaredMethod("onHandleIntent", android.content.Intent.class);
                work.setAccessible(true);
                work.invoke(service, intent);
                service.onDestroy();
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            ran.add(type.getSimpleName());
        }
        return ran;
    }

    /**
     * A ride of the user, booked from Koramangala to Indiranagar and paid by the given mode, that
     * has ended and raised its bill; returns the RAISE_BILL push the server sends.
     */
    public static String billedRide(User user, String paymentMethod) {
        com.talriren.network.RestClient.service().searchDriver("1", "12.9352,77.6245", user.getUserId(),
                "12.9719,77.6412", "Koramangala", "Indiranagar").toBlocking().first();
        com.talriren.network.RestClient.service().bookRide("1", user.getUserId(), "", paymentMethod).toBlocking().first();
        String rideId = store().activeRide(user.getUserId()).getRideId();
        backend.RideApi.push(store, rideId, 5);
        String bill = backend.RideApi.push(store, rideId, 6);
        store.takePushes(user.getUserId());
        return bill;
    }

    /** The payment sheet's answer, as it hands a payment back to the screen that asked. */
    public static android.content.Intent paid(String amount) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeString("{\"TxStatus\":\"SUCCESS\",\"pgTxnNo\":\"P-1\",\"signature\":\"\",\"pgRespCode\":\"0\","
                + "\"txnDateTime\":\"\",\"currency\":\"INR\",\"email\":\"\",\"amount\":\"" + amount
                + "\",\"paymentMode\":\"CREDIT_CARD\",\"cardHolderName\":\"\",\"cardType\":\"\",\"mobileNo\":\"\","
                + "\"TxId\":\"T-1\",\"firstName\":\"\",\"lastName\":\"\",\"issuerRefNo\":\"\"}");
        parcel.setDataPosition(0);
        return new android.content.Intent().putExtra("INTENT_EXTRA_TRANSACTION_RESPONSE",
                com.citrus.sdk.TransactionResponse.CREATOR.createFromParcel(parcel));
    }

    /** The payment sheet's answer to a payment the payment service refused. */
    public static android.content.Intent refused() {
        return new android.content.Intent().putExtra("result", new com.fenrorio.sdkui.ui.utils.ResultModel(
                new com.citrus.sdk.response.CitrusError(com.citrus.sdk.CitrusClient.NOT_PAID,
                        com.citrus.sdk.response.CitrusResponse.Status.FAILED), null));
    }

    /** GCM delivers the push (its message data) to the app's listener service. */
    public static void push(String data) {
        android.content.Intent push = new android.content.Intent(RuntimeEnvironment.getApplication(),
                com.talriren.notification.GcmNotificationListenerService.class)
                .putExtra("from", Constants.GCM_SENDER_ID)
                .putExtra(Constants.INTENT_GCM_MESSAGE, data);
        Robolectric.buildService(com.talriren.notification.GcmNotificationListenerService.class, push)
                .create().startCommand(0, 1);
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static Object openedIn;

    /**
     * Opens the activity as the intent (null: none) starts it. The screens an earlier test opened
     * are closed first: they stay on the app-wide bus otherwise, and would take this test's events.
     */
    public static <A extends Activity> A open(Class<A> type, android.content.Intent intent) {
        if (openedIn != RuntimeEnvironment.getApplication()) {
            for (ActivityController<?> screen : opened) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException windowOfAnEarlierTest) {
                    // The screen is destroyed (and off the bus) before its window, which the
                    // earlier test's looper held, is removed.
                }
            }
            opened.clear();
            openedIn = RuntimeEnvironment.getApplication();
        }
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Waits for the app to start an activity; returns the intent. */
    public static android.content.Intent started() throws Exception {
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity and opens it. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws Exception {
        android.content.Intent intent = started();
        return open((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Waits for a payment to open the bank's page of the type, and opens it. */
    public static <A extends Activity> ActivityController<A> bankPage(Class<A> type) throws Exception {
        android.content.Intent page;
        do {
            page = started();
        } while (!type.getName().equals(page.getComponent().getClassName()));
        return Robolectric.buildActivity(type, page).setup();
    }

    /** Opens the bank's page a card payment opened, and the rider leaves it before any OTP. */
    public static void leaveBankPage() throws Exception {
        ActivityController<com.fenrorio.citrusbrowser.CitrusBrowserActivity> page = bankPage(com.fenrorio.citrusbrowser.CitrusBrowserActivity.class);
        page.get().finish();
        close(page);
    }

    /** Opens the bank's page a net-banking payment of the amount opened; the rider's password goes to the bank. */
    public static void payOnBankPage(String amount) throws Exception {
        ActivityController<com.citrus.sdk.BankPageActivity> page = bankPage(com.citrus.sdk.BankPageActivity.class);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        org.junit.Assert.assertEquals(Constants.BASE_URL + "/bank/password?amount=" + amount, shadowOf(web).getLastLoadedUrl());
        submitToBank(web, "amount=" + amount + "&password=secret");
        org.junit.Assert.assertTrue(page.get().isFinishing());
        close(page);
    }

    /** The bank page's form reaches the bank, whose answer page the WebView then reports. */
    public static void submitToBank(android.webkit.WebView web, String form) throws IOException {
        java.net.HttpURLConnection bank = (java.net.HttpURLConnection) new java.net.URL(Constants.BASE_URL + "/bank/pay").openConnection();
        bank.setDoOutput(true);
        bank.getOutputStream().write(form.getBytes("UTF-8"));
        org.junit.Assert.assertEquals(200, bank.getResponseCode());
        shadowOf(web).getWebViewClient().onPageFinished(web, bank.getURL().toString());
    }

    /** Closes the finishing bank page; the payment SDK's answer arrives before the screen under it resumes. */
    private static void close(ActivityController<?> page) {
        page.pause();
        shadowOf(Looper.getMainLooper()).idle();
        page.stop().destroy();
    }

    /** The view with the id in the topmost dialog showing that has one. */
    public static android.view.View dialogView(int id) {
        java.util.List<Dialog> dialogs = new java.util.ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            android.view.View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** The texts the dialogs showing show. */
    public static String dialogText() {
        StringBuilder out = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server; its clock
     * goes on with the time waited, so delayed work runs.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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
