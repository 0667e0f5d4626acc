package com.alnoVo.adapter;

import com.app.protocol.MessageSession;

public interface MessageCenterListener
{
	void onItemClick(int position,MessageSession msg);
        void onItemLongClick(int position,MessageSession msg);
}
