/*
 * Callback that receives the index of a selected page.
 */
package com.alnoVo.DanMuKu.View.adapter;

public interface PageSelectListener {
    void onIndexSelected(int postion);
}
