package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.model.FilterInfo;

import java.util.List;

/**
 * Grid cells of one filter page: each FilterInfo's thumbnail (its index is the drawable) over its
 * label.
 */
public class FilterAdapter extends BaseAdapter {
    private final List<FilterInfo> filters;
    private final Context context;

    public FilterAdapter(List<FilterInfo> filters, Context context) {
        this.filters = filters;
        this.context = context;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_camera_filter, parent, false);
        ((ImageView) view.findViewById(R.id.imgFilterThumb)).setImageResource(filters.get(position).getIndex());
        ((TextView) view.findViewById(R.id.tvFilterName)).setText(filters.get(position).getLabel());
        return view;
    }
}
