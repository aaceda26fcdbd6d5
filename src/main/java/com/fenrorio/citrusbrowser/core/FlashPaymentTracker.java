/*
 * Keeps one process-wide list of OtpPopupFragment listeners. Popups register through addListener,
 * and CitrusBrowserActivity's page-finished handler calls notifyListeners with the parsed status.
 * clear drops every registration.
 */
package com.fenrorio.citrusbrowser.core;

import com.fenrorio.citrusbrowser.OtpPopupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the end of a payment on the bank's page to the OTP popups that wait for it.
 */
public class FlashPaymentTracker {
    private static FlashPaymentTracker instance;

    /**
     * Only clear removes entries, and duplicates are allowed, so a popup added twice is told
     * twice.
     */
    private final List<OtpPopupFragment> listeners = new ArrayList<>();

    private FlashPaymentTracker() {
    }

    public static synchronized FlashPaymentTracker getInstance() {
        if (instance == null) {
            instance = new FlashPaymentTracker();
        }
        return instance;
    }

    public synchronized void addListener(OtpPopupFragment listener) {
        listeners.add(listener);
    }

    public void notifyListeners(PaymentStatus paymentStatus) {
        List<OtpPopupFragment> waiting;
        synchronized (this) {
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener may add or clear during its callback without a
            // ConcurrentModificationException.
            waiting = new ArrayList<>(listeners);
        }
        for (OtpPopupFragment listener : waiting) {
            listener.onPaymentStatus(paymentStatus);
        }
    }

    public synchronized void clear() {
        listeners.clear();
    }
}
