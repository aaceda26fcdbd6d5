/*
 * Helpers for the Citrus screens: a short toast through the application context, and the payment
 * type choices.
 */
package com.talriren.citrus;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public enum PaymentType {
        LOAD_MONEY,
        CITRUS_CASH,
        PG_PAYMENT
    }
}
