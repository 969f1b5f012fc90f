/*
 * Wraps one list of FilterInfo; each group backs one page of the filter grid pager.
 */
package com.ralviria.hdcamera.model;

import java.util.List;

public class FilterGroup {
    private List<FilterInfo> items;

    public FilterGroup(List<FilterInfo> items) {
        this.items = items;
    }

    public List<FilterInfo> getItems() {
        return items;
    }
}
