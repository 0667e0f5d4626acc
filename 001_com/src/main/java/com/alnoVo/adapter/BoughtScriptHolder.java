/*
 * Holds the child views of one item_script_bought row. BoughtScriptAdapter.getView looks them up
 * once and keeps the holder in the row's tag, together with the adapter that created it, which the
 * constructor sets once and which is final.
 */
package com.alnoVo.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class BoughtScriptHolder {
	final BoughtScriptAdapter adapter;
    LinearLayout layoutFull;
    LinearLayout layoutItem;
    TextView tvScriptName;
    TextView tvTag;
    TextView tvVersion;
    TextView tvBuyTime;
    TextView tvBuyType;
    TextView tvValidTime;
    TextView btnInstall;
    TextView btnInstalled;
    LinearLayout layoutRecordDetail;
    CheckBox checkBox;
    View layoutBtn;
    View ivFree;
    View ivTrial;
    View ivCharge;
    TextView tvDeveloper;
    TextView tvUseCount;
    TextView tvDesc;
    BoughtScriptHolder(BoughtScriptAdapter adapter) {
    	this.adapter = adapter;
	}
}
