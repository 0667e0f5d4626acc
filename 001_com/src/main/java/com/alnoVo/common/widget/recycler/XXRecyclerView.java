/*
 * Subclasses RecyclerView without adding behaviour; the constructors only pass their arguments on,
 * and the two-argument one is what layout inflation calls.
 */
package com.alnoVo.common.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the app's lists (the class named in their layouts); the screens set its
 * layout manager and adapter.
 */
public class XXRecyclerView extends RecyclerView {

    public XXRecyclerView(Context context) {
        super(context);
    }

    public XXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XXRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
