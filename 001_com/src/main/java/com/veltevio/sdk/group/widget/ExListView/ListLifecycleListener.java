/*
 * Callbacks marking when a list load begins and when it ends.
 */
package com.veltevio.sdk.group.widget.ExListView;

public interface ListLifecycleListener {

    public void onStartLoad();

    public void onEndLoad();

}
