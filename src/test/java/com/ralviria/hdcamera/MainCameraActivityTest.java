/*
 * Robolectric tests of the camera screen on a simulated device: two cameras, an accelerometer, a
 * flash feature and a camcorder profile. Native graphics mode lets the tests encode and decode
 * real JPEGs. Helpers drive the screen through touches, clicks and sensor events, and reach inner
 * state by reflection: the switcher's active camera, the pending JPEG callback and the GPU filter.
 * They wait on the main looper and on AsyncTask's serial executor. Saving is followed end to end,
 * from a JPEG handed to the callback, through the Scanner shadow catching the media scan, to the
 * file left in DCIM/Camera.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.ralviria.hdcamera.filter.Filter1977;
import com.ralviria.hdcamera.model.FilterInfo;
import com.ralviria.hdcamera.ultils.AppPrefs;
import com.ralviria.hdcamera.ultils.FilterHelper;
import com.ralviria.hdcamera.ultils.PictureSaver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainCameraActivityTest.Scanner.class)
public class MainCameraActivityTest {

    /** The device's media scanner: keeps each request so the test can answer it. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * Cleared before each test, so entry 0 is always the first scan requested by the current
         * test.
         */
        static final List<Object[]> asked = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            // Only the first path and the listener are kept. No scan runs until a test calls the
            // listener itself.
            asked.add(new Object[]{paths[0], listener});
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * DCIM/Camera under the shadow external storage. Tests check saved copies and video output
     * here.
     */
    private final File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");

    @Before
    public void device() {
        Scanner.asked.clear();
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits, so 0x20000 declares OpenGL
        // ES 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // Back camera id 0 has sensor angle 90 and only 4:3 sizes. Front camera id 1 has sensor
        // angle 270 and only 16:9 sizes, so the size-selection test can exercise both branches.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90, "320x240,640x480", "800x600,640x480,320x240");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270, "1280x720,960x540", "1280x720,1920x1080");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // A high-quality profile of 1280x720 is registered for camera 0, for the video recorder to
        // use.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(30, 1, 2, 2, 8000000, 30, 1280, 720, 3, 128000, 48000, 2));
        // Every media source reports default info, so the shutter player can be prepared without a
        // real sound file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Registers the camera info for the id, then writes the size, focus, zoom and video lists as
     * the comma-separated strings Camera.Parameters parses.
     */
    private static void addCamera(int id, int facing, int orientation, String previews, String pictures) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters p = camera.getParameters();
        p.set("preview-size-values", previews);
        p.set("picture-size-values", pictures);
        p.set("focus-mode-values", "auto,macro,fixed");
        p.set("zoom-supported", "true");
        p.set("max-zoom", 10);
        p.set("video-size-values", "320x240,640x480");
        // Released so that the screen can open the same id later.
        camera.release();
    }

    private static MainCameraActivity open() {
        return start().get();
    }

    private static ActivityController<MainCameraActivity> start() {
        // setup runs create, start and resume. The 50 ms idle then runs work posted during
        // startup.
        ActivityController<MainCameraActivity> c = Robolectric.buildActivity(MainCameraActivity.class).setup();
        idle();
        return c;
    }

    /** The user leaves the app and comes back. */
    private static void leaveAndReturn(ActivityController<MainCameraActivity> c) {
        // Runs the full pause, stop, restart, start and resume sequence, the same sequence the
        // system uses when the user comes back.
        c.pause().stop().restart().start().resume();
        idle();
    }

    /** DCIM is a plain file, so no DCIM/Camera folder can be made. */
    private void blockDcim() throws Exception {
        // Creates the storage root first, because createNewFile needs the parent directory to
        // exist.
        dcim.getParentFile().getParentFile().mkdirs();
        // createNewFile returns false if DCIM already exists, so this must run before anything
        // creates DCIM.
        assertTrue(dcim.getParentFile().createNewFile());
    }

    private static MainCameraActivity videoMode() throws Exception {
        MainCameraActivity a = open();
        // A left-to-right swipe switches to video mode. drain then lets any background task
        // started by that switch finish.
        swipe(a, 50, 250);
        drain();
        return a;
    }

    private static void idle() {
        // Advances the looper's clock 50 ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits for the background work of every AsyncTask started so far. */
    private static void drain() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in submission order. The marker therefore
        // completes only after every task queued before it. get gives up after 20 s.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(20, TimeUnit.SECONDS);
        idle();
    }

    private static void click(MainCameraActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void swipe(MainCameraActivity a, float fromX, float toX) {
        // A down at fromX and an up at toX 10 ms later, both at y = 150, with no moves in between.
        // Equal x values make a tap.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 150, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 150, 0));
        idle();
    }

    private static void pickFilter(MainCameraActivity a, int position) {
        click(a, R.id.imgFilter);
        ViewPager pager = (ViewPager) a.findViewById(R.id.pagerFilter);
        GridView grid = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                grid = (GridView) pager.getChildAt(i).findViewById(R.id.grv_filter);
            }
        }
        // The child view, position and id all use the same index.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }

    private static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    private static Camera camera(MainCameraActivity a) {
        // In photo mode the camera sits in the switcher's activeCamera field. The video tests read
        // the activity's own camera field instead.
        return field(field(a, "cameraSwitcher"), "activeCamera");
    }

    private static Camera.PictureCallback jpegCallback(MainCameraActivity a) {
        // The shadow camera stores the JPEG callback of the last takePicture. It stays null until
        // a picture is requested.
        return field(camera(a), "mJpegCallback");
    }

    private static void tilt(float x, float y) {
        // Sends one accelerometer reading with gravity along x or y. The rotation tests treat (0,
        // 10) as upright and (10, 0) as turned to 270.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, y, 0}).build());
    }

    /** The camera hands over a real JPEG of w x h; the scanner then reports the saved file. */
    private File shoot(MainCameraActivity a, int w, int h) throws Exception {
        // The file first handed to the scanner must be gone once its scan is answered. DCIM/Camera
        // must then hold exactly one file.
        assertFalse(new File(save(a, w, h)).exists());
        File[] saved = dcim.listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    /** Hands over the JPEG and answers the scan of the first saved file; returns that file's path. */
    private static String save(MainCameraActivity a, int w, int h) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Only the size of this blank bitmap matters. It is compressed to a JPEG at quality 90.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Calls the callback the capture registered, as if the camera had delivered this picture.
        jpegCallback(a).onPictureTaken(jpeg.toByteArray(), camera(a));
        drain();
        Object[] ask = Scanner.asked.get(0);
        String path = (String) ask[0];
        // The first scanned file must lie in a folder named HDCamera under the public Pictures
        // directory.
        assertTrue(path.startsWith(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HDCamera").getPath()));
        ((MediaScannerConnection.OnScanCompletedListener) ask[1]).onScanCompleted(path, Uri.fromFile(new File(path)));
        idle();
        return path;
    }

    private static int[] size(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the width and height are read; no pixels are decoded.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), o);
        return new int[]{o.outWidth, o.outHeight};
    }

    @Test
    public void pickingFilterSetsItOnPreviewAndClosesPager() {
        MainCameraActivity a = open();
        // Three filter pages are expected. Page 0 must be the one showing when the pager opens.
        assertEquals(3, MainCameraActivity.filterItems.size());
        pickFilter(a, 2);
        FilterInfo picked = MainCameraActivity.filterItems.get(0).getItems().get(2);
        Object set = field(field(a, "gpuImage"), "mFilter");
        // Only the classes are compared, because createFilter returns a new instance on every
        // call.
        assertEquals(FilterHelper.createFilter(a, picked.getFilter()).getClass(), set.getClass());
        assertEquals(View.GONE, a.findViewById(R.id.llPagerFilter).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_Camera).getVisibility());
    }

    @Test
    public void picking1977SetsThe1977Filter() {
        MainCameraActivity a = open();
        pickFilter(a, 0);
        assertEquals("1977", MainCameraActivity.filterItems.get(0).getItems().get(0).getLabel());
        assertTrue(field(field(a, "gpuImage"), "mFilter") instanceof Filter1977);
    }

    @Test
    public void bannerAdShowsOnlineAndIsHiddenOffline() {
        assertEquals(View.VISIBLE, open().findViewById(R.id.adView).getVisibility());
        // With no active network, the next screen opened must hide the banner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void shutterSavesTurnedPhotoToDcimAndGalleryButtonShowsIt() throws Exception {
        AppPrefs.setSoundTakeCamera(app, true);
        MainCameraActivity a = open();
        click(a, R.id.img_Camera);
        // With the sound setting on, the shutter player must be playing after the click.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(a, "shutterPlayer")).getState());
        File saved = shoot(a, 160, 80);
        // The 160x80 JPEG is saved as 80x160, so it was turned a quarter turn.
        assertArrayEquals(new int[]{80, 160}, size(saved));
        assertFalse(a.capturePending);
        ImageView gallery = (ImageView) a.findViewById(R.id.imgGallery);
        // Waits up to 500 rounds of 20 ms, 10 s in all, for Glide to put the thumbnail in place.
        for (int i = 0; i < 500 && !(gallery.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(gallery.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void failedCopyToDcimKeepsThePhoto() throws Exception {
        // DCIM is blocked, so the copy to DCIM/Camera must fail.
        blockDcim();
        MainCameraActivity a = open();
        click(a, R.id.img_Camera);
        // After a failed copy, the file first written must still exist after its scan is answered.
        assertTrue(new File(save(a, 160, 80)).exists());
    }

    @Test
    public void filteredSaveTurns270LikeThePlainSave() throws Exception {
        Bitmap left = Bitmap.createBitmap(160, 80, Bitmap.Config.ARGB_8888);
        left.eraseColor(Color.WHITE);
        // Only the left 80 columns are black. A turn in the other direction would put the black
        // half somewhere else, so sameAs also checks the direction.
        new Canvas(left).drawRect(0, 0, 80, 80, new Paint()); // black left half
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        left.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Only the two decode methods are used, so most constructor arguments are null or 0.
        PictureSaver saver = new PictureSaver(app, null, 270, null, null, 0, 0, null, false, null);
        Bitmap filtered = ReflectionHelpers.callInstanceMethod(saver, "decodeRotated",
                ClassParameter.from(int.class, 270), ClassParameter.from(byte[].class, jpeg.toByteArray()));
        Bitmap plain = ReflectionHelpers.callInstanceMethod(saver, "decodeAndRotate",
                ClassParameter.from(int.class, 270), ClassParameter.from(byte[].class, jpeg.toByteArray()));
        // sameAs compares configuration, size and every pixel.
        assertTrue(plain.sameAs(filtered));
    }

    @Test
    public void timerCyclesAndCountdownEndsInCapture() {
        MainCameraActivity a = open();
        // Four clicks must step the saved timer through 4, 6, 0 and 4 seconds, a cycle of three
        // values.
        for (int seconds : new int[]{4, 6, 0, 4}) {
            click(a, R.id.imgTimeCam);
            assertEquals(seconds, AppPrefs.getTimeCam(a));
        }
        click(a, R.id.img_Camera);
        // While the countdown runs, no picture has been requested yet.
        assertNull(jpegCallback(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s, answering the autofocus request must lead to takePicture with a PictureSaver.
        shadowOf(camera(a)).invokeAutoFocusCallback(true, camera(a));
        assertTrue(jpegCallback(a) instanceof PictureSaver);
    }

    @Test
    public void countdownRunningOnAfterTheScreenIsLeftTakesNoPicture() {
        ActivityController<MainCameraActivity> c = start();
        click(c.get(), R.id.imgTimeCam);
        click(c.get(), R.id.img_Camera);
        // Paused during the countdown, then the clock runs past its end.
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // No camera is left in the switcher, so nothing could take a picture.
        assertNull(camera(c.get()));
    }

    @Test
    public void flashZoomTouchCaptureAndSwitchCamera() {
        AppPrefs.setTouchTakeCamera(app, true);
        MainCameraActivity a = open();
        Camera back = camera(a);
        click(a, R.id.lnl_Flash);
        // The first flash click turns the torch on. The second turns the flash off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.getParameters().getFlashMode());
        click(a, R.id.lnl_Flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, back.getParameters().getFlashMode());
        ((SeekBar) a.findViewById(R.id.seekbarZoom)).setProgress(7);
        assertEquals(7, back.getParameters().getZoom());
        // With touch capture on, a tap must request autofocus and then take a picture.
        swipe(a, 160, 160);
        assertTrue(shadowOf(back).hasRequestedAutoFocus());
        assertTrue(jpegCallback(a) instanceof PictureSaver);
        // Switching must release the back camera and open id 1 as a new object.
        click(a, R.id.lnl_ChangeCam);
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertNotSame(back, camera(a));
    }

    @Test
    public void tapFocusesOnTheTappedSpot() {
        MainCameraActivity a = open();
        Camera.Parameters p = camera(a).getParameters();
        // Allowing one focus area makes the screen set one when tapped.
        p.set("max-num-focus-areas", 1);
        camera(a).setParameters(p);
        swipe(a, 160, 160); // a tap at (160, 150): its 200 px square in -1000..1000
        View v = a.findViewById(R.id.camera_preview_view);
        int w = v.getWidth(), h = v.getHeight();
        // Each view coordinate is mapped as v * 2000 / size - 1000, with integer division. If the
        // width were 320, the left edge 60 would become -625 and the right edge 260 would become
        // 625.
        assertEquals(new Rect(60 * 2000 / w - 1000, 50 * 2000 / h - 1000, 260 * 2000 / w - 1000, 250 * 2000 / h - 1000),
                camera(a).getParameters().getFocusAreas().get(0).rect);
    }

    @Test
    public void touchCaptureTakesNoPhotoInVideoMode() throws Exception {
        AppPrefs.setTouchTakeCamera(app, true);
        MainCameraActivity a = videoMode();
        swipe(a, 160, 160);
        // In video mode a tap must not start a photo capture.
        assertFalse(a.capturePending);
    }

    @Test
    public void deviceWithOnlyABackCameraStartsWithItsSensorAngle() {
        // Only one back camera is registered after clearing, so the screen cannot start with the
        // front camera.
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90, "320x240,640x480", "800x600");
        // The preview must be set to the sensor angle, 90.
        assertEquals(90, shadowOf(camera(open())).getDisplayOrientation());
    }

    @Test
    public void rightToLeftSwipeEntersSquareModeAndCapturesSquare() throws Exception {
        MainCameraActivity a = open();
        // A right-to-left swipe must show the square layout.
        swipe(a, 250, 50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_square).getVisibility());
        click(a, R.id.img_Camera);
        // A 200x80 JPEG must be saved as 80x80, cut to its shorter side.
        assertArrayEquals(new int[]{80, 80}, size(shoot(a, 200, 80)));
    }

    @Test
    public void squareShotHeldSidewaysIsSquare() throws Exception {
        MainCameraActivity a = open();
        swipe(a, 250, 50);
        tilt(10, 0); // turned to 270: the back camera's picture stays landscape
        click(a, R.id.img_Camera);
        assertArrayEquals(new int[]{80, 80}, size(shoot(a, 200, 80)));
    }

    @Test
    public void leftToRightSwipeEntersVideoModeRecordsAndAsksBeforeDiscarding() throws Exception {
        MainCameraActivity a = open();
        swipe(a, 50, 250);
        drain();
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgVideo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_Camera).getVisibility());
        pickFilter(a, 0);
        Camera camera = field(a, "camera");
        // Page 0's first entry must set the NEGATIVE colour effect on the video camera, not a GPU
        // filter.
        assertEquals(Camera.Parameters.EFFECT_NEGATIVE, camera.getParameters().getColorEffect());
        click(a, R.id.imgVideo);
        MediaRecorder recorder = field(a, "mediaRecorder");
        // The first click starts recording into DCIM/Camera. The second must release the recorder,
        // and the third starts a new recording.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        assertTrue(shadowOf(recorder).getOutputPath().startsWith(dcim.getPath()));
        click(a, R.id.imgVideo);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        click(a, R.id.imgVideo);
        a.onBackPressed();
        // Back during a recording must ask before throwing the video away.
        assertEquals("Video not saved, Are you sure want to exit?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void videoModeRecordsAfterLeavingAndReturning() throws Exception {
        ActivityController<MainCameraActivity> c = start();
        swipe(c.get(), 50, 250);
        drain();
        leaveAndReturn(c);
        // After returning, no photo camera is open in video mode, yet recording must still start.
        assertNull(camera(c.get()));
        click(c.get(), R.id.imgVideo);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) field(c.get(), "mediaRecorder")).getState());
    }

    @Test
    public void confirmedDiscardReleasesRecorderAndLeaves() throws Exception {
        app.getSharedPreferences("applecamera", Context.MODE_PRIVATE).edit().putInt("check", 1).commit(); // rated: no rate prompt
        MainCameraActivity a = videoMode();
        click(a, R.id.imgVideo);
        MediaRecorder recorder = field(a, "mediaRecorder");
        a.onBackPressed();
        // Confirming the dialog must release the recorder and finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordingWithoutVideoFolderOnlyTellsTheUser() throws Exception {
        MainCameraActivity a = videoMode();
        // DCIM is blocked after video mode is entered, so only the recording start finds no
        // folder.
        blockDcim();
        click(a, R.id.imgVideo);
        assertEquals(a.getString(R.string.cannot_record), ShadowToast.getTextOfLatestToast());
        // The user gets the cannot_record toast and no recorder is kept.
        assertNull(field(a, "mediaRecorder"));
    }

    @Test
    public void previewAndPictureSizes() {
        MainCameraActivity a = open();
        // widest 4:3 size of each list
        Camera.Parameters p = camera(a).getParameters();
        // Both back preview sizes are 4:3 and 640 is the widest. Of the pictures, 800x600 is the
        // widest 4:3 size.
        assertEquals(640, p.getPreviewSize().width);
        assertEquals(800, p.getPictureSize().width);
        // square mode: first preview size of 1280x1280 or more, else the first; picture of the same size
        swipe(a, 250, 50);
        Camera.Parameters cached = field(a, "cameraParameters");
        // Neither preview reaches 1280x1280, so the first, 320x240, is used, and the picture
        // follows it at 320.
        assertEquals(320, cached.getPreviewSize().width);
        assertEquals(320, cached.getPictureSize().width);
        // no 4:3 size at all: the last listed
        click(a, R.id.lnl_ChangeCam);
        p = camera(a).getParameters();
        // The front lists are all 16:9. The last entries, 960x540 and 1920x1080, are expected.
        assertEquals(960, p.getPreviewSize().width);
        assertEquals(1920, p.getPictureSize().width);
    }

    @Test
    public void captureRotationFollowsTiltAndFacing() {
        MainCameraActivity a = open();
        // The expected values fit sensor angle plus device angle for the back camera: 90 + 0 = 90,
        // and (90 + 270) % 360 = 0.
        int[][] cases = {{0, 10, 90}, {10, 0, 0}}; // back sensor 90: upright, then turned to 270
        for (int[] c : cases) {
            tilt(c[0], c[1]);
            click(a, R.id.img_Camera);
            assertEquals(c[2], (int) field(jpegCallback(a), "rotation"));
            // Cleared by hand so the next click starts a new capture.
            a.capturePending = false;
        }
        click(a, R.id.lnl_ChangeCam); // front sensor 270, device turned to 90
        tilt(-10, 0);
        click(a, R.id.img_Camera);
        // For the front camera the value fits sensor angle minus device angle: 270 - 90 = 180.
        assertEquals(180, (int) field(jpegCallback(a), "rotation"));
    }

    @Test
    public void tiltIsFollowedAgainAfterReturning() {
        ActivityController<MainCameraActivity> c = start();
        // After returning, the tilt must be read again. Without that, the capture would keep the
        // old angle.
        leaveAndReturn(c);
        tilt(10, 0); // turned to 270: back sensor 90 gives 0
        click(c.get(), R.id.img_Camera);
        assertEquals(0, (int) field(jpegCallback(c.get()), "rotation"));
    }

    @Test
    public void runningTimeShowsMinutesAndSeconds() throws Exception {
        MainCameraActivity a = open();
        swipe(a, 50, 250);
        drain();
        click(a, R.id.imgVideo);
        TextView time = (TextView) a.findViewById(R.id.tvTime);
        // the clock reads the wall clock against the start of the recording
        ReflectionHelpers.setField(a, "startTime", System.currentTimeMillis() - 75400);
        // 75,400 ms is 75 whole seconds, which shows as 01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("01:15", time.getText().toString());
        ReflectionHelpers.setField(a, "startTime", System.currentTimeMillis() - 3725400); // 1 h 2 min 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Hours are not shown, so 62 minutes appear as 02.
        assertEquals("02:05", time.getText().toString());
        click(a, R.id.imgVideo);
        // Stopping must reset the clock to 00:00.
        assertEquals("00:00", time.getText().toString());
    }

    @Test
    public void galleryTapWithoutPhotosToastsElseOpensViewer() throws Exception {
        MainCameraActivity a = open();
        click(a, R.id.imgGallery); // DCIM/Camera missing
        assertEquals("No Images to show...", ShadowToast.getTextOfLatestToast());
        assertTrue(dcim.mkdirs());
        click(a, R.id.imgGallery); // empty
        // The empty folder also brings up the toast, making two toasts in all, and no viewer is
        // started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(new File(dcim, "a.jpg")));
        // With one JPEG present, the gallery button must open the slide viewer.
        click(a, R.id.imgGallery);
        assertEquals(ScreenSlideImageActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
