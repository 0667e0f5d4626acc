package com.alnoVo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.MessageThreadData;
import com.garrofen.utils.TextConverter;
import com.alnoVo.download.AccountManager;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;

public class            MessageCenterAdapter extends BaseAdapter
{	
	private ArrayList       mItems;
    private Context         mContext;
    private ImageLoader2 imageLoader;
    MessageCenterListener   mListener;

    public MessageCenterAdapter(Context context,MessageCenterListener listener)
    {
        mContext        = context;
        mItems          = new ArrayList();
        imageLoader     = ImageLoader2.getInstance();
        this.mListener  = listener;
    }

    public void setItems(ArrayList items)
    {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged()
    {
        ArrayList<MessageThreadData> items = mItems;
        int unReadMsgCount  =  0;
        for(MessageThreadData item : items)
        {
            unReadMsgCount += item.getUnreadCount();
        }
        AccountManager.getInstance().setUnreadMessageCount(unReadMsgCount);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View view, ViewGroup parent)
	{
    	Logger.debug("MessageCenterAdapter", "getView:"+position);
    	final MessageHolder holder;
		if (view == null)
		{
			holder = new MessageHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_message_center, null);
			holder.count = (TextView) view.findViewById(R.id.tv_count);
			holder.icon = (ImageView) view.findViewById(R.id.iv_icon);
			holder.message = (TextView) view.findViewById(R.id.tv_message);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.time = (TextView) view.findViewById(R.id.tv_time);
			holder.mainButton = (View) view.findViewById(R.id.btn_main);
			view.setTag(holder);
		} else
		{
			holder = (MessageHolder) view.getTag();
		}	
		final MessageThreadData item = (MessageThreadData) mItems.get(position);
		holder.icon.setImageResource(R.drawable.icon_default_person_pic);
        imageLoader.loadImage(item.getUser().getHeadUrl(),holder.icon,new ImageLoadCallback()
        {
			@Override
			public void onImageLoaded(Drawable drawable, ImageView container, String url)
			{
				if(drawable != null)
				{
					holder.icon.setImageDrawable(drawable);
				}else
				{
					holder.icon.setImageResource(R.drawable.icon_default_person_pic);
				}
			}
		});        
		holder.message.setText(TextUtil.format(mContext,TextConverter.getInstance(mContext).convert(item.getLastMessage().getContent())));
		holder.name.setText(item.getUser().getNickname());
		holder.time.setText(FormatUtils.formatTime(item.getLastMessage().getTime()));
		holder.mainButton.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				mListener.onItemClick(position, item);
			}
		});
		holder.mainButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                mListener.onItemLongClick(position,item);
                return true;
            }
        });
		int count = item.getUnreadCount();
		if(count > 0)
		{
			holder.count.setText((count > 99 ? "99+" : "" + count));
			holder.count.setVisibility(View.VISIBLE);
		}else
		{
			holder.count.setVisibility(View.GONE);
		}
		return view;
	}  
}
