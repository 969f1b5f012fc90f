package com.ralviria.hdcamera.sticker;

/**
 * Takes every sticker out of edit mode.
 */
public interface EditStateListener {
    /**
     * Clears edit mode on all stickers, hiding every frame and delete corner.
     */
    void deselectAll();
}
