/*
 * Draws a bitmap centred in the view, shifted by the drag offset, and reports taps to its
 * subclasses. frame() derives the bitmap's rectangle from the view size and the offsets. onDraw
 * paints the bitmap there, and onTouchEvent uses the same rectangle to choose between delete,
 * select and ignore. Subclasses set bitmap and implement remove and select, and setInEdit switches
 * the frame and the delete corner on or off.
 */
package com.ralviria.hdcamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap drawn at the centre of the view and moved by a drag. In edit mode a frame with a delete
 * corner at its top left is drawn around it. A touch outside the bitmap and the corner is not
 * handled, so it reaches the views below.
 */
abstract class BaseStickerView extends View {
    /**
     * Package-visible so subclasses can set it; while it is null, nothing is drawn and every touch
     * is passed on.
     */
    Bitmap bitmap;
    private boolean inEdit;
    /**
     * offsetX/Y hold the accumulated drag from the centred position; lastX/Y hold the previous
     * touch point, set at the end of each handled event.
     */
    private float offsetX, offsetY, lastX, lastY;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaseStickerView(Context context) {
        super(context);
        // 12 dp in pixels, used as the delete circle's radius and the half-width of its square hit
        // area; at density 2.0 this is 24 px.
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setInEdit(boolean isInEdit) {
        inEdit = isInEdit;
        invalidate();
    }

    abstract void remove();

    abstract void select();

    private RectF frame() {
        // Example: a view 1080 wide, a bitmap 400 wide and offsetX 0 give left 340; dragging 50 px
        // right makes it 390.
        float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
        float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
        return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF frame = frame();
        canvas.drawBitmap(bitmap, frame.left, frame.top, null);
        if (inEdit) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(frame.left, frame.top, radius, paint);
            paint.setColor(Color.WHITE);
            float d = radius / 2;
            canvas.drawLine(frame.left - d, frame.top - d, frame.left + d, frame.top + d, paint);
            canvas.drawLine(frame.left - d, frame.top + d, frame.left + d, frame.top - d, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frame();
                // Checked before the bounds test because the corner circle lies half outside the
                // frame; it applies only in edit mode.
                if (inEdit && Math.abs(x - frame.left) <= radius && Math.abs(y - frame.top) <= radius) {
                    remove();
                    return true;
                }
                if (!frame.contains(x, y)) {
                    // Returning false on DOWN means this view receives no later events of the
                    // gesture, so the gesture goes to the views beneath.
                    return false;
                }
                select();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the movement since the previous event; DOWN set lastX/Y, so the first MOVE
                // measures from the touch-down point.
                offsetX += x - lastX;
                offsetY += y - lastY;
                invalidate();
                break;
            default:
                break;
        }
        // Stored after every handled event so the next MOVE has a reference point.
        lastX = x;
        lastY = y;
        return true;
    }
}
