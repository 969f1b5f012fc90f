package com.ralviria.hdcamera.gcm_notification;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.task.SendTokenTask;
import com.ralviria.hdcamera.ultils.AppStorage;

/**
 * Gets the GCM token, caches it, and sends it to the server once per token. A token refresh
 * fetches a new one.
 */
public class RegistrationIntentService extends IntentService {

	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	private static final String[] topicScopes = {"global"};
	String gmState;

	public RegistrationIntentService() {
		super("RegIntentService");
	}

	int initState = 0;
	String appName;

	@Override
	protected void onHandleIntent(Intent intent) {

		SharedPreferences sharedPreferences =
				PreferenceManager.getDefaultSharedPreferences(this);
		try {

			// Get token
			String token = sharedPreferences.getString("device_token",
					null);
			// The cached token is published even when it is null. It is replaced below once a new
			// token has been fetched.
			AppStorage.deviceToken = token;

			// Check if is previously stored, otherwise request for new; a refresh always requests
			if (token == null || intent.getBooleanExtra("tokenRefresh", false)) {
				InstanceID instanceID = InstanceID.getInstance(this);
				// getToken blocks on the network, which is why this runs in an IntentService.
				token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
						GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
				// Save the token
				sharedPreferences.edit().putString("device_token", token)
						.apply();
				AppStorage.deviceToken = token;
				// A new token is sent once more.
				getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().remove("gm").commit();
			}
			handleToken(token);
			// This flag records only that handleToken did not throw. The actual upload runs
			// asynchronously in SendTokenTask.
			sharedPreferences.edit().putBoolean("sentTokenToServer", true)
					.apply();
		} catch (Exception e) {
			sharedPreferences.edit().putBoolean("sentTokenToServer", false)
					.apply();
		}

		// Notify that registration has completed.
		Intent registrationComplete = new Intent("registrationComplete");
		// The broadcast is sent on both success and failure, so listeners must check
		// "sentTokenToServer".
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				registrationComplete);
	}

	private void handleToken(String token){
		sendRegistrationOnce(token);
	}

	/**
	 * The "gm" preference moves from empty to "0" to "1", and back to empty for a new token. The
	 * token is sent only while it is "0" and a network is available, so an offline attempt is
	 * retried on a later call.
	 */
	private void sendRegistrationOnce(String token) {

		prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
		gmState = prefs.getString("gm", "");
		// initState is never changed in this class, so this branch depends only on the stored
		// value.
		if (initState == 0 && gmState.equals("")) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("gm", "0");
			// commit() is synchronous, so the read on the next line sees "0".
			editor.commit();
			gmState = prefs.getString("gm", "");
		}
		if (isNetworkAvailable()) {
			try {
				if (gmState.equals("0")) {
					appName = getResources().getString(R.string.app_name);
					new SendTokenTask(getApplicationContext()).execute(appName, token);
					prefsEditor = prefs.edit();
					// This is marked "1" as soon as the task starts, whether or not the upload
					// later succeeds.
					prefsEditor.putString("gm", "1");
					prefsEditor.commit();
				}
			} catch (Exception e) {
			}

		}

	}

	boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// "Connecting" counts as available as well as "connected".
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
}
