/*
 * Robolectric tests of the exit screen, run against a local AppServer that serves a JSON list of
 * apps. Each test points ApiClient.serverUrl at the server's port, starts the activity and polls
 * the grid until an adapter appears or 3 s pass. AppStorage's static lists are cleared before each
 * test, since the screen fills them and static lists outlive one activity. The tests cover a good
 * reply, a stopped server, a reply with an incomplete entry, the yes/no buttons and the double
 * back press.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ralviria.hdcamera.ultils.ApiClient;
import com.ralviria.hdcamera.ultils.AppStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * Set by startServer. stopServer calls stop on it after every test, so each test must start a
     * server first.
     */
    private AppServer server;

    @Before
    public void clearLists() {
        AppStorage.appIcons.clear();
        AppStorage.appNames.clear();
        AppStorage.appLinks.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void startServer(File apps) throws Exception {
        // The port passed is 0 and the URL is built from getPort, so the port actually used comes
        // from the server.
        server = new AppServer(0, apps);
        ApiClient.serverUrl = "http://localhost:" + server.getPort() + "/";
    }

    /** Waits until the grid has its adapter, or for 3 s. */
    private static ListAdapter awaitAdapter(GridView grid) throws InterruptedException {
        // 150 rounds of 20 ms give the 3 s limit. Idling the main looper between sleeps lets
        // posted main-thread work run, so an adapter set by such work can appear.
        for (int i = 0; i < 150 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return grid.getAdapter();
    }

    @Test
    public void listsAppsFromTheServerAndAnswersYesNo() throws Exception {
        startServer(new File("stubs/server/apps.json"));
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        GridView grid = (GridView) exit.findViewById(R.id.gvAppList);
        ListAdapter apps = awaitAdapter(grid);
        // The stub file must give two apps, and the grid must show them in file order.
        assertEquals(2, apps.getCount());
        assertEquals("Photo Editor", ((TextView) apps.getView(0, null, grid).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Video Maker", ((TextView) apps.getView(1, null, grid).findViewById(R.id.tvAppName)).getText().toString());

        // Clicking the second item must start a view of that app's link.
        shadowOf(grid).performItemClick(1);
        assertEquals("market://details?id=com.example.videomaker", shadowOf(exit).getNextStartedActivity().getDataString());

        // No must go back to MainActivity and finish. A fresh activity is then used to check that
        // Yes also finishes.
        exit.findViewById(R.id.btnNo).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(exit.isFinishing());

        ExitActivity again = Robolectric.setupActivity(ExitActivity.class);
        again.findViewById(R.id.btnYes).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void serverDownBadReplyAndDoubleBack() throws Exception {
        startServer(new File("stubs/server/apps.json"));
        // Stopped before the activity starts, so the load finds no server. No adapter may appear
        // and nothing may be stored.
        server.stop();
        ExitActivity down = Robolectric.setupActivity(ExitActivity.class);
        assertNull(awaitAdapter((GridView) down.findViewById(R.id.gvAppList)));
        assertTrue(AppStorage.appNames.isEmpty());

        // The second entry lacks app_icon: the first is kept, the grid stays empty.
        File apps = File.createTempFile("apps", ".json");
        apps.deleteOnExit();
        Files.write(apps.toPath(), ("[{\"app_name\":\"A\",\"app_link\":\"market://a\",\"app_icon\":\"{server}icons/a.png\"},"
                + "{\"app_name\":\"B\",\"app_link\":\"market://b\"}]").getBytes("UTF-8"));
        startServer(apps);
        ExitActivity bad = Robolectric.setupActivity(ExitActivity.class);
        assertNull(awaitAdapter((GridView) bad.findViewById(R.id.gvAppList)));
        // The entry before the incomplete one stays in the lists, even though the grid gets no
        // adapter.
        assertEquals(Arrays.asList("A"), AppStorage.appNames);
        assertEquals(Arrays.asList("market://a"), AppStorage.appLinks);

        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        // Checked straight after setup, without awaitAdapter, while AppStorage still holds "A"
        // from the previous activity.
        assertEquals(1, ((GridView) exit.findViewById(R.id.gvAppList)).getAdapter().getCount());
        exit.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(exit.isFinishing());
        // After 2000 ms the next press still does not finish, so the earlier press no longer
        // counts. A press right after that one does finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.onBackPressed();
        assertTrue(exit.isFinishing());
    }
}
