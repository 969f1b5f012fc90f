package com.ralviria.hdcamera.ultils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The plain surface that video mode shows the camera in and MediaRecorder records from.
 */
public class AudioSurfaceView extends SurfaceView {

    public AudioSurfaceView(Context context, AttributeSet attrs) {
        // The two-argument constructor lets the view be inflated from a layout.
        super(context, attrs);
    }
}
