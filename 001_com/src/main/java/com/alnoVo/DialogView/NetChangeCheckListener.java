/*
 * Default download action of the download dialog. With no network it only toasts an error. On a
 * non-Wi-Fi network it first asks for confirmation, as long as SHOW_NET_CHANGE_DIALOG is still
 * true, which is its default. Otherwise it queues the download at once through
 * DialogUtils.addDownloadTask; the confirmation goes through NetChangeContinueListener.
 */
package com.alnoVo.DialogView;

import android.content.Context;
import android.view.View;

import com.app.protocol.GameInfo;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

final class NetChangeCheckListener
implements View.OnClickListener
{
    final Context context;
    final GameInfo task;

    NetChangeCheckListener(Context context1, GameInfo downloadTask)
    {
        super();
        context = context1;
        task = downloadTask;
    }

    public void onClick(View view)
    {
        if(!NetworkUtils.isNetworkAvailable(context))
            ToastUtils.show(context, context.getResources().getString(R.string.net_error));
        else
        if(!NetworkUtils.isWifi(context) && PrefsUtils.getBoolean("SHOW_NET_CHANGE_DIALOG", true))
            DialogUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.tips), context.getResources().getString(R.string.dialog_wifitogprs_content), context.getResources().getString(R.string.dialog_wifitogprs_continue), context.getResources().getString(R.string.cancel), new NetChangeContinueListener(this), null, false, true);
        else
            DialogUtils.addDownloadTask(context, task);
    }
}
