/*
 * ButterKnife calls bind once the item's layout is inflated; every lookup goes through
 * findRequiredView and castView, which fail with the quoted field or method label when an id is
 * missing or has the wrong view type. The root view is fetched only to receive a click listener,
 * so it must exist in the layout although no field holds it.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.XXPluginButton;
import com.xxnews.R;

/**
 * Binds FenbeVikHorizonItem's four views and its root click after the layout is inflated into the
 * item.
 */
public class FenbeVikHorizonItem$$ViewBinder implements ButterKnife.ViewBinder<FenbeVikHorizonItem> {
  @Override
  public void bind(ButterKnife.Finder finder, FenbeVikHorizonItem target, Object source) {
    // Views are bound in this order, so a failed lookup stops binding partway and leaves the later
    // fields unset.
    target.mXxHolderScriptHorizonIcon = (XXImageView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_horizon_icon, "field 'mXxHolderScriptHorizonIcon'"), R.id.xx_holder_script_horizon_icon, "field 'mXxHolderScriptHorizonIcon'");
    target.mXxHolderScriptHorizonTag = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_horizon_tag, "field 'mXxHolderScriptHorizonTag'"), R.id.xx_holder_script_horizon_tag, "field 'mXxHolderScriptHorizonTag'");
    target.mXxHolderScriptHorizonScriptName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_horizon_script_name, "field 'mXxHolderScriptHorizonScriptName'"), R.id.xx_holder_script_horizon_script_name, "field 'mXxHolderScriptHorizonScriptName'");
    target.mXxHolderScriptHorizonBtnDownload = (XXPluginButton)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_script_horizon_btn_download, "field 'mXxHolderScriptHorizonBtnDownload'"), R.id.xx_holder_script_horizon_btn_download, "field 'mXxHolderScriptHorizonBtnDownload'");
    ((View)finder.findRequiredView(source, R.id.xx_item_holder_script_horizon_root, "method 'onClickRoot'")).setOnClickListener(new FenbeVikHorizonItem$$ViewBinder$1(this, target));
  }

  @Override
  public void unbind(FenbeVikHorizonItem target) {
    // Only the four view fields are cleared; the root view keeps its click listener, which still
    // refers to the target.
    target.mXxHolderScriptHorizonIcon = null;
    target.mXxHolderScriptHorizonTag = null;
    target.mXxHolderScriptHorizonScriptName = null;
    target.mXxHolderScriptHorizonBtnDownload = null;
  }
}
