/*
 * Shows the games from the install checker and the scripts stored for the user in one list, newest
 * first, and lets the user uninstall them one at a time or as a selection. The base list framework
 * calls loadFirstPage, which rebuilds allList from both local stores and hands the whole list to
 * the callback at once, so paging and pulling stay off. Taps and checkbox changes arrive through
 * itemSelectListener, which maintains selectedList and reports its size to stateListener. Every
 * uninstall path ends in reload(). A login receiver, registered in onCreate and unregistered in
 * onDestroy, switches between the login tip and the list, and update-check results arrive through
 * handleUiMessage.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.app.protocol.PluginInfo;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Model.ListItem;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.adapter.AddedScriptAdapter;
import com.alnoVo.adapter.AddedScriptListener;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.download.InstallCallback;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.download.ScriptInstallCallback;
import com.alnoVo.download.ScriptInstallCenter;
import com.alnoVo.View.UserModule.LoginActivity;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.list.BaseListFragment;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.MessageHandler;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddedScriptFragment extends BaseListFragment implements MessageHandler {
    /**
     * Set to the hosting activity in onCreate and used by the stores, uninstall calls, broadcasts
     * and login intents, so it is null until onCreate runs.
     */
    Context context;
    /**
     * Not assigned in this class, so the owner must set it before any selection, deletion or
     * update message arrives, because those paths call it without a null check.
     */
    ViewCallback stateListener;

    /**
     * Holds ListItem wrappers for both games and scripts. loadScripts clears and refills this same
     * object in place, and loadFirstPage passes it as-is to the load callback.
     */
    private List allList = new ArrayList<>();
    private AddedScriptLoginReceiver loginReceiver;
    private UserAddedScriptDao scriptStore;
    private GameInstallChecker downloadStore;
    private View rootView;
    private AddedScriptAdapter adapter;
    /**
     * Holds the ListItems checked in edit mode. deleteSelected walks it, and endSelectMode empties
     * it.
     */
    List selectedList =  new ArrayList();;

    private AddedScriptListener itemSelectListener = new AddedScriptListener() {

        @Override
        public void onItemCheckChanged(ListItem item, boolean checked) {
            // A null or empty list is replaced with a fresh one; an empty list has nothing to
            // lose, so only the null case changes behaviour.
            if (selectedList == null || selectedList.isEmpty()) {
                selectedList = new ArrayList<ListItem>();
            }

            // Unchecking an item that is not held is a no-op because of the contains check, so the
            // reported count cannot go negative.
            if (checked) {
                selectedList.add(item);
            } else {
                if (selectedList.contains(item)) {
                    selectedList.remove(item);
                }
            }
            // Reports the size after every change, e.g. checking three items and then unchecking
            // one reports 1, 2, 3, then 2.
            stateListener.onProgressChanged(selectedList.size());
        }

        @Override
        public void onItemClick(ListItem item) {
            // A plain tap uninstalls at once. Items carrying a game state go through the plugin
            // center by their source; all others go through the script center. In both, only the
            // uninstalled callback acts, by reloading the list.
            if (item.hasGameState()) {
                PluginInstallCenter.getInstance().uninstall(context, item.getGameState().getSource(), new InstallCallback() {
                    @Override
                    public void onInstalled(PluginInfo plugin) {

                    }

                    @Override
                    public void onUninstalled(PluginInfo plugin) {
                        reload();
                    }

                    @Override
                    public void onInstallFailed(PluginInfo plugin) {

                    }

                    @Override
                    public void onProgress(PluginInfo plugin, int progress, int total) {

                    }
                });
            } else {
                ScriptInstallCenter.getInstance().uninstallScript(context, item.getScriptItem(), new ScriptInstallCallback() {
                    @Override
                    public void onInstalled(ScriptItem item) {

                    }


                    @Override
                    public void onInstallFailed(ScriptItem item) {

                    }

                    @Override
                    public void onUninstalled(ScriptItem item) {
                        reload();
                    }
                });
            }
        }

    };


    @Override
    public void onCreate(Bundle bundle) {
        Logger.debug("AddedScriptFragment", "onCreate executed!!!");
        super.onCreate(bundle);
        // The stores below take this context, so they must be built after getActivity() returns
        // the host.
        context = getActivity();
        scriptStore = new UserAddedScriptDao(context);
        downloadStore = new GameInstallChecker(context);
        allList = new ArrayList<>();
        loginReceiver = new AddedScriptLoginReceiver(this);
        // Listens for login and logout. The receiver is unregistered again in onDestroy().
        getActivity().registerReceiver(loginReceiver, new IntentFilter(BroadcastActions.userInfoChangeAction));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_added_script, null);
        return rootView;
    }

    /**
     * Reloads only when logged in, so items uninstalled elsewhere drop out when the user returns;
     * when logged out, the tip set up in initListView stays.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginDataUtility.isLoginValid()) {
            reload();
        }
    }


    /**
     * When logged in it reloads; otherwise it clears allList without loading. It then tells
     * stateListener whether the list is empty: true for empty, false otherwise.
     */
    public void updateEmptyState() {
        try {
            if (LoginDataUtility.isLoginValid()) {
                reload();
            } else {
                allList.clear();
            }
            Logger.debug("AddedScriptFragment", "mAllList size is : " + allList.size());
            if (allList.isEmpty()) {
                if (stateListener != null)
                    stateListener.onNetworkChanged(true);
            } else {
                if (stateListener != null)
                    stateListener.onNetworkChanged(false);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Edit mode is entered only when the adapter exists and the list has items, so an empty list
     * never shows checkboxes.
     */
    public void startSelectMode() {
        if (adapter != null && allList != null && allList.size() != 0) {
            adapter.setEditMode(true);
        }
    }

    /**
     * The selection is cleared even when no adapter exists yet.
     */
    public void endSelectMode() {
        if (adapter != null) {
            adapter.setEditMode(false);
        }
        selectedList.clear();
    }

    @Override
    protected void initListView(PullListView listView) {
        // loadFirstPage returns everything at once and loadNextPage does nothing, so both pull
        // gestures are disabled.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Taps on header rows are ignored. Other taps also do nothing here, because item
                // actions come through itemSelectListener.
                if (position < listView.getHeaderViewsCount()) return;

            }
        });

        // When logged out, loading is disabled and a tip is shown whose click opens LoginActivity.
        // The login receiver later re-enables the list through resetViewState and reload.
        if (!LoginDataUtility.isLoginValid()) {
            setLoadEnabled(false);
            showTip(R.string.need_login_added_script, new View.OnClickListener() {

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

    @Override
    protected List parseResponse(Object result, boolean canPullNext, Object extra) {
        // result is the list handed to callback.onSuccess in loadFirstPage, so it is returned
        // unchanged.
        return (List) result;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        // Built once and reused, so the listener and the edit-mode state survive reloads.
        if (adapter == null) {
            adapter = new AddedScriptAdapter(context, itemSelectListener);
        }
        return adapter;
    }

    @Override
    protected void loadFirstPage(int nPageSize, LoadCallback callback) {
        if (scriptStore == null) {
            scriptStore = new UserAddedScriptDao(context);
        }

        loadScripts();
        Logger.debug("AddedScriptFragment", "mAllList size is : " + allList.size());
        // Passes true to stateListener when nothing was found and false otherwise, guarding
        // against a listener that is not yet set.
        if (allList.isEmpty()) {
            if (stateListener != null)
                stateListener.onNetworkChanged(true);
        } else {
            if (stateListener != null)
                stateListener.onNetworkChanged(false);
        }
        callback.onSuccess(0, allList);
    }

    /**
     * Games are added first and scripts second; the sort below then merges them by time.
     */
    private void loadScripts() {
        if (scriptStore == null) {
            scriptStore = new UserAddedScriptDao(context);
        }
        allList.clear();
        List<ProgressInfo> gameList = downloadStore.getGameList();
        List<ScriptItem> scriptLists = scriptStore.getAll();
        for (ProgressInfo progress : gameList) {
            allList.add(new ListItem(progress));
        }

        for (ScriptItem item : scriptLists) {
            allList.add(new ListItem(item));
        }

        // newest first
        Collections.sort(allList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareItems((ListItem) lhs, (ListItem) rhs);
            }

            // The time comes from the game state's timestamp or from the script's time. The larger
            // time sorts first, e.g. times 100 and 200 compare as 1, so the item at 200 comes
            // before the one at 100. A null item compares equal to anything.
            public int compareItems(ListItem itemA, ListItem itemB) {
                int result = 0;
                if (itemA == null || itemB == null) {
                    return result;
                }

                long timeA;
                long timeB;
                if (itemA.hasGameState()) {
                    timeA = itemA.getGameState().getTimestamp();
                } else {
                    timeA = itemA.getScriptItem().getTime();
                }

                if (itemB.hasGameState()) {
                    timeB = itemB.getGameState().getTimestamp();
                } else {
                    timeB = itemB.getScriptItem().getTime();
                }

                if (timeA > timeB) {
                    result = -1;
                } else if (timeA < timeB) {
                    result = 1;
                }
                return result;
            }
        });
    }

    @Override
    protected void loadNextPage(BaseListAdapter adapter, int nPageSize, LoadCallback callback) {

    }

    @Override
    protected int getEmptyTextId() {
        return R.string.no_added_script_data;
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
    protected boolean needNetwork() {
        // The list is built only from local stores, so the framework need not check the network
        // first.
        return false;
    }

    /**
     * Uninstalls each selected item with no callback, then sends one script-change broadcast if
     * anything was selected. The count is reported before endSelectMode, because that call empties
     * selectedList.
     */
    public void deleteSelected() {
        for (Object item : selectedList) {
            if (((ListItem)item).hasGameState()) {
                PluginInstallCenter.getInstance().uninstall(context, ((ListItem)item).getGameState().getSource(), null);
            } else {
                ScriptInstallCenter.getInstance().uninstallScript(context, ((ListItem)item).getScriptItem(), null);
            }
        }
        if (selectedList.size() > 0) {
            context.sendBroadcast(new Intent(BroadcastActions.scriptChangeAction));
        }
        stateListener.onPageChanged(selectedList.size());
        endSelectMode();
        reload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Any exception from unregistering is ignored, e.g. the IllegalArgumentException Android
        // throws for a receiver that is not registered.
        if (loginReceiver != null) {
            try {
                context.unregisterReceiver(loginReceiver);
            }catch (Exception ex) {

            }
        }
    }

    @Override
    public void handleUiMessage(Message msg) {
        // 251 carries the scripts to update; the other codes report a failed update check
        switch (msg.what) {
            case 251:
                // For 251, msg.obj must be a List. It is passed to the adapter and its size to
                // stateListener, and the broadcast goes out only when the list is non-empty. The
                // failure codes show a toast and call onRetry.
                List toUpdateList = (List) msg.obj;
                Logger.debug("AddedScriptFragment", "toUpdateList size is : " + toUpdateList.size());
                adapter.refreshBoughtStatus(toUpdateList);
                stateListener.onStateChanged(toUpdateList.size());
                if(toUpdateList.size()>0){
                    context.sendBroadcast(new Intent(BroadcastActions.scriptChangeAction));
                }
                break;
            case 252:
                ToastUtils.show(context, R.string.script_check_update_failed);
                stateListener.onRetry();
                break;
            case 253:
                ToastUtils.show(context, R.string.script_check_update_no_net);
                stateListener.onRetry();
                break;
            case 254:
                ToastUtils.show(context, R.string.script_auto_check_update_failed);
                stateListener.onRetry();
                break;
            case 255:
                ToastUtils.show(context, R.string.script_auto_check_update_no_net);
                stateListener.onRetry();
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
