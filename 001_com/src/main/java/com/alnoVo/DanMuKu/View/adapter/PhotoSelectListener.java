/*
 * Callback told the new number of selected photos after each selection change.
 */
package com.alnoVo.DanMuKu.View.adapter;

public interface PhotoSelectListener {
    void onPhotoSelected(int count);
}
