package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralviria.hdcamera.R;

import java.util.List;

/**
 * A grid cell for each app of the exit screen: its icon, loaded from its URL, and its name. The
 * three lists are parallel; the items are the links.
 */
public class AppGridAdapter extends ItemListAdapter<String> {

    private final List<String> icons, names;

    public AppGridAdapter(Context context, List<String> links, List<String> icons, List<String> names) {
        super(context, links);
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from names, not from the links the base class holds, so icons must be at
        // least as long as names or getView throws.
        return names.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = inflate(R.layout.item_app_grid, convertView, parent);
        // Glide loads asynchronously and replaces an earlier request on the same recycled icon
        // view.
        Glide.with(context).load(icons.get(position)).into((ImageView) cell.findViewById(R.id.ivAppIcon));
        ((TextView) cell.findViewById(R.id.tvAppName)).setText(names.get(position));
        return cell;
    }
}
