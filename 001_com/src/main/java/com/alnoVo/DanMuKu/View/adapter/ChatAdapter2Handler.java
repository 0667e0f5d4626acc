/*
 * Handles messages the same way as the handler ChatAdapter2 builds: what 0 shows msg.obj as a
 * toast, and anything else refreshes adapter, which must be set first.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.os.Handler;
import android.os.Message;

import com.garrofen.utils.ToastUtil;

class ChatAdapter2Handler extends Handler {
    ChatAdapter2 adapter;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0)
            ToastUtil.show((String) msg.obj);
        else
            adapter.notifyDataSetChanged();
    }
}
