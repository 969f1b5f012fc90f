// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm is not served here).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the type of a GCM message from the intent that delivered it.
 */
public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new object per call; Play services keeps one.
        return new GoogleCloudMessaging();
    }

    /**
     * Returns null for an intent that is not a GCM message; a message without a "message_type"
     * extra is a plain message.
     */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
