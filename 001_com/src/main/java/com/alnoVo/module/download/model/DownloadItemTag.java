/*
 * Pairs a download task key with a view; the delete listener reads it back from the clicked view's
 * tag to find the task.
 */
package com.alnoVo.module.download.model;

import android.view.View;

public class DownloadItemTag
{
    private String key;
    private View view;

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setView(View view)
    {
        this.view = view;
    }
}
