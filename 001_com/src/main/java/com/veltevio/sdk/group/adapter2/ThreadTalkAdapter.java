/*
 * Renders the floors of one thread as list rows, each item cast to PostInfo. A row shows avatar,
 * nickname, role and member marks, content with expressions, up to two inline replies and a
 * picture strip. Rows are recycled through ThreadTalkViewHolder, so getView resets the marks and
 * visibilities it manages before deciding what to show. Taps on the more button go to the popup
 * listener. Taps on content, the more-replies link or a reply set GroupConfig.currentSession to
 * the tapped floor and send message 3007 with a Payload through GroupManager's store. The mutators
 * at the end change the shared list in place and call notifyDataSetChanged so visible rows rebind.
 */
package com.veltevio.sdk.group.adapter2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.post2.Payload;
import com.veltevio.sdk.group.post2.PopupAnchorListener;
import com.veltevio.sdk.group.widget.PostInfoResponsePicListview;
import com.veltevio.sdk.group.widget.PostInfoResponseTextView;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.app.protocol.UserInfo;
import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TextUtil;
import com.alnoVo.Widget.RoundAngleImageView;

import java.util.List;

public class ThreadTalkAdapter extends BaseAdapter {

	Context context;
	/**
	 * Floors of the thread, used by reference rather than copied, so the caller's list is what the
	 * mutators below change.
	 */
	List items;
	/**
	 * Thread head: its lock flag gates the more button and content taps, and its author uid
	 * decides the floor-host mark.
	 */
	PostData topic;

	ImageLoader2 imageLoader;
	LayoutInflater inflater;
	/**
	 * Gets the tapped floor and its position before its own onClick runs; refreshData can replace
	 * it.
	 */
	PopupAnchorListener listener;
	Handler handler;

