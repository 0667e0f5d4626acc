/*
 * Host hooks: tab fragments report update counts and request list reloads.
 */
package com.alnoVo.module.download.callback;

public interface DownloadCallback
{
    public void onUpdateCountChanged(int updataCount);

    public void notifyDownloadList();

    public void notifyUpdateList();
}
