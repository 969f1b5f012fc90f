package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.model.Size;

import java.util.List;

/**
 * Swatches of the list's entries: each Size width is a colour or drawable id.
 */
public class BackgroundAdapter extends ItemListAdapter<Size> {

    public BackgroundAdapter(List<Size> items, Context context) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(R.layout.item_editor_swatch, convertView, parent);
        // The width holds a resource id, not a measure; zero clears the background, and an unknown
        // id throws.
        view.setBackgroundResource(getItem(position).getWidth());
        return view;
    }
}
