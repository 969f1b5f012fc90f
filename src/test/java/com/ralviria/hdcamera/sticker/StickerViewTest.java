/*
 * Checks touch handling of StickerView, TextStickerView and TouchListener by dispatching synthetic
 * MotionEvents to laid-out views. Listener callbacks append to the shared calls buffer, so each
 * assertion checks both which callbacks ran and their order. Native graphics mode lets the
 * text-sticker test read back real drawn pixels.
 */
package com.ralviria.hdcamera.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.touchscreen.TouchListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final StringBuilder calls = new StringBuilder();

    /**
     * Events carry zero down and event times and no meta state. The result tells whether the view
     * took the event.
     */
    private static boolean touch(View v, int action, float x, float y) {
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Only the down's result is returned, because that decides whether the view handles the
     * gesture at all.
     */
    private static boolean tap(View v, float x, float y) {
        boolean handled = touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
        return handled;
    }

    /**
     * The single move lands straight on the end point, so the whole offset arrives in one step.
     */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    @Test
    public void stickerTouchSelectsCornerRemovesAndDragMoves() {
        final StickerView sticker = new StickerView(context);
        sticker.setImageResource(R.drawable.s1_1);
        sticker.setOperationListener(new StickerView.StickerListener() {
            public void onRemove() {
                calls.append("remove ");
            }

            public void onSelect(StickerView v) {
                calls.append(v == sticker ? "select " : "?");
            }

            public void onMoveToFront(StickerView v) {
                calls.append(v == sticker ? "front " : "?");
            }
        });
        sticker.layout(0, 0, 400, 400);
        sticker.setInEdit(true);
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.s1_1);
        // The test expects the image centred in the 400 by 400 view, with its delete corner at the
        // top left. For a 100-pixel-wide image, left would be 150.
        float left = 200 - b.getWidth() / 2f, top = 200 - b.getHeight() / 2f;

        assertTrue(tap(sticker, 200, 200));
        assertEquals("select front ", calls.toString());

        // The drag's down selects again, adding a second select front, and the move shifts the
        // sticker by (60, 40).
        drag(sticker, 200, 200, 60, 40);
        assertEquals("select front select front ", calls.toString());
        // the frame and its delete corner went with the drag: the old corner is empty space now
        assertFalse(tap(sticker, left, top));
        assertEquals("select front select front ", calls.toString());
        assertTrue(tap(sticker, left + 60, top + 40));
        assertEquals("select front select front remove ", calls.toString());
    }

    @Test
    public void textStickerDrawsWhereDraggedAndNullBitmapTakesNoTouch() {
        TextStickerView text = new TextStickerView(context);
        text.setOperationListener(new TextStickerView.TextStickerListener() {
            public void onRemove() {
                calls.append("remove ");
            }

            public void onSelect(TextStickerView v) {
                calls.append("select ");
            }

            public void onMoveToFront(TextStickerView v) {
                calls.append("front ");
            }
        });
        text.layout(0, 0, 400, 400);
        // With no bitmap, drawing must not fail and the view takes no touch, so calls stays empty.
        text.setBitmap(null);
        text.setInEdit(true);
        text.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertFalse(tap(text, 200, 200));

        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        text.setBitmap(red);
        // Moving the 40 by 40 bitmap centred at (200, 200) right by 100 covers x 280 to 320. Pixel
        // (300, 200) is then red and the old centre transparent.
        drag(text, 200, 200, 100, 0);
        Bitmap out = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(out));
        assertEquals(Color.RED, out.getPixel(300, 200));
        assertEquals(0, out.getPixel(200, 200));
        // Point (280, 180) lies 20 left of and 20 above the new centre, at the bitmap's corner.
        // Tapping it calls only onRemove.
        assertTrue(tap(text, 280, 180));
        assertEquals("select front remove ", calls.toString());
    }

    @Test
    public void touchListenerDragsItsViewAndCallsOnTouched() {
        View shape = new View(context);
        shape.setOnTouchListener(new TouchListener(-1, new TouchListener.TouchCallback() {
            public void onTouched() {
                calls.append("touched ");
            }
        }));
        touch(shape, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals("touched ", calls.toString());
        // Each move adds its offset from the down point (10, 10), here (20, 30).
        touch(shape, MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(20f, shape.getTranslationX(), 0);
        assertEquals(30f, shape.getTranslationY(), 0);
        // the next event is in the moved view's coordinates
        touch(shape, MotionEvent.ACTION_MOVE, 15, 15);
        touch(shape, MotionEvent.ACTION_UP, 15, 15);
        assertEquals(25f, shape.getTranslationX(), 0);
        assertEquals(35f, shape.getTranslationY(), 0);
        assertEquals("touched ", calls.toString());
    }
}
