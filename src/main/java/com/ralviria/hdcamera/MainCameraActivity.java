/*
 * Runs the main camera screen with two cameras that never run together: a photo camera owned by
 * CameraSwitcher, whose preview GPUImage draws onto a square GL surface so GPU filters show live,
 * and a plain back camera that previews on a second surface and feeds MediaRecorder for video.
 * Horizontal swipes move cameraMode between normal (0), video (1) and square (2) photo modes;
 * entering video releases the photo camera and opens the plain one through VideoModeTask, and
 * leaving video releases the plain one before the switcher reopens its camera. Photos go through
 * takePicture into PictureSaver, either at once or from the last tick of a CaptureCountdown, with
 * capturePending blocking repeated shutter taps until the save reports back. Lifecycle callbacks
 * open and release whichever camera cameraMode needs. Banner and interstitial ads, a gallery
 * thumbnail and sensor-based orientation tracking run alongside.
 */
package com.ralviria.hdcamera;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ralviria.hdcamera.c.CameraPagerAdapter;
import com.ralviria.hdcamera.model.FilterGroup;
import com.ralviria.hdcamera.model.FilterInfo;
import com.ralviria.hdcamera.model.MediaItem;
import com.ralviria.hdcamera.ultils.AppPrefs;
import com.ralviria.hdcamera.ultils.AppUtils;
import com.ralviria.hdcamera.ultils.AudioSurfaceView;
import com.ralviria.hdcamera.ultils.CameraProvider;
import com.ralviria.hdcamera.ultils.DrawingView;
import com.ralviria.hdcamera.ultils.FilterHelper;
import com.ralviria.hdcamera.ultils.FilterUtils;
import com.ralviria.hdcamera.ultils.ImageParameters;
import com.ralviria.hdcamera.ultils.PictureSaver;
import com.ralviria.hdcamera.view.SquareCameraPreview;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class MainCameraActivity extends FragmentActivity implements  SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Filter groups behind the pager: three groups (second GPU, effect and GPU filters) in the
     * photo modes, one group of video filters in video mode. Each rebuild is followed by setting a
     * new CameraPagerAdapter on the ViewPager. Being static, the list outlives this activity
     * instance.
     */
    public static List<FilterGroup> filterItems;
    /**
     * Static field, set in initViews, holding the square GL preview that gpuImage renders into;
     * its size also drives the focus area conversion.
     */
    public static SquareCameraPreview cameraPreview;
    private ImageView timerIcon,captureButton, galleryButton, timerButton, flashButton;
    private ImageView filterButton, changeCamButton, moreSetButton;
    private ViewPager filterViewPager;
    private RelativeLayout filterPagerLayout;
    private LayoutInflater layoutInflater;
    private LinearLayout photoLayout;
    private RelativeLayout currentLayout, squareLayout;
    private SharedPreferences preferences;
    private ImageView videoButton;
    private TextView timeText;
    private RelativeLayout topLayout;
    /**
     * Blocks repeated shutter taps: set when a capture starts, cleared by PictureSaver's
     * completion callback, on resume, when the switcher resumes, and in onClick's default branch.
     */
    public boolean capturePending = false;
    /**
     * Shared by tap focus, centre focus and autoFocusAt. On a successful focus it cancels the
     * autofocus run on whichever camera is open, preferring the GL camera; a failed focus leaves
     * the camera as it is.
     */
    Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success && cameraSwitcher.activeCamera != null) {
                cameraSwitcher.activeCamera.cancelAutoFocus();
            } else if (success && MainCameraActivity.this.camera != null) {
                MainCameraActivity.this.camera.cancelAutoFocus();
            }
        }
    };
    /**
     * Self-timer created on each shutter tap when timerSeconds is nonzero.
     */
    private CaptureCountdown captureCountdown;
    private CameraPagerAdapter pagerAdapter;
    private InterstitialAd interstitialAd;
    private RelativeLayout bottomLayout;
    private View coverTopView, coverBottomView;
    private MediaPlayer shutterPlayer;
    /**
     * Height of the top bar, recorded by addSquareOverlay and handed to PictureSaver with each
     * capture; it stays 0 until square mode has been laid out once.
     */
    private int topBarHeight = 0;
    /**
     * Orientation state for captures: setCameraOrientation writes displayOrientation and
     * screenRotation, while initViews and takePicture write portrait; each capture works on a
     * snapshot of it.
     */
    private ImageParameters imageParameters;
    /**
     * Owns the photo camera (activeCamera) that feeds gpuImage; the camera field below is the
     * separate plain camera used for video.
     */
    private CameraSwitcher cameraSwitcher;
    /**
     * Main-thread handler that drives timeUpdater while a recording runs.
     */
    private Handler handler = new Handler();
    private long startTime;
    /**
     * Self-timer length in seconds: 0, 4 or 6, loaded from AppPrefs and cycled by the timer
     * button.
     */
    private int timerSeconds = 0;
    /**
     * Plain back camera opened by openCamera for video mode; null while the photo camera is in use
     * or after releaseCamera.
     */
    private Camera camera;
    /**
     * Parameters of the plain camera, read again by applyFilter before it changes the colour
     * effect.
     */
    private Camera.Parameters cameraParams;
    private ProgressDialog progressDialog;
    /**
     * Recording clock state, recomputed by updateTimer on each tick.
     */
    private long elapsedMillis;
    private long seconds, minutes, hours;
    private String hoursText, secondsText, minutesText;
    /**
     * Recorder created by prepareRecorder and torn down by releaseRecorder or surfaceDestroyed;
     * null between recordings.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Holder the plain camera previews onto and the recorder draws its preview on; surfaceCreated
     * overwrites it with whichever surface was created.
     */
    private SurfaceHolder videoHolder;
    private OrientationTracker orientationTracker;
    /**
     * recording is true while MediaRecorder holds the camera and makes onTouchEvent ignore
     * touches; videoRecording tracks the video button's toggle and chooses the exit dialog in
     * onBackPressed.
     */
    private boolean recording, videoRecording = false;
    /**
     * Frame size taken from the second supported video size in openCamera and applied with
     * setVideoSize.
     */
    private int videoHeight, videoWidth;
    /**
     * Reposts itself every 100 ms, so the clock text refreshes about ten times a second until
     * stopVideoRecording or the discard dialog removes it.
     */
    private Runnable timeUpdater = new Runnable() {
        public void run() {
            elapsedMillis = (System.currentTimeMillis() - startTime);
            updateTimer(elapsedMillis);
            handler.postDelayed(this, 100);
        }
    };
    /**
     * Filter currently set on gpuImage; applyGpuFilter replaces it only when the class changes.
     */
    private GPUImageFilter gpuFilter;
    /**
     * Intensity adjuster wrapping gpuFilter, rebuilt each time the filter is replaced.
     */
    private FilterHelper.FilterBuilder filterAdjuster;
    private GPUImage gpuImage;
    private SurfaceHolder previewHolder;
    /**
     * Surface shown in video mode in place of the GL preview.
     */
    private AudioSurfaceView videoSurfaceView;
    /**
     * Zoom slider; onResume sets its maximum from the open camera's maximum zoom.
     */
    private SeekBar zoomSeekBar;
    /**
     * Display size read once in initViews; addSquareOverlay uses it to size the bars around the
     * square.
     */
    private int screenWidth, screenHeight;
    /**
     * Passed to PictureSaver with every capture; created empty in initViews.
     */
    private Matrix matrix;
    /**
     * 0 normal photo, 1 video, 2 square photo. onTouchEvent moves between them, onResume picks the
     * camera to reopen from it and takePicture passes it to PictureSaver.
     */
    private int cameraMode = 0;
    private DrawingView drawingView;
    /**
     * Set by setDrawingView; when true, each focus run draws its rectangle for one second.
     */
    private boolean focusAreaEnabled = false;
    /**
     * Target file of the current recording chosen by createOutputFile; null when the folder could
     * not be created.
     */
    private File outputFile = null;
    /**
     * Torch state toggled by the flash row.
     */
    private boolean flashOn = false;
    private CameraProvider cameraProvider;
    /**
     * Parameters of the photo camera, captured and applied in CameraSwitcher.startCamera;
     * chooseHdSizes and the swipe back from video set new sizes on this object afterwards.
     */
    private Camera.Parameters cameraParameters;
    private CirclePageIndicator pageIndicator;
    private AdView adView;
    /**
     * True in square mode; decides whether the square overlay returns when the filter pager
     * closes, and is passed to PictureSaver.
     */
    private boolean squareMode = false;
    /**
     * Set by enableTouchFocus; a touch-down focuses only while it is true.
     */
    private boolean touchEnabled = false;
    private boolean capturing = false;

    /**
     * Builds the screen, then shows the banner ad if a network is present. No camera is opened
     * here; onResume does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_camera);
        initViews();
        adView = (AdView) findViewById(R.id.adView);
        loadBannerAd();
    }


    /**
     * Binds views and click listeners, loads the timer setting, creates the camera helpers and
     * wires both surfaces, the GL preview to gpuImage and the video surface for the plain camera,
     * with this activity as the callback for each. It also fills the three photo filter groups,
     * attaches the pager with its indicator, and turns on touch focus and the focus drawing view.
     */
    private void initViews() {
        captureButton = (ImageView) findViewById(R.id.img_Camera);
        galleryButton = (ImageView) findViewById(R.id.imgGallery);
        filterButton = (ImageView) findViewById(R.id.imgFilter);
        topLayout = (RelativeLayout) findViewById(R.id.rlTop);
        currentLayout = (RelativeLayout) findViewById(R.id.relCurrent);
        bottomLayout = (RelativeLayout) findViewById(R.id.relBottom);
        flashButton = (ImageView) findViewById(R.id.imgFlash);
        timerButton = (ImageView) findViewById(R.id.imgTimeCam);

        moreSetButton = (ImageView) findViewById(R.id.imgMoreSet);
        changeCamButton = (ImageView) findViewById(R.id.imgChangeCam);
        timerIcon = (ImageView) findViewById(R.id.imgTime);

        filterPagerLayout = (RelativeLayout) findViewById(R.id.llPagerFilter);
        // The timer length persists across launches and also chooses the timer button icon further
        // down.
        timerSeconds = AppPrefs.getTimeCam(this);
        filterViewPager = (ViewPager) findViewById(R.id.pagerFilter);
        zoomSeekBar = (SeekBar) findViewById(R.id.seekbarZoom);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);

        coverTopView = findViewById(R.id.cover_top_view);
        coverBottomView = findViewById(R.id.cover_bottom_view);
        timeText = (TextView) findViewById(R.id.tvTime);
        videoButton = (ImageView) findViewById(R.id.imgVideo);
        // The tracker starts listening now; onStop disables it and onResume enables it again, and
        // getCaptureRotation reads its last bucketed angle.
        orientationTracker = new OrientationTracker(this);
        orientationTracker.enable();
        progressDialog = new ProgressDialog(this);
        squareLayout = (RelativeLayout) findViewById(R.id.layout_square);

        // Preferences that hold the shutter sound flag, the save_with_filter flag and the check
        // value read by confirmDiscardVideo.
        preferences = getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        // One player for the shutter sound, used by both tap and timed captures and stopped in
        // onDestroy.
        shutterPlayer = MediaPlayer.create(this, R.raw.screen_sound);
        findViewById(R.id.lnl_ChangeCam).setOnClickListener(this);
        findViewById(R.id.lnl_Flash).setOnClickListener(this);
        findViewById(R.id.lnl_MoreSet).setOnClickListener(this);
        findViewById(R.id.lnl_TimeCame).setOnClickListener(this);

        // The provider opens cameras by index and supplies the camera count, rotation and facing
        // the switcher uses.
        cameraProvider = new CameraProvider(this);
        cameraSwitcher = new CameraSwitcher();
        imageParameters = new ImageParameters();
        captureButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        // Loads the camera photos in the background and puts the first one on the gallery button.
        new LoadThumbnailTask().execute();
        // Recorded here and again on each capture, because takePicture works on a snapshot.
        imageParameters.portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        gpuImage = new GPUImage(this);
        cameraPreview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        // The GPUImage renders into the square preview view, so filters applied later through
        // gpuImage show up live on screen.
        gpuImage.setGLSurfaceView(cameraPreview);
        // Both holders report to this activity's surface callbacks, so surfaceCreated fires for
        // either surface. The push-buffer type only matters on old platform versions, which newer
        // ones set on their own.
        previewHolder = cameraPreview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoSurfaceView = (AudioSurfaceView) findViewById(R.id.surfaceView_camera);
        videoHolder = videoSurfaceView.getHolder();
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        layoutInflater = LayoutInflater.from(this);
        // The strip under the preview holds a mode-specific layout; normal mode starts with the
        // photo one, and swipes swap it for the square or video layout.
        View photoView = layoutInflater.inflate(R.layout.view_photo, null);
        currentLayout.addView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        photoLayout = (LinearLayout) photoView.findViewById(R.id.ll3);
        photoLayout.setOnClickListener(this);

        // List order is the group order: second GPU filters, then effect filters, then GPU
        // filters.
        filterItems = new ArrayList<FilterGroup>();
        filterItems.add(0, new FilterGroup(FilterUtils.getSecondGpuFilters(MainCameraActivity.this)));
        filterItems.add(1, new FilterGroup(FilterUtils.getEffectFilters(MainCameraActivity.this)));
        filterItems.add(2, new FilterGroup(FilterUtils.getGpuFilters(this)));

        pagerAdapter = new CameraPagerAdapter(getSupportFragmentManager());
        filterViewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(filterViewPager);
        pageIndicator.setFillColor(getResources().getColor(R.color.black));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.black));

        matrix = new Matrix();
        enableTouchFocus();

        drawingView = (DrawingView) findViewById(R.id.drawing_surface);
        setDrawingView(drawingView);

        // The icon follows the stored timer: 0 shows the plain icon, 4 shows camera_timer3 and any
        // other value shows camera_timer5, matching the first digit the countdown shows.
        if (AppPrefs.getTimeCam(this) == 0) {
            timerButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_timer));
        } else if (AppPrefs.getTimeCam(this) == 4) {
            timerButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_timer3));
        } else {
            timerButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_timer5));
        }

        // getWidth and getHeight give the usable display size in pixels, which can be smaller than
        // the physical screen.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        AppPrefs.setImagePosition(MainCameraActivity.this, 0);
    }


    /**
     * Applies a picked filter in one of two ways. While the GL preview is visible (photo modes),
     * it builds a GPU filter and sets it on gpuImage. Otherwise (video mode), it maps the label to
     * a built-in colour effect on the plain camera. Either way the pager closes and the normal
     * controls return.
     */
    public void applyFilter(FilterInfo filterItem) {

        if (cameraPreview.getVisibility() == View.VISIBLE) {
            // FilterHelper builds the GPU filter from the item; the item's count becomes its
            // intensity when below 50.
            applyGpuFilter(FilterHelper.createFilter(this, filterItem.getFilter()), filterItem.getCount());
            filterPagerLayout.setVisibility(View.GONE);
            captureButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            filterButton.setImageResource(R.drawable.saturation1);
            currentLayout.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            AppUtils.hideView(filterPagerLayout, 5);

            if (squareMode) {
                squareLayout.setVisibility(View.VISIBLE);

            }
        } else {
            // Labels not matched below send back the parameters just read, so the current colour
            // effect stays. The plain camera must be open here, which holds in video mode.
            cameraParams = camera.getParameters();
            if (filterItem.getLabel().equalsIgnoreCase("filter_1977")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_MONO);
            } else if (filterItem.getLabel().equalsIgnoreCase("balackboard")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
            } else if (filterItem.getLabel().equalsIgnoreCase("White_board")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
            } else if (filterItem.getLabel().equalsIgnoreCase("Negative")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
            } else if (filterItem.getLabel().equalsIgnoreCase("None")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_NONE);
            } else if (filterItem.getLabel().equalsIgnoreCase("Chrome")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_AQUA);
            } else if (filterItem.getLabel().equalsIgnoreCase("Blue")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
            } else if (filterItem.getLabel().equalsIgnoreCase("Transfer")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
            } else if (filterItem.getLabel().equalsIgnoreCase("Posterize")) {
                cameraParams.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
            }

            camera.setParameters(cameraParams);
            filterPagerLayout.setVisibility(View.GONE);
            videoButton.setVisibility(View.VISIBLE);
            currentLayout.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            AppUtils.hideView(filterPagerLayout, 5);
        }

    }

    /**
     * Focuses on a 200 px square at the centre of the display, converted to the camera's area
     * coordinates, where -1000..1000 spans the preview on each axis. Example: on a 720 px wide
     * preview the centre is 360, so the square runs from 260 to 460, giving 260*2000/720-1000 =
     * -278 and 460*2000/720-1000 = 277. The preview must already be laid out: with a width or
     * height of 0 the integer division throws.
     */
    private void focusAtCenter() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int x = dm.widthPixels / 2;
        int y = dm.heightPixels / 2;
        final Rect touchRect = new Rect(
                (x - 100),
                (y - 100),
                (x + 100),
                (y + 100));
        final Rect targetFocusRect = new Rect(
                touchRect.left * 2000 / cameraPreview.getWidth() - 1000,
                touchRect.top * 2000 / cameraPreview.getHeight() - 1000,
                touchRect.right * 2000 / cameraPreview.getWidth() - 1000,
                touchRect.bottom * 2000 / cameraPreview.getHeight() - 1000);
        autoFocusAt(targetFocusRect);
        if (focusAreaEnabled) {
            // The rectangle is drawn in screen pixels and cleared after one second by an empty
            // rectangle.
            drawingView.setFocusArea(true, touchRect);
            drawingView.invalidate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    drawingView.setFocusArea(false, new Rect(0, 0, 0, 0));
                    drawingView.invalidate();
                }
            }, 1000);
        }
    }

    /**
     * Runs on entering square mode and only changes cameraParameters. Example: with previews
     * [1920x1080, 1440x1440], 1920x1080 fails the height test, so 1440x1440 is chosen, and the
     * picture size becomes 1440x1440 if the camera lists it. When no size qualifies, index 0 as
     * reported by the driver is kept.
     */
    private void chooseHdSizes() {
        // first preview size of at least 1280x1280, otherwise the first supported one
        Camera.Size previewSize = cameraParameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
            if (size.width >= 1280 && size.height >= 1280) {
                previewSize = size;
                break;
            }
        }

        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);

        // picture size equal to the preview size, otherwise the first supported one
        Camera.Size pictureSize = cameraParameters.getSupportedPictureSizes().get(0);
        for (Camera.Size size : cameraParameters.getSupportedPictureSizes()) {
            if (size.width == previewSize.width && size.height == previewSize.height) {
                pictureSize = size;
                break;
            }
        }

        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
    }

    /**
     * Reopens whichever camera the mode needs, resets the capture guard and the save_with_filter
     * flag, schedules a centre focus, sets up the zoom slider for the open camera and reloads the
     * gallery thumbnail.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cameraMode == 1) {
            // Video mode records from the plain camera, so that one is opened again instead.
            openCamera();
        } else if (cameraSwitcher != null) {
            cameraSwitcher.resume();
        }
        // Paired with the disable in onStop, so the tracker only reads the sensor while the screen
        // is in use.
        orientationTracker.enable();

        // A capture that was still saving when the screen was left is given up: the dialog closes
        // and the shutter is free again.
        if (progressDialog != null) {
            capturePending = false;
            progressDialog.dismiss();
        }

        // The filtered-save flag is cleared on every resume; apply writes it in the background.
        SharedPreferences prefs = getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("save_with_filter", false);
        editor.apply();
        // The two-second delay lets the newly opened camera start its preview and the preview view
        // get its size, which focusAtCenter divides by.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                focusAtCenter();
            }
        }, 2000);

        // Depends on a camera having been opened above; if opening failed it is null and this call
        // throws.
        zoomSeekBar.setMax((cameraMode == 1 ? camera : cameraSwitcher.activeCamera).getParameters().getMaxZoom());
        // Zoom goes to the GL camera when it is open, otherwise to the plain camera; only the GL
        // branch checks isZoomSupported. Progress runs from 0 to getMaxZoom, so it is used
        // directly as the zoom index.
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cameraSwitcher.activeCamera != null) {
                    if (cameraSwitcher.activeCamera.getParameters().isZoomSupported()) {
                        Camera.Parameters params = cameraSwitcher.activeCamera.getParameters();
                        params.setZoom(progress);
                        cameraSwitcher.activeCamera.setParameters(params);
                    }
                } else if (camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    params.setZoom(progress);
                    camera.setParameters(params);
                }

            }
        });

        // Reloaded on each resume so the thumbnail picks up newer photos.
        new LoadThumbnailTask().execute();

    }


    /**
     * Requests a banner only when a connection exists; without one the ad view is hidden and
     * nothing is requested. It is checked once, from onCreate.
     */
    private void loadBannerAd() {
        // Load ads into Banner Ads
        if (isNetworkAvailable()) {

            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * A network that is still connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    /**
     * Handles every click registered in initViews; ids not listed, such as the photo strip, fall
     * to the default branch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnl_ChangeCam: {
                cameraSwitcher.switchCamera();
            }
            break;
            case R.id.imgVideo: {
                // The flag flips before the call; startVideoRecording sets it back to false when
                // it cannot start.
                if (videoRecording) {
                    videoRecording = false;
                    stopVideoRecording();
                } else {
                    videoRecording = true;
                    startVideoRecording();
                }
            }
            break;

            case R.id.img_Camera: {
                // While capturePending is set a tap does nothing, so one capture runs at a time.
                if (!capturePending) {
                    if (preferences.getBoolean("sound_take_camera", false)) {
                        if (shutterPlayer != null) {
                            shutterPlayer.start();
                        }
                    }
                    capturePending = true;
                    // The saving dialog shown here is closed by PictureSaver's completion
                    // callback.
                    if (timerSeconds == 0) {
                        progressDialog.setMessage("Saving photo.Please wait...");
                        progressDialog.show();
                        takePicture();
                    } else {
                        // Example: timerSeconds 4 gives a 4000 ms countdown ticking each second;
                        // the picture is taken from the tick with 1 second left. The GL camera's
                        // preview is started again for the wait.
                        captureCountdown = new CaptureCountdown(timerSeconds * 1000, 1000);
                        captureCountdown.start();
                        cameraSwitcher.activeCamera.startPreview();
                    }
                }
            }
            break;
            case R.id.imgGallery: {
                // The gallery opens only when at least one camera photo is found.
                List<MediaItem> mediaItems = FilterUtils.getCameraPhotos(this);
                if (mediaItems == null || mediaItems.size() == 0) {
                    Toast.makeText(MainCameraActivity.this, "No Images to show...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ScreenSlideImageActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.lnl_Flash: {
                // The flash check is for the device as a whole, not for the camera now open; the
                // torch is switched on the GL camera.
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(MainCameraActivity.this, getResources().getString(R.string.not_flash_suport), Toast.LENGTH_SHORT).show();
                } else {
                    if (flashOn) {
                        flashOn = false;
                        AppUtils.setTorch(flashOn, cameraSwitcher.activeCamera);
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_off));
                    } else {
                        flashOn = true;
                        AppUtils.setTorch(flashOn, cameraSwitcher.activeCamera);
                        flashButton.setImageDrawable(getResources().getDrawable(R.drawable.flash_on));
                    }
                }

            }
            break;
            case R.id.lnl_TimeCame: {

            }
            break;
            // Cycles the stored timer 0 to 4 to 6 and back to 0 seconds, updating the button and
            // the on-preview icon; any stored value other than 0 or 4 goes to the reset branch.
            case R.id.imgTimeCam: {
                if (AppPrefs.getTimeCam(MainCameraActivity.this) == 0) {
                    AppPrefs.setTimeCam(MainCameraActivity.this, 4);
                    timerSeconds = 4;
                    timerButton.setImageBitmap(null);
                    timerButton.setImageResource(R.drawable.camera_timer3);
                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_3);
                    showTimerIcon(timerIcon, 6);

                } else if (AppPrefs.getTimeCam(MainCameraActivity.this) == 4) {
                    AppPrefs.setTimeCam(MainCameraActivity.this, 6);
                    timerSeconds = 6;
                    timerButton.setImageBitmap(null);
                    timerButton.setImageResource(R.drawable.camera_timer5);
                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_5);
                    showTimerIcon(timerIcon, 6);

                } else {
                    timerSeconds = 0;
                    AppPrefs.setTimeCam(MainCameraActivity.this, 0);
                    timerIcon.setImageBitmap(null);
                    timerButton.setImageDrawable(getResources().getDrawable(R.drawable.camera_timer));
                }

            }
            break;
            case R.id.lnl_MoreSet: {
                // A new interstitial is requested on each settings tap and shown as soon as it
                // loads, while the settings screen opens straight away.
                loadInterstitialAd();
                Intent intent = new Intent(MainCameraActivity.this, SettingIOSActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.move_right_in_activity,
                        R.anim.move_left_out_activity);
            }
            break;
            // Toggles the filter pager. A visible gallery button means a photo mode, since video
            // mode makes it INVISIBLE, and this decides whether the shutter or the video button is
            // hidden or restored.
            case R.id.imgFilter: {

                if (filterPagerLayout.getVisibility() == View.VISIBLE) {

                    if (galleryButton.getVisibility() == View.VISIBLE) {
                        captureButton.setVisibility(View.VISIBLE);
                    } else {
                        videoButton.setVisibility(View.VISIBLE);
                    }
                    currentLayout.setVisibility(View.VISIBLE);
                    zoomSeekBar.setVisibility(View.VISIBLE);
                    AppUtils.hideView(filterPagerLayout, 5);
                    // Square mode rebuilds its overlay each time the pager closes.
                    if (squareMode) {
                        squareLayout.setVisibility(View.VISIBLE);
                        addSquareOverlay();
                    }
                } else {
                    if (galleryButton.getVisibility() == View.VISIBLE) {
                        captureButton.setVisibility(View.GONE);
                    } else {
                        videoButton.setVisibility(View.GONE);
                    }
                    filterPagerLayout.setVisibility(View.VISIBLE);
                    AppUtils.showView(filterPagerLayout, 3);
                    currentLayout.setVisibility(View.INVISIBLE);
                    squareLayout.setVisibility(View.GONE);
                    zoomSeekBar.setVisibility(View.GONE);
                }

            }
            break;
            // Any other registered click frees the shutter guard.
            default: {
                capturePending = false;
            }
            break;
        }
    }

    /**
     * Builds a fresh interstitial on each call from the unit id in string resources and shows it
     * from the listener once it has loaded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        // Set the adUnitId (defined in values/strings.xml)
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Begin loading your interstitial ad
        interstitialAd.loadAd(adRequest);

        // Set the AdListener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitialAd();
            }
        });
    }


    /**
     * Showing is skipped when the ad has not loaded.
     */
    private void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Stops the shutter sound if it is playing before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (shutterPlayer != null) {
            shutterPlayer.stop();
        }
        super.onDestroy();
    }

    private void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    /**
     * Forwards the flag to the preview view when one is bound.
     */
    private void setFocusReady(boolean focusReady) {
        if (cameraPreview != null) {
            cameraPreview.setIsFocusReady(focusReady);
        }
    }

    /**
     * Focuses on rect, given in camera area coordinates, using the GL camera when open and the
     * plain camera otherwise, in macro mode. Any failure, including no camera being open, since a
     * null camera throws inside the try, is logged and ignored.
     */
    public void autoFocusAt(Rect rect) {
        try {
            if (cameraSwitcher.activeCamera != null) {
                configureFocus(rect, cameraSwitcher.activeCamera, Camera.Parameters.FOCUS_MODE_MACRO);
                cameraSwitcher.activeCamera.autoFocus(autoFocusCallback);
            } else {
                configureFocus(rect, camera, Camera.Parameters.FOCUS_MODE_MACRO);
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("MainCameraActivity", "Unable to autofocus");
        }
    }

    /**
     * First switches to some supported mode other than the requested one and applies it, then sets
     * the requested mode, so the camera sees a real mode change and restarts focusing. The given
     * rectangle becomes the one focus and metering area.
     */
    private void configureFocus(Rect rect, Camera camera, String focusMode) {
        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        // The first supported mode other than the requested one wins, checked in the order fixed,
        // infinity, macro, auto. Example: asking for macro on a camera supporting only auto and
        // macro sets auto first, then macro below. If no other mode is supported the mode stays as
        // it was.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)
                && (!focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_FIXED))) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (focusModes
                .contains(Camera.Parameters.FOCUS_MODE_INFINITY)
                && (!focusMode
                .equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_INFINITY))) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)
                && (!focusMode
                .equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO))) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)
                && (!focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO))) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(params);

        // Parameters are read again so the second pass starts from what the camera accepted in the
        // first.
        params = camera.getParameters();
        List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        // Weight 1000 is the top of the range the camera API allows; with a single area it has no
        // rival anyway.
        focusAreas.add(new Camera.Area(rect, 1000));
        // Areas are applied only when the camera reports room for at least one.
        if (params.getMaxNumFocusAreas() > 0) {
            params.setFocusAreas(focusAreas);
        }
        if (params.getMaxNumMeteringAreas() > 0) {
            params.setMeteringAreas(focusAreas);
        }
        params.setFocusMode(focusMode);
        camera.setParameters(params);
    }


    /**
     * Release camera.
     */
    @Override
    protected void onPause() {
        // Releases whichever camera is open: the GL camera through the switcher, otherwise the
        // plain video camera. onResume reopens by cameraMode.
        if (cameraSwitcher.activeCamera != null) {
            cameraSwitcher.pause();
        } else if (camera != null) {
            releaseCamera();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // The sensor listener is stopped here and enabled again in onResume.
        orientationTracker.disable();
        // After onPause both camera fields are already null, so these branches only run for a
        // camera still held at this point.
        if (cameraSwitcher.activeCamera != null) {
            stopCapturePreview();
            cameraSwitcher.activeCamera.setPreviewCallback(null);
            cameraSwitcher.activeCamera.release();
            cameraSwitcher.activeCamera = null;
        } else if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        super.onStop();
    }

    /**
     * Clears the capture and focus-ready flags before stopping the GL camera preview; the caller
     * releases the camera afterwards.
     */
    private void stopCapturePreview() {
        setCapturing(false);
        setFocusReady(false);
        cameraSwitcher.activeCamera.stopPreview();
    }

    /**
     * Back first closes the filter pager, restoring the photo controls when the gallery button is
     * visible or the video controls when it is INVISIBLE. With the pager closed it asks before
     * leaving, with a different prompt while a recording is on.
     */
    @Override
    public void onBackPressed() {
        if (filterPagerLayout.getVisibility() == View.VISIBLE && galleryButton.getVisibility() == View.VISIBLE) {
            captureButton.setVisibility(View.VISIBLE);
            currentLayout.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            AppUtils.hideView(filterPagerLayout, 5);
            if (squareMode) {
                addSquareOverlay();
            }
        } else if (filterPagerLayout.getVisibility() == View.VISIBLE && galleryButton.getVisibility() == View.INVISIBLE) {

            videoSurfaceView.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.VISIBLE);
            currentLayout.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            AppUtils.hideView(filterPagerLayout, 5);
        } else {
            if (videoRecording) {
                confirmDiscardVideo();
            } else {
                confirmExit();
            }
        }
    }

    /**
     * Each created surface, GL preview or video, is stored as both previewHolder and videoHolder.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        videoHolder = holder;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        previewHolder = holder;
    }

    /**
     * When either surface goes away, a live recorder is reset and released; unlike releaseRecorder
     * this does not lock the camera again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Works out the capture rotation from device tilt and sensor angle, snapshots the image
     * parameters, and hands the GL camera's JPEG callback to PictureSaver along with gpuImage and
     * the mode flags. The GL camera must be open, as it is in both photo modes.
     */
    private void takePicture() {
        int rotation = getCaptureRotation();
        Log.i("MainCameraActivity", "takePicture: rotation:  " + rotation);
        ImageParameters params = imageParameters.snapshot();
        // If snapshot returns null nothing is captured, and the dialog and guard stay as they are.
        if (params != null) {
            params.portrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            cameraSwitcher.activeCamera.takePicture(null, null, null, new PictureSaver(getApplicationContext(), gpuImage, rotation, galleryButton, preferences, cameraMode, topBarHeight, matrix, squareMode, new CaptureCallback() {
                @Override
                public void onCaptureComplete() {
                    progressDialog.dismiss();
                    capturePending = false;
                }
            }));
        }
    }

    /**
     * Replaces the filter only when none is set yet or the new one is of a different class;
     * another filter of the same class, or a null one once a filter is set, changes nothing,
     * including the intensity. Example: count 30 sets intensity 30, while count 50 or more leaves
     * the adjuster's intensity as built.
     */
    private void applyGpuFilter(GPUImageFilter f, int count) {
        if (gpuFilter == null || (f != null && !gpuFilter.getClass().equals(f.getClass()))) {
            gpuFilter = f;
            gpuImage.setFilter(gpuFilter);
            filterAdjuster = new FilterHelper.FilterBuilder(gpuFilter);
            if (count < 50 && filterAdjuster != null) {
                filterAdjuster.setIntensity(count);
            }
        }
    }

    /**
     * X of the last touch-down that ran touch focus; ACTION_UP measures swipes from it. Without
     * touch focus it keeps its previous value.
     */
    int touchDownX = 0;

    /**
     * Touch-down focuses at the touch point and touch-up sorts the move into a swipe or a tap.
     * Both are ignored while recording, and the method always returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (!recording) {
                    if (touchEnabled == true) {
                        float x = event.getX();
                        float y = event.getY();
                        // Same 200 px square and area conversion as focusAtCenter, centred on the
                        // touch. Example: a tap at (540, 960) on a 1080x1920 preview gives the
                        // area (-186, -105, 185, 104), e.g. left 440*2000/1080-1000 = -186.
                        final Rect touchRect = new Rect(
                                (int) (x - 100),
                                (int) (y - 100),
                                (int) (x + 100),
                                (int) (y + 100));

                        final Rect targetFocusRect = new Rect(
                                touchRect.left * 2000 / cameraPreview.getWidth() - 1000,
                                touchRect.top * 2000 / cameraPreview.getHeight() - 1000,
                                touchRect.right * 2000 / cameraPreview.getWidth() - 1000,
                                touchRect.bottom * 2000 / cameraPreview.getHeight() - 1000);

                        autoFocusAt(targetFocusRect);
                        if (focusAreaEnabled) {
                            drawingView.setFocusArea(true, touchRect);
                            drawingView.invalidate();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    drawingView.setFocusArea(false, new Rect(0, 0, 0, 0));
                                    drawingView.invalidate();
                                }
                            }, 1000);
                        }

                        touchDownX = (int) event.getX();
                    }
                }

            }
            break;
            case MotionEvent.ACTION_UP: {
                if (!recording) {
                    // A horizontal move of more than 80 px in either direction counts as a swipe;
                    // anything smaller is a tap. cameraMode 0 is normal, 1 is video and 2 is
                    // square.
                    double diffX = event.getX() - touchDownX;
                    // Example: down at x 100, up at 300 gives diffX 200, a left-to-right swipe; up
                    // at 150 gives 50, a tap; up at 0 gives -100, a right-to-left swipe.
                    if (diffX >= -80.0) {
                        //Left to right: to video mode, or from square mode back to normal mode
                        if (diffX > 80.0) {
                            // Any mode but square goes to video here: VideoModeTask swaps the
                            // cameras and the pager is reloaded with the single video filter
                            // group.
                            if (cameraMode != 2) {
                                cameraMode = 1;
                                new VideoModeTask().execute();

                                filterItems = new ArrayList<FilterGroup>();
                                filterItems.add(new FilterGroup(FilterUtils.getVideoFilters(this)));
                                pagerAdapter = new CameraPagerAdapter(getSupportFragmentManager());
                                filterViewPager.setAdapter(pagerAdapter);

                            } else {
                                // Square back to normal: the square overlay hides, the filter
                                // button shows and the photo strip replaces the square one.
                                squareMode = false;
                                squareLayout.setVisibility(View.GONE);
                                filterButton.setVisibility(View.VISIBLE);

                                cameraMode = 0;

                                currentLayout.removeAllViews();
                                View photoView = layoutInflater.inflate(R.layout.view_photo, null);
                                currentLayout.addView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }

                        } else {
                            // A tap takes a picture only when the touch-to-capture preference is
                            // on, and not in video mode, where the photo camera is closed.
                            if (AppPrefs.isTouchTakeCamera(MainCameraActivity.this) && cameraMode != 1) {
                                captureButton.performClick();
                            }
                        }
                    } else {
                        //Right to left: normal mode to square mode, or video mode back to normal mode
                        if (cameraMode == 0) {
                            // Normal to square: the cover views and square overlay appear, the
                            // square strip slides in, and chooseHdSizes sets larger sizes on
                            // cameraParameters.
                            cameraMode = 2;
                            squareMode = true;
                            filterButton.setVisibility(View.VISIBLE);
                            showFocusOverlay();
                            addSquareOverlay();
                            currentLayout.removeAllViews();
                            View squareView = layoutInflater.inflate(R.layout.view_square, null);
                            currentLayout.addView(squareView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            AppUtils.startViewAnimation(this, squareView, R.anim.right_in);

                            chooseHdSizes();

                        } else {
                            // Video back to normal: the three photo filter groups return, video
                            // controls hide and photo controls show. releaseCamera comes before
                            // the switcher resumes because the switcher may reopen the same back
                            // camera, which cannot be held twice. In square mode a right-to-left
                            // swipe changes nothing.
                            if (cameraMode == 1) {
                                cameraMode = 0;
                                squareMode = false;
                                filterItems = new ArrayList<FilterGroup>();
                                filterItems.add(0, new FilterGroup(FilterUtils.getSecondGpuFilters(MainCameraActivity.this)));
                                filterItems.add(1, new FilterGroup(FilterUtils.getEffectFilters(MainCameraActivity.this)));
                                filterItems.add(2, new FilterGroup(FilterUtils.getGpuFilters(this)));
                                pagerAdapter = new CameraPagerAdapter(getSupportFragmentManager());
                                filterViewPager.setAdapter(pagerAdapter);
                                squareLayout.setVisibility(View.GONE);
                                moreSetButton.setVisibility(View.VISIBLE);
                                timerButton.setVisibility(View.VISIBLE);
                                timeText.setVisibility(View.GONE);
                                topLayout.setVisibility(View.VISIBLE);
                                captureButton.setVisibility(View.VISIBLE);
                                captureButton.setEnabled(true);
                                videoButton.setVisibility(View.GONE);
                                changeCamButton.setVisibility(View.VISIBLE);
                                flashButton.setVisibility(View.VISIBLE);
                                galleryButton.setVisibility(View.VISIBLE);
                                currentLayout.removeAllViewsInLayout();
                                cameraPreview.setVisibility(View.VISIBLE);
                                videoSurfaceView.setVisibility(View.GONE);

                                releaseCamera();
                                cameraSwitcher.resume();

                                View photoView = layoutInflater.inflate(R.layout.view_photo, null);
                                currentLayout.addView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                // These 4:3 sizes are set on cameraParameters after startCamera
                                // has already applied its own choice.
                                Camera.Size previewSize = choosePreviewSize(cameraParameters);
                                Camera.Size pictureSize = choosePictureSize(cameraParameters);
                                cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
                                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
                            }
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
        return false;
    }

    /**
     * Makes the on-preview timer icon visible.
     */
    private void showTimerIcon(View view, int timeSelected) {
        timerIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The index of the open camera. Without the GL camera open, in video mode, the camera is the
     * plain one, always the back camera.
     */
    private int openCameraIndex() {
        return cameraSwitcher.activeCamera != null ? cameraSwitcher.cameraIndex : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Sets the preview rotation from the sensor's mounting angle and the screen rotation, mirrored
     * for a front camera. Example: a back sensor at 90 with the screen at 0 gives (90 - 0 + 360) %
     * 360 = 90; a front sensor at 270 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     * Both angles are kept in imageParameters.
     */
    private void setCameraOrientation(Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(openCameraIndex(), info);
        int screenRotation;
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
            default:
                screenRotation = 0;
                break;
            case Surface.ROTATION_90:
                screenRotation = 90;
                break;
            case Surface.ROTATION_180:
                screenRotation = 180;
                break;
            case Surface.ROTATION_270:
                screenRotation = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + screenRotation) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - screenRotation + 360) % 360;
        }
        imageParameters.displayOrientation = result;
        imageParameters.screenRotation = screenRotation;
        camera.setDisplayOrientation(imageParameters.displayOrientation);
    }

    private Camera.Size choosePreviewSize(Camera.Parameters cameraParams) {
        List<Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();
        return chooseSize(previewSizes, 640);
    }

    private Camera.Size choosePictureSize(Camera.Parameters cameraParams) {
        List<Camera.Size> pictureSizes = cameraParams.getSupportedPictureSizes();
        return chooseSize(pictureSizes, 1280);
    }

    /**
     * Picks the widest size whose width / 4 equals height / 3 in integer division, roughly 4:3; if
     * none matches, the last listed size. Example: 1280x960 gives 320 == 320 and matches;
     * 1920x1080 gives 480 against 360 and does not; 1282x960 also matches because the division
     * truncates. An empty list throws on get(-1).
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, int maxPixelDimen) {
        Camera.Size result = null;
        for (Camera.Size size : sizes) {
            if ((size.width / 4) == (size.height / 3)) {
                if ((result == null) || (size.width > result.width)) {
                    result = size;
                }
            }
        }
        if (result == null)
            result = sizes.get(sizes.size() - 1);

        return result;
    }

    /**
     * Reads the camera photos off the main thread and shows the first one returned on the gallery
     * button.
     */
    private class LoadThumbnailTask extends AsyncTask<Void, Void, List<MediaItem>> {

        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            return loadPhotos(voids);
        }

        @Override
        protected void onPostExecute(List<MediaItem> mediaItemList) {
            showLatestThumbnail(mediaItemList);
        }

        protected List<MediaItem> loadPhotos(Void... voids) {
            return FilterUtils.getCameraPhotos(MainCameraActivity.this);
        }

        /**
         * With a null or empty list, get(0) throws and the catch leaves the button unchanged;
         * Glide failures are swallowed the same way.
         */
        protected void showLatestThumbnail(List<MediaItem> mediaItems) {
            try {
                Glide.with(MainCameraActivity.this)
                        .load(mediaItems.get(0).getPath())
                        .centerCrop()
                        .crossFade()
                        .into(galleryButton);
                galleryButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

            super.onPostExecute(mediaItems);
        }
    }

    /**
     * Opens camera id 0 (CAMERA_FACING_BACK) as the plain camera for video, previews it on
     * videoHolder and records the video size to use. Failures are printed and swallowed; if open
     * fails, camera keeps its previous value.
     */
    private void openCamera() {
        try {
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            setCameraOrientation(camera);
            cameraParams = camera.getParameters();
            Camera.Size preview = choosePreviewSize(cameraParams);
            cameraParams.setPreviewSize(preview.width, preview.height);


            // Continuous picture focus is used when supported; otherwise the default mode stays.
            final List<String> modes = cameraParams.getSupportedFocusModes();
            if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            cameraParams.setColorEffect(Camera.Parameters.EFFECT_NONE);

            camera.setParameters(cameraParams);
            try {
                camera.setPreviewDisplay(videoHolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A fixed 90 degrees replaces the angle setCameraOrientation set above.
            camera.setDisplayOrientation(90);
            camera.startPreview();
            // A single focus run with no callback.
            camera.autoFocus(null);

            // The second supported video size is used, whatever its dimensions.
            // getSupportedVideoSizes returns null on cameras without separate video sizes, and a
            // list of one entry has no index 1; both end in the catch with the size unset.
            List<Camera.Size> videoSize = camera.getParameters().getSupportedVideoSizes();
            videoHeight = videoSize.get(1).height;
            videoWidth = videoSize.get(1).width;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the on-screen clock, then unlocks the plain camera and configures a new recorder:
     * camcorder audio, camera video, the high-quality profile, a rotation hint, the chosen size,
     * the output file and the preview surface. The camera must be unlocked before setCamera, and
     * the sources must be set before setProfile, whose size the later setVideoSize overrides;
     * prepare and start follow in startVideoRecording.
     */
    public void prepareRecorder() {
        videoButton.setBackgroundResource(R.drawable.capturevideo1);
        startTime = System.currentTimeMillis();

        handler.removeCallbacks(timeUpdater);
        handler.postDelayed(timeUpdater, 0);

        flashButton.setVisibility(View.INVISIBLE);
        filterButton.setVisibility(View.GONE);
        // Unlocking hands the camera to the recorder; releaseRecorder locks it again.
        camera.unlock();
        recording = true;

        mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);

        // Set sources
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        int orientation = orientationTracker.getOrientation();

        // QUALITY_HIGH is the best profile the back camera offers, giving format, encoders and bit
        // rates.
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

        mediaRecorder.setProfile(profile);
        // The capture rotation already combines device tilt with the sensor angle, so players
        // rotate the video upright.
        mediaRecorder.setOrientationHint(getCaptureRotation());
        mediaRecorder.setVideoSize(videoWidth, videoHeight);


        // outputFile must already be set; startVideoRecording calls createOutputFile first.
        mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
        mediaRecorder.setPreviewDisplay(videoHolder.getSurface());
    }

    public void startVideoRecording() {
        // Without a video file nothing is started; createOutputFile has told the user.
        if (createOutputFile() == null) {
            videoRecording = false;
            return;
        }
        // prepareRecorder has already started the clock and changed the buttons, so the failure
        // branches below undo that through stopVideoRecording.
        prepareRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            Log.e("error", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // On failure the recording is stopped as a second tap would: the clock and buttons
            // reset, the recorder is released, which also locks the camera back for preview use.
            videoRecording = false;
            stopVideoRecording();
        } catch (IOException e) {
            e.printStackTrace();
            videoRecording = false;
            stopVideoRecording();
        }
    }

    /**
     * Resets the recording UI and clock, then stops the recorder and adds the file to the media
     * scan. stop throws RuntimeException when the recorder has no valid data yet, for example
     * right after start.
     */
    public void stopVideoRecording() {
        recording = false;

        videoButton.setBackgroundResource(R.drawable.capturevideo);
        handler.removeCallbacks(timeUpdater);

        filterButton.setVisibility(View.VISIBLE);

        timeText.setText("00:00");
        // Stop recording and release the recorder

        assert mediaRecorder != null;
        // With mediaRecorder null, stop throws NullPointerException, a RuntimeException, and the
        // catch below handles it; assertions are off by default on Android, so the line above does
        // not stop it.
        try {
            mediaRecorder.stop();
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
            releaseRecorder();
            // make the recorded video visible in the gallery
            if (outputFile != null && outputFile.exists()) {
                AppUtils.sendScanBroadcast(this, Uri.fromFile(outputFile));
            }
        } catch (RuntimeException e) {
            // Any RuntimeException here deletes outputFile when it exists; the recorder is
            // released whether the delete worked or not.
            e.printStackTrace();
            if (outputFile != null && outputFile.exists()) {
                if (!outputFile.delete()) {
                    releaseRecorder();
                } else {
                    releaseRecorder();
                }
            }
            releaseRecorder();
        } catch (Throwable e) {
            // Errors other than RuntimeException only release the recorder.
            releaseRecorder();
        }
    }

    /**
     * Targets DCIM/Camera on external storage, creating it if missing, with a name made of the
     * name_save string, the current millis and .mp4. Example: at millis 123456 the name is
     * name_save followed by 123456.mp4. If the folder neither exists nor can be made, it shows a
     * toast and returns null.
     */
    private File createOutputFile() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/");
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, R.string.cannot_record, Toast.LENGTH_SHORT).show();
            outputFile = null;
        } else {
            outputFile = new File(dir.getAbsolutePath(), getResources().getString(R.string.name_save) + System.currentTimeMillis() + ".mp4");
        }
        return outputFile;
    }

    /**
     * Repeated calls do nothing once the recorder is null.
     */
    void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Locking the camera again gives it back to this process for preview after the
            // recorder has held it.
            camera.lock();
        }
    }

    /**
     * Splits elapsed ms into hours, minutes and seconds and shows minutes and seconds, two digits
     * each. Example: 125400 ms gives 125 s, so seconds 125 % 60 = 5 become 05 and minutes 2 become
     * 02, showing 02:05. Minutes wrap at 60, and the hours text is built but not put on screen.
     */
    private void updateTimer(float time) {
        seconds = (long) (time / 1000);
        minutes = (long) ((time / 1000) / 60);
        hours = (long) (((time / 1000) / 60) / 60);
        seconds = seconds % 60;
        secondsText = (String.valueOf(seconds));
        if (seconds == 0) {
            secondsText = "00";
        }
        if (seconds < 10 && seconds > 0) {
            secondsText = "0" + secondsText;
        }
        minutes = minutes % 60;
        minutesText = String.valueOf(minutes);
        if (minutes == 0) {
            minutesText = "00";
        }
        if (minutes < 10 && minutes > 0) {
            minutesText = "0" + minutesText;
        }
        hoursText = String.valueOf(hours);
        if (hours == 0) {
            hoursText = "00";
        }
        if (hours < 10 && hours > 0) {
            hoursText = "0" + hoursText;
        }

        timeText.setText(minutesText + ":" + secondsText);
    }

    /**
     * Combines the device tilt, bucketed to 0, 90, 180 or 270, with the sensor's mounting angle to
     * get the rotation for the JPEG and the video hint: added for a back camera, subtracted for a
     * mirrored front one. Example: a back sensor at 90 with the phone at 270 gives (270 + 90) %
     * 360 = 180; a front sensor at 270 at tilt 90 gives (270 - 90 + 360) % 360 = 180.
     */
    private int getCaptureRotation() {
        int orientation = orientationTracker.getOrientation();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(openCameraIndex(), info);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - orientation + 360) % 360;
        } else {  // back-facing camera
            result = (orientation + info.orientation) % 360;
        }
        return result;
    }

    /**
     * The cover views frame the square area shown in square mode.
     */
    private void showFocusOverlay() {
        coverTopView.setVisibility(View.VISIBLE);
        coverBottomView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a square frame into squareLayout and sizes its top and bottom bars so a screen-wide
     * square fits between them.
     */
    private void addSquareOverlay() {

        squareLayout.setVisibility(View.VISIBLE);
        View squareView = layoutInflater.inflate(R.layout.view_square_camera, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView lnlSpaceTop = (TextView) squareView.findViewById(R.id.lnl_spacetop);
        TextView lnlSpaceBottom = (TextView) squareView.findViewById(R.id.lnl_spacebottom);
        // Example: a 1920 px screen, 1080 px wide, with bars of 150 and 250 gives (1920 - 150 -
        // 250 - 1080) / 2 = 220, minus 5 = 215, so the top bar is 365 and the bottom bar 465.
        // Unmeasured bars report a height of 0.
        int space = (screenHeight - topLayout.getHeight() - bottomLayout.getHeight() - screenWidth) / 2;
        space = space - 5;

        // Recorded for PictureSaver, which receives it with each capture.
        topBarHeight = topLayout.getHeight();
        RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLayout.getHeight() + space);
        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, space + bottomLayout.getHeight());
        paramsTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        lnlSpaceTop.setLayoutParams(paramsTop);
        lnlSpaceBottom.setLayoutParams(paramsBottom);
        squareLayout.addView(squareView, params);

    }

    /**
     * On Yes, releases whichever camera is open and finishes the activity; every branch reaches
     * finish.
     */
    private void confirmExit() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("Are you sure want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (camera != null) {
                            videoRecording = false;
                            releaseCamera();
                            finish();
                        } else {
                            if (cameraSwitcher.activeCamera != null) {
                                cameraSwitcher.activeCamera.setPreviewCallback(null);
                                cameraSwitcher.activeCamera.release();
                                cameraSwitcher.activeCamera = null;
                                finish();
                            } else {
                                finish();
                            }
                        }
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Shown when leaving during a recording; Yes stops the clock, releases the recorder and the
     * camera, and shows the rate prompt.
     */
    private void confirmDiscardVideo() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage("Video not saved, Are you sure want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (camera != null) {
                            videoRecording = false;
                            // The recording is dropped: its clock stops and the recorder lets the
                            // camera go before the camera is released.
                            handler.removeCallbacks(timeUpdater);
                            releaseRecorder();
                            releaseCamera();
                        } else {
                            if (cameraSwitcher.activeCamera != null) {
                                cameraSwitcher.activeCamera.setPreviewCallback(null);
                                cameraSwitcher.activeCamera.release();
                                cameraSwitcher.activeCamera = null;
                            } else {
                                AppUtils.showRateDialog(MainCameraActivity.this);
                            }
                        }
                        AppUtils.showRateDialog(MainCameraActivity.this);
                        // The rate prompt's answers leave the screen; once the app is rated it no
                        // longer shows, so the screen is left here.
                        if (preferences.getInt("check", 0) != 0) {
                            finish();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Releases the plain video camera and clears the field; does nothing when none is open.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public void enableTouchFocus() {
        touchEnabled = true;
    }

    /**
     * Stores the focus drawing view and turns on the one-second focus rectangle.
     */
    public void setDrawingView(DrawingView dw) {
        drawingView = dw;
        focusAreaEnabled = true;
    }


    /**
     * Listens to the orientation sensor and keeps the device tilt rounded to 0, 90, 180 or 270;
     * the value stays 0 until the first known reading.
     */
    private static class OrientationTracker extends OrientationEventListener {
        private int orientation;
        private int savedOrientation;

        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Flat or unknown readings keep the previous value.
            if (orientation != ORIENTATION_UNKNOWN) {
                this.orientation = computeOrientation(orientation);
            }
        }

        /**
         * Buckets degrees into 90-degree sectors centred on the four angles: 46..135 to 90,
         * 136..225 to 180, 226..315 to 270, and 316..359 or 0..45 to 0. Example: 300 gives 270, 20
         * gives 0, 320 gives 0.
         */
        private int computeOrientation(int degrees) {
            if (degrees <= 315 && degrees > 45) {
                if (degrees > 45 && degrees <= 135) {
                    degrees = 90;
                }
                // between 135 and 225
                else if (degrees > 135 && degrees <= 225) {
                    degrees = 180;
                }
                // between 225 and 315
                else if (degrees > 225 && degrees <= 315) {
                    degrees = 270;
                } else {
                    throw new RuntimeException("The physics as we know them are no more2. Watch out for anomalies.");
                }
            } else {
                degrees = 0;
            }
            return degrees;
        }

        public void saveOrientation() {
            savedOrientation = orientation;
        }

        /**
         * Copies the live value to savedOrientation and returns it, so each read captures the
         * angle at that moment.
         */
        public int getOrientation() {
            saveOrientation();
            return savedOrientation;
        }
    }

    /**
     * Owns the GL photo camera: opens it by index, sets sizes and focus, binds it to gpuImage and
     * the preview, and releases it. cameraIndex stays across pause and resume, so the same camera
     * comes back.
     */
    private class CameraSwitcher {
        // default to BACK Camera
        private int cameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;

        private Camera activeCamera;

        /**
         * Frees the shutter guard, opens the camera at cameraIndex and sets its display
         * orientation.
         */
        public void resume() {
            capturePending = false;
            startCamera(cameraIndex);
            setCameraOrientation(activeCamera);
        }

        public void pause() {
            releaseCurrent();
        }

        /**
         * Needs an open camera, since releaseCurrent stops it first. gpuImage's current image is
         * deleted before the next camera starts.
         */
        public void switchCamera() {
            releaseCurrent();
            gpuImage.deleteImage();
            // Cycles to the next camera id and wraps to 0. Example: with 2 cameras, 0 goes to 1
            // and 1 goes back to 0.
            cameraIndex = (cameraIndex + 1) % cameraProvider.getCount();
            startCamera(cameraIndex);
        }

        /**
         * Picks 4:3 sizes and auto focus when supported, applies them, then hands the camera to
         * gpuImage with the provider's rotation and a mirror flag. If opening failed, activeCamera
         * is null and getParameters throws NullPointerException.
         */
        private void startCamera(int index) {
            activeCamera = openCameraAt(index);

            cameraParameters = activeCamera.getParameters();
            Camera.Size preview = choosePreviewSize(cameraParameters);
            Camera.Size photo = choosePictureSize(cameraParameters);
            cameraParameters.setPreviewSize(preview.width, preview.height);
            cameraParameters.setPictureSize(photo.width, photo.height);
            if (cameraParameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            activeCamera.setParameters(cameraParameters);
            int rotation = cameraProvider.getRotation(MainCameraActivity.this, cameraIndex);
            CameraProvider.FacingHolder facingHolder = new CameraProvider.FacingHolder();
            cameraProvider.fillFacing(cameraIndex, facingHolder);

            // Only a front-facing camera is mirrored.
            boolean flip = (facingHolder.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            gpuImage.setUpCamera(activeCamera, rotation, flip, false);
            // The preview is stopped and started again after setUpCamera, then the preview view
            // receives the camera.
            if (activeCamera != null) {
                activeCamera.stopPreview();
            }
            activeCamera.startPreview();
            cameraPreview.setCamera(activeCamera);
        }

        /**
         * Returns null when the provider cannot open the camera, after printing the error.
         */
        private Camera openCameraAt(int index) {
            Camera result = null;
            try {
                result = cameraProvider.open(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Needs an open camera: with activeCamera null the first call throws NullPointerException.
         */
        private void releaseCurrent() {
            activeCamera.stopPreview();
            activeCamera.setPreviewCallback(null);
            activeCamera.release();
            activeCamera = null;
        }
    }

    /**
     * Self-timer that ticks every second, shows the remaining digit on the preview and, on the
     * tick with 1 second left, focuses the GL camera and captures from the focus callback.
     */
    class CaptureCountdown extends CountDownTimer {

        CaptureCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated. Example: a tick with 2998 ms left gives 2 and shows
            // that digit; 1997 ms gives 1 and triggers the capture.
            switch ((int) (millisUntilFinished / 1000)) {
                case 1: {
                    // The countdown runs on after the screen is left or turned to video mode,
                    // when the photo camera is closed; then no picture is taken.
                    if (cameraSwitcher.activeCamera == null) {
                        // The countdown keeps going after the screen is left or changed to video
                        // mode; with no photo camera open, no picture is taken.
                        break;
                    }
                    // The capture runs in the focus callback whether or not focus succeeded.
                    cameraSwitcher.activeCamera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            progressDialog.setMessage("Saving photo.Please wait...");
                            progressDialog.show();
                            if (preferences.getBoolean("sound_take_camera", false)) {
                                // The screen's shutter player plays the sound for timed shots too,
                                // along with a vibration.
                                if (shutterPlayer != null) {
                                    shutterPlayer.start();
                                }
                                FilterUtils.vibrate(MainCameraActivity.this);
                            }
                            timerIcon.setVisibility(View.GONE);
                            takePicture();

                        }
                    });
                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_1);
                }
                break;
                case 2:
                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_2);
                    break;
                case 3:
                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_3);
                    break;
                case 4:
                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_4);
                    break;
                case 5:

                    timerIcon.setImageResource(R.drawable.carema_index_icon_time_5);
                    break;
            }
            showTimerIcon(timerIcon, 6);
        }

        /**
         * Nothing is captured at finish; the tick with 1 second left has already started the
         * capture.
         */
        @Override
        public void onFinish() {
            captureCountdown.cancel();
        }

    }

    /**
     * Switches the screen to video mode: onPreExecute changes the controls and surfaces on the
     * main thread, then a worker thread releases the GL camera and opens the plain one.
     */
    class VideoModeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Camera loading...");
            progressDialog.show();

            squareMode = false;
            moreSetButton.setVisibility(View.GONE);
            timerButton.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            captureButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.VISIBLE);
            changeCamButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            currentLayout.removeAllViews();
            squareLayout.setVisibility(View.GONE);
            galleryButton.setVisibility(View.INVISIBLE);

            View videoView = layoutInflater.inflate(R.layout.view_video, null);
            cameraPreview.setVisibility(View.GONE);
            videoSurfaceView.setVisibility(View.VISIBLE);
            currentLayout.addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            AppUtils.startViewAnimation(MainCameraActivity.this, videoView, R.anim.left_in);
            super.onPreExecute();
        }

        /**
         * The camera swap runs off the main thread while the loading dialog shows.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return prepareVideoMode(voids);
        }

        protected Void prepareVideoMode(Void... voids) {
            cameraSwitcher.releaseCurrent();
            openCamera();
            progressDialog.dismiss();
            return null;
        }
    }


    /**
     * Passed to PictureSaver; takePicture uses it to close the saving dialog and free the shutter
     * once PictureSaver reports completion.
     */
    public interface CaptureCallback {
        void onCaptureComplete();
    }
}