	public ThreadTalkAdapter(Context context,PostData topic, List items, PopupAnchorListener listener, Handler handler) {
		this.context = context;
		this.items=items;
		this.topic=topic;
		this.handler=handler;
		this.listener=listener;

		imageLoader=ImageLoader2.getInstance();
		inflater=LayoutInflater.from(context);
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

	/**
	 * Returns the live list, so changes made through it show only after notifyDataSetChanged.
	 */
	public List getItems(){
		return items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ThreadTalkViewHolder holder;
		// A new row inflates without attaching to the parent and looks up each child once; a
		// recycled row reuses the holder from its tag.
		if (view == null) {
			holder = new ThreadTalkViewHolder(this);
			view = LayoutInflater.from(context).inflate(LayoutIds.item_info_detail_talking, null, false);
			holder.avatar = (RoundAngleImageView) view.findViewById(ResourceIds2.item_info_detail_talking_preson_img);
			holder.name = (TextView) view.findViewById(ResourceIds2.item_info_detail_talking_preson_name);
			holder.time = (TextView) view.findViewById(ResourceIds2.item_info_detail_talking_time);
			holder.content = (TextView) view.findViewById(ResourceIds2.item_info_detail_talking_content);
			holder.moreLayout = view.findViewById(ResourceIds2.item_info_detail_talking_more_layout);
			holder.floorHostMark = view.findViewById(ResourceIds2.item_info_detail_talking_floorhost_mark);
			holder.headmanMark = view.findViewById(ResourceIds2.item_info_detail_talking_headman_mark);
			holder.tripHeadmanMark = view.findViewById(ResourceIds2.item_info_detail_talking_trip_headman_mark);
			holder.editorMark = view.findViewById(ResourceIds2.item_info_detail_talking_editor_mark);
			holder.thebestTip = view.findViewById(ResourceIds2.item_info_detail_talking_thebest_tip);
			holder.responseLayout = view.findViewById(ResourceIds2.item_info_detail_talking_response_layout);
			holder.responseText1= (PostInfoResponseTextView) view.findViewById(ResourceIds2.item_info_detail_talking_response_text1);
			holder.responseText2= (PostInfoResponseTextView) view.findViewById(ResourceIds2.item_info_detail_talking_response_text2);
			holder.responseMore = (TextView) view.findViewById(ResourceIds2.item_info_detail_talking_response_more);
			holder.groundText = (TextView) view.findViewById(ResourceIds2.item_info_detail_talking_groundtext);
			holder.picLayout = (PostInfoResponsePicListview) view.findViewById(ResourceIds2.item_info_detail_talking_pic_layout);
			holder.personMark=view.findViewById(ResourceIds2.item_info_detail_talking_preson_mark);
			view.setTag(holder);
		} else {
			holder = (ThreadTalkViewHolder) view.getTag();
		}

		//마크
		holder.tripHeadmanMark.setVisibility(View.GONE);
		holder.headmanMark.setVisibility(View.GONE);
		holder.floorHostMark.setVisibility(View.GONE);
		holder.editorMark.setVisibility(View.GONE);

		//더보기 버튼 설정
		if(topic.getLockFlag()==  1){
			if(  ((PostInfo)items.get(position)).getUser().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue()){
				holder.moreLayout.setVisibility(View.VISIBLE);
			}
			else
				holder.moreLayout.setVisibility(View.GONE);
		}

		Log.e("responseText2---" + ((PostInfo)items.get(position)).getUser().getNickName(), "" + ((PostInfo)items.get(position)).getPicList().size());

		// The listener captures position and reads items again on click, so it acts on whatever
		// floor sits at that index when tapped.
		holder.moreLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				listener.setItem((PostInfo)items.get(position));
				listener.setPosition(position);
				listener.onClick(arg0);
			}
		});

		imageLoader.displayImage(((PostInfo)items.get(position)).getUser().getAvatarUrl(), holder.avatar,DrawableIds.icon_default_person_pic);
		// The floor label is the floor number followed by 楼, e.g. floor 12 shows 12楼.
		holder.groundText.setText(((PostInfo)items.get(position)).getFloor()+ "楼");
		// Content is trimmed and run through TextConverter, then TextUtil.formatExpressions gets
		// the view's line height along with it.
		holder.content.setText(TextUtil.formatExpressions(context, TextConverter.getInstance(context).convert(((PostInfo)items.get(position)).getContent().trim()),holder.content.getLineHeight()));
		holder.time.setText(FormatUtils.formatTime(((PostInfo)items.get(position)).getCreateTime()));
		String nickerName = ((PostInfo)items.get(position)).getUser().getNickName();
		// Nicknames longer than six characters keep their first six plus an ellipsis: ABCDEFGHI
		// becomes ABCDEF….
		if(nickerName.length() > 6){
            nickerName=nickerName.substring(0,6)+"…";
        }
        holder.name.setText(nickerName);
        holder.name.requestLayout();

		// The floor-host mark shows when this floor's author has the same uid as the topic's
		// author.
		if(((PostInfo)items.get(position)).getUser().getUid()==topic.getAuthor().getUid()){
			holder.floorHostMark.setVisibility(View.VISIBLE);
		}else{
			holder.floorHostMark.setVisibility(View.GONE);
		}
		// Role 2 shows the headman mark, 1 the trip-headman mark and 3 the editor mark; role 0 or
		// any other value shows none.
		if(((PostInfo)items.get(position)).getUser().getRole()!=0){
			if(((PostInfo)items.get(position)).getUser().getRole()==2){
				//길드장
				holder.headmanMark.setVisibility(View.VISIBLE);
			}else if(((PostInfo)items.get(position)).getUser().getRole()==1){
				//여행자
				holder.tripHeadmanMark.setVisibility(View.VISIBLE);
			}else if(((PostInfo)items.get(position)).getUser().getRole()==3){
				holder.editorMark.setVisibility(View.VISIBLE);
			}
		}else{
			holder.headmanMark.setVisibility(View.GONE);
			holder.tripHeadmanMark.setVisibility(View.GONE);
			holder.editorMark.setVisibility(View.GONE);
		}

			// A best state of 0 uses INVISIBLE, so the tip keeps its space instead of collapsing
			// it.
			if(((PostInfo)items.get(position)).getBestState()==0)
				holder.thebestTip.setVisibility(View.INVISIBLE);
			else holder.thebestTip.setVisibility(View.VISIBLE);
		
		//회원 마크 설정
		holder.personMark.setVisibility(View.VISIBLE);
		// User types 1 and 3 get the VIP tip and type 2 the crown tip; any other type hides the
		// mark. It is made visible first because a recycled row may have hidden it.
		if(((PostInfo)items.get(position)).getUser().getUserType()==1 || ((PostInfo)items.get(position)).getUser().getUserType()==3 ){
			holder.personMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_viptip));
		}else if(((PostInfo)items.get(position)).getUser().getUserType()==2){
			holder.personMark.setBackgroundDrawable(ResourceUtils.getDrawable(context, DrawableIds.icon_post_user_crowntip));
		}else{
			holder.personMark.setVisibility(View.GONE);
		}
		
		// With no replies loaded the reply block is hidden; otherwise the total replyCount decides
		// whether the more link shows.
		if(((PostInfo)items.get(position)).getRepliesList().size()==0){
			holder.responseLayout.setVisibility(View.GONE);
		}else{
			holder.responseLayout.setVisibility(View.VISIBLE);
			
			// Below three replies all of them fit inline, so the more link is hidden and its
			// listener cleared in case a recycled row set one; one or two reply views show,
			// depending on how many replies are loaded.
			if(((PostInfo)items.get(position)).getReplyCount()<3){
				holder.responseMore.setVisibility(View.GONE);
				holder.responseMore.setOnClickListener(null);
				if(((PostInfo)items.get(position)).getRepliesList().size()<2){
					holder.responseText1.setVisibility(View.VISIBLE);
					bindResponse(holder.responseText1, (PostInfo)items.get(position), position, 0);
					holder.responseText2.setVisibility(View.GONE);
				}else{
					bindResponse(holder.responseText1, (PostInfo)items.get(position), position, 0);
					bindResponse(holder.responseText2, (PostInfo)items.get(position), position, 1);
					holder.responseText1.setVisibility(View.VISIBLE);
					holder.responseText2.setVisibility(View.VISIBLE);
				}
			}else{
				// With three or more replies the first two loaded replies are bound and the link
				// counts the rest: replyCount 5 reads 更多3条回复.... This branch expects at least two
				// entries in the replies list.
				bindResponse(holder.responseText1, (PostInfo)items.get(position), position, 0);
				bindResponse(holder.responseText2, (PostInfo)items.get(position), position, 1);
				holder.responseText1.setVisibility(View.VISIBLE);
				holder.responseText2.setVisibility(View.VISIBLE);
				holder.responseMore.setText("更多" + (((PostInfo)items.get(position)).getReplyCount()-2) + "条回复...");
				holder.responseMore.setVisibility(View.VISIBLE);
				holder.responseMore.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Replies to the floor itself, with no name to address.
						replyToFloor(position, null);
					}
				});
			}
			
		}
		
		// The picture strip is filled only when the floor has pictures; otherwise it is hidden so
		// a recycled row does not show old pictures.
		if(((PostInfo)items.get(position)).getPicList().size()>0){
			holder.picLayout.setVisibility(View.VISIBLE);
			holder.picLayout.setPictureData(((PostInfo)items.get(position)).getPicList());
		}else{
			holder.picLayout.setVisibility(View.GONE);
		}

		holder.avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(((PostInfo)items.get(position)).getUser());
			}
		});
		holder.content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Content taps act only when the topic's lock flag is not 1. The Payload carries
				// the list position as code, ready true, enabled false and empty text, and the
				// floor is stored in GroupConfig.currentSession before the send.
				if(topic.getLockFlag()!=  1){
					Payload topicPayload = new Payload();
					topicPayload.code=position+0;
					topicPayload.ready=true;
					topicPayload.enabled = false;
					topicPayload.text="";
					com.veltevio.sdk.group.command.GroupConfig.currentSession = (PostInfo)items.get(position);
					GroupManager.getInstance().getStore().sendMessage(3007, topicPayload);
				}
			}
		});
		holder.name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleAction(((PostInfo)items.get(position)).getUser());
			}
		});

		return view;
	}

	/**
	 * Fills one inline reply view from reply index reply of data; floor is the row's list
	 * position, which replyToFloor uses to fetch the floor again. A reply written by the current
	 * user gets the variant with delete, whose third listener is null. In both variants the first
	 * listener passes the reply's author to handleAction, and the second calls replyToFloor with
	 * that author's nickname.
	 */
	private void bindResponse(PostInfoResponseTextView tv, final PostInfo data, final int floor, final int reply){
		if(data.getReplies(reply).getUser().getUid()==GroupManager.getInstance().getRegistry().getUserId()){
			//자신 글에 대한 관리 가능
			tv.setCommentTextWithDelete(data.getReplies(reply).getUser().getNickName(), 
					data.getReplies(reply).getContent(), FormatUtils.formatTime(data.getReplies(reply).getCreateTime()), 
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							handleAction(data.getReplies(reply).getUser());
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							replyToFloor(floor, data.getReplies(reply).getUser().getNickName());
						}
					},
					null);
		}else{
			//자신 글에 대한 관리 불가
			tv.setCommentText(data.getReplies(reply).getUser().getNickName(), 
					data.getReplies(reply).getContent(), FormatUtils.formatTime(data.getReplies(reply).getCreateTime()), 
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							handleAction(data.getReplies(reply).getUser());
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							replyToFloor(floor, data.getReplies(reply).getUser().getNickName());
						}
					});
		}
	}
	
	private void handleAction(UserInfo user){
	}
	/**
	 * 포스트 업데이트
	 * @param items
	 * @param listener
	 */
	public void refreshData(List items, PopupAnchorListener listener){
		// Replaces the list and the listener by reference; visible rows rebind from the new list.
		this.items=items;
		this.listener=listener;
		notifyDataSetChanged();
	}
	
	public void replaceItem(PostInfo post, int position){
		// An index at or past the end leaves the list unchanged but still notifies; remove
		// followed by add keeps every other floor at its position.
		if(position<items.size()){
			items.remove(position);
			items.add(position, post);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Sends message 3007 for the floor at list index floor, addressed to name, which is null for a
	 * reply to the floor itself. It checks the lock flag of GroupConfig.groupSettings rather than
	 * this adapter's topic, and sets ready to false where a content tap sets it to true.
	 */
	protected void replyToFloor(int floor, String name){
		if(GroupConfig.groupSettings.getLockFlag()!=  1){
			Payload topicPayload = new Payload();
			topicPayload.code=floor+0;
			topicPayload.enabled = false;
			topicPayload.ready=false;
			topicPayload.text=name;
			GroupConfig.currentSession = (PostInfo)items.get(floor);
			GroupManager.getInstance().getStore().sendMessage(3007, topicPayload);
		}
	}
	
	public void prependItem(PostInfo record){
		// Inserting at 0 shifts every existing floor's position by one; the notify rebinds the
		// rows, so their listeners capture the new positions.
		items.add(0, record);
		notifyDataSetChanged();
	}
	
	public void appendItem(PostInfo record){
		items.add(items.size(), record);
		notifyDataSetChanged();
	}
	
	public void addAllItems(List records){
		items.addAll(records);
		notifyDataSetChanged();
	}
	
	public void removeItem(int index){
		// An index at or past the end is ignored and nothing is redrawn.
		if(index<items.size()){
			items.remove(index);
			notifyDataSetChanged();
		}
	}
}
