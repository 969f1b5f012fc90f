package com.ralviria.hdcamera.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.model.FilterEntry;
import com.ralviria.hdcamera.model.Size;

import java.util.List;

/**
 * The filter presets in a row, each shown as a thumbnail of the picture framed in the colour of the
 * same position in the colour list. Every item shares the one bitmap.
 */
public class FilterAdapter2 extends ItemListAdapter<FilterEntry> {
    private final Bitmap bitmap;
    private final List<Size> colors;

    public FilterAdapter2(List<FilterEntry> entries, Context context, Bitmap bitmap, List<Size> colors) {
        super(context, entries);
        this.bitmap = bitmap;
        this.colors = colors;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) inflate(R.layout.item_editor_filter, convertView, parent);
        // Every cell draws the same bitmap object, so recycling or changing it shows in all cells
        // at once.
        view.setImageBitmap(bitmap);
        // Colours are matched by position, so the colour list must be at least as long as the
        // entries; its width holds a resource id.
        view.setBackgroundResource(colors.get(position).getWidth());
        return view;
    }
}
