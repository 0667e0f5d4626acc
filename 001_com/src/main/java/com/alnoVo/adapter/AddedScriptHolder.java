/*
 * Holds the child views of one item_my_script row; AddedScriptAdapter.getView looks them up once
 * and keeps the holder in the row's tag for reuse.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alnoVo.Widget.RotateTextView;

public class AddedScriptHolder {
    View layoutFull;
    CheckBox checkBox;
    TextView tvScriptName;
    TextView tvVersion;
    TextView tvDeveloper;
    View layoutBtn;
    View btnRun;
    View btnUninstall;
    View btnInstall;
    View ivFree;
    View ivTrial;
    View ivCharge;
    RotateTextView ivWatermark;

}
