package com.ralviria.hdcamera.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.c.ItemListAdapter;

import java.util.Arrays;

/**
 * The font files at the asset root, each name shown in its own font, for the text dialog's grid.
 */
public class FontNameAdapter extends ItemListAdapter<String> {

    public FontNameAdapter(Context context, String[] fontNames) {
        // Arrays.asList gives a fixed-size list, so items cannot be added or removed through the
        // adapter.
        super(context, Arrays.asList(fontNames));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) inflate(R.layout.item_editor_font, convertView, parent);
        view.setText(getItem(position));
        // Names are paths from the asset root, with no fonts/ prefix unlike FontAdapter; a missing
        // file throws.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), getItem(position)));
        return view;
    }
}
