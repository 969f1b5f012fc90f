package com.ralviria.hdcamera.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A text sticker: the rendered text as a bitmap. A null bitmap draws nothing and takes no touches.
 */
public class TextStickerView extends BaseStickerView {
    private TextStickerListener listener;

    public TextStickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap textBitmap) {
        // Null hides the sticker and lets touches pass; the drag offset is kept across bitmaps.
        bitmap = textBitmap;
        invalidate();
    }

    public void setOperationListener(TextStickerListener operationListener) {
        listener = operationListener;
    }

    @Override
    void remove() {
        // The listener must be set before the first touch reaches the sticker, or this and select
        // throw.
        listener.onRemove();
    }

    @Override
    void select() {
        // Selection is reported before the request to bring the sticker to the front.
        listener.onSelect(this);
        listener.onMoveToFront(this);
    }

    public interface TextStickerListener {
        void onRemove();

        void onSelect(TextStickerView textStickerView);

        void onMoveToFront(TextStickerView textStickerView);
    }
}
