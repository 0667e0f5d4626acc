/*
 * Finds the required mRoot view of HolderScriptHorizon by id and fails, naming the quoted field,
 * if it is absent. On unbind it sets the field back to null.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

// Generated code from Butter Knife. Do not modify!
public class HolderScriptHorizon$$ViewBinder implements ButterKnife.ViewBinder<HolderScriptHorizon> {
  @Override public void bind(final ButterKnife.Finder finder, final HolderScriptHorizon target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.xx_holder_script_horizon_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.xx_holder_script_horizon_root, "field 'mRoot'");
  }

  @Override public void unbind(HolderScriptHorizon target) {
    target.mRoot = null;
  }
}
