/*
 * Fills the view fields of a HolderScriptVertical from its item view, wires its two click
 * handlers, and clears those fields again on unbind. HolderScriptVertical's constructor calls
 * ButterKnife.bind, which runs bind here. bind looks up each view by resource id through the
 * Finder, casts it to the field's type and stores it on the holder. The root layout and the tag
 * text view also get listeners that call back into the holder, so those two views are each looked
 * up once and used twice.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.alnoVo.common.widget.XXPluginButton;
import com.xxnews.R;

public class HolderScriptVertical$$ViewBinder implements ViewBinder<HolderScriptVertical> {
  /**
   * findRequiredView throws when the id is absent from source, and castView throws when the view
   * has the wrong class; the quoted text names the field or method in that error message. A layout
   * missing any of these ids therefore fails during binding instead of leaving a null field.
   */
  @Override
  public void bind(Finder finder, HolderScriptVertical target, Object source) {
    target.mXxHolderScriptVerticalBtnDownload = ((XXPluginButton)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_btn_download, "field 'mXxHolderScriptVerticalBtnDownload'"), R.id.xx_holder_script_vertical_btn_download, "field 'mXxHolderScriptVerticalBtnDownload'"));
    // The root view is kept in a local so it can both be cast into the field and given the
    // listener that forwards to onClickRoot.
    View rootView = (View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_root, "field 'mXxHolderScriptVerticalRoot' and method 'onClickRoot'");
    target.mXxHolderScriptVerticalRoot = ((RelativeLayout)finder.castView(rootView, R.id.xx_holder_script_vertical_root, "field 'mXxHolderScriptVerticalRoot'"));
    rootView.setOnClickListener(new HolderScriptVertical$$ViewBinder$1(this, target));
    target.mOutRoot = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_out_root, "field 'mOutRoot'"), R.id.xx_holder_script_vertical_out_root, "field 'mOutRoot'"));
    target.mXxHolderScriptVerticalIconTag = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_icon_tag, "field 'mXxHolderScriptVerticalIconTag'"), R.id.xx_holder_script_vertical_icon_tag, "field 'mXxHolderScriptVerticalIconTag'"));
    target.mXxHolderScriptVerticalScriptName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_script_name, "field 'mXxHolderScriptVerticalScriptName'"), R.id.xx_holder_script_vertical_script_name, "field 'mXxHolderScriptVerticalScriptName'"));
    // This field is declared as a plain View, so no cast is needed; bindScript only changes its
    // visibility and background.
    target.mXxHolderScriptVerticalIvTag = (View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_iv_tag, "field 'mXxHolderScriptVerticalIvTag'");
    // Same pattern as the root: the tag view is cast into its field and also gets the listener
    // that forwards to onClickTag.
    View tagView = (View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_tv_tag, "field 'mXxHolderScriptVerticalTvTag' and method 'onClickTag'");
    target.mXxHolderScriptVerticalTvTag = ((TextView)finder.castView(tagView, R.id.xx_holder_script_vertical_tv_tag, "field 'mXxHolderScriptVerticalTvTag'"));
    tagView.setOnClickListener(new HolderScriptVertical$$ViewBinder$2(this, target));
    target.mXxHolderScriptVerticalTvVersion = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_tv_version, "field 'mXxHolderScriptVerticalTvVersion'"), R.id.xx_holder_script_vertical_tv_version, "field 'mXxHolderScriptVerticalTvVersion'"));
    target.mXxHolderScriptVerticalTvDeveloper = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_tv_developer, "field 'mXxHolderScriptVerticalTvDeveloper'"), R.id.xx_holder_script_vertical_tv_developer, "field 'mXxHolderScriptVerticalTvDeveloper'"));
    target.mXxHolderScriptVerticalTvUseCount = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_tv_use_count, "field 'mXxHolderScriptVerticalTvUseCount'"), R.id.xx_holder_script_vertical_tv_use_count, "field 'mXxHolderScriptVerticalTvUseCount'"));
    target.mXxHolderScriptVerticalTvDescription = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_tv_description, "field 'mXxHolderScriptVerticalTvDescription'"), R.id.xx_holder_script_vertical_tv_description, "field 'mXxHolderScriptVerticalTvDescription'"));
    target.mXxHolderScriptVerticalTvScriptComment = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_vertical_tv_script_comment, "field 'mXxHolderScriptVerticalTvScriptComment'"), R.id.xx_holder_script_vertical_tv_script_comment, "field 'mXxHolderScriptVerticalTvScriptComment'"));
  }

  /**
   * Nulls every field that bind assigned, so the holder no longer references those views; the
   * click listeners set on the root and tag views are not removed here.
   */
  @Override
  public void unbind(HolderScriptVertical target) {
    target.mXxHolderScriptVerticalBtnDownload = null;
    target.mXxHolderScriptVerticalRoot = null;
    target.mOutRoot = null;
    target.mXxHolderScriptVerticalIconTag = null;
    target.mXxHolderScriptVerticalScriptName = null;
    target.mXxHolderScriptVerticalIvTag = null;
    target.mXxHolderScriptVerticalTvTag = null;
    target.mXxHolderScriptVerticalTvVersion = null;
    target.mXxHolderScriptVerticalTvDeveloper = null;
    target.mXxHolderScriptVerticalTvUseCount = null;
    target.mXxHolderScriptVerticalTvDescription = null;
    target.mXxHolderScriptVerticalTvScriptComment = null;
  }
}
