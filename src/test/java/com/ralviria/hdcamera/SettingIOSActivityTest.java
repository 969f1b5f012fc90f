/*
 * Robolectric test for SettingIOSActivity. Each checkbox tap is expected to be written to AppPrefs
 * at once. A tap on the photo-size row opens a dialog listing every AppUtils resolution label, and
 * picking one stores its index, updates the shown label and closes the dialog. The rate row opens
 * the store page for the app's package.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ralviria.hdcamera.ultils.AppPrefs;
import com.ralviria.hdcamera.ultils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingIOSActivityTest {

    @Test
    public void settingsAreStoredAndRateOpensTheStore() {
        SettingIOSActivity activity = Robolectric.setupActivity(SettingIOSActivity.class);
        CheckBox touch = activity.findViewById(R.id.cbTouchTakePhoto);
        CheckBox sound = activity.findViewById(R.id.cbSound);
        TextView size = activity.findViewById(R.id.tvSizeValue);
        // Defaults: touch off, sound on, the size marked "(Default)".
        assertFalse(touch.isChecked());
        assertTrue(sound.isChecked());
        // With nothing stored, the shown size is the label at index 4.
        assertEquals(AppUtils.resolutionLabels[4], size.getText().toString());

        // One tap each flips the stored values, and a second tap restores them, so prefs track
        // every change rather than only the first.
        touch.performClick();
        sound.performClick();
        assertTrue(AppPrefs.isTouchTakeCamera(activity));
        assertFalse(AppPrefs.isSoundTakeCamera(activity));
        touch.performClick();
        sound.performClick();
        assertFalse(AppPrefs.isTouchTakeCamera(activity));
        assertTrue(AppPrefs.isSoundTakeCamera(activity));

        activity.findViewById(R.id.llPhotoSize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView sizes = dialog.findViewById(R.id.lvPhotoSize);
        assertEquals(AppUtils.resolutionLabels.length, sizes.getAdapter().getCount());
        // Picking row 1 stores index 1, so the stored size is a position in resolutionLabels.
        shadowOf(sizes).performItemClick(1);
        assertEquals(1, AppPrefs.getPhotoSize(activity));
        assertEquals(AppUtils.resolutionLabels[1], size.getText().toString());
        // Choosing a size also closes the dialog.
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.llRateApp).performClick();
        // A market: URI with the app's package id as its details target.
        assertEquals("market://details?id=com.ralviria.hdcamera",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
