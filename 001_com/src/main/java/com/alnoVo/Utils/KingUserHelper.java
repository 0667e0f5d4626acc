/*
 * On a rooted device, runs onInstall at once; otherwise shows a two-button dialog whose continue
 * button runs onInstall and whose cancel button has no listener.
 */
package com.alnoVo.Utils;

import android.content.Context;
import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.xxnews.R;

/**
 * Plugins work through root. On a rooted device the install goes on at once; otherwise the user is
 * told that root (e.g. through KingUser) is needed and may go on anyway or stop.
 */
public class KingUserHelper {

    public static void promptInstall(Context context, final View.OnClickListener onInstall) {
        if (Utility.isRoot()) {
            // The listener receives null as its View, so onInstall must not depend on the
            // argument.
            onInstall.onClick(null);
            return;
        }
        DialogUtils.showTwoButtonDialog(context, context.getString(R.string.tips),
                context.getString(R.string.w9e_root_needed_tip), context.getString(R.string.keep_on),
                context.getString(R.string.cancel), onInstall, (View.OnClickListener) null, false, true);
    }
}
