/*
 * List adapter over the owner's responses that shows each reply as a PostInfoResponseTextView with
 * nickname, content and formatted time. Tapping the name hands the replier to the owner. Tapping
 * the body opens the owner's input bar, prefilled to reply to that person. Only replies written by
 * the current user get a third listener, which asks the owner to confirm deletion.
 */
package com.veltevio.sdk.group.post2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.widget.PostInfoResponseTextView;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.garrofen.utils.FormatUtils;

class ResponseAdapter extends BaseAdapter
{
  final PostResponseMoreView owner;
  
  ResponseAdapter(PostResponseMoreView morePostInfo)
  {
    super();
    owner = morePostInfo;
  }
  
  /**
   * The count is read live from owner.responses, so a change to that list shows after
   * notifyDataSetChanged.
   */
  public int getCount()
  {
    return owner.responses.size();
  }
  
  public Object getItem(int position)
  {
    return owner.responses.get(position);
  }
  
  public long getItemId(int position)
  {
    // Ids are plain positions, so they shift whenever rows are inserted or removed.
    return position;
  }
  
  public View getView(final int position, View view, ViewGroup viewGroup)
  {
    ResponseViewHolder vh = null;
    // A new row is inflated with a holder stored as its tag. A recycled row reuses the holder and
    // skips findViewById.
    if (view == null)
    {
      vh = new ResponseViewHolder(this);
      view = LayoutInflater.from(owner.context).inflate(LayoutIds.item_more_child_response, null);
      
      vh.textView = (PostInfoResponseTextView)view.findViewById(ResourceIds2.item_more_child_response_text);
      view.setTag(vh);
    }
    else
    {
      vh = (ResponseViewHolder)view.getTag();
    }
    // A reply counts as the current user's own when its author uid equals the registry's user id.
    if (owner.responses.get(position).getUser().getUid() == GroupManager.getInstance().getRegistry().getUserId().longValue())
    {
      vh.textView.setCommentTextWithDelete(owner.responses.get(position).getUser().getNickName(), 
                                           owner.responses.get(position).getContent(), 
                                           FormatUtils.formatTime(owner.responses.get(position).getCreateTime()), 
                                           new View.OnClickListener()
      {
        // Click handlers look up the reply by position when tapped, not when bound, so they read
        // whatever item sits at that index at that moment.
        public void onClick(View view)
        {
          owner.onResponseClick(owner.responses.get(position).getUser());
        }
      }, new View.OnClickListener()
      {
        public void onClick(View view)
        {
          // The prefix is a fixed label, the trimmed nickname and ": ". The cursor is placed after
          // it so typing continues the reply. The edit text is tagged 102 each time.
          String content = "\u56de\u590d" + owner.responses.get(position).getUser().getNickName().trim() + ": ";
          owner.inputSystemView.setVisibility(View.VISIBLE);
          owner.inputSystemView.getInputEditText().setTag(Integer.valueOf(102));
          owner.inputSystemView.getInputEditText().setText(content);
          owner.inputSystemView.showSoftInput();
          owner.inputSystemView.getInputEditText().setSelection(content.length());
        }
      }, new View.OnClickListener()
      {
        public void onClick(View view)
        {
          // Passes false, the topic's group and thread ids, the reply id, 0 and the row position
          // to the owner's confirmation.
          owner.showDeleteConfirm(false, owner.topic.getGroup().getGroupId(), owner.topic.getThreadId(), owner.responses.get(position).getReplyId(), 0, position);
        }
      });
    }
    else
    {
      // Other users' replies get null as the delete listener, so the text view is given no delete
      // action.
      vh.textView.setCommentTextWithDelete(owner.responses.get(position).getUser().getNickName(), 
                                           owner.responses.get(position).getContent(), 
                                           FormatUtils.formatTime(owner.responses.get(position).getCreateTime()), 
                                           new View.OnClickListener()
      {
        public void onClick(View view)
        {
          owner.onResponseClick(owner.responses.get(position).getUser());
        }
      }, new View.OnClickListener()
      {
        public void onClick(View view)
        {
          String content = "\u56de\u590d" + owner.responses.get(position).getUser().getNickName().trim() + ": ";
          owner.inputSystemView.setVisibility(View.VISIBLE);
          owner.inputSystemView.getInputEditText().setTag(Integer.valueOf(102));
          owner.inputSystemView.getInputEditText().setText(content);
          owner.inputSystemView.showSoftInput();
          owner.inputSystemView.getInputEditText().setSelection(content.length());
        }
      }, null);
    }
    return view;
  }
}
