// Stand-in for Facebook Audience Network's com.facebook.ads.AdView (the real SDK cannot run here).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A banner view. There is no ad service behind the stand-in, so a load finds no ad and the view
 * stays empty.
 */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    @Override
    public void loadAd() {
        // No ad is available: nothing to show.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad has loaded, so the empty banner takes no room.
        setMeasuredDimension(0, 0);
    }
}
