/*
 * Handles messages the same way as ChatAdapter's inline handler: what 0 toasts obj as a String,
 * and any other value refreshes adapter, which must be assigned before that.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.os.Handler;
import android.os.Message;

import com.garrofen.utils.ToastUtil;

class ChatAdapterHandler extends Handler{

    ChatAdapter adapter;

    public void handleMessage(Message a_message)
    {
        super.handleMessage(a_message);

        if(a_message.what == 0){
            ToastUtil.show((String) a_message.obj);
        }else{
            adapter.notifyDataSetChanged();
        }
    }
}
