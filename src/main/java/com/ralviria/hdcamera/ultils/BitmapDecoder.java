package com.ralviria.hdcamera.ultils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes the camera's JPEG, halved as often as it stays at least as large as the screen on both
 * sides, so a full sensor picture and its rotated copy fit in memory.
 */
public class BitmapDecoder {

    public static Bitmap decode(Context context, byte[] data) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size, allocating no pixels; undecodable data leaves -1, so the sample
        // stays 1.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Long side against long side, so a landscape sensor picture is measured against a portrait
        // screen the right way round.
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // 4000×3000 on a 1920×1080 screen: halved once, 2000×1500 still covers it; 1000×750 would
        // not, so the sample is 2.
        while (longSide / (sample * 2) >= Math.max(screen.widthPixels, screen.heightPixels)
                && shortSide / (sample * 2) >= Math.min(screen.widthPixels, screen.heightPixels)) {
            sample *= 2;
        }
        // Always a power of two, as the decoder prefers; the result is returned without a
        // rotation.
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
