/*
 * An abstract listener that forwards a click to onSelectYes with the clicked view's context, so a
 * subclass needs no context of its own.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.view.View;

/**
 * Click listener for the confirm button of a DialogUtils dialog; gets the context of the button.
 */
public abstract class onConfirmSelectListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onSelectYes(v.getContext());
    }

    public abstract void onSelectYes(Context context);
}
