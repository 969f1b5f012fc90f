package com.ralviria.hdcamera.ultils;

/**
 * How the screen and the camera stood when the preview was set up; a capture takes a snapshot so
 * later changes do not reach a picture already being saved.
 */
public class ImageParameters {
    public boolean portrait;
    public int displayOrientation;
    public int screenRotation;

    /**
     * All fields are primitives, so the copy shares nothing with this object.
     */
    public ImageParameters snapshot() {
        ImageParameters copy = new ImageParameters();
        copy.portrait = portrait;
        copy.displayOrientation = displayOrientation;
        copy.screenRotation = screenRotation;
        return copy;
    }
}
