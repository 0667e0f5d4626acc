package com.alnoVo.adapter;

import com.app.protocol.SharedPost;

public interface SharedPostListener {
    /**
     * Called with the post when a title control is tapped.
     */
    public void onItemClick(SharedPost item);
    /**
     * Called with the file task URL and the post source.
     */
    public void onActionClick(String videoUrl, int postSource);
}
