package com.ralviria.hdcamera.c;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One row for each photo size label of the settings dialog.
 */
public class PhotoSizeAdapter extends ArrayAdapter<String> {

    public PhotoSizeAdapter(Context context, String[] labels) {
        // Each label is shown as is in the platform's one-line text row.
        super(context, android.R.layout.simple_list_item_1, labels);
    }
}
