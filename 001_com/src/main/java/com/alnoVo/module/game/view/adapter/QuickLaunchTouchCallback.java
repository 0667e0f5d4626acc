package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.a.b;
import android.support.v7.widget.ae;
import android.support.v7.widget.at;

import com.alnoVo.Model.UserGame;

/**
 * Decides which quick-launch holders may move, and which moves are reported to the
 * ItemRangeListener.
 */
public class QuickLaunchTouchCallback extends b {

    private final ItemRangeListener listener;

    public QuickLaunchTouchCallback(ItemRangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int a(RecyclerView recyclerView, at viewHolder) {
        // Only the LinearLayoutManager branch uses this value. The values 12 and 3 are disjoint
        // bit sets that add up to 15.
        int dragFlags = 12;
        // Stays 0 for any layout manager that is neither grid nor linear, so nothing can move
        // there.
        int movementFlags = 0;
        ae layoutManager = recyclerView.getLayoutManager();

        // 灰色空栏不允许拖动
        if (layoutManager instanceof GridLayoutManager) {
            if (viewHolder instanceof QuickLaunchHolder) {
                UserGame item = ((QuickLaunchHolder) viewHolder).getItem();
                if (!item.isEnabled()) {
                    // all four directions
                    movementFlags = b(15, 0);
                }
            } else {
                // Holders of other types can always move in every direction.
                movementFlags = b(15, 0);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            int orientation = ((LinearLayoutManager) layoutManager).g();
            int swipeFlags;
            if (orientation == 0) {
                // horizontal
                swipeFlags = 3;
            } else if (orientation == 1) {
                // vertical
                swipeFlags = 12;
                dragFlags = 3;
            } else {
                // Any other orientation value turns off both drag and swipe.
                swipeFlags = 0;
                dragFlags = 0;
            }
            movementFlags = b(dragFlags, swipeFlags);
        }
        return movementFlags;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void b(at viewHolder, int actionState) {
        super.b(viewHolder, actionState);
    }

    /**
     * A move is reported only when the target is a non-enabled QuickLaunchHolder or not a
     * QuickLaunchHolder at all. The method returns true either way.
     */
    @Override
    public boolean b(RecyclerView recyclerView, at viewHolder, at target) {
        if (target instanceof QuickLaunchHolder) {
            UserGame item = ((QuickLaunchHolder) target).getItem();
            if (!item.isEnabled()) {
                listener.onRangeChanged(viewHolder.e(), target.e());
            }
        } else {
            listener.onRangeChanged(viewHolder.e(), target.e());
        }
        return true;
    }

    @Override
    public void a(at viewHolder, int direction) {
    }
}
