/*
 * Backs a chat ListView with MessageItem rows for one conversation. Incoming batches go through
 * mergeMessages, which skips already listed ids, inserts the rest by time and can trim to 20 rows,
 * while addMessage appends a locally made message with a caller-given state. getView uses the
 * other-party layout for message type 0 and the mine layout otherwise. It reuses a recycled row
 * only when its tag holder matches. The three shared listener fields forward every row event to
 * the MessageChatListener given to the constructor.
 */
package com.alnoVo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.ChatMessageInfo;
import com.app.protocol.ChatUserInfo;
import com.garrofen.utils.TextConverter;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ViewClickUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"InflateParams"})
public class MessageChatAdapter extends BaseAdapter {
    private Context context;
    // Counts only addMessage calls; merging, appending and trimming never change it.
    private int sentCount = 0;
    private ImageLoader2 imageLoader;
    MessageChatListener listener;
    // Holds MessageItem entries, which getView casts to MessageItem, so appendMessages must be
    // given MessageItem objects rather than ChatMessageInfo.
    private ArrayList messages;
    private ChatUserInfo user;
    private int unusedCount = 0;
    // Created once and attached to every bound row, so rebinding reuses these objects instead of
    // allocating new listeners.
    private View.OnTouchListener touchListener = new MessageChatTouchListener(this);
    private View.OnLongClickListener longClickListener = new MessageChatLongClickListener(this);
    private View.OnClickListener clickListener = new MessageChatClickListener(this);

    public MessageChatAdapter(Context context, ChatUserInfo user, MessageChatListener mlistener) {
        this.context = context;
        this.messages = new ArrayList();
        this.imageLoader = ImageLoader2.getInstance();
        this.user = user;
        this.listener = mlistener;
    }

    public int getSentCount() {
        return this.sentCount;
    }

