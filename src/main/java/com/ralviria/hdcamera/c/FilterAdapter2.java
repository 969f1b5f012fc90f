package com.ralviria.hdcamera.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.model.FilterEntry;
import com.ralviria.hdcamera.model.Size;

import java.util.List;

/**
 * The filter presets in a row, each shown as a thumbnail of the picture framed in the colour of the
 * same position in the colour list. Every item shares the one bitmap.
 */
public class FilterAdapter2 extends BaseAdapter {
    private final List<FilterEntry> entries;
    private final Context context;
    private final Bitmap bitmap;
    private final List<Size> colors;

    public FilterAdapter2(List<FilterEntry> entries, Context context, Bitmap bitmap, List<Size> colors) {
        this.entries = entries;
        this.context = context;
        this.bitmap = bitmap;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_editor_filter, parent, false));
        view.setImageBitmap(bitmap);
        view.setBackgroundResource(colors.get(position).getWidth());
        return view;
    }
}
