/*
 * A list scroll listener that is also told when a scroll view changes.
 */
package com.alnoVo.DanMuKu.View;

import android.view.View;
import android.widget.AbsListView;

public interface ScrollCallback extends AbsListView.OnScrollListener {

	public void onScrollChanged(View scrollView);
}
