/*
 * Called with the position of the row whose warning icon was tapped.
 */
package com.alnoVo.DanMuKu.View.adapter;

public interface OnItemRetryListener
{
    void onItemRetry(int position);
}
