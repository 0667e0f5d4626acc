/*
 * Wires a HolderMessage's three view fields to the views with matching ids under source and clears
 * them on unbind. Each view is looked up as required and then cast to the field's type, so a
 * missing id or wrong view type fails here. mRootView is kept as a plain View and needs no cast.
 */
package com.alnoVo.module.game.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.xxnews.R;

public class HolderMessage$$ViewBinder implements ViewBinder<HolderMessage> {

    @Override
    public void bind(Finder finder, HolderMessage target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.xx_holder_message_title, "field 'mTvTitle'");
        target.mTvTitle = (ViewFlipper) finder.castView(view, R.id.xx_holder_message_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.xx_holder_message_root, "field 'mRootView'");
        target.mRootView = view;
        view = (View) finder.findRequiredView(source, R.id.xx_holder_message_root_container, "field 'mRootContainer'");
        target.mRootContainer = (LinearLayout) finder.castView(view, R.id.xx_holder_message_root_container, "field 'mRootContainer'");
    }

    @Override
    public void unbind(HolderMessage target) {
        target.mTvTitle = null;
        target.mRootView = null;
        target.mRootContainer = null;
    }
}
