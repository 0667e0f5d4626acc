/*
 * Holds the views of one AddedScriptAdapter row, looked up once per inflated row and kept in the
 * row's tag; ScriptNameWidthTask also reads it.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;
import android.widget.TextView;

public class AddedScriptViewHolder {
    View runButton;
    View installButton;
    View freeTag;
    View trialTag;
    View chargeTag;
    View updateTag;
    TextView pluginTag;
    TextView nameView;
    TextView versionView;
    TextView developerView;
    View buttonLayout;
    View multiAppTag;
    View fullItem;
    View pluginIntoLayout;
}
