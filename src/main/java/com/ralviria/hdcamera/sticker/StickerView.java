/*
 * An image sticker whose bitmap is decoded from a drawable resource; delete-corner taps and
 * selections from the base class go to its StickerListener.
 */
package com.ralviria.hdcamera.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * An image sticker: a drawable that is dragged over the photo and removed from its delete corner.
 */
public class StickerView extends BaseStickerView {
    private StickerListener listener;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        // The view draws the bitmap without scaling, so the decoded drawable's pixel size is the
        // sticker's size.
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setOperationListener(StickerListener operationListener) {
        listener = operationListener;
    }

    @Override
    void remove() {
        // The listener must be set before the first touch, since remove and select both call it
        // without a null check.
        listener.onRemove();
    }

    @Override
    void select() {
        // Selection is reported before the move to front, so the listener receives the two calls
        // in that order.
        listener.onSelect(this);
        listener.onMoveToFront(this);
    }

    public interface StickerListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onMoveToFront(StickerView stickerView);
    }
}
