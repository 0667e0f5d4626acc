/*
 * Opens the banner attached to a tapped entry of the activity list and reports the tap with the
 * row position and banner id. The list view and context are read from the owning ActionActivity
 * each time an item is clicked.
 */
package com.alnoVo.View;

import android.view.View;
import android.widget.AdapterView;

import com.app.protocol.ListAppItem;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.Utils.EventReporter;

/**
 * 活动条目点击事件
 */
class ActionItemClickListener implements AdapterView.OnItemClickListener {
    final ActionActivity activity;

    ActionItemClickListener(ActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        ListAppItem appItem = (ListAppItem) (activity.actionListView.getItemAtPosition(position));
        // A null item is skipped, so neither the banner handler nor the click report runs for that
        // row.
        if (appItem != null) {
            BannerClickHandler.handleBannerClick(activity.context, appItem.getBanner());
            EventReporter.reportActivityCenterItemClick(activity.context, position,
                    String.valueOf(appItem.getBanner().getId()));
        }
    }
}
