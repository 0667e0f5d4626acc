/*
 * Binds the two views of HolderGameScriptHorizon from its inflated layout by id and clears them on
 * unbind. The holder's constructor calls bind before it adds child items to mHorizonRoot, so the
 * field must already be set by then.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

// Generated code from Butter Knife. Do not modify!
public class HolderGameScriptHorizon$$ViewBinder implements ButterKnife.ViewBinder<HolderGameScriptHorizon> {
  @Override public void bind(final ButterKnife.Finder finder, final HolderGameScriptHorizon target, Object source) {
    View view;
    // Both views are required: findRequiredView fails, naming the quoted field, if source has no
    // view with that id.
    view = finder.findRequiredView(source, R.id.xx_holder_game_script_horizon_root, "field 'mHorizonRoot'");
    target.mHorizonRoot = finder.castView(view, R.id.xx_holder_game_script_horizon_root, "field 'mHorizonRoot'");
    view = finder.findRequiredView(source, R.id.xx_holder_game_script_horizon_outer, "field 'mRootOuter'");
    target.mRootOuter = finder.castView(view, R.id.xx_holder_game_script_horizon_outer, "field 'mRootOuter'");
  }

  @Override public void unbind(HolderGameScriptHorizon target) {
    target.mHorizonRoot = null;
    target.mRootOuter = null;
  }
}
