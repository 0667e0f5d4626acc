/*
 * Shows a four-column grid of quick-launch games in a panel that slides in, and switches between a
 * loading, an empty and a list state. onCreate binds the views, registers with EventBus and the
 * install receiver, plays the entry animation and starts a background load whose callback posts
 * back to the main thread; onDestroy undoes those registrations. After that, launchGames is kept
 * current in two ways: edit events from EventBus replace it, and uninstall notifications remove an
 * entry and push the trimmed list back to LaunchGameManager. Closing plays an exit animation first
 * and only then calls the real finish.
 */
package com.alnoVo.module.game.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Model.UserGame;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.common.thread.BackgroundExecutor;
import com.alnoVo.download.AppChangeListener;
import com.alnoVo.download.AppChangeType;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.data.LaunchGameManager;
import com.alnoVo.module.game.data.LoadCallback;
import com.alnoVo.module.game.data.event.LaunchEditEventBuilder;
import com.xxnews.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickLaunchActivity extends ProgressDialogFragment implements AppChangeListener
{
    @Bind(R.id.xx_activity_quick_launch_btn_edit)
    TextView mBtnEdit;
    @Bind(R.id.xx_activity_quick_launch_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.xx_activity_quick_launch_loading)
    ProgressBar mLoading;
    @Bind(R.id.xx_activity_quick_launch_no_data)
    LinearLayout mNoData;
    @Bind(R.id.xx_activity_quick_launch_root)
    View mRoot;
    @Bind(R.id.xx_activity_quick_launch_state_root)
    FrameLayout mStateRoot;
    @Bind(R.id.xx_activity_quick_launch_root_outer)
    View mRootOuter;

    /**
     * Raw list of UserGame entries: removeGame mutates it, while onLoaded and onLaunchGameChange
     * replace it.
     */
    ArrayList launchGames;
    /**
     * Shared by finish and onClickEdit, so a tap on edit also blocks closing for the next two
     * seconds, and the other way round. For example, edit at 1000 ms and close at 2500 ms gives
     * 1500 < 2000, so the close is ignored.
     */
    private long lastClickTime = 0L;
    QuickLaunchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx_activity_quick_launch);
        ButterKnife.bind(this);
        // Must happen before any LaunchEditEventBuilder is posted, or onLaunchGameChange misses
        // it; onDestroy unregisters.
        EventBus.getDefault().register(this);//注册到EventBus中
        launchGames = new ArrayList();
        adapter = new QuickLaunchAdapter(this);
        mStateRoot.setVisibility(View.VISIBLE);//预加载loading时候的View
        mNoData.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));//四列网格布局
        // Lets onAppChanged receive uninstall events; paired with the unregister call in
        // onDestroy.
        InstallReceiver.register(this);//注册安装卸载的广播接收者。
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.launcher_activity_slide_in);
        loadAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
            }

            public void onAnimationEnd(Animation animation)
            {
                mRoot.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        mRoot.startAnimation(loadAnimation);//播放进入动画
        // loadGames runs on the background executor, so its callback may arrive off the main
        // thread; all view work is therefore posted to the main looper below.
        BackgroundExecutor.getInstance().execute(new Runnable()
        {
            public void run()
            {
                LaunchGameManager.getInstance().loadGames(new LoadCallback()
                {
                    public void onLoaded()
                    {
                        new Handler(getMainLooper()).post(new Runnable()
                        {
                            public void run()
                            {
                                // After onDestroy, ButterKnife.unbind has nulled the view fields,
                                // so a late load result finds mRecyclerView null. It then closes
                                // only through the superclass finish, skipping the exit animation
                                // that would touch mRoot.
                                if (mRecyclerView == null)
                                {
                                    QuickLaunchActivity.super.finish();
                                } else
                                {
                                    // Copying into a new ArrayList means removeGame trims this
                                    // copy, not the manager's list, which is why onAppChanged
                                    // hands the result back with setGames.
                                    launchGames = new ArrayList(LaunchGameManager.getInstance().getGames());//游戏列表
                                    mRecyclerView.setAdapter(adapter);
                                    mRecyclerView.setAnimation(AnimationUtils.loadAnimation(QuickLaunchActivity.this, R.anim.slide_in_bottom));//设置动画
                                    // An empty list keeps the state panel but swaps the spinner
                                    // for the no-data view; any entries hide the whole panel.
                                    if (launchGames.size() <= 0)
                                    {
                                        mStateRoot.setVisibility(View.VISIBLE);
                                        mLoading.setVisibility(View.GONE);
                                        mNoData.setVisibility(View.VISIBLE);
                                    } else
                                    {
                                        mStateRoot.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AppTool.stopBackgroundServices();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void finish()
    {
        // 播放退出动画，动画结束后才真正关闭页面
        if (System.currentTimeMillis() - lastClickTime >= 2000L)
        {
            // Restarting the clock here means repeated back presses or outer taps within two
            // seconds start no second exit animation.
            lastClickTime = System.currentTimeMillis();
            Animation exitAnimation = AnimationUtils.loadAnimation(this, R.anim.launcher_activity_slide_out);
            exitAnimation.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    mRoot.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation)
                {
                }
            });
            mRoot.startAnimation(exitAnimation);
            // The real finish waits exactly the animation's duration, so the slide-out completes
            // before the window closes. overridePendingTransition(0, fade_out) then gives the next
            // screen no enter animation and this one a fade.
            mRoot.postDelayed(new Runnable()
            {
                public void run()
                {
                    QuickLaunchActivity.super.finish();
                    overridePendingTransition(0, R.anim.launcher_activity_fade_out);
                }
            }, exitAnimation.getDuration());
        }
    }

    @OnClick({R.id.xx_activity_quick_launch_root_outer})
    public void onClickRootOuter()
    {
        finish();
    }

    /**
     * The empty handler still makes mRoot clickable, so taps inside the panel are consumed there
     * and never reach mRootOuter, whose click closes the screen.
     */
    @OnClick({R.id.xx_activity_quick_launch_root})
    public void onClickRoot()
    {
    }

    @OnClick({R.id.xx_activity_quick_launch_btn_tips})
    public void onClickEmptyTips()
    {
        startActivity(new Intent(this, QuickLaunchEditActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onAppChanged(AppChangeType appChangeType, String packageName)
    {
        // Only uninstalls are handled; other change types leave the list alone.
        if (appChangeType == AppChangeType.uninstall)
        {
            removeGame(packageName);
            // Pushes the copy back so the manager holds the same list, even when no entry matched.
            LaunchGameManager.getInstance().setGames(launchGames);
        }
    }

    @OnClick({R.id.xx_activity_quick_launch_btn_edit})
    public void onClickEdit()
    {
        if (System.currentTimeMillis() - lastClickTime >= 2000L)
        {
            lastClickTime = System.currentTimeMillis();
            startActivity(new Intent(this, QuickLaunchEditActivity.class));
            overridePendingTransition(0, 0);
            DataReporter.getInstance().reportEvent("XXDREID_Launch_FastLaunch_More");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        InstallReceiver.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchGameChange(LaunchEditEventBuilder launchEditEventBuilder)
    {
        // The event's list is taken as it is, without a copy. ThreadMode.MAIN delivers this method
        // on the main thread, where the views may be changed.
        this.launchGames = launchEditEventBuilder.getGames();
        // Unlike the load path, the empty case here also hides the recycler view.
        if (launchGames.size() > 0)
        {
            mStateRoot.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setAdapter(adapter);
            return;
        }
        mStateRoot.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Removes one entry whose package name equals str; with duplicates, only the last match goes.
     * No match changes nothing. The adapter is trimmed at the same index.
     */
    public void removeGame(String str)
    {
        int i = -1;
        for (int i2 = 0; i2 < launchGames.size(); i2++)
        {
            // A null name matches no entry, so nothing is removed.
            if (str != null && str.equals(((UserGame) launchGames.get(i2)).getPackageName()))
            {
                i = i2;
            }
        }
        if (i >= 0)
        {
            launchGames.remove(i);
            adapter.removeItem(i);
        }
    }
}
