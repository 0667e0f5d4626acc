/*
 * Shows the stored versions of one plugin, whose id comes from the "uid" extra. loadVersions sends
 * a by-ids plugin request for that single id and posts the outcome to the main looper. From there
 * it either fills the shared versions list through showVersions or switches the state widget to
 * error or no-network. The list adapter reads the versions list directly, and a row click hands
 * the chosen version to openVersion, which starts the detail screen in history mode.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.app.protocol.PluginInfo;
import com.app.protocol.PluginListResponse;
import com.alnoVo.Widget.PluginListItemView;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.request.PluginRequests;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Earlier versions of one plugin (extra "uid" = plugin id). A row opens PluginDetailActivity in
 * history mode, which hides the history and update buttons.
 */
public class HistoryPluginActivity extends Activity {
    /**
     * Maximum number of versions asked for in the one request; no further pages are ever loaded.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Falls back to 0 when the intent carries no "uid" extra.
     */
    private int pluginId;
    private UniversalViewStateWidget stateWidget;
    /**
     * Backing list of the adapter. It is changed only on the main thread, by showVersions, and
     * each change is followed by notifyDataSetChanged.
     */
    private final List<PluginInfo> versions = new ArrayList<PluginInfo>();
    /**
     * Bound to the main looper so request callbacks can reach the views whatever thread they run
     * on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_plugin);
        pluginId = getIntent().getIntExtra("uid", 0);

        XxTopbar topbar = (XxTopbar) findViewById(R.id.widget_topbar);
        topbar.setTitle(getString(R.string.w9f_plugin_history));
        topbar.setDefaultStyle();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.widget_list_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return versions.size();
            }

            @Override
            public PluginInfo getItem(int position) {
                return versions.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position serves as the id; the click listener goes by position, not by
                // this id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a previous row only when it is already a PluginListItemView, and
                // otherwise builds a new one.
                PluginListItemView row = convertView instanceof PluginListItemView
                        ? (PluginListItemView) convertView : new PluginListItemView(HistoryPluginActivity.this);
                row.setPlugin(getItem(position));
                // Rows only open the detail; installing happens there.
                row.findViewById(R.id.item_action).setVisibility(View.GONE);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVersion(versions.get(position));
            }
        });

        stateWidget = (UniversalViewStateWidget) findViewById(R.id.widget_universal_view_state);
        // Any click the state widget reports repeats the whole request.
        stateWidget.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVersions();
            }
        });
        loadVersions();
    }

    private void openVersion(PluginInfo plugin) {
        Intent intent = new Intent(this, PluginDetailActivity.class);
        // The detail screen gets the id, the version and the full record as bytes, plus the
        // history flag.
        intent.putExtra("KEY_ID", plugin.getId());
        intent.putExtra("KEY_VERSION", plugin.getVersion());
        intent.putExtra("KEY_PLUGIN_BYTE", plugin.toByteArray());
        intent.putExtra("KEY_IS_FROM_HISTORY", true);
        startActivity(intent);
    }

    /** Method 3 (by ids) with version 0 asks for every stored version of the plugin. */
    void loadVersions() {
        // Loading is shown on every call, so a retry replaces the error view before the new
        // response arrives.
        stateWidget.showLoading();
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(pluginId);
        PluginRequests.sendPluginsByIds(PAGE_SIZE, 0, ids, new ResultCallback() {
            @Override
            public void onSuccess(int code, final Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any payload that is not a PluginListResponse is passed on as null, which
                        // showVersions turns into the empty state.
                        showVersions(data instanceof PluginListResponse ? ((PluginListResponse) data).getPluginsList() : null);
                    }
                });
            }

            @Override
            public void onFailure(int code, Object data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stateWidget.showError(R.string.no_script_detail_data);
                    }
                });
            }

            @Override
            public void onNetError() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stateWidget.showNoNetwork();
                    }
                });
            }
        });
    }

    void showVersions(List<PluginInfo> list) {
        // Cleared first so a reload replaces the old rows instead of appending to them; a null
        // list leaves it empty.
        versions.clear();
        if (list != null) {
            versions.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Example: a response with zero plugins, or a null list, shows the no-history message
        // rather than a blank list.
        if (versions.isEmpty()) {
            stateWidget.showEmpty(R.string.w9f_no_history);
        } else {
            stateWidget.showContent();
        }
    }
}
