/*
 * Robolectric tests for MyCreationActivity's picture grid. With no pictures in the external
 * DCIM/Camera folder, the activity shows its empty-text view and hides the grid. Once savePicture
 * has written JPEGs there, a pause and resume shows their paths in the grid, the one with the
 * larger name number first. A second test checks that a denied storage request is not asked again
 * on resume.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Writes a real 4x4 JPEG, so the file is a decodable picture rather than an empty name, and
     * returns it so tests can compare paths.
     */
    private static File savePicture(File folder, String name) throws Exception {
        File picture = new File(folder, name);
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return picture;
    }

    @Test
    public void showsSavedPicturesNewestFirstOrTheEmptyText() throws Exception {
        // Granted before setup, so the activity can read the folder without waiting on a
        // permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        View empty = controller.get().findViewById(R.id.txtNoImageFound);
        GridView grid = (GridView) controller.get().findViewById(R.id.gridview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // The folder the activity is expected to scan; mkdirs creates it under the emulated
        // external storage root.
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File older = savePicture(camera, "HDCamera1700000000000.jpg");
        File newer = savePicture(camera, "HDCamera1700000005000.jpg");
        // The activity is not rebuilt, so the grid must be refreshed by the resume alone.
        controller.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getCount());
        // The two names differ only in their number (…0000 against …5000), and the larger one is
        // expected at position 0.
        assertEquals(newer.getPath(), grid.getItemAtPosition(0));
        assertEquals(older.getPath(), grid.getItemAtPosition(1));
    }

    @Test
    public void aDeniedPermissionIsNotAskedAgainAtOnceNorOnResume() {
        // No permission is granted here, so setup is expected to send a request.
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(5, asked.requestCode);
        // Answers request code 5 with a denial, as the system would.
        controller.get().onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // assertSame: the last request is still the original object, so neither the denial nor the
        // resume sent a new one.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.txtNoImageFound).getVisibility());
    }
}
