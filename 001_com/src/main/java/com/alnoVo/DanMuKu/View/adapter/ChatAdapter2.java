/*
 * Backs a chat list with DanMuItem entries, each carrying a protobuf ChatMessageInfo in its raw
 * data. Entries enter through the constructor or add, which hide the time header when a message
 * falls within 300 of the last shown time. updateStatus rewrites the send state of matching
 * entries and posts a refresh through the main-looper handler. getView parses each entry again,
 * picks a right or left layout by message type, and shows a progress bar or a retry icon from the
 * entry's priority.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.protocol.ChatMessageInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.garrofen.utils.TextConverter;
import com.alnoVo.DanMuKu.View.chat.ChatTipInfo;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.RoundAngleImageView;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公会消息的适配器
 */
public class ChatAdapter2 extends BaseAdapter {
	/**
	 * Holds DanMuItem entries in arrival order; positions in getView, getItem and the retry
	 * callback index into this list.
	 */
	List messages = new ArrayList();

	/**
	 * Display mode of the last entry that kept its time header; 0 means no entry has been seen
	 * yet.
	 */
	private int lastMessageTime = 0;
	private View pendingView = null;
    ChatActionListener listener;
    ImageLoader2 imageLoader = ImageLoader2.getInstance();

    Handler handler;

    private Context context;

