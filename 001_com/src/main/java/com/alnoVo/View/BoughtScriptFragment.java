/*
 * Pages through the user's bought scripts from the server and lets the user delete selected buy
 * records. The base list framework calls loadFirstPage and loadNextPage, which both go through
 * requestBuyScript with a start offset. Each result is wrapped into ScriptItems, appended to
 * boughtList and handed to the callback; wrapping also stores a newer bought version as the backup
 * of any matching locally added script. Deletion starts with reloadBoughtList, and its outcome
 * returns as message 252, 253 or 254 to handleUiMessage. A login receiver registered in onCreate
 * and unregistered in onDestroy switches between the login tip and the list.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.BuyRecord;
import com.app.protocol.ScriptListResponse;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.adapter.BoughtScriptAdapter;
import com.alnoVo.adapter.BoughtScriptListener;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.request.GameScriptRequest;
import com.alnoVo.View.UserModule.LoginActivity;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.BaseListFragment;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.MessageHandler;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class BoughtScriptFragment extends BaseListFragment implements MessageHandler {

    /**
     * Accumulates ScriptItems across all loaded pages. It is cleared only when a load starts at
     * offset 0.
     */
    List boughtList;
    Context context;
    /**
     * Created with the looper of the thread that constructs the fragment; requestBuyScript posts
     * updateEmptyState through it.
     */
    Handler handler = new Handler();
    List selectedList;
    ViewCallback stateListener;
    private BoughtScriptAdapter adapter;
    /**
     * Remembers the pull-load setting when select mode starts, so endSelectMode can restore it.
     */
    private boolean pullLoadEnabled;
    private BoughtScriptLoginReceiver loginReceiver;
    private UserAddedScriptDao scriptStore;
    private View rootView;
    BoughtScriptListener selectionListener = new BoughtScriptListener() {
        @Override
        public void onItemChecked(ScriptItem item, boolean checked) {
            // A null or empty list is replaced with a fresh one. Unchecking an item that is not
            // held does nothing, and the new size goes to stateListener after each change.
            if(selectedList == null || selectedList.isEmpty()){
                selectedList = new ArrayList();
            }
            if (checked) {
                selectedList.add(item);
            } else {
                if (selectedList.contains(item))
                    selectedList.remove(item);
            }
            stateListener.onProgressChanged(selectedList.size());
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        Logger.debug("BoughtScriptFragment", "Here is onCreate!!!");
        super.onCreate(bundle);
        context = getActivity();
        scriptStore = new UserAddedScriptDao(context);
        // Kept if already present, so running onCreate again does not drop loaded or selected items.
        if (boughtList == null) {
            boughtList = new ArrayList();
        }
        if(selectedList == null){
            selectedList = new ArrayList();
        }
        loginReceiver = new BoughtScriptLoginReceiver(this);
        getActivity().registerReceiver(loginReceiver, new IntentFilter(BroadcastActions.userInfoChangeAction));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bought_script, null);
        return rootView;
    }

    /**
     * When logged in it calls reload() first. An empty boughtList reports true; a non-empty one
     * reports false and switches the state view to its content.
     */
    public void updateEmptyState() {
        try {
            if (LoginDataUtility.isLoginValid()) {
                reload();
            }
            if (boughtList.isEmpty()) {
                stateListener.onNetworkChanged(true);
            } else {
                stateListener.onNetworkChanged(false);
                stateView.showContent();
            }
        } catch (Exception e) {

        }
    }

    /**
     * start is the offset into the user's records. With 0 the earlier list is replaced; with, say,
     * 20 (the adapter's count) the page is appended. The callback receives only this page, and
     * updateEmptyState runs later through handler.
     */
    private void requestBuyScript(final int start, int pageSize, final LoadCallback callback) {
        Logger.debug("BoughtScriptFragment", "BoughtScriptFragment requestBuyScript!!!");
        GameScriptRequest.requestBuyRecords(start, pageSize, 0, new ResultCallback() {

            @Override
            public void onSuccess(int method, Object result) {
                List<BuyRecord> data = ((ScriptListResponse) result).getBuyRecordResult().getRecordList();
                final List<ScriptItem> scriptitem = wrapBoughtScripts(data);
                // 获取到记录之后，checked状态统一初始化为false
                for (ScriptItem item : scriptitem) {
                    item.setChecked(false);
                }
                if (start == 0) {
                    boughtList.clear();
                }
                boughtList.addAll(scriptitem);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        updateEmptyState();
                    }
                });
                callback.onSuccess(0, scriptitem);
            }

            @Override
            public void onFailure(int method, Object result) {
                callback.onFailure(method, result);
            }

            @Override
            public void onNetError() {
                callback.onNoNetwork();
            }
        }, false);
    }

    /**
     * Sends the ids of all selected items for deletion. Success, failure and network error map to
     * UI messages 252, 253 and 254, so the list changes only in handleUiMessage.
     */
    private void requestBoughtList() {
        int[] items = toScriptIds(selectedList);
        GameScriptRequest.deleteBuyRecords(items, new ResultCallback() {
            @Override
            public void onSuccess(int method, Object result) {
                sendUiMessage(252, 0, null, 0, 0, null);
            }

            @Override
            public void onFailure(int error_code, Object result) {
                sendUiMessage(253, 0, null, 0, 0, null);
            }

            @Override
            public void onNetError() {
                sendUiMessage(254, 0, null, 0, 0, null);
            }
        });
    }

    /**
     * Reads each id from the item's extra buy record, as set in wrapBoughtScripts. An empty
     * selection gives an empty array.
     */
    private int[] toScriptIds(List list) {
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ScriptItem)list.get(i)).getExtra().getId();
        }
        return ids;
    }

    /**
     * Builds one unchecked ScriptItem per record, in order. It counts local scripts that were
     * given a backup and sends a single script-change broadcast after the loop, so two outdated
     * local scripts produce one broadcast, not two.
     */
    private List wrapBoughtScripts(List buyList) {
        List items = new ArrayList();
        int updateCount = 0;
        for (int i = 0; i < buyList.size(); i++) {
            BuyRecord record = (BuyRecord) buyList.get(i);
            ScriptItem item = new ScriptItem();
            item.setExtra(record);
            item.setChecked(false);
            items.add(item);

            // a locally added script with an older version gets the bought version as backup
            if (scriptStore.existsBySid(record.getScriptInfo().getId())) {
                ScriptItem old = scriptStore.getBySid(record.getScriptInfo().getId());
                // A result of -1 from comparing the local version with the bought version is
                // treated as the local copy being older; equal or newer local copies are left
                // alone.
                if (VersionUtils.compare(old.getInfo().getVersion(), record.getScriptInfo().getVersion()) == -1) {
                    old.setBackup(record.getScriptInfo());
                    scriptStore.updateNewScriptInfo(old);
                    updateCount++;
                }
            }
        }
        if (updateCount > 0) {
            context.sendBroadcast(new Intent(BroadcastActions.scriptChangeAction));
        }
        return items;
    }

    /**
     * Pull gestures are turned off for the selection even when edit mode is not entered because
     * the list is empty; the pull-load flag is saved first.
     */
    public void startSelectMode() {
        if (adapter != null && boughtList != null && boughtList.size() != 0) {
            adapter.setEditMode(true);
        }
        pullLoadEnabled = listView.getPullLoadMoreEnable();
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
    }

    /**
     * Restores the saved pull-load flag, but always re-enables refresh, and empties the selection.
     */
    public void endSelectMode() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        selectedList.clear();
        listView.setPullLoadEnable(pullLoadEnabled);
        listView.setPullRefreshEnable(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreate().
        if (loginReceiver != null) {
            context.unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected void clearAdapter(BaseListAdapter adapter) {
        adapter.clear();
    }

    @Override
    protected void initConfig(ListConfig builder) {
        builder.setLayoutId(R.layout.widget_listview_base_fragment);
        builder.setListViewId(R.id.widget_list_view);
        builder.setStateViewId(R.id.widget_universal_view_state);
        builder.setNoMoreTextId(R.string.no_more);
        builder.setNetErrorTextId(R.string.net_error);
    }

    @Override
    protected void initListView(PullListView listView) {
        // Both pulls are on, because the records are paged from the server through loadNextPage.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        if (!LoginDataUtility.isLoginValid()) {
            setLoadEnabled(false);
            showTip(R.string.need_login_buy_record, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected MessageHandler getMessageHandler() {
        return this;
    }

    /**
     * Starts deleting the selected buy records through requestBoughtList. The list is reloaded
     * only after success arrives as message 252.
     */
    public void reloadBoughtList() {
        requestBoughtList();
    }

    @Override
    protected List parseResponse(Object result, boolean canPullNext, Object extra) {

        return (List) result;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new BoughtScriptAdapter(context, selectionListener);
        }
        return adapter;
    }


    @Override
    protected void loadFirstPage(int pageSize, LoadCallback callback) {
        requestBuyScript(0, pageSize, callback);
    }

    @Override
    protected void loadNextPage(BaseListAdapter adapter, int pageSize, LoadCallback callback) {
        // The offset is the number of items the adapter already shows, so the next request
        // continues right after them.
        requestBuyScript(adapter.getCount(), pageSize, callback);
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.no_bought_script;
    }

    @Override
    public void handleUiMessage(Message msg) {
        // 252 to 254 are the results of deleting buy records
        switch (msg.what) {
            case 252:
                // On 252, the deleted items are removed from boughtList. Their count is reported
                // before endSelectMode empties selectedList, and then the list reloads.
                for(ScriptItem item : (List<ScriptItem>) selectedList){
                    if(boughtList.contains(item)){
                        boughtList.remove(item);
                    }
                }
                stateListener.onPageChanged(selectedList.size());
                endSelectMode();
                reload();
                break;
            case 253:
                // On 253 or 254, a toast is shown, the selection is dropped and stateListener is
                // asked to refresh; boughtList is left unchanged.
                ToastUtils.show(context, context.getString(R.string.script_delete_error));
                endSelectMode();
                stateListener.onRefresh();
                break;
            case 254:
                ToastUtils.show(context, context.getString(R.string.net_error));
                endSelectMode();
                stateListener.onRefresh();
                break;
            case 251:
                // For 251, msg.obj must be a List; it becomes the adapter's selected list, and its
                // size is reported.
                List toUpdateList = (List) msg.obj;
                adapter.setSelectedList(toUpdateList);
                stateListener.onStateChanged(toUpdateList.size());
                break;
            default:
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {

    }

    @Override
    public void handleDelayedMessage(Message msg) {

    }
}
