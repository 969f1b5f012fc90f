/*
 * Robolectric test for ShareActivity: given a saved JPEG's absolute path in the "image" extra, it
 * shows the decoded picture and shares that file through a chooser wrapping ACTION_SEND.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode makes bitmaps decode with their real pixel sizes, which the width check
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void showsAndSharesTheSavedPicture() throws Exception {
        // writeJpeg makes a 40x30 picture, so the shown bitmap is expected to be 40 wide.
        File file = ShowPhotoActivityTest.writeJpeg("HDCamera1700000000001.jpg");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("image", file.getAbsolutePath())).setup().get();
        ImageView image = activity.findViewById(R.id.iv_share_image);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        activity.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI for the same file that was shown.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
