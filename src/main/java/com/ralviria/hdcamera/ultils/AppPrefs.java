/*
 * Stores camera settings as SharedPreferences entries. Each setting has its own static read and
 * write methods, and each call reopens the preferences file. All settings share the private
 * "applecamera" file, except the image position, which goes to its own "positionImage" file.
 * Writers use commit(), so the value is on disk before the call returns and a following getter
 * sees it.
 */
package com.ralviria.hdcamera.ultils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    /**
     * commit() blocks the calling thread on the disk write, and its success result is discarded
     * here.
     */
    public static void setPathPhoto(Context context, String pathPhoto) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pathPhoto", pathPhoto);
        editor.commit();
    }

    public static String getPathPhoto(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        // Until setPathPhoto has run, this returns the supplied default rather than null.
        return sharedPreferences.getString("pathPhoto", "");
    }

    public static void setTouchTakeCamera(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("touch_take_camera", value);
        editor.commit();
    }

    public static boolean isTouchTakeCamera(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        // Touch-to-capture stays off until a value has been stored.
        return sharedPreferences.getBoolean("touch_take_camera", false);
    }


    public static void setSoundTakeCamera(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sound_take_camera", value);
        editor.commit();
    }

    public static boolean isSoundTakeCamera(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        // Unlike the touch setting, the shutter sound defaults to on when nothing has been stored.
        return sharedPreferences.getBoolean("sound_take_camera", true);
    }


    /**
     * The index is stored as given, with no range check, and getPhotoSize falls back to 4 only
     * while nothing is stored.
     */
    public static void setPhotoSize(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("photo_size", value);
        editor.commit();
    }

    public static int getPhotoSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        // Default 4 is an index into the resolution choices (the one marked Default), not a pixel count.
        return sharedPreferences.getInt("photo_size", 4);
    }

    public static void setTimeCam(Context context, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("time_cam", value);
        editor.commit();
    }

    public static int getTimeCam(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
        // The timer value reads as 0 until one has been stored.
        return sharedPreferences.getInt("time_cam", 0);
    }

    public static void setImagePosition(Context context, int value) {
        // This writes to the "positionImage" file, not "applecamera", so clearing one file leaves
        // the other's values in place.
        SharedPreferences sharedPreferences = context.getSharedPreferences("positionImage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("position", value);
        editor.commit();
    }



}
