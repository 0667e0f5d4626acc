/*
 * View holder that shows the pinned games in a four-column grid that the user reorders by
 * dragging. An ItemTouchHelper built on QuickLaunchTouchCallback moves items in
 * QuickLaunchTopAdapter. A touch listener starts a drag on each press and launches a game on a
 * quick second tap. The grid stays hidden behind a spinner until loadTopGames reveals it and sets
 * the tip text. The two applyFilter overloads remove games from the adapter by package name.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.Model.AppInfo;
import com.alnoVo.Model.UserGame;
import com.alnoVo.common.thread.BackgroundExecutor;
import com.alnoVo.module.game.view.adapter.QuickLaunchHolder;
import com.alnoVo.module.game.view.adapter.QuickLaunchTopAdapter;
import com.alnoVo.module.game.view.adapter.QuickLaunchTouchCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashSet;

public class XXLaunchEditSortView extends RecyclerView.ViewHolder {

    @Bind(R.id.xx_activity_quick_launch_edit_recycler_view_top_game)
    RecyclerView mRecyclerViewTopGame;

    @Bind(R.id.xx_activity_quick_launch_edit_top_game_loading)
    ProgressBar mTopGameLoading;

    @Bind(R.id.xx_activity_quick_launch_edit_top_tips)
    TextView mTvTopTips;


    private Context context;
    private View rootView;

    /**
     * Created once in initViews and shared by the grid, the touch callback and the callers of
     * getTopGameAdapter.
     */
    QuickLaunchTopAdapter adapter;

    public XXLaunchEditSortView(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.rootView = itemView;
        initViews();
    }

    public Context getHostContext() {
        return context;
    }

    private void initViews() {

        ButterKnife.bind(this, rootView);

        // The grid starts hidden with the spinner showing; only loadTopGames swaps them.
        mRecyclerViewTopGame.setVisibility(View.GONE);
        mTopGameLoading.setVisibility(View.VISIBLE);
        adapter = new QuickLaunchTopAdapter();
        // Four columns per row.
        mRecyclerViewTopGame.setLayoutManager(new GridLayoutManager(getHostContext(), 4));
        mRecyclerViewTopGame.setAdapter(adapter);
        QuickLaunchTouchCallback callback = new QuickLaunchTouchCallback(adapter);
        // The helper is final so the anonymous touch listener below can call startDrag on it.
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mRecyclerViewTopGame);
        mRecyclerViewTopGame.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Time of the last ACTION_UP over a child. Starting at 0 means the first tap never
            // counts as a double tap.
            long tlastClickTime = 0l;
            int INTERVAL_TIME = ViewConfiguration.getDoubleTapTimeout();
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View view = mRecyclerViewTopGame.findChildViewUnder(e.getX(), e.getY());
                // Touches outside any child are ignored.
                if (view == null)
                    return false;
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // a second tap within the double-tap timeout launches the game
                        if (System.currentTimeMillis() - tlastClickTime < INTERVAL_TIME) {
                            int p = mRecyclerViewTopGame.getChildPosition(view);
                            QuickLaunchHolder vh = (QuickLaunchHolder) mRecyclerViewTopGame.findViewHolderForPosition(p);
                            vh.quickLaunchHandler.onClick(view);
                        }
                        // The time is updated on every ACTION_UP, so a third quick tap also
                        // launches again.
                        tlastClickTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        RecyclerView.ViewHolder viewHolder = mRecyclerViewTopGame.getChildViewHolder(view);
                        // Each press starts a drag at once, and disallowing intercept keeps parent
                        // views from taking the gesture.
                        touchHelper.startDrag(viewHolder);
                        mRecyclerViewTopGame.requestDisallowInterceptTouchEvent(true);
                        break;

                }
                // Returning false leaves the events to RecyclerView and the ItemTouchHelper.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    public QuickLaunchTopAdapter getTopGameAdapter() {
        return adapter;
    }

    public void loadTopGames() {
        // The background task only posts back to the grid's UI thread, where the grid replaces the
        // spinner and the tip text is refreshed.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mRecyclerViewTopGame.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerViewTopGame.setVisibility(View.VISIBLE);
                        mTopGameLoading.setVisibility(View.GONE);
                        updateTopTips();
                    }
                });
            }
        });
    }

    public void updateTopTips() {
        // A count of 0 or less picks the tip shown when no game is pinned; otherwise the edit tip
        // is shown.
        if (adapter.getGameCount() <= 0) {
            mTvTopTips.setText(R.string.xx_quick_launch_no_game_on_top_tip);
        } else {
            mTvTopTips.setText(R.string.xx_quick_launch_edit_tip);
        }
    }

    /**
     * Removes one game by package name; a later updateTopTips call is needed for the tip text to
     * reflect a change in count.
     */
    public void applyFilter(String packageName){

        adapter.removeGameByPackage(packageName);
    }

    /**
     * Drops the pinned games that are not among the installed apps given.
     */
    public void applyFilter(ArrayList<AppInfo> installedApps) {
        // A HashSet of package names gives constant-time lookups while the adapter's games are
        // checked. An empty list leaves the set empty, so every game is passed to
        // removeGameByPackage.
        HashSet<String> installed = new HashSet<String>();
        for (AppInfo app : installedApps) {
            installed.add(app.getPackageName());
        }
        for (UserGame game : adapter.getGames()) {
            if (!installed.contains(game.getPackageName())) {
                adapter.removeGameByPackage(game.getPackageName());
            }
        }
    }

}
