/*
 * Gives each RecyclerView cell offsets that make equal gaps in a grid, splitting each gap between
 * the two neighbouring cells by column so every cell loses the same width.
 */
package com.alnoVo.common.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps of space px between the cells of a grid (one column for other layout managers);
 * includeEdge also puts the gap around the outside.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean includeEdge;

    public SpaceItemDecoration(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items being removed have no adapter position and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // The column is the position modulo the span count, so each item is counted as taking one
        // span.
        int column = position % spanCount;
        if (includeEdge) {
            // Example with includeEdge, space 30 and 3 columns: columns get left/right 30/10,
            // 20/20 and 10/30, so every gap and both edges are 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0: gaps of 30 between
            // columns, none at the sides.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}
