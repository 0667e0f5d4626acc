/*
 * Posted from AddedScriptAdapter.getView, it caps the developer and name text widths using
 * DanMuViewSizer.lastWidth minus fixed dp margins scaled by screen density. The developer cap also
 * subtracts the update tag's width, and the name cap subtracts 30dp when the plugin tag shows.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.view.View;

import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.garrofen.utils.ScreenUtils;

class ScriptNameWidthTask implements Runnable {

    final AddedScriptAdapter owner;
    final AddedScriptViewHolder holder;

    ScriptNameWidthTask(AddedScriptAdapter owner, AddedScriptViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        // 按视图宽度限制开发者和名称文本的最大宽度
        int w = (int) (DanMuViewSizer.lastWidth - 150 * ScreenUtils.getDensity() - 20 * ScreenUtils.getDensity()
                - (holder.updateTag.getVisibility() == View.VISIBLE ? holder.updateTag.getWidth() : 0));
        // Example: lastWidth 720 at density 2 gives 720-300-40 = 380 pixels, less the update tag's
        // width if it is visible.
        holder.developerView.setMaxWidth(w);
        int nameWidth = (int) (DanMuViewSizer.lastWidth - 100 * ScreenUtils.getDensity()
                -(holder.pluginTag.getVisibility() == View.VISIBLE ? 30 * ScreenUtils.getDensity() : 0) - 50 * ScreenUtils.getDensity());
        // With the same numbers: 720-200-100 = 420 pixels, or 360 when the plugin tag is visible.
        holder.nameView.setMaxWidth(nameWidth);
    }
}
