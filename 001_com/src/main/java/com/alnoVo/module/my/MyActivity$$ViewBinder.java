/*
 * Binds MyActivity's annotated view fields to views found in a source by id, and undoes the
 * binding. bind looks up each required view, casts it to the field's type and stores it on the
 * target. The switch-URL row also gets a click listener that calls onClickSwitchUrl. unbind clears
 * the same five fields.
 */
package com.alnoVo.module.my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.XXImageView;
import com.xxnews.R;

public class MyActivity$$ViewBinder implements ViewBinder<MyActivity> {
  @Override
  public void bind(Finder finder, final MyActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source, so the layout must hold all five ids.
    view = (View) finder.findRequiredView(source, R.id.xx_my_top_bar, "field 'mTopBar'");
    target.mTopBar = (XxTopbar) finder.castView(view, R.id.xx_my_top_bar, "field 'mTopBar'");
    view = (View) finder.findRequiredView(source, R.id.xx_my_head_img, "field 'mHeadImg'");
    target.mHeadImg = (XXImageView) finder.castView(view, R.id.xx_my_head_img, "field 'mHeadImg'");
    view = (View) finder.findRequiredView(source, R.id.xx_my_name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.xx_my_name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.xx_my_desc, "field 'mDesc'");
    target.mDesc = (TextView) finder.castView(view, R.id.xx_my_desc, "field 'mDesc'");
    view = (View) finder.findRequiredView(source, R.id.xx_manager_switch_test_url, "field 'mRelativeLayout' and method 'onClickSwitchUrl'");
    target.mRelativeLayout = (RelativeLayout) finder.castView(view, R.id.xx_manager_switch_test_url, "field 'mRelativeLayout'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers a single
    // toggle-and-restart.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickSwitchUrl();
        }
      });
  }

  @Override
  public void unbind(MyActivity target) {
    target.mTopBar = null;
    target.mHeadImg = null;
    target.mName = null;
    target.mDesc = null;
    target.mRelativeLayout = null;
  }
}
