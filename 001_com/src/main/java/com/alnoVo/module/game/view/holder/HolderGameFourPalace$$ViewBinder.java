/*
 * Binds HolderGameFourPalace's root LinearLayout with ButterKnife. bind finds it by id as a
 * required view and casts it into mXxHolderGameFourPalaceRoot, and unbind sets that field to null.
 * The holder's constructor adds its four item views to this root right after binding, so binding
 * has to run first.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.xxnews.R;

public class HolderGameFourPalace$$ViewBinder implements ButterKnife.ViewBinder<HolderGameFourPalace> {
    @Override
    public void bind(ButterKnife.Finder finder, HolderGameFourPalace holderGameFourPalace, Object obj) {
        holderGameFourPalace.mXxHolderGameFourPalaceRoot = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.xx_holder_game_four_palace_root, "field 'mXxHolderGameFourPalaceRoot'"), R.id.xx_holder_game_four_palace_root, "field 'mXxHolderGameFourPalaceRoot'");
    }

    @Override
    public void unbind(HolderGameFourPalace holderGameFourPalace) {
        holderGameFourPalace.mXxHolderGameFourPalaceRoot = null;
    }
}
