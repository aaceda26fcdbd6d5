/*
 * Chronometer tick listener that captures no state. lambdaFactory$ therefore returns one shared
 * instance, and every tick goes to the static HomeFragment._lambda$startUsageTime$1.
 */
package com.talriren.home;

import android.widget.Chronometer;

final class HomeFragment$$Lambda$10 implements Chronometer.OnChronometerTickListener {
    private static final HomeFragment$$Lambda$10 instance = new HomeFragment$$Lambda$10();

    private HomeFragment$$Lambda$10() {
    }

    public static Chronometer.OnChronometerTickListener lambdaFactory$() {
        return instance;
    }

    public void onChronometerTick(Chronometer chronometer) {
        HomeFragment._lambda$startUsageTime$1(chronometer);
    }
}
