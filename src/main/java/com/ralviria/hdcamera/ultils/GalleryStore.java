package com.ralviria.hdcamera.ultils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures this app saved, and what the editor made last: shared through static fields for as
 * long as the process lives.
 */
public class GalleryStore {
    /**
     * load only ever adds to this list, so a second call without clearing it adds every path
     * again.
     */
    public static ArrayList<String> images = new ArrayList<String>();
    public static Bitmap galleryBitmap;
    public static String galleryPath;
    public static Bitmap textBitmap;

    /**
     * Adds the paths of the JPEGs in DCIM/Camera named as this app names its photos: the save name
     * followed by the time in milliseconds, so sorting the paths sorts them by time. Adds nothing
     * when the folder cannot be listed.
     */
    public static void load() {
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // One or more non-digits, exactly 13 digits, then lower-case ".jpg": "a.jpg" and
            // ".JPG" names are skipped. listFiles returns no set order, so the paths arrive
            // unsorted.
            if (file.getName().matches("\\D+\\d{13}\\.jpg")) {
                images.add(file.getAbsolutePath());
            }
        }
    }
}
