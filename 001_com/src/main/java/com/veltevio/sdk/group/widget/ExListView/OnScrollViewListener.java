/*
 * Scroll listener that also receives a target view through onScrollTarget.
 */
package com.veltevio.sdk.group.widget.ExListView;

import android.view.View;
import android.widget.AbsListView;

public interface OnScrollViewListener extends AbsListView.OnScrollListener
{
    public void onScrollTarget(View target);
}
