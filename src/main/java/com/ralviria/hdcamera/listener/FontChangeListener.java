package com.ralviria.hdcamera.listener;

/**
 * Told the asset file name of the font the user picked.
 */
public interface FontChangeListener {
    /**
     * From FontAdapter the name comes without the fonts/ prefix used to load it.
     */
    void onFontChange(String fontName);
}
