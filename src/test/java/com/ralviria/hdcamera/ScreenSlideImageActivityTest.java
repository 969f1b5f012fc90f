/*
 * Robolectric tests for ScreenSlideImageActivity, the paged viewer over the photos and videos in
 * the camera folder. addPhotos writes JPEGs of different widths into external DCIM/Camera. open or
 * started then builds the activity, and helpers click views, confirm the latest alert dialog and
 * read the counter text or the shared URI. The tests cover paging, sharing, setting the wallpaper,
 * deleting, editing, the layout with a banner and a video page, and the empty folder. The
 * activity's static photos list is read for its order instead of assuming one.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.hdcamera.ultils.AppPrefs;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Registers WallpaperShadow, so every WallpaperManager.setBitmap call in these tests goes to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSlideImageActivityTest.WallpaperShadow.class)
public class ScreenSlideImageActivityTest {

    // Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class
    // (WallpaperDescription) and fails to load on SDK 35; this one keeps what the app hands over.
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * The last bitmap the app handed to setBitmap; static, so the test reads it without a
         * WallpaperManager instance.
         */
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    /**
     * Fills the camera folder with count JPEGs and returns the folder; assertTrue(dir.mkdirs())
     * fails if the folder already exists, so each test calls it once.
     */
    private static File addPhotos(int count) throws Exception {
        // As on a device, the public DCIM folder lies in external storage, where the app looks.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Points the external storage root at DCIM's parent, so the root and the public DCIM path
        // lead to the same folder.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        File dir = new File(dcim, "Camera");
        assertTrue(dir.mkdirs());
        for (int i = 0; i < count; i++) {
            // Widths 8, 9, 10 and so on give each photo its own width, which the wallpaper check
            // uses to tell which photo was set.
            assertTrue(ImageIO.write(new BufferedImage(8 + i, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "IMG_" + i + ".jpg")));
        }
        return dir;
    }

    // MainCameraActivity's gallery button starts it with a plain intent.
    private static ScreenSlideImageActivity open() {
        return started().get();
    }

    /**
     * Keeps the controller for tests that drive the lifecycle further, such as pause and stop.
     */
    private static ActivityController<ScreenSlideImageActivity> started() {
        return Robolectric.buildActivity(ScreenSlideImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScreenSlideImageActivity.class)).setup();
    }

    private static String counter(ScreenSlideImageActivity a) {
        return ((TextView) a.findViewById(R.id.tv_number_image)).getText().toString();
    }

    private static void click(ScreenSlideImageActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs the work the click posted to the main looper, such as showing a dialog or updating
        // the pager.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest alert dialog, the confirmation shown before
     * deleting or setting the wallpaper.
     */
    private static void answerYes() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks one share: a
     * chooser wrapping ACTION_SEND, whose stream URI is returned.
     */
    private static Uri shared(ScreenSlideImageActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void galleryPagesSharesSetsWallpaperDeletesAndEdits() throws Exception {
        addPhotos(3);
        ScreenSlideImageActivity a = open();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Paths are read from the activity's list, so the test does not depend on the order it
        // sorts in.
        String first = ScreenSlideImageActivity.photos.get(0).getPath();
        String second = ScreenSlideImageActivity.photos.get(1).getPath();
        // Stores the first photo as the saved path, which the delete step later expects to move
        // on.
        AppPrefs.setPathPhoto(a, first);
        // Page 1 of 3 is expected as "01/3".
        assertEquals("01/3", counter(a));
        assertEquals(3, pager.getAdapter().getCount());
        ImageView page = (ImageView) pager.findViewById(R.id.item_imgSlide);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNotNull(page.getDrawable());

        pager.setCurrentItem(1);
        // Idling lets the page change reach the counter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02/3", counter(a));
        click(a, R.id.lnl_share);
        assertEquals(Uri.fromFile(new File(second)), shared(a));

        click(a, R.id.lnl_screen);
        answerYes();
        // Widths differ per photo, so a matching width shows the second photo became the
        // wallpaper.
        assertEquals(ImageIO.read(new File(second)).getWidth(),
                WallpaperShadow.wallpaper.getWidth());

        // Delete the first page (the stored path): the file, its page and the count go, the
        // stored path moves on, and share acts on the photo now shown.
        pager.setCurrentItem(0);
        click(a, R.id.lnl_delete);
        answerYes();
        assertFalse(new File(first).exists());
        // The deleted path is expected to be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first));
        assertEquals(2, pager.getAdapter().getCount());
        // After the delete, the counter is expected as "1/2".
        assertEquals("1/2", counter(a));
        assertEquals(second, ScreenSlideImageActivity.photos.get(0).getPath());
        // The stored path now names the photo that took the deleted one's place.
        assertEquals(second, AppPrefs.getPathPhoto(a));
        click(a, R.id.lnl_share);
        assertEquals(Uri.fromFile(new File(second)), shared(a));

        // Edit hands the shown photo to ShowPhotoActivity with the fromCameraOS9 flag and closes
        // the gallery.
        click(a, R.id.lnl_edit);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("fromCameraOS9", false));
        assertEquals(second, edit.getStringExtra("pathImageEdit"));
        assertTrue(a.isFinishing());
    }

    // The page the pager shows: the child laid out at its scroll position.
    private static ViewGroup shownPage(ViewPager pager) {
        // ViewPager keeps neighbouring pages as children too, so the visible one is the child
        // whose left edge matches the scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * The top edge of the view in window coordinates, so views in different parents can be
     * compared.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void onlineThePhotoShowsBelowItsCounterAndAVideoIsAPageOfItsPlayer() throws Exception {
        // An empty .mp4 in the same folder is expected to join the three photos as a fourth page.
        File video = new File(addPhotos(3), "HDCamera1700000000000.mp4");
        assertTrue(video.createNewFile());
        ActivityController<ScreenSlideImageActivity> controller = started();
        ScreenSlideImageActivity a = controller.get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());

        // The banner container is shown (a network is connected); the photo lies in the window,
        // between the counter and the bottom buttons.
        assertEquals(View.VISIBLE, a.findViewById(R.id.adViewContainer_Banner).getVisibility());
        View counter = a.findViewById(R.id.tv_number_image);
        View bottom = a.findViewById(R.id.lnl_bottom);
        // Finds the video's index in the list, since its position is not assumed.
        int videoIndex = 0;
        while (ScreenSlideImageActivity.photos.get(videoIndex).isPhoto()) {
            videoIndex++;
        }
        // Picks a photo page: page 1 if the video is at 0, otherwise page 0; no smooth scroll, so
        // the scroll offset jumps at once and shownPage finds it.
        pager.setCurrentItem(videoIndex == 0 ? 1 : 0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View photo = shownPage(pager).findViewById(R.id.item_imgSlide);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertTrue(photo.getHeight() > 0);
        assertTrue(top(counter) >= 0);
        // The counter must end above the photo's top, and the photo must end above the bottom
        // buttons, which must fit inside the window.
        assertTrue(top(counter) + counter.getHeight() <= top(photo));
        assertTrue(top(photo) + photo.getHeight() <= top(bottom));
        assertTrue(top(bottom) + bottom.getHeight() <= a.getWindow().getDecorView().getHeight());

        // The video's page plays it in the player; edit and wallpaper are hidden there.
        assertEquals(video.getPath(), ScreenSlideImageActivity.photos.get(videoIndex).getPath());
        pager.setCurrentItem(videoIndex, false);
        shadowOf(Looper.getMainLooper()).idle();
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) shownPage(pager).findViewById(R.id.custom_videoplayer_standard);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player is given the video's file path as its url.
        assertEquals(video.getPath(), player.url);
        assertEquals(View.GONE, a.findViewById(R.id.lnl_edit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lnl_screen).getVisibility());

        // Leaving the screen ends the video without a throw.
        controller.pause().stop();
    }

    @Test
    public void emptyFolderAndDeletingTheLastPhoto() throws Exception {
        // Zero photos: the folder exists but is empty.
        File dir = addPhotos(0);
        ScreenSlideImageActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_noPicture).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.pager).getVisibility());
        // An empty list is expected to show "0/0".
        assertEquals("0/0", counter(a));

        File only = new File(dir, "IMG_9.jpg");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", only);
        AppPrefs.setPathPhoto(a, only.getPath());
        // Reopened so the activity loads the list again with the new file.
        a = open();
        assertEquals("01/1", counter(a));
        click(a, R.id.lnl_delete);
        answerYes();
        assertFalse(only.exists());
        // Deleting the only photo is expected to start MainCameraActivity and to empty the stored
        // path.
        assertEquals(MainCameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPrefs.getPathPhoto(a));
    }
}
