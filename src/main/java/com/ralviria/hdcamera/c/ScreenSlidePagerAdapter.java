package com.ralviria.hdcamera.c;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralviria.hdcamera.ScreenSlideImageActivity;
import com.ralviria.hdcamera.pager.ImageSlideFragment;

/**
 * One ImageSlideFragment per item of ScreenSlideImageActivity.photos.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    public ScreenSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets only its position; the photos list must not shrink while pages showing
        // those positions exist.
        return ImageSlideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The list is null when DCIM/Camera cannot be listed; the activity then hides the pager.
        return ScreenSlideImageActivity.photos == null ? 0 : ScreenSlideImageActivity.photos.size();
    }
}
