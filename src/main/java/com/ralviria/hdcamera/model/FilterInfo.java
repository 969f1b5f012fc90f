/*
 * Bundles a display label, a GPUImage filter instance, a count, a filter type and an index, all
 * set once in the constructor. Getters expose all of them except the GPUImage filter.
 * FilterPageFragment hands one of these to the activity when a cell is tapped.
 */
package com.ralviria.hdcamera.model;

import com.ralviria.hdcamera.ultils.FilterHelper;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterInfo {
    private String label;
    private GPUImageFilter gpuFilter;
    private int count;
    private FilterHelper.FilterType filter;
    private int index;

    public FilterInfo(String label, GPUImageFilter gpuFilter, int count, FilterHelper.FilterType filter, int index){
        this.index = index;
        this.label = label;
        this.gpuFilter = gpuFilter;
        this.count = count;
        this.filter = filter;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public FilterHelper.FilterType getFilter() {
        return filter;
    }

    public int getIndex() {
        return index;
    }
}
