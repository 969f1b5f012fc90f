package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The list and context that the app's list and grid adapters keep; each subclass fills its item
 * view. The list is kept, so notifyDataSetChanged shows the caller's later changes.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;

    protected ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list's order does not change.
        return position;
    }

    /**
     * The recycled view, or a new one from the layout.
     */
    protected View inflate(int layout, View convertView, ViewGroup parent) {
        // A recycled view comes back as it was; subclasses must set everything they show. Passing
        // the parent with false takes its layout params without attaching.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }
}
