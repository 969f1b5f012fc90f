package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.model.Size;

import java.util.List;

/**
 * Swatches of the list's entries: each Size width is a colour or drawable id. The list is kept, so
 * notifyDataSetChanged shows the caller's later changes.
 */
public class BackgroundAdapter extends BaseAdapter {
    private final List<Size> items;
    private final Context context;

    public BackgroundAdapter(List<Size> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_editor_swatch, parent, false);
        view.setBackgroundResource(items.get(position).getWidth());
        return view;
    }
}
