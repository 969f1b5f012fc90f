/*
 * Holds process-wide static state that any class can read or change without locking: lists of
 * photo, video, filter and app entries, plus the current and last paths. It also creates a folder
 * at the top of external storage.
 */
package com.ralviria.hdcamera.ultils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class AppStorage {

    public static String storagePath ;
    public static ArrayList<String> photoPaths = new ArrayList<>();
    public static ArrayList<String> videoPaths = new ArrayList<>();
    public static ArrayList<String> filterNames = new ArrayList<>();
    public static ArrayList<String> appIcons = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static String lastPath;
    public static String deviceToken = "DEVICE_ID";
    public static String currentPath = "";
    public static String currentName = "";

    /**
     * Returns false only when the path is still not a directory after the mkdir and mkdirs
     * attempts. A folder that already exists returns true.
     */
    public static boolean createFolder(String folderName){
        boolean result = true;
        // The folder sits directly under the external storage root, e.g. "Photos" gives
        // <external>/Photos.
        File f = new File(Environment.getExternalStorageDirectory(), "/"+folderName);
        if (f.exists() == false) {
            f.mkdir();
            if (!f.mkdirs() && !f.isDirectory()) {
                result = false;
            }
        } else {
            System.out.println("Can't create folder");
        }
        return result;
    }


}
