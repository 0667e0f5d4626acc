/*
 * Lists the multi-launch targets in a RecyclerView on a standard top bar page. The targets are
 * read from GameSettings on a worker thread and handed to the adapter through the main-looper
 * handler. MultiLaunchEvent posts from EventBus update single items on the main thread. Both the
 * EventBus registration and the handler's pending posts end in onDestroy.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.module.game.launch.GameSettings;
import com.alnoVo.module.game.launch.MultiLaunchEvent;
import com.alnoVo.module.game.launch.MultiLaunchTarget;
import com.alnoVo.module.game.view.adapter.MultiAppAdapter;
import com.xxnews.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Multi-launch (app clone): the installed games of the local library, each with its clone state;
 * clone progress arrives as MultiLaunchEvent.
 */
public class MultiLaunchActivity extends ProgressDialogFragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MultiAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiAppAdapter();
        list.setAdapter(adapter);
        setContentView(XxTopbar.page(this, getString(R.string.xx_multi_launch_title), list));

        // Registered before loading starts, so events sent while the targets are still being read
        // are delivered as well.
        EventBus.getDefault().register(this);
        loadTargets();
    }

    private void loadTargets() {
        // GameSettings.getTargets is kept off the main thread, and the result crosses back through
        // the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<MultiLaunchTarget> targets = GameSettings.getInstance().getTargets();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the screen is finishing; onDestroy also removes
                        // any post not yet run.
                        if (!isFinishing()) {
                            adapter.setItems(targets);
                        }
                    }
                });
            }
        }, "multi-launch-targets").start();
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiLaunchEvent(MultiLaunchEvent event) {
        adapter.updateItemStatus(event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
