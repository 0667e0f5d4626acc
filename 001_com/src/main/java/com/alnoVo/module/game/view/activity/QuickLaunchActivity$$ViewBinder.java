/*
 * Binds the quick launch screen's layout views to fields of a QuickLaunchActivity and wires four
 * of them to its click handlers, then clears those fields again on unbind. bind must run after the
 * layout has been set, since every lookup is required. unbind is what later lets the activity see,
 * through a null mRecyclerView, that its views are gone.
 */
package com.alnoVo.module.game.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.xxnews.R;

public class QuickLaunchActivity$$ViewBinder implements ViewBinder<QuickLaunchActivity>
{
    /**
     * obj is the view source handed to finder. Each findRequiredView call fails with the quoted
     * field or method description if the id is absent, so a layout missing any of these ids stops
     * binding at that point.
     */
    public void bind(Finder finder, final QuickLaunchActivity quickLaunchActivity, Object obj)
    {
        View findRequiredView = finder.findRequiredView(obj, R.id.xx_activity_quick_launch_btn_edit, "field 'mBtnEdit' and method 'onClickEdit'");
        quickLaunchActivity.mBtnEdit = (TextView) finder.castView(findRequiredView, R.id.xx_activity_quick_launch_btn_edit, "field 'mBtnEdit'");
        // DebouncingOnClickListener drops a repeat click that comes too soon after one it already
        // passed on. The activity adds its own two-second guard on top of this.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                quickLaunchActivity.onClickEdit();
            }
        });
        // castView converts the found view to the field's type and reports the same description if
        // the type does not match.
        quickLaunchActivity.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(obj, R.id.xx_activity_quick_launch_recycler_view, "field 'mRecyclerView'"), R.id.xx_activity_quick_launch_recycler_view, "field 'mRecyclerView'");
        quickLaunchActivity.mLoading = (ProgressBar) finder.castView((View) finder.findRequiredView(obj, R.id.xx_activity_quick_launch_loading, "field 'mLoading'"), R.id.xx_activity_quick_launch_loading, "field 'mLoading'");
        quickLaunchActivity.mNoData = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.xx_activity_quick_launch_no_data, "field 'mNoData'"), R.id.xx_activity_quick_launch_no_data, "field 'mNoData'");
        findRequiredView = finder.findRequiredView(obj, R.id.xx_activity_quick_launch_root, "field 'mRoot' and method 'onClickRoot'");
        // mRoot and mRootOuter are declared as plain View, so they are assigned without a cast.
        quickLaunchActivity.mRoot = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                quickLaunchActivity.onClickRoot();
            }
        });
        quickLaunchActivity.mStateRoot = (FrameLayout) finder.castView((View) finder.findRequiredView(obj, R.id.xx_activity_quick_launch_state_root, "field 'mStateRoot'"), R.id.xx_activity_quick_launch_state_root, "field 'mStateRoot'");
        findRequiredView = finder.findRequiredView(obj, R.id.xx_activity_quick_launch_root_outer, "field 'mRootOuter' and method 'onClickRootOuter'");
        quickLaunchActivity.mRootOuter = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View view)
            {
                quickLaunchActivity.onClickRootOuter();
            }
        });
        ((View) finder.findRequiredView(obj, R.id.xx_activity_quick_launch_btn_tips, "method 'onClickEmptyTips'")).setOnClickListener(new DebouncingOnClickListener()
        {
            // The tips button gets a listener but no field, so unbind has nothing to clear for it.
            public void doClick(View view)
            {
                quickLaunchActivity.onClickEmptyTips();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    public void unbind(QuickLaunchActivity quickLaunchActivity)
    {
        quickLaunchActivity.mBtnEdit = null;
        quickLaunchActivity.mRecyclerView = null;
        quickLaunchActivity.mLoading = null;
        quickLaunchActivity.mNoData = null;
        quickLaunchActivity.mRoot = null;
        quickLaunchActivity.mStateRoot = null;
        quickLaunchActivity.mRootOuter = null;
    }
}
