/*
 * Runnable bound to one MainActivity$16 instance that calls its _lambda$run$0 each time it runs.
 */
package com.talriren;

final class MainActivity$16$$Lambda$1 implements Runnable {
    private final MainActivity$16 arg$1;

    private MainActivity$16$$Lambda$1(MainActivity$16 outer) {
        this.arg$1 = outer;
    }

    public static Runnable lambdaFactory$(MainActivity$16 outer) {
        return new MainActivity$16$$Lambda$1(outer);
    }

    @Override
    public void run() {
        this.arg$1._lambda$run$0();
    }
}
