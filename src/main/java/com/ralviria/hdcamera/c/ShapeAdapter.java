package com.ralviria.hdcamera.c;

import android.content.Context;

import com.ralviria.hdcamera.model.Size;

import java.util.List;

/**
 * The shape thumbnails (each Size width) as swatches, the same way as the background list.
 */
public class ShapeAdapter extends BackgroundAdapter {

    public ShapeAdapter(List<Size> shapes, Context context) {
        // Each width must be a drawable or colour id, as for backgrounds.
        super(shapes, context);
    }
}
