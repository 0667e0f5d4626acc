/*
 * Builds the "add my game" list in code: a ListView under XxTopbar.page, plus a hidden empty-state
 * text. loadApps reads the library's package set through MyGameDb and the installed apps from
 * AppCacheManager on a worker thread. It filters them there and posts only the finished list to
 * the main-looper handler, which installs a GameListAdapter. Rows call back into this activity
 * (myGameDb, closePage). onDestroy clears the handler so that a late post never reaches a
 * destroyed page.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.dao.GameInfoManager;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * "Add my game": the installed apps that are not in the local game library yet; each row adds the
 * app to "my games" or launches it (GameListAdapter).
 */
public class AddMyGameListActivity extends ProgressDialogFragment {

    /**
     * The local game library as the rows use it.
     */
    static class MyGameDb {
        /**
         * Thin wrapper over GameInfoManager. It is shared with the rows through the activity, so
         * adds and the package lookup use the same library.
         */
        private final GameInfoManager games;
        private final Context context;

        MyGameDb(Context context) {
            games = new GameInfoManager(context);
            this.context = context;
        }

        /** Adds (or updates) the game's record, then the server's data of it; its quick-launch state is kept. */
        void addGame(String label, String packageName, String version, byte[] message) {
            // The record is written first and the server data is loaded for that package
            // afterwards.
            games.update(label, packageName, version, 0, -1, message);
            games.loadSoftData(context, packageName);
        }

        /** time in seconds. */
        void updateAddTime(String packageName, int time) {
            games.updateInstallTime(packageName, time);
        }

        /**
         * Gathers the library's package names into a set for quick membership checks during
         * filtering. Duplicate records collapse into one entry.
         */
        HashSet<String> packages() {
            HashSet<String> set = new HashSet<String>();
            for (UserGame game : games.getAllGames()) {
                set.add(game.getPackageName());
            }
            return set;
        }
    }

    MyGameDb myGameDb;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListView listView;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myGameDb = new MyGameDb(this);
        listView = new ListView(this);
        LinearLayout root = XxTopbar.page(this, getString(R.string.xx_add_my_game_title), listView);
        float density = getResources().getDisplayMetrics().density;
        emptyView = new TextView(this);
        emptyView.setText(R.string.xx_add_my_game_empty);
        // 40 dp of top padding converted by hand. For example, at density 2 it becomes 80 px.
        emptyView.setPadding(0, (int) (40 * density), 0, 0);
        emptyView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        loadApps();
    }

    private void loadApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both reads happen on this worker thread. Only the finished list crosses to the
                // main thread.
                HashSet<String> mine = myGameDb.packages();
                final ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
                for (AppInfo app : AppCacheManager.getInstance().getAppList()) {
                    // Skips apps already in the library and this app itself. For example, with {A,
                    // B, this app} installed and A in the library, only B is listed.
                    if (!mine.contains(app.getPackageName()) && !getPackageName().equals(app.getPackageName())) {
                        apps.add(app);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread keeps running after the page closes, so the post
                        // checks isFinishing before touching views.
                        if (isFinishing()) {
                            return;
                        }
                        listView.setAdapter(new GameListAdapter(AddMyGameListActivity.this, apps, AddMyGameListActivity.this));
                        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }, "add-my-game").start();
    }

    /**
     * Leaves the page (after an add, with RESULT_OK set by the row).
     */
    void closePage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any result still queued from loadApps. The worker thread itself is not stopped.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
