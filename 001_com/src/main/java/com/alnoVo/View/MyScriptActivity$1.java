package com.alnoVo.View;

import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.xxnews.R;

class MyScriptActivity$1 implements View.OnClickListener {
    final MyScriptActivity activity;

    MyScriptActivity$1(MyScriptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The count in the confirm text is read from the selected-count label, so it always
        // matches the delete bar.
        String title = this.activity.context.getString(R.string.tips);
        this.activity.removeDialog = DialogUtils.createTwoButtonDialog(this.activity.context, title, "你将移除" + this.activity.checkSizeText.getText() + "个脚本，移除后将不再显示在列表内", "确定", new MyScriptActivity$1$1(this), "取消", null);
    }
}
