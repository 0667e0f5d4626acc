/*
 * Shows posts as rows, each item cast to PostData, with a marked title, the author, like and
 * comment counts and the last reply time. Each row is recycled through a PostViewHolder kept as
 * the view's tag, so child views are looked up only when a row is first inflated. update puts a
 * changed post back in place by matching its id, then redraws.
 */
package com.veltevio.sdk.group.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltevio.sdk.group.widget.TitleTextView;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.StringUtils3;

import java.util.List;

/**
 * 帖子列表
 */
public class PostListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, held by reference; update writes into it in place.
	 */
	private List items;
	
	public PostListAdapter(Context context, List posts){
		this.context = context;
		this.items = posts;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostData data = (PostData) items.get(position);
		PostViewHolder holder;
		View view = convertView;
		// A new row inflates without a parent and looks up its five child views once; a recycled
		// row reuses the holder from its tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(LayoutIds.gp_group_item_listview_post, null);
			holder = new PostViewHolder(this);
			holder.title = (TitleTextView)view.findViewById(ResourceIds2.tv_post_title);
			holder.authorName = (TextView) view.findViewById(ResourceIds2.tv_post_author_name);
			holder.likeCount = (TextView) view.findViewById(ResourceIds2.tv_post_like_count);
			holder.commentCount = (TextView) view.findViewById(ResourceIds2.tv_post_comment_count);
			holder.time = (TextView) view.findViewById(ResourceIds2.tv_post_time);
			view.setTag(holder);
		} else {
			holder = (PostViewHolder) view.getTag();
		}

		// The title gets six flags plus the text: post type 1 sets one flag and type 2 another, an
		// essence flag of 1 sets one, official and reward pass straight through, and the activity
		// flag is set only when activityId is positive and reward is false.
		holder.title.setMarks(data.getPostType()==1, data.getEssenceFlag()==1, data.getOfficial(), data.getPostType()==2, 
				data.getActivityId()>0 && !data.getReward(), data.getReward(), data.getTitle());
		
		//作者
		holder.authorName.setText(StringUtils3.truncate(data.getAuthor().getNickName(), 10));
		
		//点赞数、评论数、最后回复时间
		holder.likeCount.setText(FormatUtils.formatCount(data.getLikeCount()));
		holder.commentCount.setText(FormatUtils.formatCount(data.getCommentCount()));
		holder.time.setText(FormatUtils.formatTime(data.getLastReplyTime()));
		
		return view;
	}

	public void update(PostData data) {
		// Only the first post with the same id is replaced; with no match the list stays as it
		// was, but notifyDataSetChanged still runs.
		for (int i = 0; i < items.size(); i++) {
			if (((PostData) items.get(i)).getPostId() == data.getPostId()) {
				items.set(i, data);
				break;
			}
		}
		notifyDataSetChanged();
	}

}