	public ChatAdapter2(Context context, List m, ChatActionListener listener) {

        this.context = context;
        this.listener = listener;

		// Same grouping as add. With times 1000, 1200 and 1350, the 1200 entry gets display mode 0
		// because 200 < 300. The 1350 entry keeps its header because it is compared with 1000, the
		// last shown time, giving 350.
		for (int i = 0; i < m.size(); i++) {
			DanMuItem message = (DanMuItem) m.get(i);
			if (lastMessageTime == 0)
				lastMessageTime = message.getDisplayMode();
			else {
				if (message.getDisplayMode() - lastMessageTime < 300)
					message.setDisplayMode(0);
				else
					lastMessageTime = message.getDisplayMode();
			}

			messages.add(message);
		}

        // Posting to this handler lets updateStatus trigger a refresh from any thread. A message
        // with what 0 shows msg.obj as a toast; any other what redraws the list.
        handler = new Handler(context.getMainLooper()) {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0)
                    ToastUtil.show((String) msg.obj);
                else
                    notifyDataSetChanged();
            }
        };
	}

	/**
	 * Adds without notifying, so the row appears only after notifyDataSetChanged. lastMessageTime
	 * advances only when the entry keeps its header.
	 */
	public void add(DanMuItem message) {
		if (lastMessageTime == 0)
			lastMessageTime = message.getDisplayMode();
		else {
			if (message.getDisplayMode() - lastMessageTime < 300)
				message.setDisplayMode(0);
			else
				lastMessageTime = message.getDisplayMode();
		}

		messages.add(message);
	}

	/**
	 * Removes the first entry whose content equals the given message's content. A null or empty
	 * content matches nothing, and no refresh is triggered here.
	 */
	public void removeMessage(DanMuItem message) {
		for (int i = 0; i < messages.size(); i++) {
			if (message.getContent() == null || message.getContent().length() == 0)
				continue;

			if (message.getContent().equals(
					((DanMuItem) messages.get(i)).getContent())) {
				messages.remove(i);
				break;
			}
		}
	}

	/** update when send message fail or success
	 */
	public void updateStatus(String unikey,int seqnum,int thread,int i) {
		
		// Each entry with priority 2 and content equal to unikey takes the new state: thread
		// becomes its priority and seqnum its danmu id. Its content is kept only when thread is 1.
		for (Object object : messages) {
			DanMuItem dm = (DanMuItem) object;
			
			// When thread is 1, the shared DanMuKuService.pendingSender is cleared if any entry's
			// sender equals it.
			if(thread==1&&DanMuKuService.pendingSender.equals(dm.getSender())){
				DanMuKuService.pendingSender="";
			}
			
			if (dm.getPriority() == 2 && dm.getContent() != null && unikey != null && dm.getContent().equals(unikey)) {
				if (thread == 1) {
					dm.setContent(unikey);
				} else {
					dm.setContent("");
				}
				dm.setDanmuId(seqnum);
				dm.setPriority(thread);
				// Sent once per matched entry so the list redraws on the main looper.
				handler.sendEmptyMessage(1);
			}
		}

	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two layouts, right for type 1 and left for every other type. This must match getItemViewType
	 * so recycled views keep their layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		DanMuItem chatTipInfo = (DanMuItem) messages.get(position);
        ChatMessageInfo messageInfo = null;
        try {
            // The message type lives in the protobuf held in the raw data, so each call parses it
            // again.
            messageInfo = ChatMessageInfo.parseFrom(chatTipInfo.getRawData());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        if (messageInfo.getType() == 1)
			return 1;
		return 0;
	}

	@Override
	public View getView(final int position, View rawView, ViewGroup group) {
		DanMuItem chatTipInfo = (DanMuItem) messages.get(position);

        ChatMessageInfo messageInfo = null;
        try {
            messageInfo = ChatMessageInfo.parseFrom(chatTipInfo.getRawData());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        ChatViewHolder2 viewHolder;
		View currentView;
		if (rawView == null) {
			
			// Type 1 gets the right-hand layout, and its avatar later shows the logged-in user's
			// image instead of the sender's.
			if (messageInfo.getType() == 1) {
				currentView = LayoutInflater.from(context).inflate(
						R.layout.item_inputsystem_group_chat_right, null);
				currentView.setId(1);
			} else {
				currentView = LayoutInflater.from(context).inflate(
						R.layout.item_inputsystem_group_chat_left, null);
				currentView.setId(0);
			}
			viewHolder = new ChatViewHolder2(this);
			viewHolder.avatarView = (RoundAngleImageView) currentView.findViewById(R.id.iv_userhead);
			viewHolder.timeView = (TextView) currentView.findViewById(R.id.tv_time);
			viewHolder.messageView = (TextView) currentView.findViewById(R.id.tv_text_msg);
			viewHolder.nameView = (TextView) currentView.findViewById(R.id.tv_user_name);
			viewHolder.progressBar = (ProgressBar) currentView.findViewById(R.id.loading);
			viewHolder.warningIcon = (ImageView) currentView.findViewById(R.id.warning);
			currentView.setTag(viewHolder);
		} else {
			currentView = rawView;
			viewHolder = (ChatViewHolder2) currentView.getTag();
		}

		// Display mode 0 was set by add or the constructor for messages close to the previous
		// header, so the time row is hidden.
		if (chatTipInfo.getDisplayMode() == 0)
			viewHolder.timeView.setVisibility(View.GONE);
		else {
			viewHolder.timeView.setVisibility(View.VISIBLE);
			viewHolder.timeView.setText(FormatUtils.formatTime((chatTipInfo.getDisplayMode())));
		}

		if (messageInfo.getType() != 1) {
			String avatarUrl = "";
			if(chatTipInfo.getAvatar() != null)
				avatarUrl = chatTipInfo.getAvatar();

			viewHolder.nameView.setText(chatTipInfo.getNickname());
			imageLoader.displayImage(avatarUrl, viewHolder.avatarView,R.drawable.icon_default_person_pic);

			viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens view 1104 for the entry that sits at this row's position when the
					// click happens.
					DanMuKuViewManager.showView(1104, new ChatTipInfo(	(DanMuItem) messages.get(position), false));
				}
			});
			
			viewHolder.warningIcon.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				}
			});
			
		} else {
			imageLoader.displayImage(LoginDataUtility.getLoginedInfo().getImgurl(), viewHolder.avatarView, R.drawable.icon_default_person_pic);
		}

        // The position is stored on the icon, and the retry callback reads it back from the tag at
        // click time.
        viewHolder.warningIcon.setTag(position);
        viewHolder.warningIcon.setOnClickListener(new View.OnClickListener() {
											
			@Override
			public void onClick(View v) {
                if (listener != null)
                    listener.onRetry((int)v.getTag());
			}
		});
		
		// Priority 0 shows neither indicator and 1 shows the retry icon. Any other value shows
		// progress only while DanMuView.eventCode is 1002; otherwise the entry is set to priority
		// 1 right here during binding.
		if(chatTipInfo.getPriority() == 0){
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.warningIcon.setVisibility(View.GONE);
		}else if(chatTipInfo.getPriority() == 1){
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.warningIcon.setVisibility(View.VISIBLE);
			
		}else{
			if(DanMuView.eventCode == 1002){
				viewHolder.progressBar.setVisibility(View.VISIBLE);
				viewHolder.warningIcon.setVisibility(View.GONE);
			}else{
				chatTipInfo.setPriority(1);
				viewHolder.progressBar.setVisibility(View.GONE);
				viewHolder.warningIcon.setVisibility(View.VISIBLE);
				// Here pendingSender is compared with the message content, whereas updateStatus
				// compares it with the sender.
				if(DanMuKuService.pendingSender.equals(messageInfo.getContent())){
					DanMuKuService.pendingSender="";
				}
			}
		}

		// Only flags 0 fills the message text, converted by TextConverter and formatted by
		// TextUtil; other flags leave the text view untouched.
		switch (chatTipInfo.getFlags()) {
			case 0:
				{
					viewHolder.messageView.setVisibility(View.VISIBLE);
					viewHolder.messageView.setText(TextUtil.formatText(context,
                            TextConverter.getInstance(context).convert(messageInfo.getContent())));
				}
				break;
			default:
				break;
		}

		// Replaces the 0 or 1 id given at inflation with the entry's danmu id.
		currentView.setId(chatTipInfo.getDanmuId());
		return currentView;
	}
}
