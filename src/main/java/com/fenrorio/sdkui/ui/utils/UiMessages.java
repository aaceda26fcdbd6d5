/*
 * Shows user messages either as a toast or as a snackbar on the activity's content view. No
 * message appears when the activity is null or the message text is empty.
 */
package com.fenrorio.sdkui.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.MessageFormat;

public class UiMessages {

    /**
     * Posts the toast to the UI thread, so callers on any thread can use it. The application
     * context is used so the toast is not tied to the activity.
     */
    private static void showToastOnUi(final Activity activity, final String message, final int duration) {
        if (activity != null && !TextUtils.isEmpty(message)) {
            final Context appContext = activity.getApplication();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, message, duration).show();
                }
            });
        }
    }

    /**
     * Shows Message as per given option.
     *
     * @param useSnackbar true will show snack-bar, else toast
     */
    public static void showMessage(Activity activity, String message, boolean useSnackbar) {
        if ((activity != null && null != message) && !TextUtils.isEmpty(message)) {
            if (useSnackbar) {
                // Unlike the toast path, the snackbar is made and shown directly on the calling
                // thread.
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                        message,
                        Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                showToastOnUi(activity, message, Toast.LENGTH_LONG);
            }
        }
    }

    public static void showFormattedMessage(Activity activity, String formatString, Object... args) {
        // MessageFormat fills {0}, {1} and so on and formats numbers for the default locale, so
        // "Paid {0}" with 5000 gives "Paid 5,000" in an English locale. A single quote in the
        // pattern starts quoted text.
        String formattedMessage = MessageFormat.format(formatString, args);
        showToastOnUi(activity, formattedMessage, Toast.LENGTH_LONG);
    }

    /**
     * Same checks and long durations as showMessage.
     */
    public static void showPersistentMessage(Activity activity, String message, boolean useSnackbar) {
        if ((activity != null && null != message) && !TextUtils.isEmpty(message)) {
            if (useSnackbar) {
                Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                        message,
                        Snackbar.LENGTH_LONG);
                snackbar.show();
            } else {
                showToastOnUi(activity, message, Toast.LENGTH_LONG);
            }
        }
    }
}
