/*
 * Binder for XXPalaceItemView: bind finds the size, name, download button and icon views by id and
 * attaches the root click listener, and unbind nulls the four fields. Each lookup fails with its
 * quoted label when an id is missing from the layout or has the wrong view type.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoVo.common.widget.XXDownloadButton;
import com.alnoVo.common.widget.XXImageView;
import com.xxnews.R;

public class XXPalaceItemView$$ViewBinder implements ButterKnife.ViewBinder<XXPalaceItemView> {
  @Override
  public void bind(ButterKnife.Finder finder, XXPalaceItemView target, Object source) {
    // A failed lookup here stops binding, leaving the later fields and the root listener unset.
    target.mSize = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_game_four_palace_size, "field 'mSize'"), R.id.xx_holder_game_four_palace_size, "field 'mSize'");
    target.mName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_game_four_palace_name, "field 'mName'"), R.id.xx_holder_game_four_palace_name, "field 'mName'");
    target.mDownloadBtn = (XXDownloadButton)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_vertical_game_download_btn, "field 'mDownloadBtn'"), R.id.xx_holder_vertical_game_download_btn, "field 'mDownloadBtn'");
    target.mIcon = (XXImageView)finder.castView((View)finder.findRequiredView(source, R.id.xx_holder_game_four_palace_icon, "field 'mIcon'"), R.id.xx_holder_game_four_palace_icon, "field 'mIcon'");
    ((View)finder.findRequiredView(source, R.id.xx_item_four_palace_root, "method 'onClickItem'")).setOnClickListener(new XXPalaceItemView$$ViewBinder$1(this, target));
  }

  @Override
  public void unbind(XXPalaceItemView target) {
    // The root view keeps its click listener after unbind, and that listener still refers to the
    // target.
    target.mSize = null;
    target.mName = null;
    target.mDownloadBtn = null;
    target.mIcon = null;
  }
}
