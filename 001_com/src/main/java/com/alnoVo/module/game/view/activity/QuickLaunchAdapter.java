/*
 * Adapts the hosting activity's launchGames list to a RecyclerView, with one QuickLaunchHolder per
 * row bound to the UserGame at its position; the activity owns the list and the adapter only reads
 * it.
 */
package com.alnoVo.module.game.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alnoVo.Model.UserGame;
import com.xxnews.R;

public class QuickLaunchAdapter extends RecyclerView.Adapter {

    final QuickLaunchActivity activity;

    public QuickLaunchAdapter(QuickLaunchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewTye) {
        return new QuickLaunchHolder(activity,
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xx_item_quick_launch, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // Only QuickLaunchHolder rows are bound, and onCreateViewHolder creates no other kind.
        if (viewHolder instanceof QuickLaunchHolder){
            ((QuickLaunchHolder)viewHolder).bindData((UserGame) activity.launchGames.get(pos), pos);
        }
    }

    @Override
    public int getItemCount() {
        // The size is read live, so the activity must change launchGames before it notifies the
        // view.
        return activity.launchGames.size();
    }

    /**
     * The row was already taken out of activity.launchGames; only the view is told.
     */
    public void removeItem(int position) {
        notifyItemRemoved(position);
    }

}
