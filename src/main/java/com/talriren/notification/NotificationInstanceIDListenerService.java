package com.talriren.notification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class NotificationInstanceIDListenerService extends InstanceIDListenerService {

	private static final String TAG = "MyInstanceIDLS";

	/**
	 * Called if InstanceID token is updated. This may occur if the security of
	 * the previous token had been compromised. Note that this is called when the InstanceID token
	 * is initially generated so this is where you would retrieve the token.
	 */
	@Override
	public void onTokenRefresh() {
		// Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
		NotificationPreferences.prefs(this).edit().putString("notification_registration_token", "").apply();
		NotificationPreferences.prefs(this).edit().putBoolean("sentTokenToServer", false).apply();
		// Clearing the stored token and the sent flag makes RegistrationIntentService fetch a new
		// token and send it to the server again.
		Intent intent = new Intent(this, RegistrationIntentService.class);
		startService(intent);
	}
}
