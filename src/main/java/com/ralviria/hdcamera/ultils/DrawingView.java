/*
 * Draws a yellow outline, three pixels wide, around one rectangle in this view's own coordinates.
 * setFocusArea stores the flag and the rectangle, and the next onDraw paints or skips the outline
 * from them.
 */
package com.ralviria.hdcamera.ultils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent layer over the preview that outlines the square being focused on.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint();
    /**
     * The rectangle is drawn only while this is true, so passing false hides the outline and keeps
     * focusArea as it was.
     */
    private boolean haveFocus;
    private Rect focusArea;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        // STROKE draws only the border, so the preview under the square stays visible.
        paint.setStrokeWidth(3);
    }

    /**
     * The caller invalidates the view afterwards.
     */
    public void setFocusArea(boolean haveFocus, Rect focusArea) {
        this.haveFocus = haveFocus;
        this.focusArea = focusArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (haveFocus) {
            canvas.drawRect(focusArea, paint);
        }
    }
}
