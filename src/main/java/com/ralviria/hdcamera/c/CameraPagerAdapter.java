package com.ralviria.hdcamera.c;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralviria.hdcamera.MainCameraActivity;
import com.ralviria.hdcamera.pager.FilterPageFragment;

/**
 * One FilterPageFragment per group of MainCameraActivity.filterItems. A state adapter, so a new
 * adapter set after the groups change builds new pages instead of reusing the old ones.
 */
public class CameraPagerAdapter extends FragmentStatePagerAdapter {

    public CameraPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return FilterPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // The count follows the static list live, so after it changes the pager needs
        // notifyDataSetChanged or a new adapter.
        return MainCameraActivity.filterItems.size();
    }
}
