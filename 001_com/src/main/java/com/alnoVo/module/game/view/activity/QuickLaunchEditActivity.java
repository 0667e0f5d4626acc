/*
 * Lets the user choose which installed apps are pinned to quick launch, using one list whose
 * adapter also holds the pinned set (sortView) and the loading and no-data states (localView).
 * Pinned games and installed apps are read off the main thread, pinned apps are subtracted from
 * the installed list, and both lists are shown on the UI thread. Tapping an installed app moves it
 * into the pinned set, up to eight, and tapping a pinned game moves it back; taps and finish share
 * one timestamp for debouncing. The pinned set is posted and saved on every pause and saved on
 * uninstall, and filter events rebuild the installed list.
 */
package com.alnoVo.module.game.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.common.thread.BackgroundExecutor;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.download.AppChangeListener;
import com.alnoVo.download.AppChangeType;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.data.LaunchGameManager;
import com.alnoVo.module.game.data.event.GameFilterEvent;
import com.alnoVo.module.game.data.event.LaunchEditEventBuilder;
import com.alnoVo.module.game.view.adapter.OnLocalGameClickListener;
import com.alnoVo.module.game.view.adapter.QuickLaunchEditAdapter;
import com.alnoVo.module.game.view.adapter.QuickLaunchListener;
import com.alnoVo.module.game.view.widget.XXLaunchEditLocalView;
import com.alnoVo.module.game.view.widget.XXLaunchEditSortView;
import com.garrofen.utils.ToastUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * a page which lets the user choose which installed games are pinned to quick launch
 */
public class QuickLaunchEditActivity extends ProgressDialogFragment implements AppChangeListener {

    @Bind(R.id.xx_activity_quick_launch_edit_root) View mRootView;
    @Bind(R.id.xx_activity_quick_launch_edit_top_bar) XxTopbar mTopBar;
    @Bind(R.id.xx_activity_quick_launch_recycler_view) RecyclerView mRecyclerViewLocalGame;

    XXLaunchEditSortView sortView;
    XXLaunchEditLocalView localView;
    /**
     * Reads the stored pinned games and looks up or creates a UserGame for a package.
     */
    GameInfoManager launchHelper;

    /**
     * Time of the last accepted add, remove or finish. Add and remove need 500 ms since then and
     * finish needs 1000 ms, so finish is ignored right after a tap.
     */
    long lastClickTime;

