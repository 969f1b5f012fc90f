/*
 * Shows one page of the filter picker: a grid of the FilterInfo items in the group at index page
 * of MainCameraActivity.filterItems. Tapping a cell hands that item to the hosting
 * MainCameraActivity's applyFilter. When there are more than two groups, the tap also records
 * save_with_filter as true in the "applecamera" preferences.
 */
package com.ralviria.hdcamera.pager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralviria.hdcamera.MainCameraActivity;
import com.ralviria.hdcamera.R;
import com.ralviria.hdcamera.c.FilterAdapter;
import com.ralviria.hdcamera.model.FilterGroup;

import java.util.List;

public class FilterPageFragment extends Fragment {
    private FilterAdapter adapter;
    private GridView gridView;
    private int page;
    private View rootView;
    public List<FilterGroup> filterGroups;

    /**
     * Keeping the page in the arguments bundle lets onCreate read it back when the system
     * recreates the fragment. A fragment made with the plain constructor has no arguments and
     * fails there.
     */
    public static FilterPageFragment newInstance(int page) {
        FilterPageFragment fragment = new FilterPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        rootView = inflater.inflate(R.layout.item_viewpager_slidegrid, container, false);
        setupGrid();

        return rootView;
    }

    private void setupGrid() {
        gridView = rootView.findViewById(R.id.grv_filter);
        // The static list must already be filled and hold an entry at this page index when the
        // view is built, or get throws.
        filterGroups = MainCameraActivity.filterItems;
        adapter = new FilterAdapter(filterGroups.get(page).getItems(), getActivity());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ((MainCameraActivity) getActivity()).applyFilter(filterGroups.get(page).getItems().get(i));
                // The test counts groups, not which filter was chosen, so with two or fewer groups
                // no tap sets the flag.
                if (filterGroups.size() > 2) {
                    enableSaveWithFilter();
                }
            }
        });
    }

    private void enableSaveWithFilter() {
        SharedPreferences.Editor editor = getContext().
                getSharedPreferences("applecamera", Context.MODE_PRIVATE).edit();
        editor.putBoolean("save_with_filter", true);
        editor.apply();
    }
}
