/*
 * Connects a HolderScriptVerticalWithIcon to its row layout for ButterKnife. bind looks up seven
 * views by id and casts each into the holder's matching field. It also attaches a click listener
 * to the root view that calls onClickScriptVertical. unbind clears the seven fields again. The
 * Object overloads only cast the target and delegate to the typed versions.
 */
package com.alnoVo.module.script.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.XXPluginButton;
import com.xxnews.R;

public class HolderScriptVerticalWithIcon$$ViewBinder implements ButterKnife.ViewBinder {
   public void bind(ButterKnife.Finder finder, HolderScriptVerticalWithIcon holder, Object source) {
      // findRequiredView fails when the id is absent from source, and castView fails when the view
      // is not of the field's type. The quoted text names the field or method in those errors.
      holder.mIcon = (XXImageView) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_icon, "field \'mIcon\'"), R.id.xx_holder_script_vertical_with_icon_icon, "field \'mIcon\'");
      holder.mPluginButton = (XXPluginButton) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_btn_download, "field \'mPluginButton\'"), R.id.xx_holder_script_vertical_with_icon_btn_download, "field \'mPluginButton\'");
      holder.mTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_tag, "field \'mTag\'"), R.id.xx_holder_script_vertical_with_icon_tag, "field \'mTag\'");
      holder.mScriptName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_script_name, "field \'mScriptName\'"), R.id.xx_holder_script_vertical_with_icon_script_name, "field \'mScriptName\'");
      holder.mScriptDeveloper = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_script_developer, "field \'mScriptDeveloper\'"), R.id.xx_holder_script_vertical_with_icon_script_developer, "field \'mScriptDeveloper\'");
      holder.mScriptHot = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_script_hot, "field \'mScriptHot\'"), R.id.xx_holder_script_vertical_with_icon_script_hot, "field \'mScriptHot\'");
      holder.mScriptDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_script_description, "field \'mScriptDescription\'"), R.id.xx_holder_script_vertical_with_icon_script_description, "field \'mScriptDescription\'");
      // The root view is looked up only to attach the listener. It is not stored in the holder.
      View view = (View) finder.findRequiredView(source, R.id.xx_holder_script_vertical_with_icon_root, "method \'onClickScriptVertical\'");
      view.setOnClickListener(new HolderScriptVerticalWithIcon$$ViewBinder$1(this, holder));
   }

   public void bind(ButterKnife.Finder finder, Object target, Object source) {
      HolderScriptVerticalWithIcon holder = (HolderScriptVerticalWithIcon) target;
      this.bind(finder, holder, source);
   }

   /**
    * Only the seven view fields are nulled. The root view's click listener stays attached.
    */
   public void unbind(HolderScriptVerticalWithIcon holder) {
      holder.mIcon = null;
      holder.mPluginButton = null;
      holder.mTag = null;
      holder.mScriptName = null;
      holder.mScriptDeveloper = null;
      holder.mScriptHot = null;
      holder.mScriptDescription = null;
   }

   /**
    * A target of any other class throws ClassCastException before delegating.
    */
   public void unbind(Object target) {
      HolderScriptVerticalWithIcon holder = (HolderScriptVerticalWithIcon) target;
      this.unbind(holder);
   }
}
