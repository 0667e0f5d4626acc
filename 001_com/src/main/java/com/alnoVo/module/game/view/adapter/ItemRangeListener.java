/*
 * Callback for a changed run of items, given as a start index and a count.
 */
package com.alnoVo.module.game.view.adapter;

public interface ItemRangeListener {
    void onRangeChanged(int start, int count);
}
