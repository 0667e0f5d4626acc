/*
 * Toggles a check box from a click on another view, and swaps the check box's background to the
 * checked or unchecked drawable so the picture follows the new state.
 */
package com.alnoVo.module.common.utils;

import android.view.View;
import android.widget.CheckBox;

import com.xxnews.R;

final class CheckBoxToggleListener implements View.OnClickListener {

    final CheckBox checkBox;

    CheckBoxToggleListener(CheckBox checkBox) {
        super();
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
        if (checkBox.isChecked()) {
            checkBox.setBackgroundResource(R.drawable.xx_dialog_check_box_check);
        } else {
            checkBox.setBackgroundResource(R.drawable.xx_dialog_check_box_uncheck);
        }
    }
}
