/*
 * Obtains the cloud-messaging registration token and reports it to the app's server, recording
 * progress in NotificationPreferences under "notification_registration_token" and
 * "sentTokenToServer". Each run either fetches a new token when none is stored, or resends the
 * stored one if the sent flag is false. NotificationInstanceIDListenerService clears both keys
 * before starting this service, which forces a fresh fetch.
 */
package com.talriren.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.talriren.Constants;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Locking on the shared TAG constant serializes the read-fetch-store sequence, so two
            // runs cannot both see an empty token and fetch at once.
            synchronized (TAG) {

                String token = needToGetGCMToken();
                if (token == null || token.isEmpty()) {
                    InstanceID instanceID = InstanceID.getInstance(this);
                    String mToken = instanceID.getToken(Constants.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    Log.i(TAG, "GCM Registration Token: " + mToken);
                    // The token is stored before sending, so if the send fails the next run skips
                    // the fetch and only retries the send.
                    NotificationPreferences.prefs(this).edit().putString("notification_registration_token", mToken).apply();
                    sendRegistrationToServer(mToken);
                } else {
                    if (!NotificationPreferences.prefs(this).getBoolean("sentTokenToServer", false)) {
                        sendRegistrationToServer(token);
                    }
                }
            }
        } catch (Exception e) {
            // Resetting the sent flag below makes a later run resend the stored token.
            Log.d(TAG, "Failed to complete token refresh", e);
            // If an exception happens while fetching the new token or updating our registration data
            // on a third-party server, this ensures that we'll attempt the update at a later time.
            NotificationPreferences.prefs(this).edit().putBoolean("sentTokenToServer", false).apply();
        }
    }

    private void sendRegistrationToServer(String token) throws Exception {
        User user = Util.getUser(this);
        // With no signed-in user nothing is sent and the flag is left as it was, so a later run
        // tries again.
        if (user != null) {
            ApiResponse response = RestClient.service().sendRegistrationToken(Util.getUser(this).getUserId(), token);
            // Only the status code string "200" counts as success; anything else throws to the
            // caller's catch, which clears the flag.
            if (response.getStatusCode().equals("200")) {
                NotificationPreferences.prefs(this).edit().putBoolean("sentTokenToServer", true).apply();
            } else {
                throw new Exception("Failed to sent token to server: ");
            }
        }
    }

    private String needToGetGCMToken() {
        String token = NotificationPreferences.prefs(this).getString("notification_registration_token", "");
        int registeredVersion = 1;
        int currentVersion = 1;
        // Both version values are 1, so only an empty stored token leads to the "" result that
        // triggers a fetch.
        if (token == null || token.isEmpty() || registeredVersion != currentVersion) {
            return "";
        }
        return token;
    }
}
