package com.ralviria.hdcamera.gcm_notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * This {@code WakefulBroadcastReceiver} takes care of creating and managing a
 * partial wake lock for your app. It passes off the work of processing the GCM
 * message to an {@code IntentService}, while ensuring that the device does not
 * go back to sleep in the transition. The {@code IntentService} calls
 * {@code GcmBroadcastReceiver.completeWakefulIntent()} when it is ready to
 * release the wake lock.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	/**
	 * Points the intent at the notification service and starts it while holding a wake lock. The
	 * service releases the lock with completeWakefulIntent.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Start the service, keeping the device awake while it is launching.
		startWakefulService(context,
				(intent.setComponent(new ComponentName(context.getPackageName(),
						GCMNotificationIntentService.class.getName()))));
		setResultCode(Activity.RESULT_OK);
	}
}
