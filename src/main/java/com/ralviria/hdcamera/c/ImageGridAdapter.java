/*
 * Grid of saved pictures in which each cell loads the file at its path with Glide, cropped to fill
 * the cell.
 */
package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralviria.hdcamera.R;

import java.util.List;

/**
 * A grid cell for each saved picture, by file path, in the list's order.
 */
public class ImageGridAdapter extends ItemListAdapter<String> {

    public ImageGridAdapter(Context context, List<String> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) inflate(R.layout.item_image_grid, convertView, parent);
        // Glide loads off the UI thread and, on a recycled view, replaces the load pending for the
        // earlier position.
        Glide.with(context).load(getItem(position)).centerCrop().crossFade().into(imageView);
        return imageView;
    }
}
