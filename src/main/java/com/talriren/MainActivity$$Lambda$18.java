/*
 * Stateless RxJava Action1 shared as one instance; each item is cast to ApiResponse and passed to
 * the static _lambda$onSendCitrusTokenEvent$12, with no activity reference.
 */
package com.talriren;

import com.talriren.network.ApiResponse;

import rx.functions.Action1;

final class MainActivity$$Lambda$18 implements Action1 {
    private static final MainActivity$$Lambda$18 instance = new MainActivity$$Lambda$18();

    private MainActivity$$Lambda$18() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MainActivity._lambda$onSendCitrusTokenEvent$12((ApiResponse) obj);
    }
}
