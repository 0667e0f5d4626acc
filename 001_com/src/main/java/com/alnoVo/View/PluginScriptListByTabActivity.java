/*
 * Shows a paged, pull-to-refresh list of plugins and scripts for one tag taken from the launching
 * intent, and opens a detail screen when a row is tapped. onCreate binds the views, reads the tag,
 * builds the shared PluginScriptAdapter and inserts the list view made by listHelper. listHelper's
 * callbacks fetch each page through loadPluginScripts and SquareRequest. The same adapter is
 * refreshed on every resume and on each plugin change reported by PluginInstallCenter, which holds
 * this activity as a listener from onCreate until onDestroy.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.adapter.PluginScriptAdapter;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.app.protocol.ScriptItem;
import com.app.protocol.SoftListResponse;
import com.alnoVo.request.SquareRequest;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.BaseListHelper;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.List;

public class PluginScriptListByTabActivity extends ProgressDialogFragment implements PluginChangeListener {
    protected Context context;

    private XxTopbar topbar;

    private ViewGroup  contentLayout;

    private String scriptTag;

    /**
     * Created in dismissDialog before the list view is built, so createAdapter returns this
     * instance. Refreshes, item clicks and paging therefore all work on the same adapter.
     */
    PluginScriptAdapter pluginAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_script_list_by_tag);

        // 初始化上下文
        this.context = this;

        // initViews has to run first because dismissDialog uses topbar and contentLayout.
        initViews();
        dismissDialog();

        // Registered here and removed in onDestroy, so onPluginChanged refreshes the adapter only
        // while this screen exists.
        PluginInstallCenter.getInstance().addListener(this);

    }

    private void dismissDialog() {
        // Without this extra scriptTag stays null, and that null is used both as the title and as
        // the request tag.
        if (this.getIntent().hasExtra("KEY_PLUGIN_SCRIPT_TAG")) {
            this.scriptTag = getIntent().getStringExtra("KEY_PLUGIN_SCRIPT_TAG");
        }

        pluginAdapter = new PluginScriptAdapter(this.context, false);

        topbar.setTitle(this.scriptTag);
        topbar.setDefaultStyle();
        topbar.setLeftButton(R.drawable.icon_back_selector, new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // listHelper is a field initialised at construction, so it already exists here.
        // pluginAdapter must be assigned before this call so that createAdapter returns it instead
        // of building another one.
        contentLayout.addView(listHelper.createView(contentLayout));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pluginAdapter != null) {
            pluginAdapter.refresh();
        }
    }

    /**
     * 获取脚本列表[增量更新]
     */
    private void loadPluginScripts(int offset, int pageSize, final LoadCallback cb) {
        // The offset counts the items already loaded, so pages follow on from one another.
        // onSuccess unwraps a SoftListResponse into its item list, which is the form parseResponse
        // casts back to List, and any other payload passes through unchanged. Each callback is
        // skipped when cb is null.
        SquareRequest.sendSquareRequestByType(offset, pageSize,
                scriptTag, new ResultCallback() {
                    @Override
                    public void onNetError() {
                        if (cb != null)
                            cb.onNoNetwork();
                    }

                    @Override
                    public void onFailure(int errorCode, Object data) {
                        if (cb != null)
                            cb.onFailure(errorCode, data);
                    }

                    @Override
                    public void onSuccess(int seqNo, Object data) {
                        if (cb != null)
                            cb.onSuccess(seqNo, data instanceof SoftListResponse ? ((SoftListResponse) data).getItemsList() : data);
                    }
                });
    }

    /**
     * 初始化页面元素
     */
    private void initViews() {
        // 标题栏
        topbar = (XxTopbar) findViewById(R.id.widget_topbar);
        // 内容布局
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginInstallCenter.getInstance().removeListener(this);
        this.context = null;
    }

    @Override
    public void onPluginChanged(PluginEvent type, Object... params) {
        Logger.debug("PluginScriptListByTabActivity", "onPluginChange");
        // Every event type triggers a full adapter refresh; params are ignored.
        pluginAdapter.refresh();
    }

    private BaseListHelper listHelper = new BaseListHelper() {

        @Override
        protected void initConfig(ListConfig config) {
            config.setLayoutId(R.layout.widget_listview_base_fragment);
            config.setListViewId(R.id.widget_list_view);
            config.setStateViewId(R.id.widget_universal_view_state);
            config.setNoMoreTextId(R.string.no_more);
            config.setNetErrorTextId(R.string.net_error);
        }

        @Override
        protected void initListView(PullListView listWidget) {
            listWidget.setPullLoadEnable(true);
            listWidget.setPullRefreshEnable(true);
            listWidget.setOnItemClickListener(new PullListView.OnItemClickListener(){
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes the shared adapter, so the item is the row the user tapped.
                    ScriptItem plugin =  pluginAdapter.getItem(position);
                    EventReporter.reportPluginDetailClick(PluginScriptListByTabActivity.this.context, plugin);

                    // A script opens ScriptDetailActivity, a plugin PluginDetailActivity (as ActivityNavigator does).
                    boolean script = plugin.getType() == 1;
                    Intent intent = new Intent(PluginScriptListByTabActivity.this.context, script ? ScriptDetailActivity.class : PluginDetailActivity.class);
                    // KEY_ID comes from the script info when the type is 1 and from the plugin
                    // info otherwise, while KEY_VERSION is always read from the plugin info.
                    intent.putExtra("KEY_ID", script ? plugin.getScriptInfo().getId() : plugin.getPluginInfo().getId());
                    intent.putExtra("KEY_VERSION", plugin.getPluginInfo().getVersion());
                    // Passes the tag that built this list on to the detail screen.
                    intent.putExtra("KEY_CURRENT_SCRIPT_TAG", scriptTag);
                    PluginScriptListByTabActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        protected void loadFirstPage(int pageSize, LoadCallback cb) {
            // The first page, including a pull-to-refresh, always starts at offset 0.
            PluginScriptListByTabActivity.this.loadPluginScripts(0, pageSize, cb);
        }

        @Override
        protected void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback cb) {
            // Example: after two pages of 20 the adapter holds 40 items, so the next request
            // starts at offset 40.
            PluginScriptListByTabActivity.this.loadPluginScripts(adapter.getCount(), pageSize, cb);

        }

        @Override
        protected BaseListAdapter createAdapter() {
            // The null branch runs only if createAdapter is called before dismissDialog has
            // assigned the adapter. In the onCreate order shown, the existing adapter is returned.
            if (pluginAdapter == null)
                pluginAdapter = new PluginScriptAdapter(this.context);
            return pluginAdapter;
        }

        @Override
        protected List parseResponse(Object object, boolean isAppend, Object extra) {
            // Relies on loadPluginScripts having already replaced a SoftListResponse with its item
            // list; isAppend and extra are not used.
            return (List) object;
        }

        @Override
        protected int getEmptyTextId() {
            return R.string.no_plugin_script_data;
        }
    };
}
