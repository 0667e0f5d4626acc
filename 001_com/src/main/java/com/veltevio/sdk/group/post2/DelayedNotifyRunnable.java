/*
 * Defers a server result to the panel's flower manager: the entrance code and data captured at
 * construction are passed unchanged to handleServerResult when the runnable runs.
 */
package com.veltevio.sdk.group.post2;

class DelayedNotifyRunnable implements Runnable {
    final Object data;
    final int entrance;
    final GroupPanelCallback owner;

    DelayedNotifyRunnable(GroupPanelCallback owner, int i, Object obj) {
        this.owner = owner;
        this.entrance = i;
        this.data = obj;
    }

    @Override
    public void run() {
        this.owner.panel.flowerManager.handleServerResult(this.entrance, this.data);
    }
}
