package com.ralviria.hdcamera.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralviria.hdcamera.R;

/**
 * The font files at the asset root, each name shown in its own font, for the text dialog's grid.
 */
public class FontNameAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fontNames;

    public FontNameAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return fontNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_editor_font, parent, false));
        view.setText(fontNames[position]);
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), fontNames[position]));
        return view;
    }
}
