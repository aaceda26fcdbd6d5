/*
 * Runnable that captures a MainActivity and a Uri when created and, whenever it runs, passes that
 * same Uri to _lambda$onResume$11, on the running thread.
 */
package com.talriren;

import android.net.Uri;

final class MainActivity$$Lambda$17 implements Runnable {
    private final MainActivity arg$1;
    private final Uri arg$2;

    private MainActivity$$Lambda$17(MainActivity mainActivity, Uri uri) {
        this.arg$1 = mainActivity;
        this.arg$2 = uri;
    }

    public static Runnable lambdaFactory$(MainActivity mainActivity, Uri uri) {
        return new MainActivity$$Lambda$17(mainActivity, uri);
    }

    @Override
    public void run() {
        this.arg$1._lambda$onResume$11(this.arg$2);
    }
}
