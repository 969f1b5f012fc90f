/*
 * Shows each font name in its own typeface, loaded from the assets under "fonts/". Each row's
 * click hands that name to the FontChangeListener.
 */
package com.ralviria.hdcamera.c;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.listener.FontChangeListener;
import com.ralviria.hdcamera.model.NamedValue;

import java.util.List;

/**
 * The font files of the assets' "fonts" folder, each name shown in its own font; a tap hands the
 * name to the listener.
 */
public class FontAdapter extends ItemListAdapter<NamedValue> {
    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private final FontChangeListener listener;

    public FontAdapter(List<NamedValue> fonts, Context context, FontChangeListener listener) {
        super(context, fonts);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) inflate(R.layout.item_editor_font, convertView, parent);
        // Final so this row's click listener captures it; the listener is replaced on every bind,
        // so a recycled row reports its new font.
        final String name = getItem(position).getValue();
        view.setText(name);
        // A new Typeface is created from the asset on every bind, including while scrolling; a
        // name with no file under fonts/ fails here.
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFontChange(name);
            }
        });
        return view;
    }
}
