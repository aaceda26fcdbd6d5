/*
 * Turns incoming cloud-messaging pushes into bus events and system notifications.
 * onMessageReceived reads the JSON payload from the bundle, parses it as a PushType and posts it
 * to the app's event bus. It then maps the push's numeric type through NotificationType.fromInt to
 * a title for showPushNotification, which shows a high-priority notification whose tap opens
 * MainActivity_ with the raw JSON attached.
 */
package com.talriren.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.citrus.sdk.CitrusClient;
import com.talriren.BusProvider;
import com.talriren.Constants;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.notification.events.PushType;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GcmNotificationListenerService extends GcmListenerService {

	private static final String TAG = "GcmNotificationListenerService";
	public static final int NOTIFICATION_ID = 1;
	private CitrusClient citrusClient = null;

	@Override
	public void onMessageReceived(String s, Bundle bundle) {
		Log.i(getClass().getSimpleName(), "Received message");
		// isAuthorized returns true for every context, so every received message is processed.
		if (isAuthorized(this)) {
			String dataJson = bundle.getString(Constants.INTENT_GCM_MESSAGE);
			Log.d("bundle ride bill",bundle.toString());
			try {
				PushType pushObj = new Gson().fromJson(dataJson, new TypeToken<PushType>() {
				}.getType());
				// Posting happens before the type is parsed, so bus subscribers get every parsed
				// push. That includes types with no case below, such as PAYMENT_DONE or
				// DLT_UNKNOWN, which produce no visible notification.
				BusProvider.instance().post(pushObj);
				// The type arrives as a string; for example "25" parses to 25, fromInt maps it to
				// ADMIN_CANCEL_RIDE and the user sees "ADMIN CANCELLED RIDE". A non-numeric type
				// throws NumberFormatException, which the catch below absorbs.
				NotificationType type = NotificationType.fromInt(Integer.parseInt(pushObj.getType()));

				switch (type) {
					case DRIVER_REACHED:
						showPushNotification(dataJson, "DRIVER HAS ARRIVED", false);
						break;
					case START_RIDE:
						showPushNotification(dataJson, "ON THE MOVE", false);
						break;
					case RIDE_END:
						showPushNotification(dataJson, "RIDE END", false);
						break;

					case RAISE_BILL:
						showPushNotification(dataJson, "RIDE BILL", false);
						break;
					case DRIVER_DETAILS:
						showPushNotification(dataJson, "DRIVER DETAILS", false);
						break;
					case NO_DRIVER_FOUND:
						showPushNotification(dataJson, "NO DRIVER FOUND", false);
						break;

					case ADMIN_CANCEL_RIDE:
						showPushNotification(dataJson, "ADMIN CANCELLED RIDE", false);
						break;
					case FORCE_LOGOUT:
						showPushNotification(dataJson, "LOGGEDIN WITH OTHER DEVICE", false);
						break;
					case FEEDBACK_STATE:
						showPushNotification(dataJson, "FEEDBACK DRIVER", false);
						break;

				}
			} catch (Exception e) {
				// A failure in parsing, posting or showing is only printed, and the message is
				// dropped.
				e.printStackTrace();
			}

		}
	}

	private boolean isAuthorized(Context context) {
		return true;
	}

	private void showPushNotification(String data, String msg, boolean cancelFlag) {
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.ic_launcher)
						.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher))
						.setContentTitle("Talriren")
						.setContentText(msg);
		// Creates an explicit intent for an Activity in your app
		Intent resultIntent = new Intent(this, MainActivity_.class);
		// The full JSON payload travels with the intent, so the opened activity can read the ride
		// state under this key.
		resultIntent.putExtra(Constants.INTENT_RIDE_STATE_NOTIFICATION, data);

		Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		PendingIntent notifyPendingIntent;
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
		// extras, so tapping the notification delivers the latest payload.
		notifyPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(notifyPendingIntent);
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mBuilder.setPriority(Notification.PRIORITY_MAX).setVisibility(Notification.VISIBILITY_PUBLIC);
		// Every call in this class passes false, so only the auto-cancel branch runs here.
		if (cancelFlag) {
			mBuilder.setOngoing(true);
			mBuilder.build().flags |= Notification.FLAG_NO_CLEAR;
		} else {
			mBuilder.setAutoCancel(true);
			mBuilder.build().flags |= Notification.FLAG_AUTO_CANCEL;
		}
		mBuilder.setSound(alarmSound);
		// The fixed id 1001 makes each new push replace the previous notification instead of
		// stacking.
		mNotificationManager.notify(1001, mBuilder.build());


	}
}
