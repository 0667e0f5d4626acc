/*
 * Continue button of the mobile-data prompt: it queues the owner's task and then clears
 * SHOW_NET_CHANGE_DIALOG, so NetChangeCheckListener stops asking on later downloads.
 */
package com.alnoVo.DialogView;

import android.view.View;

import com.garrofen.utils.prefs.PrefsUtils;

class NetChangeContinueListener
implements View.OnClickListener
{
    final NetChangeCheckListener owner;

    NetChangeContinueListener(NetChangeCheckListener listener)
    {
        super();
        owner = listener;
    }

    public void onClick(View view)
    {
        DialogUtils.addDownloadTask(owner.context, owner.task);
        PrefsUtils.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
    }
}
