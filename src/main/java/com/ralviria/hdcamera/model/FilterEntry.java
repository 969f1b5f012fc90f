/*
 * Pairs a filter type with a position, a label and an order value, all set once in the
 * constructor. Only the filter type and the order are exposed through getters.
 */
package com.ralviria.hdcamera.model;

import com.ralviria.hdcamera.ultils.FilterHelper;

public class FilterEntry {
    private int position;
    private String label;
    private FilterHelper.FilterType filter;
    private int order;

    public FilterEntry(int position, String label, FilterHelper.FilterType filter, int order){
        this.position = position;
        this.label = label;
        this.filter = filter;
        this.order = order;
    }

    public FilterHelper.FilterType getFilter() {
        return filter;
    }

    public int getOrder() {
        return order;
    }
}
