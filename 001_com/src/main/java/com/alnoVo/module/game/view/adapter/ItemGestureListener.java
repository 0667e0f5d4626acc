/*
 * Turns gestures seen by a RecyclerItemTouchListener's detector into item callbacks on that owner.
 * A press fires onItemClick at once, on the down event, but only for a QuickLaunchHolder row and
 * only when the touch falls outside that holder's remove icon. A long press forwards whatever row
 * lies under the touch, of any holder type.
 */
package com.alnoVo.module.game.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.garrofen.utils.log.Logger;

class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemTouchListener owner;

    ItemGestureListener(RecyclerItemTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // findChildViewUnder takes coordinates relative to the RecyclerView, while the
            // remove-area test below uses raw screen coordinates, so getScreenLocation must report
            // on-screen coordinates.
            View itemView = owner.recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (itemView != null) {
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                RecyclerView.ViewHolder vh = owner.recyclerView.getChildViewHolder(itemView);

                if (vh instanceof QuickLaunchHolder) {
                    int[] removeLocation = ((QuickLaunchHolder) vh).getScreenLocation();
                    int removeSize = ((QuickLaunchHolder) vh).getIconSize();
                    Logger.debug("OnRecyclerItemClickList", location[0] + ", " + location[1] + ", " + e.getRawX() + ", " + e.getRawY() + ",  " + removeLocation[0] + ",  " + removeLocation[1]);
                    // only counts as an item click when the touch is outside the remove area
                    if (!(e.getRawX() < removeLocation[0] + removeSize && e.getRawX() > removeLocation[0] && e.getRawY() < removeLocation[1] + removeSize && e.getRawY() > removeLocation[1])) {
                        // Example: remove icon at (100,200) with size 40. A touch at raw (120,220)
                        // is strictly inside and gives no click. A touch at (100,220) sits on the
                        // edge, fails the strict test and counts as a click.
                        owner.onItemClick(vh);
                    }
                }
            }
            return true;
        }
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // No holder type check here, so header or any other row can reach onItemLongPress.
        View itemView = owner.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (itemView != null) {
            RecyclerView.ViewHolder vh = owner.recyclerView.getChildViewHolder(itemView);
            owner.onItemLongPress(vh);
        }
    }
}
