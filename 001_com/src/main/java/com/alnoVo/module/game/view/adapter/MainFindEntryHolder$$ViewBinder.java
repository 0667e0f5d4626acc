/*
 * Butter Knife binder for MainFindEntryHolder. bind finds each required view by id in the source
 * and casts it into the holder's icon, name and bubble fields, and unbind sets the same three
 * fields back to null.
 */
package com.alnoVo.module.game.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoVo.common.widget.XXImageView;
import com.xxnews.R;

public class MainFindEntryHolder$$ViewBinder implements ButterKnife.ViewBinder<MainFindEntryHolder> {
    @Override
    public void bind(ButterKnife.Finder finder, MainFindEntryHolder target, Object source) {
        // The quoted field description is what the finder reports if the view is missing or has
        // the wrong type.
        target.mEntryIcon = (XXImageView) finder.castView((View) finder.findRequiredView(source, R.id.xx_item_main_find_fragment_entry_icon, "field 'mEntryIcon'"), R.id.xx_item_main_find_fragment_entry_icon, "field 'mEntryIcon'");
        target.mEntryName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.xx_item_main_find_fragment_entry_name, "field 'mEntryName'"), R.id.xx_item_main_find_fragment_entry_name, "field 'mEntryName'");
        target.mEntryBubble = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.xx_item_main_find_fragment_entry_bubble, "field 'mEntryBubble'"), R.id.xx_item_main_find_fragment_entry_bubble, "field 'mEntryBubble'");
    }

    @Override
    public void unbind(MainFindEntryHolder target) {
        target.mEntryIcon = null;
        target.mEntryName = null;
        target.mEntryBubble = null;
    }
}
