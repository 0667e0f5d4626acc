/*
 * Connects an XXGameScriptHorizonItem to its inflated layout. bind looks up the icon, name and
 * count views by id, casts each one to its field type and stores it in the item. It then puts the
 * debounced click listener on the item root. unbind clears the three view fields. Each
 * findRequiredView call gets a string naming the field or method, which is used in its error text
 * when the id is missing.
 */
package com.alnoVo.module.script.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoVo.common.widget.XXImageView;
import com.xxnews.R;

public class XXGameScriptHorizonItem$$ViewBinder
  implements ButterKnife.ViewBinder<XXGameScriptHorizonItem>
{
  @Override
  public void bind(ButterKnife.Finder finder, XXGameScriptHorizonItem target, Object source)
  {
    target.mIvGameIcon = (XXImageView) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_holder_game_script_horizon_iv_game_icon, "field 'mIvGameIcon'"),
        R.id.xx_holder_game_script_horizon_iv_game_icon, "field 'mIvGameIcon'");
    target.mTvGameName = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_holder_game_script_horizon_tv_game_name, "field 'mTvGameName'"),
        R.id.xx_holder_game_script_horizon_tv_game_name, "field 'mTvGameName'");
    target.mTvScriptCount = (TextView) finder.castView((View) finder.findRequiredView(source,
        R.id.xx_holder_game_script_horizon_tv_script_count, "field 'mTvScriptCount'"),
        R.id.xx_holder_game_script_horizon_tv_script_count, "field 'mTvScriptCount'");
    ((View) finder.findRequiredView(source, R.id.xx_holder_game_script_horizon_item_root, "method 'onClickHorizonItem'"))
        .setOnClickListener(new XXGameScriptHorizonItem$$ViewBinder$1(this, target));
  }
  
  /**
   * Only the view fields are nulled here. The click listener set on the root view stays attached
   * to that view.
   */
  @Override
  public void unbind(XXGameScriptHorizonItem target)
  {
    target.mIvGameIcon = null;
    target.mTvGameName = null;
    target.mTvScriptCount = null;
  }
}
