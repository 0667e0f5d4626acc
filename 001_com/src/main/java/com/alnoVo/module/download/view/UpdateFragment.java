/*
 * Lists the user's installed games that have a newer store version and starts their downloads.
 * notifyUpdateList gathers package names from the game library and the download records and drops
 * those that are not installed. It sends one store request per remaining package and records each
 * package in pending. Replies come back through replyHandler, and addIfNewer keeps a game only
 * when its store version is higher than the installed one. Every change to updateList goes through
 * refresh, which redraws the list and reports the count to the DownloadCallback; row buttons and
 * the top-bar button pass games to DialogUtils.addDownloadTask.
 */
package com.alnoVo.module.download.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.MessageHolder;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.module.download.callback.DownloadCallback;
import com.alnoVo.request.SoftDataRequest;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The updates tab of the download manager: the user's installed games (from "my games" and the
 * download records) whose store version is newer than the installed one. Each row downloads the
 * new version; the top bar's right button updates all of them.
 */
public class UpdateFragment extends Fragment {

    private static final String TAG = "UpdateFragment";
    /**
     * Only messages with this what and a GameInfo obj are handled; any other message that reaches
     * replyHandler is ignored.
     */
    private static final int MSG_GAME = 1001;

    private DownloadCallback downloadCallback;
    private final List<GameInfo> updateList = new ArrayList<GameInfo>();
    private UpdateAdapter adapter;
    private TextView emptyText;
    /**
     * Set in onViewCreated; until then notifyUpdateList returns without doing anything.
     */
    private Context context;
    /** the packages whose reply is still awaited in the current check */
    private final Set<String> pending = new HashSet<String>();

    /**
     * Built with no Looper argument, the handler is bound to the thread that creates the fragment,
     * so replies run there and touch updateList and pending on that one thread.
     */
    private final Handler replyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GAME && msg.obj instanceof GameInfo) {
                addIfNewer((GameInfo) msg.obj);
            }
        }
    };

    public void setDownloadCallback(DownloadCallback callback) {
        downloadCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xx_fragment_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        emptyText = (TextView) view.findViewById(R.id.xx_update_empty);
        ListView listView = (ListView) view.findViewById(R.id.xx_update_list);
        adapter = new UpdateAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyText);
        notifyUpdateList();
    }

    /** Checks again which of the user's games have a newer version in the store. */
    public void notifyUpdateList() {
        // Before onViewCreated there is no context; onViewCreated then runs the check itself.
        if (context == null) {
            return;
        }
        // Clearing pending drops any reply still due from an earlier check, since addIfNewer
        // ignores packages that are not pending; refresh then shows the emptied list and a count
        // of 0 at once.
        updateList.clear();
        pending.clear();
        refresh();
        for (String packageName : collectPackages()) {
            // Games that are not installed (version -1) are never queried, so they can never
            // appear as updates.
            if (installedVersionCode(packageName) < 0) {
                continue;
            }
            pending.add(packageName);
            SoftDataRequest.requestSoftDataByPackage(context, packageName, replyHandler);
        }
    }

    /** Downloads the new version of every game in the list. */
    public void onTopBarRightClick() {
        // Iterates a snapshot, so the loop is unaffected by any change the download calls make to
        // updateList; the callback is told once, after all tasks are added.
        for (GameInfo game : new ArrayList<GameInfo>(updateList)) {
            DialogUtils.addDownloadTask(context, game);
        }
        if (downloadCallback != null) {
            downloadCallback.notifyDownloadList();
        }
    }

    /**
     * Merges both sources into a set, so a game that appears in both is queried only once;
     * download records without a message add nothing.
     */
    private Set<String> collectPackages() {
        Set<String> packages = new HashSet<String>();
        for (GameInfo game : new GameInfoManager(context).getGameList()) {
            packages.add(game.getPackageName());
        }
        for (MessageHolder record : new DownloadTaskDao(context).getAll()) {
            if (record.getMessage() != null) {
                packages.add(record.getMessage().getPackageName());
            }
        }
        // Empty package names are dropped so that no request is sent for them.
        packages.remove("");
        return packages;
    }

    /**
     * Returns the installed versionCode, or -1 when the package is missing or the lookup throws,
     * so every caller reads -1 as not installed.
     */
    private int installedVersionCode(String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private void addIfNewer(GameInfo game) {
        String packageName = game.getPackageName();
        // A reply without a top-level package falls back to the soft data's package, which is the
        // key matched against pending.
        if (packageName.length() == 0) {
            packageName = game.getSoftData().getPackageName();
        }
        // Each package is accepted once per check: a duplicate reply, or one from an earlier
        // check, is not in pending and is dropped.
        if (!pending.remove(packageName)) {
            return;
        }
        // Reads the installed version again because the game may have changed since the request;
        // for example, installed 12 with store 15 adds the row, while store 12 or an installed -1
        // does not.
        int installed = installedVersionCode(packageName);
        Logger.debug(TAG, packageName + " installed " + installed + " store " + game.getSoftData().getVersion());
        if (installed >= 0 && game.getSoftData().getVersion() > installed) {
            updateList.add(game);
            refresh();
        }
    }

    /**
     * Either target may be absent: the adapter before onViewCreated, and the callback until
     * setDownloadCallback is called.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (downloadCallback != null) {
            downloadCallback.onUpdateCountChanged(updateList.size());
        }
    }

    class UpdateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return updateList.size();
        }

        @Override
        public Object getItem(int position) {
            return updateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when one is given; every field and the click listener are
            // rebound below, so nothing from the row's earlier game remains.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_update_game, parent, false);
            }
            final GameInfo game = updateList.get(position);
            ImageLoader2.getInstance().displayImage(game.getSoftData().getIcon().getUrl(),
                    (ImageView) view.findViewById(R.id.iv_update_icon), R.drawable.icon_logo_default);
            ((TextView) view.findViewById(R.id.tv_update_name)).setText(game.getSoftData().getBaseInfo().getName());
            ((TextView) view.findViewById(R.id.tv_update_version)).setText(game.getSoftData().getVersionName());
            Button button = (Button) view.findViewById(R.id.btn_update);
            // A new listener on each bind captures this position's game, so a recycled row
            // downloads the game it currently shows.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.addDownloadTask(context, game);
                    if (downloadCallback != null) {
                        downloadCallback.notifyDownloadList();
                    }
                }
            });
            return view;
        }
    }
}
