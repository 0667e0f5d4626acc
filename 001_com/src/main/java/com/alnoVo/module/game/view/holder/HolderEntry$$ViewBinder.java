/*
 * Binds HolderEntry's root LinearLayout with ButterKnife. bind finds the required view by id and
 * casts it into mRootLinearLayout, and unbind sets that field back to null. HolderEntry reads the
 * field's context right after binding, so binding must come first.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.xxnews.R;

public class HolderEntry$$ViewBinder implements ButterKnife.ViewBinder<HolderEntry> {
    @Override
    public void bind(ButterKnife.Finder finder, HolderEntry holderEntry, Object obj) {
        holderEntry.mRootLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, R.id.gp_game_holder_entry_banner_root, "field 'mRootLinearLayout'"), R.id.gp_game_holder_entry_banner_root, "field 'mRootLinearLayout'");
    }

    @Override
    public void unbind(HolderEntry holderEntry) {
        holderEntry.mRootLinearLayout = null;
    }
}
