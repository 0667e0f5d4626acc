/*
 * An abstract listener that turns any click into onRightButtonClick; the clicked view is not
 * passed on.
 */
package com.alnoVo.DialogView;

import android.view.View;

/**
 * Click listener for the right button of a DialogUtils dialog.
 */
public abstract class MyClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onRightButtonClick();
    }

    public abstract void onRightButtonClick();
}
