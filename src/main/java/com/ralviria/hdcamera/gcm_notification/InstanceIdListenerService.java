package com.ralviria.hdcamera.gcm_notification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Starts registration again whenever the instance ID token is refreshed.
 */
public class InstanceIdListenerService extends InstanceIDListenerService {

	@Override
	public void onTokenRefresh() {
		// Fetch updated Instance ID token and notify our app's server of any changes (if applicable)
		Intent intent = new Intent(this, RegistrationIntentService.class).putExtra("tokenRefresh", true);
		startService(intent);
	}
}
