/*
 * Lists the current campaign from the ActivityPopupManager singleton. onCreate registers this page
 * as a listener, then either replays already-loaded data at once or starts a load. onActivityInfo
 * may arrive off the main thread, so it moves to the UI thread before it rebuilds items, refreshes
 * the adapter and toggles the empty text. items is read by the adapter and changed only on the UI
 * thread.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.protocol.ActivityData;
import com.app.protocol.ListAppItem;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.request.ActivityListener;
import com.alnoVo.request.ActivityPopupManager;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity centre: the current activities (ActivityPopupManager's data) as banner rows. A row
 * opens its banner's target (ActionItemClickListener).
 */
public class ActionActivity extends Activity implements ActivityListener {
    /**
     * Kept for inflating list rows inside the anonymous adapter.
     */
    Context context;
    ListView actionListView;
    private TextView emptyView;
    /**
     * Holds at most one entry, the single activity item of the last ActivityData.
     */
    private final List<ListAppItem> items = new ArrayList<ListAppItem>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_action);

        XxTopbar topbar = (XxTopbar) findViewById(R.id.widget_topbar);
        topbar.setTitle(getString(R.string.w9f_activity_center));
        topbar.setDefaultStyle();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = (TextView) findViewById(R.id.tv_empty);
        actionListView = (ListView) findViewById(R.id.lv_action);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ListAppItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and only a fresh row is inflated. The banner image and
                // title are set again on every call, so a reused row never shows stale content.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_action, null);
                }
                ListAppItem item = getItem(position);
                ((XXImageView) convertView.findViewById(R.id.iv_banner)).loadImage(item.getBanner().getImageUrl());
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getBanner().getTitle());
                return convertView;
            }
        };
        actionListView.setAdapter(adapter);
        actionListView.setOnItemClickListener(new ActionItemClickListener(this));

        // The listener is added before load() so that the load's callback reaches this page. When
        // data is already cached, the callback runs directly instead.
        ActivityPopupManager manager = ActivityPopupManager.getInstance();
        manager.addListener(this);
        if (manager.isLoaded()) {
            onActivityInfo(true, manager.getActivityInfo());
        } else {
            manager.load();
        }
    }

    @Override
    public void onActivityInfo(boolean success, final ActivityData activityInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                if (activityInfo != null && activityInfo.hasActivityItem()) {
                    items.add(activityInfo.getActivityItem());
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
