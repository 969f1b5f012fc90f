/*
 * Turns a received push message into a system notification with a large downloaded picture.
 * onHandleIntent runs on the IntentService worker thread after GcmBroadcastReceiver starts it with
 * a wake lock. It passes non-empty extras to showNotification and then releases that lock.
 * showNotification posts only when the extras carry both "message" and "image_url". It fetches the
 * image over the network, and tapping the notification opens the "play_link" value with
 * ACTION_VIEW.
 */
package com.ralviria.hdcamera.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ralviria.hdcamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class GCMNotificationIntentService extends IntentService {

    public static int notificationTag = 111222;
    public static int notificationFlag = 1;
    private NotificationManager notificationManager;

    public GCMNotificationIntentService() {
        // The name passed up labels the worker thread on which the IntentService runs
        // onHandleIntent.
        super("GcmIntentService");
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging.getInstance(this).getMessageType(intent);

        if (!extras.isEmpty()) {
            // Because this runs on the worker thread, the blocking image download inside
            // showNotification does not hold up the main thread. The wake lock stays held until it
            // finishes and the call below releases it.
            showNotification(getApplicationContext(), extras);
            Log.i("GCMIntentService", "Received: " + extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void showNotification(Context context, Bundle extras) {
        Log.i("GCMIntentService", "handleMessage: GCMDiversity DEVICE_ID");
        String simpleMessage = extras.getString("message");

        // Nothing is posted without a "message" extra, and the check below also drops messages
        // that lack "image_url".
        if (simpleMessage != null) {
            String imageUrl = extras.getString("image_url");
            try {
                if (imageUrl != null) {
                    Log.v("TAG_IMAGE", "" + extras.getString("message"));
                    Log.v("TAG_IMAGE", "" + extras.getString("image_url"));
                    Log.v("TAG_IMAGE", "" + extras.getString("play_link"));

                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setSummaryText(extras.getString("message"));

                    Bitmap remote_picture = null;
                    // If the download throws IOException, the picture stays null and the
                    // notification is still posted. decodeStream also returns null for data it
                    // cannot decode.
                    try {
                        InputStream pictureStream = (InputStream) new URL(extras.getString("image_url")).getContent();
                        remote_picture = BitmapFactory.decodeStream(pictureStream);
                        pictureStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bigPictureStyle.bigPicture(remote_picture);
                    notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    String playLink = extras.getString("play_link");
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    mIntent.setData(Uri.parse(playLink));

                    // Math.random() is in [0,1), so the request code ranges from 0 to 99; for
                    // 0.4567 the product 45.67 truncates to 45. Differing codes keep each
                    // notification's PendingIntent separate, and on a repeated code
                    // FLAG_UPDATE_CURRENT replaces the older link with this one.
                    double randomValue = Math.random() * 100;

                    PendingIntent intent = PendingIntent.getActivity(context,
                            (int) randomValue, mIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(
                            context);

                    // The later setStyle(bigPictureStyle) replaces the BigTextStyle, so the big-picture
                    // style is the one that takes effect.
                    Notification notification = mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher)
                            .setTicker(getString(R.string.app_name)).setWhen(0L)
                            .setAutoCancel(true)
                            .setContentTitle(getString(R.string.app_name))
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(extras.getString("message")))
                            .setContentIntent(intent)
                            .setSound(
                                    RingtoneManager
                                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentText(extras.getString("message"))
                            .setColor(getResources().getColor(R.color.colorPrimary))
                            .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                    R.mipmap.ic_launcher))
                            .setStyle(bigPictureStyle).build();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    else
                        mNotifyBuilder.setSmallIcon(R.mipmap.ic_launcher);

                    // Plain assignment makes FLAG_AUTO_CANCEL the only flag bit set on the built
                    // notification.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    // The fixed ID 0 makes each new push replace the previous notification rather
                    // than add another one.
                    notificationManager.notify(0, notification);
                }
            }catch (Throwable throwable){
                throwable.printStackTrace();
            }
        }

    }
}
