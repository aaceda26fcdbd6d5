package com.talriren;

import android.support.v4.content.LocalBroadcastManager;

import com.citrus.sdk.CitrusClient;
import com.fenrorio.citrusbrowser.core.FlashPaymentTracker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The app as the host starts it: a device gives the application its native library folder
 * before onCreate (Fresco, started there, needs one); Robolectric leaves it null, so this sets an
 * empty folder first. Each test is a new process of the app, whose static state starts afresh;
 * Robolectric keeps the classes loaded between tests, so the state the screens share through
 * statics is reset here.
 */
public class HostApplication extends DriveMeApplication {

    @Override
    public void onCreate() {
        try {
            getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        DriveMeApplication.isRideActive = false;
        MainActivity.current_fragment = "";
        // The payment SDK's client (a stand-in) keeps its signed-in user, cards and bank account
        // for a process; the local broadcasts and the bank page's payment end reach the screens
        // of a process.
        reset(CitrusClient.class, "instance");
        reset(LocalBroadcastManager.class, "mInstance");
        reset(FlashPaymentTracker.class, "instance");
        super.onCreate();
    }

    private static void reset(Class<?> type, String single) {
        try {
            Field field = type.getDeclaredField(single);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
