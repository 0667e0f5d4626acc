/*
 * List fragment that pages recommended scripts and plugins for the current game from SquareRequest
 * and lets the user open or run them. loadFirstPage and loadNextPage both call
 * requestRecommendList. It turns each reply into ListItems, mirrors them into DanMuKuDataManager
 * and hands them to the LoadCallback. parseResponse then returns that same list to the base class.
 * Item clicks open a detail view and the adapter's button starts a plugin or script. Three sources
 * call reload: EventCenter id 1013, a type 1 SpeedEvent and any PluginInstallCenter change.
 */
package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.app.protocol.ScriptInfo;
import com.app.protocol.SoftListResponse;
import com.alnoVo.DanMuKu.Main.CodeMessage;
import com.alnoVo.DanMuKu.Main.DanMuKuDataManager;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.ItemHolder;
import com.alnoVo.DanMuKu.Tool.PluginRunner;
import com.alnoVo.DanMuKu.Tool.SpeedTestManager;
import com.alnoVo.DanMuKu.View.adapter.AddedScriptAdapter;
import com.alnoVo.Model.ListItem;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.speed.SpeedEvent;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.request.SquareRequest;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.BaseListFragment;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;
import com.fenbevik.main.ScriptRunner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScriptRecommendFragment extends BaseListFragment implements PluginChangeListener {
    private UserAddedScriptDao softListLoader;
    AddedScriptAdapter recommendAdapter;
    protected boolean loadingMore = false;

    @Override
    public Context getAppContext() {
        return DanMuKuService.serviceContext;
    }

    public ScriptRecommendFragment() {
        // Registered at construction, so onEventIPC receives SpeedEvents posted on the default
        // EventBus from then on.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initConfig(ListConfig config) {
        config.setLayoutId(R.layout.widget_listview_base_fragment);
        config.setListViewId(R.id.widget_list_view);
        config.setStateViewId(R.id.widget_universal_view_state);
        config.setNoMoreTextId(R.string.no_more);
        config.setNetErrorTextId(R.string.net_error);
    }

    @Override
    protected void initListView(PullListView listView) {
        // From here each plugin install change reloads the list through onPluginChanged.
        PluginInstallCenter.getInstance().addListener(this);
        this.softListLoader = new UserAddedScriptDao(this.context);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header rows are skipped and the position is shifted by the header count; with
                // one header, position 3 reads adapter item 2.
                if (position >= listView.getHeaderViewsCount()) {
                    ListItem item = ScriptRecommendFragment.this.recommendAdapter.getScript(position - listView.getHeaderViewsCount());
                    // The flagged item is the speed-test entry the first page adds; clicking it
                    // does nothing here.
                    if (item.isFlagged()) {
                        return;
                    }
                    // Items with a game state open view 1611 with the source's id and name; the
                    // rest open view 1608 by script id.
                    if (item.hasGameState()) {
                        int code = item.getGameState().getSource().getId();
                        String text = item.getGameState().getSource().getName();
                        CodeMessage params = new CodeMessage();
                        params.code = code;
                        params.text = text;
                        DanMuKuViewManager.showView(1611, params);
                        return;
                    }
                    ScriptInfo info = item.getScriptItem().getInfo();
                    // When a backup ScriptInfo exists it replaces the main one for both the opened
                    // id and the report.
                    if (item.getScriptItem().getBackup() != null) {
                        info = item.getScriptItem().getBackup();
                    }
                    ItemHolder h = new ItemHolder();
                    h.scriptId = info.getId();
                    DanMuKuViewManager.showView(1608, h);
                    EventReporter.reportFWindowTETabDetailClick(ScriptRecommendFragment.this.context, info.getId());
                }
            }
        });
    }

    /**
     * start is the item offset and count the page size; the game name and package from
     * DanMuKuService select the recommendations.
     */
    private void requestRecommendList(final int start, int count, final LoadCallback callback) {
        SquareRequest.sendSquareRequestByName(start, count, DanMuKuService.gameName, DanMuKuService.gamePackageName, new ResultCallback() {
            @Override
            public void onSuccess(int code, Object obj) {
                Logger.debug("ScriptFloatRecommandFragment", "requestRecommendSoftList getByApp succ");
                SoftListResponse rs_squares = (SoftListResponse) obj;
                List<ListItem> softsList = new ArrayList();
                // the first page starts with the speed-test entry when it is available
                if (start == 0 && SpeedTestManager.getInstance().isAvailable()) {
                    softsList.add(new ListItem(new ScriptItem()).setFlagged(true));
                }
                for (com.app.protocol.ScriptItem v : (List<com.app.protocol.ScriptItem>) rs_squares.getItemsList()) {
                    // Type 1 entries become script items; every other type is wrapped as a plugin
                    // in ProgressInfo.
                    if (v.getType() == 1) {
                        softsList.add(new ListItem(new ScriptItem(v.getScriptInfo())));
                    } else {
                        softsList.add(new ListItem(new ProgressInfo(v.getPluginInfo())));
                    }
                }
                // The first page replaces DanMuKuDataManager's data and later pages are appended
                // asynchronously, so the manager follows what the list loads.
                if (start == 0) {
                    DanMuKuDataManager.getInstance().refresh(softsList);
                } else {
                    DanMuKuDataManager.getInstance().appendAsync(softsList);
                }
                // This list is what parseResponse later receives as responseData.
                callback.onSuccess(code, softsList);
            }

            @Override
            public void onNetError() {
                callback.onNoNetwork();
            }

            @Override
            public void onFailure(int code, Object caller) {
                callback.onFailure(code, caller);
            }
        });
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.float_script_no_data;
    }

    @Override
    protected List parseResponse(Object responseData, boolean isRefresh, Object refreshRet) {
        // Anything other than a List, null included, yields null.
        if (responseData instanceof List) {
            return (List) responseData;
        }
        return null;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Built once and reused, so every call returns the same adapter.
        if (this.recommendAdapter == null) {
            this.recommendAdapter = new AddedScriptAdapter(this.context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListItem item = (ListItem) v.getTag();
                    int id;
                    if (item.hasGameState()) {
                        PluginRunner.getInstance().run(ScriptRecommendFragment.this.context, item.getGameState().getSource().getId(), DanMuKuService.gamePackageName, false);
                        id = item.getGameState().getSource().getId();
                    } else {
                        // An item without ScriptInfo takes it from its extra data before the
                        // runner starts, because the runner and the report read the script item.
                        if (item.getScriptItem().getInfo() == null) {
                            item.getScriptItem().setInfo(item.getScriptItem().getExtra().getScriptInfo());
                        }
                        ScriptRunner.getInstance(ScriptRecommendFragment.this.context).start2(item.getScriptItem(), new ScriptRunnerListenerImp(ScriptRecommendFragment.this.context));
                        id = item.getScriptItem().getId();
                    }
                    // The report separates game-state runs from plain script runs and carries the
                    // source id or the script id.
                    DataReporter.getInstance().reportEventWithParams("XXDREID_FWindow_TE_Tab_Run_Click", "Location", "推荐", "Tape", item.hasGameState() ? "高级脚本" : "普通脚本", "ScriptID", Integer.valueOf(id));
                }
            });
        }
        return this.recommendAdapter;
    }

    @Override
    protected void loadNextPage(BaseListAdapter adapter, int count, LoadCallback callback) {
        this.loadingMore = true;
        // The adapter's current count is the offset, so it counts every row already in the
        // adapter.
        requestRecommendList(this.recommendAdapter.getCount(), count, callback);
    }

    @Override
    protected void loadFirstPage(int count, LoadCallback callback) {
        this.loadingMore = true;
        requestRecommendList(0, count, callback);
    }

    @Override
    public void onEvent(int msgID, Object... params) {
        // Only id 1013 reloads; any other id is ignored.
        if (msgID == 1013) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventIPC(SpeedEvent event) {
        // Delivered on the main thread; type 1 events reload only while the speed test is
        // available, so the first page can add its entry.
        if (event.getType() == 1 && SpeedTestManager.getInstance().isAvailable()) {
            reload();
        }
    }

    @Override
    public void onPluginChanged(PluginEvent pid, Object... params) {
        Logger.debug("ScriptFloatRecommandFragment", "onPluginChange");
        reload();
    }
}
