/*
 * Wraps a MainActivity as an RxJava Action1 that casts each emitted item to Location and passes it
 * to locationUpdated; a non-Location item throws ClassCastException.
 */
package com.talriren;

import android.location.Location;

import rx.functions.Action1;

final class MainActivity$$Lambda$1 implements Action1 {
    private final MainActivity arg$1;

    private MainActivity$$Lambda$1(MainActivity mainActivity) {
        this.arg$1 = mainActivity;
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity) {
        return new MainActivity$$Lambda$1(mainActivity);
    }

    @Override
    public void call(Object obj) {
        this.arg$1.locationUpdated((Location) obj);
    }
}
