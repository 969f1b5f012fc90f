package com.ralviria.hdcamera.view;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL surface GPUImage draws the filtered camera picture into. It keeps the camera it shows
 * and whether that camera may focus now, which is not so while its preview is stopped.
 */
public class SquareCameraPreview extends GLSurfaceView {
    private Camera camera;
    private boolean focusReady;

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This class only keeps the reference; it never opens or releases the camera.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * The flag is only stored here.
     */
    public void setIsFocusReady(boolean focusReady) {
        this.focusReady = focusReady;
    }
}
