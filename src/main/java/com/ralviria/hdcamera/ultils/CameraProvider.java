package com.ralviria.hdcamera.ultils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

/**
 * Opens the device cameras by index and tells GPUImage how to show them: how many there are,
 * which way one faces and how far its picture must turn to stand upright on the screen.
 */
public class CameraProvider {

    public CameraProvider(Context context) {
    }

    /**
     * A camera opened here stays open until the caller releases it, so the same id cannot be
     * opened again before that.
     */
    public Camera open(int id) {
        return Camera.open(id);
    }

    public int getCount() {
        return Camera.getNumberOfCameras();
    }

    /**
     * Sensor angle against the screen rotation (Surface.ROTATION_0..270 are 0..3). Front cameras add
     * the screen angle, since GPUImage mirrors them: sensor 270 and screen 0 gives 270, back sensor
     * 90 and screen 90 gives 0.
     */
    public int getRotation(Activity activity, int id) {
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation + degrees) % 360;
        }
        // Adding 360 before the modulo keeps the result non-negative: back sensor 90 with screen
        // 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Only the facing is copied into the holder; the sensor orientation is read again by
     * getRotation.
     */
    public void fillFacing(int id, FacingHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        holder.facing = info.facing;
    }

    public static class FacingHolder {
        public int facing;
    }
}
