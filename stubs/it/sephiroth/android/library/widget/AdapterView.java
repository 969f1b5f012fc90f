// Stand-in for it.sephiroth.android.library.widget.AdapterView of the HListView library
// (it.sephiroth.android.library, not served on Maven Central): only the members the app calls.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {
    T adapter;
    OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * With no adapter this throws; HListView returns null instead.
     */
    public Object getItemAtPosition(int position) {
        return adapter.getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
