/*
 * Renders MessageNotification items as rows showing the replying user, their reply text, and
 * either the parent comment (for a reply to a comment) or the post title (for a comment on a
 * post). Rows are recycled through a ReplyViewHolder kept in the view tag, so every bind first
 * resets the fields it may leave unset. A shared click listener on the reply views hands the item
 * to ReplyListener. For non-zero types it first checks the post's activity end time. After
 * binding, an empty content field or an empty post title hides the reply entry and shows a deleted
 * notice. setItems swaps the whole list and refreshes the view.
 */
package com.veltevio.sdk.group.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.listener.ReplyListener;
import com.veltevio.sdk.group.service.ImageCallback;
import com.veltevio.sdk.group.service.ImageLoader2;
import com.veltevio.sdk.proto.bbs.model.MessageNotification;
import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.log.Logger;

import java.util.ArrayList;
import java.util.Date;

public class ReplyMessageNotificationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must hold only MessageNotification objects; getView casts each entry.
     */
    private ArrayList items;
    /**
     * Fetched once in the constructor from GroupManager settings, so every row's avatar goes
     * through the same loader.
     */
    private ImageLoader2 imageLoader;
    ReplyListener listener;

    public ReplyMessageNotificationAdapter(Context context, ReplyListener listener,
                                           ArrayList items) {
        super();
        this.context = context;
        this.items = items;
        imageLoader = com.veltevio.sdk.group.core.GroupManager.getInstance().getSettings();
        this.listener = listener;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the list queries getCount and
     * getView again.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        return items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyViewHolder holder;
        if (convertView == null) {
            holder = new ReplyViewHolder();
            // Inflating with a null parent means the root's layout_ attributes in the row layout
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(LayoutIds.item_listview_my_message_notification, null);
            holder.avatar = (ImageView) convertView.findViewById(ResourceIds2.iv_my_message_image);
            holder.name = (TextView) convertView.findViewById(ResourceIds2.tv_my_message_name);
            holder.time = (TextView) convertView.findViewById(ResourceIds2.tv_message_time);
            holder.type = (TextView) convertView.findViewById(ResourceIds2.tv_message_type_post);
            holder.responseIcon = (ImageView) convertView.findViewById(ResourceIds2.iv_btn_response);
            holder.responseText = (TextView) convertView.findViewById(ResourceIds2.btn_response_text);
            holder.message = (TextView) convertView.findViewById(ResourceIds2.tv_my_message_message);
            holder.content = (TextView) convertView.findViewById(ResourceIds2.tv_post_content);
            holder.image = (ImageView) convertView.findViewById(ResourceIds2.iv_post_img);
            holder.chatView = convertView.findViewById(ResourceIds2.message_chat);
            holder.userMark = convertView.findViewById(ResourceIds2.user_mark);
            holder.responseLayout = convertView.findViewById(ResourceIds2.rl_response);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        final MessageNotification item = (MessageNotification) items.get(position);
        // A recycled row still carries the previous item's text and image state; content must be
        // cleared here because the check further down treats empty content as deleted.
        holder.type.setText("");
        holder.content.setText("");
        holder.image.setVisibility(View.GONE);

        // A reply that has a parent reply answers a comment; otherwise the reply is a comment on
        // the post.
        if (item.getReply().hasParentReply()) {
            // 回复评论
            loadImage(holder.avatar, item.getReply().getUser().getAvatarUrl());
            // Made visible first because a recycled row may have hidden the mark. User type 1 or 3
            // shows the vip tip, type 2 the crown tip, and any other type hides it.
            holder.userMark.setVisibility(View.VISIBLE);
            if (item.getReply().getUser().getUserType() == 1 || item.getReply().getUser().getUserType() == 3) {
                holder.userMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_viptip));
            } else if (item.getReply().getUser().getUserType() == 2){
                holder.userMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_crowntip));
            } else {
                holder.userMark.setVisibility(View.GONE);
            }
            holder.name.setText(item.getReply().getUser().getNickName());
            holder.time.setText(TimeUtils.formatTime(item.getReply().getCreateTime()));
            // The reply text goes through TextConverter, then becomes a spannable sized to the
            // message view's line height.
            holder.message.setText(TextUtil.toSpannable(context, TextConverter.getInstance(context).convert(item.getReply()
                    .getContent()), (int) holder.message.getLineHeight()));
            // Only type 0 fills the label and content; for any other type content stays empty, so
            // the later check hides the reply entry.
            if (item.getType() == 0) {
                holder.type.setText("回复了我的评论");
                holder.content.setText(TextUtil.toSpannable(context, TextConverter.getInstance(context).convert(item.getReply()
                          .getParentReply().getComment().getContent()), holder
                          .content.getLineHeight()));
                holder.image.setVisibility(View.GONE);
            }
        } else {
            // 评论帖子
            loadImage(holder.avatar, item.getReply().getUser().getAvatarUrl());
            holder.userMark.setVisibility(View.VISIBLE);
            if (item.getReply().getUser().getUserType() == 1 || item.getReply().getUser().getUserType() == 3) {
                holder.userMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_viptip));
            } else if (item.getReply().getUser().getUserType() == 2){
                holder.userMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_crowntip));
            } else {
                holder.userMark.setVisibility(View.GONE);
            }
            holder.name.setText(item.getReply().getUser().getNickName());
            holder.time.setText(TimeUtils.formatTime(item.getReply().getCreateTime()));
            holder.message.setText(TextUtil.toSpannable(context, TextConverter.getInstance(context).convert(item.getReply()
                    .getContent()), (int) holder.message.getLineHeight()));

            if (item.getType() == 0) {
                holder.type.setText("评论了我的帖子");
                // An empty post title leaves content empty here too, which the later checks turn
                // into the deleted notice.
                holder.content.setText(item.getPost().getTitle());
                holder.image.setVisibility(View.GONE);
            }
        }
        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GroupManager
                        .getInstance().getRegistry().getUserId() == item.getReply()
                        .getUser().getUid()) {
                }
            }
        });
        // Caps the reply text at three lines on every bind.
        holder.message.setMaxLines(3);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Type 0 goes straight to the listener. Other types compare the activity end time, in
        // seconds, with the current time converted from milliseconds to seconds. For example, an
        // end time of 1000 with the current time at 1001 shows the expired message instead of
        // replying.
        final View.OnClickListener responseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getType() == 0) {
                    listener.onReply(item);
                } else {
                    if (item.getPostDetail().getPost().getActivity().getEndTime() < (new Date().getTime() / 1000)) {
                        // 活动结束
                        GroupManager.getInstance().getTracker().showMessage("帖子所属活动已过期, 无法回复");
                    } else {
                        listener.onReply(item);
                    }
                }
            }
        };
        // The same listener goes on the text, the icon and the surrounding layout, so a tap on any
        // of them replies.
        holder.responseText.setOnClickListener(responseListener);
        holder.responseIcon.setOnClickListener(responseListener);
        holder.responseLayout.setOnClickListener(responseListener);
        // Restored on every bind because a recycled row may have had them hidden by the checks
        // below.
        holder.responseIcon.setVisibility(View.VISIBLE);
        holder.responseText.setVisibility(View.VISIBLE);
        // Runs after binding, so any case that left content empty counts as deleted. The layout's
        // listener is cleared while the icon and text keep theirs but are hidden.
        if (TextUtils.isEmpty(holder.content.getText().toString())) {
            // 内容被删除,隐藏回复入口
            holder.responseIcon.setVisibility(View.GONE);
            holder.responseText.setVisibility(View.GONE);
            holder.responseLayout.setOnClickListener(null);
            // No parent reply means the missing content was the post; otherwise it was the parent
            // comment.
            if (!item.getReply().hasParentReply()) {
                holder.content.setText("该帖子已被删除");
            } else {
                holder.content.setText("该评论已被删除");
            }
        }

        // Checked independently and afterwards, so an empty post title overrides even the
        // comment-deleted text with the post-deleted notice.
        if (TextUtils.isEmpty(item.getPost().getTitle())) {
            // 帖子被删除,隐藏回复入口
            holder.responseIcon.setVisibility(View.GONE);
            holder.responseText.setVisibility(View.GONE);
            holder.responseLayout.setOnClickListener(null);
            holder.content.setText("该帖子已被删除");
        }

        return convertView;
    }

    private void loadImage(final ImageView v, String url) {
        // The placeholder goes in first so a recycled row never shows the previous user's avatar
        // while the new one loads.
        v.setImageResource(DrawableIds.icon_default_person_pic);
        Logger.log("ReplyMessageNotificationAdapter", "url:" + url);
        imageLoader.loadImage(url, v, new ImageCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView imageToLoad, String url) {
                // A null drawable leaves the placeholder in place; the drawable goes into the
                // captured view rather than the callback's imageToLoad.
                if (drawable != null) {
                    v.setImageDrawable(drawable);
                }
            }
        });
    }
}
