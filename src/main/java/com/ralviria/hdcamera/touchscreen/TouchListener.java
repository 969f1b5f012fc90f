package com.ralviria.hdcamera.touchscreen;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the view it is set on with one finger and calls the callback when a touch starts. The int
 * is the id of the finger that drags; MotionEvent.INVALID_POINTER_ID means none is down yet.
 */
public class TouchListener implements View.OnTouchListener {
    private int activePointerId;
    private final TouchCallback callback;
    private float downX, downY;

    /**
     * MotionEvent.INVALID_POINTER_ID means no drag yet; the next first-finger down replaces the id
     * anyway.
     */
    public TouchListener(int activePointerId, TouchCallback callback) {
        this.activePointerId = activePointerId;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first finger starts a drag; a second finger arrives as
                // ACTION_POINTER_DOWN and falls to the default case.
                activePointerId = event.getPointerId(0);
                downX = event.getX();
                downY = event.getY();
                // Called on every first-finger down, before any move of that gesture.
                callback.onTouched();
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(activePointerId);
                // The finger that started the drag is lifted while another stays down.
                if (index < 0) {
                    break;
                }
                // The event is in the view's own coordinates, which move with the view, so the
                // offset from the first touch point is the distance still to move.
                view.setTranslationX(view.getTranslationX() + event.getX(index) - downX);
                view.setTranslationY(view.getTranslationY() + event.getY(index) - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so a stale id cannot match a finger of a later gesture.
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        // Consuming every event keeps the moves and the up of the gesture coming to this listener.
        return true;
    }

    public interface TouchCallback {
        void onTouched();
    }
}
