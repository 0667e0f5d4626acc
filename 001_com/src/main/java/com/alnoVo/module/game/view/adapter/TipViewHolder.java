/*
 * Holds the tip row of the multi-app list: it loads the tip string and colours three quoted
 * phrases in it blue.
 */
package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.xxnews.R;

public class TipViewHolder extends RecyclerView.ViewHolder {
    final MultiAppAdapter adapter;

    private TextView topText;

    public TipViewHolder(MultiAppAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        topText = (TextView) itemView.findViewById(R.id.xx_holder_multi_app_top_text);
        String wording = itemView.getResources().getString(R.string.xx_multi_app_tip);
        SpannableString mSpannabled = new SpannableString(wording);

        String key1 = "“首页-启动-更多”";
        // Each phrase must occur in the tip string, since a missing one gives indexOf -1 and an
        // invalid span range.
        int start = wording.indexOf(key1);
        int end = start + key1.length();
        mSpannabled.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.Blue2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String key2 = "“更多-反馈”";
        start = wording.indexOf(key2);
        end = start + key2.length();
        mSpannabled.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.Blue2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String key3 = "“更多-删除多开任务”";
        start = wording.indexOf(key3);
        end = start + key3.length();
        mSpannabled.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(R.color.Blue2)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set once at construction; binding never changes this text.
        topText.setText(mSpannabled);
    }
}