    /**
     * Rows are installed apps that are not yet pinned; sortView and localView are handed to it in
     * setupViews.
     */
    QuickLaunchEditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_quick_launch_edit);
        // Views must be bound before setupEntryAnimation and setupViews, which use mRootView,
        // mTopBar and the recycler view.
        ButterKnife.bind(this);

        // This registration is required for onGameFilterEvent. It and the InstallReceiver
        // registration below are both undone in onDestroy.
        EventBus.getDefault().register(this);

        InstallReceiver.register(this);
        setupEntryAnimation();
        setupViews();
    }

    private void setupViews() {
        adapter = new QuickLaunchEditAdapter();
        mRecyclerViewLocalGame.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewLocalGame.setAdapter(adapter);

        // The recycler view is passed as parent only for layout params; neither view is attached
        // here, and both go to the adapter.
        sortView = new XXLaunchEditSortView(LayoutInflater.from(this).inflate(R.layout.xx_widget_launch_edit_sort_view, mRecyclerViewLocalGame, false));
        localView = new XXLaunchEditLocalView((LayoutInflater.from(this).inflate(R.layout.xx_widget_launch_edit_local, mRecyclerViewLocalGame, false)));
        adapter.setSortView(sortView);
        adapter.setLocalView(localView);

        launchHelper = new GameInfoManager(this);
        adapter.setListener(addListener);
        sortView.getTopGameAdapter().setListener(deleteListener);
        // Loading is shown and no-data is hidden until the background load below finishes.
        localView.getNoDataView().setVisibility(View.GONE);
        localView.getLocalGameLoadingView().setVisibility(View.VISIBLE);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; only plain lists are built here, and every view change
                // waits for runOnUiThread.
                final ArrayList<UserGame> sortedLaunchGames = launchHelper.getLaunchGames();
                final ArrayList<AppInfo> localAppList = new ArrayList<>(AppCacheManager.getInstance().getAppList());

                HashMap<String, AppInfo> appInfoHashMap = AppCacheManager.getInstance().getAppInfoMap();
                final ArrayList<AppInfo> localLaunchApps = new ArrayList<>();
                // Pinned games whose package is not in the installed-app map are skipped, so
                // localLaunchApps holds only pinned apps that are still installed.
                for (UserGame gameInfo : sortedLaunchGames)
                {
                    AppInfo appInfo = appInfoHashMap.get(gameInfo.getPackageName());
                    if (appInfo != null)
                    {
                        localLaunchApps.add(appInfo);
                    }
                }

                // Removes pinned apps from the installed list by equals, so each app appears in
                // only one list. Example: installed A, B and C with pinned B and D, where D is not
                // installed, give localLaunchApps [B] and localAppList [A, C].
                localAppList.removeAll(localLaunchApps);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The top adapter gets every stored pinned game, and applyFilter is then
                        // given the installed subset.
                        sortView.getTopGameAdapter().setItems(sortedLaunchGames);

                        sortView.applyFilter(localLaunchApps);

                        adapter.updateSortGameData(sortView);

                        adapter.replaceItems(localAppList);
                        adapter.getLocalView().getLocalGameLoadingView().setVisibility(View.GONE);
                        // With no unpinned apps, localView is set again and its no-data view is
                        // shown.
                        if (localAppList.size() == 0)
                        {
                            adapter.setLocalView(localView);
                            adapter.getLocalView().getNoDataView().setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    private OnLocalGameClickListener addListener = new OnLocalGameClickListener() {
        @Override
        public void onGameClick(AppInfo appInfo, int position) {
            // Taps within 500 ms of the last accepted add, remove or finish are dropped.
            if (System.currentTimeMillis() - lastClickTime > 500){
                lastClickTime = System.currentTimeMillis();

                // At most eight games can be pinned. With seven pinned, an add is accepted and
                // makes eight; with eight pinned, the dialog below is shown instead.
                if (sortView.getTopGameAdapter().getGameCount() < 8){
                    // The app leaves the installed-app rows before its game is placed in the
                    // pinned set.
                    adapter.removeGame(appInfo);
                    // A stored UserGame is reused when one exists. Otherwise a new one is built
                    // whose protobuf payload carries only the package name until the server's
                    // data of the package replaces it.
                    UserGame gameInfo = launchHelper.getGameInfo(appInfo.getPackageName());
                    if (gameInfo != null){
                        sortView.getTopGameAdapter().replacePlaceholder(gameInfo);
                    }else{
                        com.app.protocol.GameInfo pb = com.app.protocol.GameInfo.newBuilder()
                                .setPackageName(appInfo.getPackageName()).build();
                        UserGame newInfo = launchHelper.createGameInfo(appInfo.getLabel(), appInfo.getPackageName(),
                                appInfo.getVersion(), pb.toByteArray());
                        // loadSoftData is requested only for a newly built entry; a stored
                        // UserGame is used as it is.
                        launchHelper.loadSoftData(QuickLaunchEditActivity.this, appInfo.getPackageName());
                        sortView.getTopGameAdapter().replacePlaceholder(newInfo);
                    }
                    ToastUtils.show(getResources().getString(R.string.xx_quick_launch_add_suc));
                    // Refreshes the pinned-set tips after the count has changed.
                    sortView.updateTopTips();
                    // Adding the last unpinned app empties the rows, so the no-data state is
                    // shown.
                    if (adapter.getItems().size() == 0){
                        adapter.setLocalView(localView);
                        adapter.getLocalView().getNoDataView().setVisibility(View.VISIBLE);
                    }
                    // 添加游戏数据统计
                    DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Add_Installed_Game",
                            "GameName", appInfo.getLabel(),
                            "PkgName", appInfo.getPackageName());

                }else{
                    // A notice with one button whose text is the format string filled with 8; the
                    // second label is empty and both click listeners are null.
                    DialogUtils.showTwoButtonDialog(QuickLaunchEditActivity.this,
                            getResources().getString(R.string.tips),
                            String.format(Locale.CHINA, getResources().getString(R.string.xx_quick_launch_more_than_8_tips), 8),
                            getResources().getString(R.string.ok),
                            "",
                            (View.OnClickListener) null,
                            (View.OnClickListener) null,
                            true, true);
                }
            }
        }
    };

    private QuickLaunchListener deleteListener = new QuickLaunchListener() {
        @Override
        public void onQuickLaunchClick(UserGame game) {
            // Shares lastClickTime and the 500 ms window with the add listener.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis();

                sortView.getTopGameAdapter().removeGame(game);
                // Only a still-installed app goes back into the installed list; a pinned game
                // whose app is gone simply leaves the pinned set.
                AppInfo appInfo = (AppInfo) AppCacheManager.getInstance().getAppInfoMap().get(game.getPackageName());

                if (appInfo != null) {
                    adapter.addGame(appInfo);
                }

                ToastUtils.show(getResources().getString(R.string.xx_quick_launch_delete_suc));
                sortView.updateTopTips();
                // Any local view that is set, which carries the loading and no-data states, is
                // dropped after a removal, whether or not an app was added back.
                if (adapter.getLocalView() != null) {
                    adapter.setLocalView((XXLaunchEditLocalView) null);
                }
                // 删除置顶游戏
                if (appInfo != null) {
                    // Reported only when the app is installed, since the label and package come
                    // from AppInfo.
                    DataReporter.getInstance().reportEventWithParams("XXDREID_Launch_Edit_Delete",
                            "GameName", appInfo.getLabel(),
                            "PkgName", appInfo.getPackageName());
                }
            }
        }
    };

    private void setupEntryAnimation() {
        // Kept invisible until the slide-in starts, so the page does not show in place before it
        // moves.
        mRootView.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.launcher_activity_slide_in);
        mRootView.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mRootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Applies the fade-in transition at the end of the slide-in. The post below also
                // applies it 100 ms before the end, for example at 200 ms of a 300 ms animation.
                overridePendingTransition(R.anim.launcher_activity_fade_in, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                overridePendingTransition(R.anim.launcher_activity_fade_in, 0);
            }
        }, animation.getDuration() - 100);

        // There is no back button; the right-hand button goes through the overridden finish and
        // its slide-out.
        mTopBar.hideLeftButton();
        mTopBar.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTopBar.setTitle(R.string.xx_quick_launch_edit_title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pinned set is posted and saved on every pause, not only on finish, so listeners and
        // storage get it whenever the page leaves the foreground.
        ArrayList<UserGame> selectItems = sortView.getTopGameAdapter().getGames();
        EventBus.getDefault().post(new LaunchEditEventBuilder().setGames(selectItems));
        LaunchGameManager.getInstance().saveLaunchGames(selectItems);
    }

    @Override
    public void finish() {
        // The 1000 ms guard also blocks repeated calls while the slide-out plays, so only one
        // delayed finish is queued.
        if (System.currentTimeMillis() - lastClickTime >= 1000) {
            lastClickTime = System.currentTimeMillis();
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.launcher_activity_slide_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            mRootView.startAnimation(animation);
            // The real finish runs after the slide-out's duration and is followed by the fade-out
            // transition.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    QuickLaunchEditActivity.super.finish();
                    overridePendingTransition(0, R.anim.launcher_activity_fade_out);
                }
            }, animation.getDuration());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound view fields back to null.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        InstallReceiver.unregister(this);
    }

    @Override
    public void onAppChanged(AppChangeType changeType, String packageName) {
        // Only uninstalls are handled: the package leaves both lists and the pinned set is saved
        // at once, without waiting for onPause.
        if (changeType == AppChangeType.uninstall) {
            sortView.applyFilter(packageName);
            adapter.removeGameByPackage(packageName);
            ArrayList<UserGame> selectItems = sortView.getTopGameAdapter().getGames();
            LaunchGameManager.getInstance().saveLaunchGames(selectItems);
        }
    }

    /**
     * Delivered on the main thread; the app list is copied off it, and the rows are replaced back
     * on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameFilterEvent(GameFilterEvent event) {
        if (event.getType() == GameFilterEvent.FILTER_CHANGED) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<AppInfo> new_app = new ArrayList<AppInfo>(AppCacheManager.getInstance().getAppList());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Pinned apps come from the top adapter's current games rather than
                            // storage, so pins made on this page stay out of the rebuilt rows.
                            HashMap<String, AppInfo> appInfoMap = AppCacheManager.getInstance().getAppInfoMap();
                            ArrayList<AppInfo> pinnedApps = new ArrayList<>();
                            for (UserGame game : sortView.getTopGameAdapter().getGames())
                            {
                                AppInfo pinnedApp = appInfoMap.get(game.getPackageName());
                                if (pinnedApp != null)
                                {
                                    pinnedApps.add(pinnedApp);
                                }
                            }
                            new_app.removeAll(pinnedApps);
                            adapter.replaceItems(new_app);
                            // An empty result shows the no-data state, just as after the first
                            // load.
                            if (new_app.size() == 0)
                            {
                                adapter.setLocalView(localView);
                                adapter.getLocalView().getNoDataView().setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            });
        }
    }
}
