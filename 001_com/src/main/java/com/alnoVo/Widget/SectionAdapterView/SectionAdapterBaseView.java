/*
 * A titled section that inflates both a ListView and a GridView and shows only one of them at a
 * time. setListAdapter and setGridAdapter each hide the other view, set the adapter and fix the
 * shown view's height to the value the caller passes. The caller must work out the total row
 * height itself. Getters hand out both views so callers can set further options on them.
 */
package com.alnoVo.Widget.SectionAdapterView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xxnews.R;

/**
 * One section of a page: a title over either a list or a grid. The list / grid does not scroll
 * by itself; it gets the full height of its rows so the section can sit inside another list.
 */
public class SectionAdapterBaseView extends LinearLayout {
    private TextView titleText;
    private ListView listView;
    private GridView gridView;

    public SectionAdapterBaseView(Context context) {
        super(context);
        init(context);
    }

    public SectionAdapterBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.xx_widget_section_adapter_view, this);
        titleText = (TextView) findViewById(R.id.section_title);
        listView = (ListView) findViewById(R.id.section_list);
        gridView = (GridView) findViewById(R.id.section_grid);
    }

    /**
     * Takes a View visibility constant; GONE removes the title's space, so the list starts at the
     * top of the section.
     */
    public void setSectionTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
    }

    public ListView getListView() {
        return listView;
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * The height given to setGridAdapter has to allow for this column count. For example, 10 items
     * in 3 columns make 4 rows.
     */
    public void setGridViewNumColumn(int numColumns) {
        gridView.setNumColumns(numColumns);
    }

    /**
     * Shows the list with the adapter; height is the total height of its rows in px.
     */
    public void setListAdapter(ListAdapter adapter, int height) {
        // Hiding the grid first leaves only the list taking space in the section.
        gridView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
        // A fixed height replaces any wrap sizing. The list shows every row without scrolling as
        // long as height covers them all; a smaller value clips rows.
        setHeight(listView, height);
    }

    /**
     * Shows the grid with the adapter; height is the total height of its rows in px.
     */
    public void setGridAdapter(ListAdapter adapter, int height) {
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(adapter);
        setHeight(gridView, height);
    }

    private void setHeight(View view, int height) {
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast holds only while
        // the list and grid sit in a LinearLayout in the inflated layout.
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.height = height;
        // Setting the params back requests a new layout with the new height.
        view.setLayoutParams(lp);
    }
}
