/*
 * Robolectric tests for ShowPhotoActivity, the photo editor opened from the gallery. The setUp
 * step reports GLES 2.0 support before each test. openEditor writes a blue JPEG and opens the
 * editor on it, then the tests click through backgrounds, filters, shapes, stickers and text.
 * Saving is expected to overwrite the original file and start ShareActivity, a failed save to show
 * a toast instead, and back to ask first only in edit mode. The last test calls the editor's
 * bitmap helpers and colour palette directly. The photo and activity fields hold what openEditor
 * set for the click and item helpers.
 */
package com.ralviria.hdcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralviria.hdcamera.model.FilterEntry;
import com.ralviria.hdcamera.sticker.StickerView;
import com.ralviria.hdcamera.sticker.TextStickerView;
import com.ralviria.hdcamera.ultils.FilterHelper;
import com.ralviria.hdcamera.ultils.FilterUtils;
import com.ralviria.hdcamera.ultils.GalleryStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPhotoActivityTest {
    private File photo;
    private ShowPhotoActivity activity;

    /**
     * 0x20000 puts major version 2 in the upper 16 bits of reqGlEsVersion, so the emulated device
     * reports OpenGL ES 2.0.
     */
    @Before
    public void setUp() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
    }

    /**
     * Writes a 40x30 solid blue JPEG into external DCIM/Camera; package-private and static, so
     * ShareActivityTest reuses it.
     */
    static File writeJpeg(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Opened as the gallery's edit opens it. */
    private void openEditor() throws Exception {
        photo = writeJpeg("HDCamera1700000000000.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class)
                .putExtra("fromCameraOS9", true).putExtra("pathImageEdit", photo.getPath());
        activity = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The lists wrap their entries in one inner group, so position counts entries inside that
     * first child.
     */
    private View item(int listId, int position) {
        return ((ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0)).getChildAt(position);
    }

    /**
     * The last child, which is the overlay added most recently.
     */
    private View lastOf(ViewGroup group) {
        return group.getChildAt(group.getChildCount() - 1);
    }

    @Test
    public void editsThePhotoAndSavesItOverTheOriginal() throws Exception {
        List<Runnable> renders = new ArrayList<>();
        // The filtered render waits for GL, which never draws here: keep it queued.
        ShadowPausedAsyncTask.overrideExecutor(renders::add);
        openEditor();
        ViewGroup img = activity.findViewById(R.id.rlt_img);

        // The first background entry is expected to colour the image container with colorff2121.
        item(R.id.hlist_crop_bg, 0).performClick();
        assertEquals(activity.getColor(R.color.colorff2121), ((ColorDrawable) img.getBackground()).getColor());

        // The first tap on this button is expected to show the save button.
        click(R.id.lnl_done_sticker);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_save).getVisibility());
        List<FilterEntry> presets = FilterUtils.getFilterPresets();
        // One filter entry per preset.
        assertEquals(presets.size(), ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.hlist_filter)).getChildAt(0)).getChildCount());
        item(R.id.hlist_filter, 9).performClick();
        GPUImageView gpu = activity.findViewById(R.id.gpuimage);
        // Compares classes only, since the helper builds a new filter object each time.
        assertEquals(FilterHelper.createFilter(activity, presets.get(9).getFilter()).getClass(), gpu.getFilter().getClass());
        // Picking a filter is expected to queue exactly one render.
        assertEquals(1, renders.size());

        click(R.id.lnl_shape);
        int children = img.getChildCount();
        // With the shape tool open, a tap on entry 1 adds one child to the image container: the
        // new shape.
        item(R.id.hlist_crop_bg, 1).performClick();
        idle();
        assertEquals(children + 1, img.getChildCount());
        ImageView shape = (ImageView) lastOf(img);
        // A touch-down on the shape selects it and shows the colour panel.
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.include_color_layout).getVisibility());
        item(R.id.hlistColorShape, 0).performClick();
        // The first shape colour is applied as coloree5c71 in SRC_ATOP mode, tinting only the
        // shape's opaque pixels.
        assertEquals(new PorterDuffColorFilter(activity.getColor(R.color.coloree5c71), PorterDuff.Mode.SRC_ATOP), shape.getColorFilter());
        Object before = shape.getDrawable();
        click(R.id.lnl_rotateRightShape);
        // Rotating replaces the drawable instead of changing the old one.
        assertNotSame(before, shape.getDrawable());
        click(R.id.lnl_removeShape);
        assertNull(shape.getParent());

        click(R.id.lnl_done_sticker);
        Dialog stickers = ShadowDialog.getLatestDialog();
        GridView grid = stickers.findViewById(R.id.gridStickerList);
        // Picking the first sticker is expected to add a StickerView on top and close the dialog.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(lastOf(img) instanceof StickerView);
        assertFalse(stickers.isShowing());

        click(R.id.lnl_close_text);
        Dialog text = ShadowDialog.getLatestDialog();
        text.findViewById(R.id.iv_done).performClick();
        // Done with an empty field only shows this toast; after "Hi" is entered, a TextStickerView
        // is added.
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        text.findViewById(R.id.iv_done).performClick();
        assertTrue(lastOf(img) instanceof TextStickerView);
        // The text sticker's bitmap is expected to be narrower than the view that shows the
        // entered text.
        assertTrue(GalleryStore.textBitmap.getWidth() < text.findViewById(R.id.txtEnteredText).getWidth());

        click(R.id.img_save);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), share.getStringExtra("image"));
        // The saved file is expected to be as wide as the image container, not the 40-pixel
        // source.
        assertEquals(img.getWidth(), BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }

    @Test
    public void saveRightAfterPickingAFilterKeepsThePhoto() throws Exception {
        // Renders are dropped, so the filtered image never arrives before the save.
        ShadowPausedAsyncTask.overrideExecutor(render -> { });
        openEditor();
        click(R.id.lnl_done_sticker);
        item(R.id.hlist_filter, 9).performClick();
        click(R.id.img_save);
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The centre must still be blue; thresholds allow for JPEG colour loss.
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60);
    }

    @Test
    public void aFailedSaveIsShownAndNothingIsShared() throws Exception {
        openEditor();
        click(R.id.lnl_done_sticker);
        // The storage is gone by the time of saving: the photo and its folder can't be written.
        assertTrue(photo.delete() && photo.getParentFile().delete());
        click(R.id.img_save);
        // A failed save starts nothing, and only the toast is shown.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachRotateTapTurnsAShapeAQuarter() throws Exception {
        openEditor();
        click(R.id.lnl_done_sticker);
        click(R.id.lnl_shape);
        item(R.id.hlist_crop_bg, 1).performClick();
        idle();
        ImageView shape = (ImageView) lastOf((ViewGroup) activity.findViewById(R.id.rlt_img));
        shape.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A 2x2 bitmap with one red corner, so the corner can be followed through the rotations.
        Bitmap corner = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        corner.setPixel(0, 0, Color.RED);
        shape.setImageBitmap(corner);
        idle();
        // Two right taps: the top left corner goes to the bottom left, then to the bottom right.
        click(R.id.lnl_rotateRightShape);
        click(R.id.lnl_rotateRightShape);
        Bitmap turned = ((BitmapDrawable) shape.getDrawable()).getBitmap();
        int w = turned.getWidth(), h = turned.getHeight();
        // Only alpha is checked: the red corner must be opaque at the bottom right, and the other
        // corners checked must be clear.
        assertTrue(Color.alpha(turned.getPixel(w - 1, h - 1)) > 0);
        assertEquals(0, Color.alpha(turned.getPixel(w - 1, 0)));
        assertEquals(0, Color.alpha(turned.getPixel(0, h - 1)));
    }

    @Test
    public void backLeavesAtOnceOnlyOutsideEditMode() throws Exception {
        // Outside edit mode, back is expected to finish at once.
        openEditor();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        openEditor();
        click(R.id.lnl_done_sticker);
        activity.onBackPressed();
        // In edit mode, back is expected to show a confirmation dialog instead; only the positive
        // answer finishes.
        assertFalse(activity.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bitmapRules() {
        // The activity is built but never created; the bitmap helpers and palette are called
        // directly.
        ShowPhotoActivity editor = Robolectric.buildActivity(ShowPhotoActivity.class).get();
        Bitmap src = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        src.setPixel(1, 0, Color.BLACK);
        src.setPixel(2, 0, 0xFF010000);
        // The shape order: clear pixels turn gray first, then black ones clear; near-black stays.
        Bitmap out = editor.replaceColor(editor.replaceColor(src, 0, Color.GRAY), Color.BLACK, Color.TRANSPARENT);
        // Pixel 0 began fully transparent (0), became GRAY in the first pass, and was not touched
        // by the second pass.
        assertEquals(Color.GRAY, out.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, out.getPixel(1, 0));
        // 0xFF010000 differs from black only in red, so only exact matches are replaced.
        assertEquals(0xFF010000, out.getPixel(2, 0));
        // A null bitmap is expected to return null.
        assertNull(editor.replaceColor(null, 0, 1));

        Bitmap sparse = Bitmap.createBitmap(10, 6, Bitmap.Config.ARGB_8888);
        sparse.setPixel(3, 2, Color.RED);
        sparse.setPixel(7, 4, 0x01000000);
        // The pixel with alpha 1 at (7,4) counts as content, so the bounds run from x 3 to 7 and y
        // 2 to 4: 5 wide and 3 high, with the red pixel at (0,0).
        Bitmap trimmed = editor.trimTransparent(sparse);
        assertEquals(5, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        // A bitmap with no visible pixel at all trims to null.
        assertNull(editor.trimTransparent(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));

        Bitmap wide = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        wide.setPixel(0, 0, Color.RED);
        // Rotating by 90 swaps 4x2 to 2x4; the red pixel at (0,0) lands at (1,0), a clockwise turn
        // where (x,y) goes to (h-1-y, x) with h = 2.
        Bitmap turned = editor.rotateBitmap(wide, 90, true);
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(1, 0));

        ArrayList<Integer> palette = ShowPhotoActivity.buildColorPalette();
        // 19 full hues, 57 pale, 38 dark and a 10-step gray ramp (the float sum passes 1.0).
        assertEquals(124, palette.size());
        assertEquals(Color.RED, (int) palette.get(0));
        // Both the first and the last full hue are red.
        assertEquals(Color.RED, (int) palette.get(18));
        // 19 + 57 + 38 = 114 is the first gray entry, expected to be black.
        assertEquals(Color.BLACK, (int) palette.get(19 + 57 + 38));
        for (int color : palette) {
            assertEquals(255, Color.alpha(color));
        }
    }
}
