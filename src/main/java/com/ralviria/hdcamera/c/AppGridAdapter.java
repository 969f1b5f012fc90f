package com.ralviria.hdcamera.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralviria.hdcamera.R;

import java.util.List;

/**
 * A grid cell for each app of the exit screen: its icon, loaded from its URL, and its name. The
 * three lists are parallel.
 */
public class AppGridAdapter extends BaseAdapter {

    private final Context context;

    private final List<String> links, icons, names;

    public AppGridAdapter(Context context, List<String> links, List<String> icons, List<String> names) {
        this.context = context;
        this.links = links;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false);
        }
        Glide.with(context).load(icons.get(position)).into((ImageView) cell.findViewById(R.id.ivAppIcon));
        ((TextView) cell.findViewById(R.id.tvAppName)).setText(names.get(position));
        return cell;
    }
}
