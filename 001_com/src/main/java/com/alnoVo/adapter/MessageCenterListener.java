/*
 * Callbacks for a tap or long press on a message thread row, with its position.
 */
package com.alnoVo.adapter;

import com.app.protocol.MessageThreadData;

public interface MessageCenterListener
{
	void onItemClick(int position,MessageThreadData msg);
        void onItemLongClick(int position,MessageThreadData msg);
}
