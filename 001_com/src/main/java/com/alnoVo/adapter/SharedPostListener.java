/*
 * Callbacks that SharedPostAdapter makes for share taps and for taps on the cover or HD mark.
 */
package com.alnoVo.adapter;

import com.veltevio.sdk.proto.bbs.model.PostData;

public interface SharedPostListener {
    public void onItemClick(PostData item);
    public void onActionClick(String videoUrl, int postSource);
}
