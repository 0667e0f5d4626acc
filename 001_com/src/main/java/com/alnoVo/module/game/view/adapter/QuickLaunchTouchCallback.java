/*
 * Tells ItemTouchHelper which quick-launch items may be dragged and reports moves as a from/to
 * adapter position pair to an ItemRangeListener. Drag starts on long press and swiping is switched
 * off, so the swipe flags computed for linear lists never take effect.
 */
package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alnoVo.Model.UserGame;

public class QuickLaunchTouchCallback extends ItemTouchHelper.Callback {

    private final ItemRangeListener listener;

    public QuickLaunchTouchCallback(ItemRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper flags: 12 is LEFT|RIGHT, 3 is UP|DOWN and 15 is all four.
        int dragFlags = 12;
        int movementFlags = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // 灰色空栏不允许拖动
        if (layoutManager instanceof GridLayoutManager) {
            if (viewHolder instanceof QuickLaunchHolder) {
                UserGame item = ((QuickLaunchHolder) viewHolder).getItem();
                // Holders whose item reports isEnabled() keep flags 0 and cannot be picked up;
                // holders of other types in a grid move freely.
                if (!item.isEnabled()) {
                    // all four directions
                    movementFlags = makeMovementFlags(15, 0);
                }
            } else {
                movementFlags = makeMovementFlags(15, 0);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            int swipeFlags;
            // Drag runs along the list's axis, and the swipe flags take the cross axis.
            if (orientation == 0) {
                // horizontal
                swipeFlags = 3;
            } else if (orientation == 1) {
                // vertical
                swipeFlags = 12;
                dragFlags = 3;
            } else {
                swipeFlags = 0;
                dragFlags = 0;
            }
            movementFlags = makeMovementFlags(dragFlags, swipeFlags);
        }
        // Layout managers of any other kind get 0, so nothing moves.
        return movementFlags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (target instanceof QuickLaunchHolder) {
            UserGame item = ((QuickLaunchHolder) target).getItem();
            if (!item.isEnabled()) {
                // A move onto an isEnabled() slot is not reported, but true is still returned
                // below.
                listener.onRangeChanged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }
        } else {
            listener.onRangeChanged(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
