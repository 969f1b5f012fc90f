package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralviria.hdcamera.R;

import java.util.List;

/**
 * A grid cell for each saved picture, by file path, in the list's order.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;

    private final List<String> images;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        Glide.with(context).load(images.get(position)).centerCrop().crossFade().into(imageView);
        return imageView;
    }
}
