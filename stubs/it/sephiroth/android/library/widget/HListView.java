// Stand-in for it.sephiroth.android.library.widget.HListView of the HListView library
// (it.sephiroth.android.library, not served on Maven Central): only the members the app calls.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The adapter's item views in one row that scrolls sideways, rebuilt when the data changes. A tap
 * on an item calls the OnItemClickListener, unless the item view handles its own clicks.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        // A null adapter throws here, while HListView accepts null.
        adapter.registerDataSetObserver(observer);
        fill();
    }

    // This row has no header or footer views, so there are no dividers to draw beside them.
    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
    }

    // The colour the item views are cached on while scrolling; 0 means none.
    public void setCacheColorHint(int color) {
        row.setDrawingCacheBackgroundColor(color);
    }

    private void fill() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // getView always gets null here, unlike HListView, which hands back recycled views.
            View item = adapter.getView(i, null, row);
            if (!item.hasOnClickListeners()) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(HListView.this, v, position, adapter.getItemId(position));
                        }
                    }
                });
            }
            row.addView(item);
        }
    }
}
