package com.talriren;

import com.citrus.sdk.CitrusClient;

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
        try {
            // The payment SDK's client (a stand-in) keeps its signed-in user, cards and bank
            // account for a process.
            Field client = CitrusClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
