package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.ChatMessageInfo;
import com.app.protocol.MessageThreadData;
import com.app.protocol.ChatUserInfo;
import com.garrofen.utils.TextConverter;
import com.alnoVo.DanMuKu.model.Packet;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.xxnews.R;

import java.util.ArrayList;

/** 静态私聊列表 */
public class PrivateChatAdapter extends BaseAdapter {

    // 列表信息
    private ArrayList chats;
    // 是否隐藏未读提示
    private boolean tipsHidden = false;
    // 是否开启空白页
    private boolean emptyVisible = false;
    // 空白view
    private View emptyView;

    LayoutInflater inflater;

    Context context;

    /**
     * Copies the entries into a new list, so later changes to the caller's list do not reach the
     * adapter. Neither data nor emptyView may be null.
     */
    public PrivateChatAdapter(Context context, ArrayList data, View emptyView) {
        this.context = context;
        chats = new ArrayList();
        this.emptyView = emptyView;
        for (Object object : data) {
            chats.add(object);
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Besides counting, this shows or hides the empty view. It is shown only when the list is
     * empty and enableEmptyView() was called, and hidden whenever there are entries.
     */
    @Override
    public int getCount() {
        int count = chats.size();
        if (count == 0) {
            if (emptyVisible) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateChatHolder holder;
        Packet packet = (Packet) chats.get(position);
        MessageThreadData chat = null;
        ChatUserInfo user;
        ChatMessageInfo lastMessage;

        // A packet that cannot be parsed gets a freshly inflated, hidden row, and convertView is
        // not reused for it.
        try {
            chat = MessageThreadData.parseFrom(packet.getBody());
        } catch (com.google.protobuf.InvalidProtocolBufferException e1) {
            e1.printStackTrace();
            convertView = inflater.inflate(R.layout.item_danmuku_chat_private_list, null);
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        user = chat.getUser();
        lastMessage = chat.getLastMessage();
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.item_danmuku_chat_private_list, null);
            holder = new PrivateChatHolder(this);
            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.user_message_userhead);
            holder.userName = (TextView) convertView
                    .findViewById(R.id.user_message_username);
            holder.lastMessage = (TextView) convertView
                    .findViewById(R.id.user_messsage_lastmsg);
            holder.time = (TextView) convertView
                    .findViewById(R.id.user_message_lastmsg_time);
            holder.tipNum = (TextView) convertView
                    .findViewById(R.id.user_message_tip_num);
            holder.tipLayout = (RelativeLayout) convertView
                    .findViewById(R.id.user_message_tip_layout);
            convertView.setTag(holder);
        } else {
            holder = (PrivateChatHolder) convertView.getTag();
        }

        holder.userName.setText(user.getNickname());
        holder.lastMessage.setText(TextUtil.formatText(context, TextConverter.getInstance(context).convert(lastMessage.getContent())));
        holder.time.setText(FormatUtils.formatListTime(lastMessage.getTime()));

        if (chat.getUnreadCount() > 0) {
            holder.tipLayout.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+" in a smaller text size so it fits the badge.
            if (chat.getUnreadCount() <= 99) {
                holder.tipNum.setText(chat.getUnreadCount() + "");
            } else {
                holder.tipNum.setText("99+");
                holder.tipNum.setTextSize(7);
            }
        } else {
            holder.tipLayout.setVisibility(View.INVISIBLE);
        }

        ImageLoader2.getInstance().loadImage(user.getHeadUrl(), holder.headImage, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable,
                          ImageView view, String url) {
                if (drawable != null) {
                    // The avatar is set as the background. The default person icon is used when
                    // loading fails.
                    view.setBackgroundDrawable(drawable);
                } else {
                    view.setBackgroundDrawable(context.getResources().getDrawable(
                            R.drawable.icon_default_person_pic));
                }
            }
        });

        // Once markTipsRead() is called, unread badges stay hidden whatever the count, until
        // setChats() is called again.
        if (tipsHidden) {
            holder.tipLayout.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * New data resets the read state, so unread badges show again.
     */
    public void setChats(ArrayList data) {
        tipsHidden = false;
        chats = new ArrayList();
        for (Object packet : data) {
            chats.add(packet);
        }
        notifyDataSetChanged();
    }

    public void markTipsRead() {
        tipsHidden = true;
        notifyDataSetChanged();
    }

    /**
     * Takes effect the next time getCount() runs, usually on the next refresh.
     */
    public void enableEmptyView() {
        emptyVisible = true;
    }
}
