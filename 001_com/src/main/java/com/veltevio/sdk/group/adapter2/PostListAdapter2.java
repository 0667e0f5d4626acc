/*
 * Binds PostData items to rows of a list, reusing each row's inflated views through a
 * PostViewHolder2 stored as the row's tag. The inflater and items list come from BaseListAdapter,
 * and items must hold only PostData or the cast in getView fails. Each bind writes the like count,
 * comment count, formatted creation time and a marked title into the row.
 */
package com.veltevio.sdk.group.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltevio.sdk.group.widget.TitleTextView;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.TimeUtils;

import java.util.ArrayList;

public class PostListAdapter2 extends BaseListAdapter {

    public PostListAdapter2(Context context, ArrayList items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder2 holder;
        // Views are looked up only when a row is first inflated; a recycled row reaches its cached
        // views through getTag instead.
        if (convertView == null) {
            holder = new PostViewHolder2();
            convertView = inflater.inflate(LayoutIds.item_listview_post_new, parent, false);
            holder.time = (TextView) convertView.findViewById(ResourceIds2.tv_post_time);
            holder.title = (TitleTextView) convertView.findViewById(ResourceIds2.tv_post_title);
            holder.content = (TextView) convertView.findViewById(ResourceIds2.tv_post_content);
            holder.likeCount = (TextView) convertView.findViewById(ResourceIds2.tv_post_like_count);
            holder.commentCount = (TextView) convertView.findViewById(ResourceIds2.tv_post_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder2) convertView.getTag();
        }

        final PostData item = (PostData) items.get(position);

        holder.likeCount.setText(String.valueOf(item.getLikeCount()));
        holder.commentCount.setText(String.valueOf(item.getCommentCount()));
        holder.time.setText(TimeUtils.formatTime(item.getCreateTime()));
        // The activity mark is true only for a linked, still running activity: activityId 5 with
        // ended false gives true, and ended true gives false with the ended flag set.
        holder.title.setMarks(false,
                              false,
                              0, false, item.getActivityId() > 0 && !item.getActivityEnded(), item.getActivityEnded(), item.getTitle());
        return convertView;
    }
}
