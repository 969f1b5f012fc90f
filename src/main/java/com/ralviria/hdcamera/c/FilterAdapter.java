/*
 * Fills each grid cell of one filter page with a FilterInfo's thumbnail and label; the base
 * adapter supplies the count, the item lookup and the view recycling.
 */
package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.model.FilterInfo;

import java.util.List;

/**
 * Grid cells of one filter page: each FilterInfo's thumbnail (its index is the drawable) over its
 * label.
 */
public class FilterAdapter extends ItemListAdapter<FilterInfo> {

    public FilterAdapter(List<FilterInfo> filters, Context context) {
        super(context, filters);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell has both its image and its text overwritten, so nothing from an earlier
        // position stays visible.
        View view = inflate(R.layout.item_camera_filter, convertView, parent);
        ((ImageView) view.findViewById(R.id.imgFilterThumb)).setImageResource(getItem(position).getIndex());
        ((TextView) view.findViewById(R.id.tvFilterName)).setText(getItem(position).getLabel());
        return view;
    }
}
