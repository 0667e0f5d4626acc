/*
 * Backs a chat list view with DanMuItem messages, whose raw data is parsed as ChatMessageInfo to
 * pick a left or right row and to supply the shown text. The constructor and add group each
 * message by time against lastMsgTime. getView then hides the time line for grouped messages,
 * shows the avatar, the progress bar or warning icon, and the text with its last link made
 * clickable. updateStatus changes the status and content of priority-2 messages and refreshes the
 * list through a main-looper handler, while add and removeMessage leave refreshing to the caller.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.protocol.ChatMessageInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.garrofen.utils.TextConverter;
import com.alnoVo.DanMuKu.View.chat.ChatTarget;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.RoundAngleImageView;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 聊天信息列表 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Holds DanMuItem objects in display order; the constructor copies the given list's elements
     * into this new list, so later changes to the caller's list are not seen here.
     */
    private List messages = new ArrayList();
    /**
     * Time of the message that last showed a time line; 0 means no message has been seen yet, so
     * the next message becomes the anchor.
     */
    private int lastMsgTime = 0;
    private ImageLoader2 imageLoader;
    private String defaultHead;
    private Context context;
    private Handler handler;
    PageSelectListener listener;

    public ChatMessageAdapter(Context context, List messages, String defaultHead, PageSelectListener listener) {
        this.imageLoader = ImageLoader2.getInstance();
        this.listener = listener;
        this.context = context;
        this.defaultHead = defaultHead;
        // Every refresh from updateStatus goes through this handler on the main looper, so
        // notifyDataSetChanged runs on the UI thread whichever thread reports the status.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                notifyDataSetChanged();
            }
        };
        // Applies the same grouping as add, in list order: with the anchor at 1000, a message at
        // 1200 (gap 200, under 300) gets display mode 0 and the anchor stays 1000, while one at
        // 1350 (gap 350) keeps its mode and becomes the new anchor.
        for (int i = 0; i < messages.size(); i++) {
            DanMuItem message = (DanMuItem) messages.get(i);
            if (lastMsgTime == 0) {
                lastMsgTime = message.getTime();
            } else {
                if ((message.getTime() - lastMsgTime) < 300) {
                    message.setDisplayMode(0);
                } else {
                    lastMsgTime = message.getTime();
                }
            }
            this.messages.add(message);
        }
    }

    /**
     * Groups the message against lastMsgTime as the constructor does, then appends it; nothing is
     * refreshed here, so the caller must call notifyDataSetChanged for it to show.
     */
    public void add(DanMuItem message) {
        if (lastMsgTime == 0) {
            lastMsgTime = message.getTime();
        } else {
            if ((message.getTime() - lastMsgTime) < 300) {
                message.setDisplayMode(0);
            } else {
                lastMsgTime = message.getTime();
            }
        }
        this.messages.add(message);
    }

    /**
     * Removes only the first stored message whose content equals the given message's content, so
     * with duplicate texts only the earliest goes; a null or empty content removes nothing.
     */
    public void removeMessage(DanMuItem message) {
        for (int i = 0; i < messages.size(); i++) {
            if (message.getContent() != null && message.getContent().length() != 0 &&
                    message.getContent().equals(((DanMuItem) messages.get(i)).getContent())) {
                messages.remove(i);
                break;
            }
        }
    }

    /**
     * Looks only at messages with priority 2 and equal content. Each match takes messId as its
     * danmu id and sendStatus as its new priority, keeps its content only when sendStatus is 1 and
     * is emptied otherwise, and posts one refresh per match.
     */
    public void updateStatus(String content, int messId, int sendStatus, int danmuId) {
        for (Object object : messages) {
            DanMuItem message = (DanMuItem) object;
            if (message.getPriority() == 2) {
                if (message.getContent() != null &&
                        content != null &&
                        message.getContent().equals(content)) {
                    if (sendStatus == 1) {
                        message.setContent(content);
                    } else {
                        message.setContent("");
                    }
                    message.setDanmuId(messId);
                    message.setPriority(sendStatus);
                    handler.sendEmptyMessage(0);
                }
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

    @Override
    public int getViewTypeCount() {
        return 2; // 这里两种类型对应getItemViewType方法中的0,1
    }

    /**
     * Parses the raw protobuf bytes on every call and maps type 1 to view type 1 and every other
     * type to 0, the same test getView uses to pick a layout, so a recycled convertView comes from
     * a row of the same side.
     */
    @Override
    public int getItemViewType(int position) {
        DanMuItem msg = (DanMuItem) messages.get(position);
        ChatMessageInfo info = null;
        try {
            info = ChatMessageInfo.parseFrom(msg.getRawData());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        if (info.getType() == 1) {
            // 自己发的消息
            return 1; // 0表示左边的view,1表示右边的view
        } else {
            // 别人发的消息
            return 0;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressItemHolder holder = null;
        DanMuItem value = (DanMuItem) messages.get(position);
        ChatMessageInfo info = null;
        try {
            // The displayed text comes from this parsed info, not from the DanMuItem's own content
            // field.
            info = ChatMessageInfo.parseFrom(value.getRawData());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        // A row is inflated only when none is recycled, and its holder is cached in the view's
        // tag; the id set here is replaced by the message's danmu id before returning.
        if (convertView == null) {
            if (info.getType() == 1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_inputsystem_private_chat_right, null);
                convertView.setId(1);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_inputsystem_private_chat_left, null);
                convertView.setId(0);
            }
            holder = new ProgressItemHolder(this);
            // 显示用户头像，时间，文本
            holder.coverView = (RoundAngleImageView) convertView.findViewById(R.id.iv_userhead);
            // Going by the lookups, nameView shows the time line and versionView shows the message
            // text.
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.versionView = (TextView) convertView.findViewById(R.id.tv_text_msg);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading);
            holder.iconView = (ImageView) convertView.findViewById(R.id.warning);
            convertView.setTag(holder);
        } else {
            holder = (ProgressItemHolder) convertView.getTag();
        }

        // A message within 5 minutes of the last shown time (display mode 0) shows no time line.
        if (value.getDisplayMode() == 0) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(FormatUtils.formatChatTime(value.getTime()));
        }

        if (info.getType() != 1) {
            // For other senders, getAvatar() is the avatar URL, with defaultHead when it is null.
            String url = defaultHead;
            if (value.getAvatar() != null) {
                url = value.getAvatar();
            }
            imageLoader.displayImage(url, holder.coverView, R.drawable.icon_default_person_pic);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });
        } else {
            // Own messages show the image URL of the logged-in user instead of the message's
            // avatar.
            imageLoader.displayImage(LoginDataUtility.getLoginedInfo().getImgurl(),
                    holder.coverView, R.drawable.icon_default_person_pic);
            // The position is stored as the icon's tag on every bind, so after the row is recycled
            // a click reports the position it now shows.
            holder.iconView.setTag(position);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onIndexSelected((Integer) view.getTag());
                    }
                }
            });
        }

        /** 根据发送状态显示进度条或警告图标 */
        if (value.getPriority() == 0) {
            holder.progressBar.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        } else if (value.getPriority() == 1) {
            holder.progressBar.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        } else if (DanMuView.eventCode == 1002) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        // Only a flags value of 0 fills and links the text view; for any other value the text view
        // is left untouched.
        switch (value.getFlags()) {
            case 0:
                holder.versionView.setVisibility(View.VISIBLE);
                // The content passes through TextConverter and then TextUtil.formatText, and link
                // detection runs on the resulting displayed text.
                holder.versionView.setText(TextUtil.formatText(context, TextConverter.getInstance(context).convert(info.getContent())));
                linkifyLinks(holder.versionView);
                break;
            default:
                break;
        }
        convertView.setId(value.getDanmuId());
        return convertView;
    }

    /**
     * Makes the last link-like token in the label clickable and leaves the text unchanged when
     * none is found; any exception is swallowed, so the label keeps its plain text.
     */
    private void linkifyLinks(TextView label) {
        try {
            Pattern pattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^一-龥\\s]*?\\.(com|net|cn|me|tw|fr)[^一-龥\\s]*");

            String str = label.getText().toString();
            String target = null;
            Matcher matcher = pattern.matcher(str);
            // The loop keeps only the last match, so when a message holds two links only the later
            // one becomes clickable.
            while (matcher.find()) {
                target = matcher.group(0);
            }
            if (target == null) {
                return;
            }
            final String link = target;
            SpannableString ss = new SpannableString(str);
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    //定义点击事件
                    try {
                        String url = link;
                        if (!link.contains("http")) {
                            url = "http://" + link;
                        }
                        DanMuKuViewManager.showView(1105,
                                new ChatTarget(url, 1101));
                    } catch (Exception e) {
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Uses the paint's link color, which setLinkTextColor sets below, and drops
                    // the underline.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                    //设置显示的样式
                }
            };
            ss.setSpan(clickableSpan, str.indexOf(target),
                    str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.setText(ss);
            label.setLinkTextColor(this.context.getResources().getColor(R.color.Blue));
            label.setHighlightColor(this.context.getResources().getColor(R.color.Transparent));
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight color keeps a pressed span from being tinted.
            label.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
        }
    }
}
