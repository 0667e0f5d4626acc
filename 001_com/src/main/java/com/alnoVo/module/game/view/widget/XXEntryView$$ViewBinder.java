/*
 * Wires an inflated XXEntryView to its layout. bind looks up each required view by id in source,
 * casts it to the field's type, stores it in the target, and attaches the root click listener.
 * unbind clears the fields again.
 */
package com.alnoVo.module.game.view.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.xxnews.R;

public class XXEntryView$$ViewBinder implements ButterKnife.ViewBinder<XXEntryView> {

    @Override
    public void bind(ButterKnife.Finder finder, XXEntryView target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is missing from the layout,
        // so every one of these ids must exist.
        view = (View) finder.findRequiredView(source, R.id.xx_holder_entry_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.xx_holder_entry_icon, "field 'mIcon'");

        view = (View) finder.findRequiredView(source, R.id.xx_holder_entry_new_icon, "field 'mNewIcon'");
        target.mNewIcon = finder.castView(view, R.id.xx_holder_entry_new_icon, "field 'mNewIcon'");

        view = (View) finder.findRequiredView(source, R.id.xx_holder_entry_red_dot, "field 'mRedDot'");
        // mRedDot and mRoot are plain View fields, so they are stored without a castView call.
        target.mRedDot = view;

        view = (View) finder.findRequiredView(source, R.id.xx_holder_entry_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.xx_holder_entry_title, "field 'mTitle'");

        view = (View) finder.findRequiredView(source, R.id.xx_holder_entry_root, "field 'mRoot' and method 'onClickRoot'");
        target.mRoot = view;

        // The root is the only view that gets a listener; clicks reach onClickRoot through the
        // debouncing wrapper.
        view.setOnClickListener(new XXEntryView$$ViewBinder$1(this, target));
    }

    @Override
    public void unbind(XXEntryView target) {
        // Only the references are cleared; the click listener set on the root stays attached.
        target.mIcon = null;
        target.mNewIcon = null;
        target.mRedDot = null;
        target.mTitle = null;
        target.mRoot = null;
    }
}
