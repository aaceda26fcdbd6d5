package com.talriren;

import java.io.IOException;
import java.nio.file.Files;

/**
 * The app as the host starts it: a device gives the application its native library folder
 * before onCreate (Fresco, started there, needs one); Robolectric leaves it null, so this sets an
 * empty folder first.
 */
public class HostApplication extends DriveMeApplication {

    @Override
    public void onCreate() {
        try {
            getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
