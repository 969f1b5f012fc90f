package com.ralviria.hdcamera.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages moving left slide out as usual; a page moving right fades out and shrinks in place, so
 * the next page seems to come from behind it.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // Way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) {
            // The page moving left (or the settled page): default slide.
            view.setAlpha(1);
            // The same view passes through every branch as it scrolls, so values set by the
            // shrinking branch must be reset here.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) {
            // The page moving right: fade out, stay in place and shrink down to MIN_SCALE.
            view.setAlpha(1 - position);
            // This cancels the pager's own scroll: at 0.5 the page moves back by half its width,
            // so it stays in place.
            view.setTranslationX(pageWidth * -position);
            // Position 0 gives 1.0, 0.5 gives 0.875 and 1 gives MIN_SCALE 0.75.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // Way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
