/*
 * Grid of one sticker set, where each item is a drawable resource id shown in an ImageView.
 */
package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralviria.hdcamera.R;

import java.util.ArrayList;

/**
 * The sticker drawables of one set, for the sticker dialog's grid.
 */
public class StickerAdapter extends ItemListAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        super(context, stickerIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) inflate(R.layout.item_editor_sticker, convertView, parent);
        // The Integer is unboxed here, so the list must hold no null entries.
        view.setImageResource(getItem(position));
        return view;
    }
}