    // Returns the live list, so edits through it change the data without a notifyDataSetChanged
    // call.
    public ArrayList getMessages() {
        return this.messages;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    // The id is the position, so it shifts when mergeMessages inserts ahead of a row or trimming
    // removes the front.
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Null only for an empty list; a position outside a non-empty list throws
    // IndexOutOfBoundsException from ArrayList.get.
    public MessageItem getMessageAt(int position) {
        if (this.messages.size() <= 0) {
            return null;
        }
        return (MessageItem) this.messages.get(position);
    }

    // First pass drops incoming messages whose id matches an already listed item; second pass
    // inserts each survivor before the first listed item with a strictly later time. With listed
    // times 100 and 300, an incoming 200 lands at index 1 and an incoming 300 lands after the
    // listed 300. Two incoming messages sharing an id are both kept, since only pre-merge items
    // are compared.
    public void mergeMessages(List messages, boolean isRelease) {
        Object completed = new ArrayList();
        ((List) completed).addAll(messages);
        ArrayList transfed = new ArrayList();
        Iterator iterator = ((List) completed).iterator();
        while (iterator.hasNext()) {
            ChatMessageInfo msg = (ChatMessageInfo) iterator.next();
            Iterator itemIterator = this.messages.iterator();
            while (itemIterator.hasNext()) {
                MessageItem item = (MessageItem) itemIterator.next();
                if (msg.getId() == item.message.getId()) {
                    transfed.add(msg);
                    Logger.log("MessageChatAdapter", "msg9 completed:" + msg.getContent());
                    break;
                }
            }
        }
        ((List) completed).removeAll(transfed);
        // Insertion assumes the list is already in ascending time order; a message later than
        // every row falls through to the append below.
        iterator = ((List) completed).iterator();
        while (iterator.hasNext()) {
            boolean isAdded = false;
            ChatMessageInfo msg = (ChatMessageInfo) iterator.next();
            for (int i = 0; i < this.messages.size(); i++) {
                if (msg.getTime() < ((MessageItem) this.messages.get(i)).message.getTime()) {
                    MessageItem item = new MessageItem();
                    // State 3 makes getView hide both the loading and the warning view.
                    item.type = 3;
                    item.message = msg;
                    this.messages.add(i, item);
                    isAdded = true;
                    break;
                }
            }
            if (!isAdded) {
                MessageItem item = new MessageItem();
                item.type = 3;
                item.message = msg;
                this.messages.add(item);
            }
        }
        // Runs after insertion and removes from index 0, the earliest end: 25 rows after a merge
        // lose their first 5.
        if (isRelease) {
            while (this.messages.size() > 20) {
                this.messages.remove(0);
            }
        }
        notifyDataSetChanged();
    }

    // Appends at the end without a time check. messageState becomes the row state: 1 shows
    // loading, 2 the warning, 3 neither.
    public void addMessage(ChatMessageInfo message, int messageState) {
        this.sentCount++;
        MessageItem item = new MessageItem();
        item.type = messageState;
        item.message = message;
        this.messages.add(item);
        notifyDataSetChanged();
    }

    public void appendMessages(ArrayList messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherViewHolder tag;
        // Type 0 selects the other-party layout; any other type selects the mine layout.
        MessageItem item = (MessageItem) this.messages.get(position);
        if (item.message.getType() == 0) {
            // getViewTypeCount is not overridden, so a recycled row may be of either layout; the
            // instanceof check inflates anew on a mismatch.
            if (convertView == null || !(convertView.getTag() instanceof OtherViewHolder)) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_chat_other, null);
                tag = new OtherViewHolder(this);
                tag.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                tag.messageView = (TextView) convertView.findViewById(R.id.tv_text_msg);
                tag.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                tag.contentView = convertView.findViewById(R.id.btn_main);
                convertView.setTag(tag);
            } else {
                tag = (OtherViewHolder) convertView.getTag();
            }
            // Resets the avatar before the asynchronous load so a reused row does not keep its
            // previous image.
            tag.avatarView.setImageResource(R.drawable.icon_default_person_pic);
            // Hides the time label when this message is less than 300 after the previous one.
            // Example: 1000 after 800 is hidden, 1400 after 1000 is shown.
            if (position >= 1 && item.message.getTime() - ((MessageItem) this.messages.get(position - 1)).message.getTime() < 300) {
                tag.timeView.setVisibility(View.GONE);
            } else {
                tag.timeView.setVisibility(View.VISIBLE);
                tag.timeView.setText(FormatUtils.formatTime(item.message.getTime()));
            }
            tag.messageView.setText(TextUtil.formatText(this.context, TextConverter.getInstance(this.context).convert(item.message.getContent())));
            // A null drawable falls back to the default picture.
            this.imageLoader.loadImage(this.user.getHeadUrl(), tag.avatarView, new ImageLoadCallback() {
                @Override
                public void onImageLoaded(Drawable image, ImageView imageView, String url) {
                    if (image == null) {
                        tag.avatarView.setImageResource(R.drawable.icon_default_person_pic);
                    } else {
                        tag.avatarView.setImageDrawable(image);
                    }
                }
            });
            tag.contentView.setOnTouchListener(this.touchListener);
            tag.messageView.setOnTouchListener(this.touchListener);
            ViewClickUtil.bindClickListener(tag.messageView, this.clickListener, R.id.tag_message_chat_longclick);
            tag.messageView.setOnLongClickListener(this.longClickListener);
        } else {
            MineViewHolder tag2;
            if (convertView == null || !(convertView.getTag() instanceof MineViewHolder)) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_message_chat_mine, null);
                tag2 = new MineViewHolder(this);
                tag2.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead);
                tag2.messageView = (TextView) convertView.findViewById(R.id.tv_text_msg);
                tag2.timeView = (TextView) convertView.findViewById(R.id.tv_time);
                tag2.loadingView = convertView.findViewById(R.id.loading);
                tag2.contentView = convertView.findViewById(R.id.btn_main);
                tag2.warningView = convertView.findViewById(R.id.warning);
                convertView.setTag(tag2);
            } else {
                tag2 = (MineViewHolder) convertView.getTag();
            }
            tag2.avatarView.setImageResource(R.drawable.icon_default_person_pic);
            // Position 0 has no predecessor and always shows its time; other rows compare with the
            // row above, whichever layout it uses.
            if (position >= 1 && item.message.getTime() - ((MessageItem) this.messages.get(position - 1)).message.getTime() < 300) {
                tag2.timeView.setVisibility(View.GONE);
            } else {
                tag2.timeView.setVisibility(View.VISIBLE);
                tag2.timeView.setText(FormatUtils.formatTime(item.message.getTime()));
            }
            tag2.messageView.setText(TextUtil.formatText(this.context, TextConverter.getInstance(this.context).convert(item.message.getContent())));
            // Mine rows use the logged-in account's image URL, not the conversation user's.
            this.imageLoader.loadImage(LoginDataUtility.getLoginedInfo().getImgurl(), tag2.avatarView, new ImageLoadCallback() {
                @Override
                public void onImageLoaded(Drawable image, ImageView imageView, String url) {
                    if (image == null) {
                        tag2.avatarView.setImageResource(R.drawable.icon_default_person_pic);
                    } else {
                        tag2.avatarView.setImageDrawable(image);
                    }
                }
            });
            // Values other than 1, 2 and 3 leave both indicators as a recycled row had them.
            switch (item.type) {
                case 1:
                    tag2.warningView.setVisibility(View.GONE);
                    tag2.loadingView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tag2.warningView.setVisibility(View.VISIBLE);
                    tag2.loadingView.setVisibility(View.GONE);
                    break;
                case 3:
                    tag2.warningView.setVisibility(View.GONE);
                    tag2.loadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            tag2.contentView.setOnTouchListener(this.touchListener);
            tag2.messageView.setOnTouchListener(this.touchListener);
            ViewClickUtil.bindClickListener(tag2.messageView, this.clickListener, R.id.tag_message_chat_longclick);
            tag2.messageView.setOnLongClickListener(this.longClickListener);
        }
        return convertView;
    }
}
