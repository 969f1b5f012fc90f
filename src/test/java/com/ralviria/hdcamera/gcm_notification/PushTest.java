/*
 * Exercises push delivery and device registration against a local AppServer that each test starts
 * from stubs/server/apps.json and stops afterwards. While the server runs, the static
 * ApiClient.serverUrl points at it. A push goes out as a broadcast that must start
 * GCMNotificationIntentService, and the test then runs that service by hand and reads back the
 * posted notifications. Registration runs RegistrationIntentService, and token refresh enters
 * through InstanceIdListenerService; their effects are checked in preferences, in server.tokens
 * and in local registrationComplete broadcasts.
 */
package com.ralviria.hdcamera.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.ralviria.hdcamera.ultils.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(0, new File("stubs/server/apps.json"));
        // The URL uses getPort() rather than the 0 passed in, and ends in a slash because paths
        // such as icons/photo_editor.png are appended to it directly.
        ApiClient.serverUrl = "http://localhost:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The broadcast reaches the receiver only once the main looper is idled. The service's
     * onHandleIntent is then called on this thread, so its notifications are posted before the
     * list is read. The list holds every notification still shown, not just the new one.
     */
    private List<Notification> push(Intent message) {
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE"));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService takes the intent off the recorded queue, so each push checks only
        // the service it started.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent message(String text) {
        return new Intent().putExtra("message", text)
                .putExtra("image_url", ApiClient.serverUrl + "icons/photo_editor.png")
                .putExtra("play_link", "market://details?id=com.example.photoeditor");
    }

    @Test
    public void pushMessageShowsNotificationWithPictureOpeningItsLink() {
        List<Notification> shown = push(message("New filters"));
        assertEquals(1, shown.size());
        assertEquals("New filters", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("market://details?id=com.example.photoeditor",
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getDataString());
        Bitmap picture = shown.get(0).extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(48, picture.getWidth());
        assertEquals(48, picture.getHeight());

        // The picture cannot be fetched (the server is gone): the notification comes without it.
        server.stop();
        shown = push(message("Offline"));
        assertEquals("Offline", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shown.get(0).extras.getParcelable(Notification.EXTRA_PICTURE));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        assertTrue(push(new Intent().putExtra("message", "No picture")).isEmpty());
    }

    /**
     * The main looper is idled after the service so that local broadcasts it sent reach their
     * receivers. Server uploads are checked separately through awaitTokens.
     */
    private void register() {
        Robolectric.buildIntentService(RegistrationIntentService.class).create().get().onHandleIntent(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, until count uploads arrive, then waits 200 ms
     * more so an unwanted extra upload would fail the exact check. With count 0 only that final
     * wait applies.
     */
    private void awaitTokens(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.tokens.size() < count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        assertEquals(count, server.tokens.size());
    }

    @Test
    public void tokenIsFetchedCachedAndSentOnce() throws Exception {
        final int[] completed = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                completed[0]++;
            }
        }, new IntentFilter("registrationComplete"));
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferences own = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);

        register();
        String token = defaults.getString("device_token", null);
        assertNotNull(token);
        awaitTokens(1);
        assertEquals(token, server.tokens.get(0).get("device_token"));
        assertEquals("HD Camera", server.tokens.get(0).get("app_name"));
        assertEquals("1", own.getString("gm", ""));
        assertTrue(defaults.getBoolean("sentTokenToServer", false));
        assertEquals(1, completed[0]);

        // A second registration must reuse the cached token and upload nothing, yet still
        // broadcast completion, so tokens stays at 1 while completed reaches 2.
        register();
        awaitTokens(1);
        assertEquals(token, defaults.getString("device_token", null));
        assertEquals(2, completed[0]);
    }

    @Test
    public void offlineSendsNothingAndTokenRefreshRegistersAgain() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        register();
        awaitTokens(0);
        // With no active network nothing reaches the server, and gm is stored as 0 instead of 1.
        assertEquals("0", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));

        // Only the Instance ID action makes the listener react, and its refresh must start
        // RegistrationIntentService again.
        Robolectric.buildService(InstanceIdListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshFetchesAndSendsTheNewToken() throws Exception {
        register();
        awaitTokens(1);
        // Instance ID drops the old token and tells the app.
        app.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildService(InstanceIdListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        Intent refresh = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, refresh).create().get().onHandleIntent(refresh);
        awaitTokens(2);
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("device_token", null);
        assertNotEquals(server.tokens.get(0).get("device_token"), token);
        assertEquals(token, server.tokens.get(1).get("device_token"));
    }
}
