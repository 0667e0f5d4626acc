/*
 * Shows pending guild join requests, each a GuildUserInfo with a name, a verification message and
 * an avatar. Accept and reject presses go to a JoinRequestListener. The adapter owns its own list:
 * setRequests replaces the contents, and removeRequest deletes one entry by uid and then
 * refreshes.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GuildUserInfo;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class JoinRequestAdapter extends BaseAdapter {
    /**
     * Returns the same entry as getRequest; a position out of range throws from ArrayList.get.
     */
    @Override
    public Object getItem(int i) {
        return getRequest(i);
    }

    /**
     * Holds GuildUserInfo entries; getRequest and getItemId cast to that type.
     */
    ArrayList requests;
    private ImageLoader2 imageLoader;

	JoinRequestListener listener;

    private Context context;

    public JoinRequestAdapter(Context context, JoinRequestListener listener) {
        this.context = context;

        requests = new ArrayList();
        this.imageLoader = ImageLoader2.getInstance();

		this.listener = listener;

    }

    @Override
    public int getCount() {
        return requests.size();
    }

	public GuildUserInfo getRequest(int position) {
		return (GuildUserInfo) requests.get(position);
	}

    /**
     * Uses the member uid as the row id instead of the position.
     */
    @Override
    public long getItemId(int position) {
        return ((GuildUserInfo) requests.get(position)).getUid();
    }

    @Override
    public View getView(final int position, View rawView, ViewGroup group) {

        JoinRequestViewHolder viewHolder;
        View currentView;
        if (rawView == null) {
			viewHolder = new JoinRequestViewHolder();

            currentView = LayoutInflater.from(context).inflate(R.layout.item_guild_join_request, null);
            viewHolder.iconView = (ImageView) currentView.findViewById(R.id.iv_img);
            viewHolder.nameView = (TextView) currentView.findViewById(R.id.tv_name);
			viewHolder.messageView = (TextView) currentView.findViewById(R.id.tv_message);
			viewHolder.injectButton = (TextView) currentView.findViewById(R.id.btn_inject);
			viewHolder.rejectButton = (TextView) currentView.findViewById(R.id.btn_reject);
            currentView.setTag(viewHolder);
        } else {
            currentView = rawView;
            viewHolder = (JoinRequestViewHolder) currentView.getTag();
        }

		final GuildUserInfo request = (GuildUserInfo) requests.get(position);
        viewHolder.nameView.setText(request.getName());
        // The prefix reads "verification message: " before the requester's own text.
        viewHolder.messageView.setText("验证消息: " + request.getMessage());

        // 加载头像
        loadAvatar(viewHolder.iconView, request.getIconUrl());

		// Both buttons look up the entry at this position when pressed, passing true for accept
		// and false for reject.
		viewHolder.injectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDecision((GuildUserInfo) requests.get(position), true);
			}
		});
		viewHolder.rejectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDecision((GuildUserInfo) requests.get(position), false);
			}
		});

        return currentView;
    }

    /**
     * A null drawable falls back to the default logo. The image is set as the view's content,
     * whereas the member list sets a background.
     */
    private void loadAvatar(final ImageView view, String iconUrl) {
        imageLoader.loadImage(iconUrl, view, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, ImageView imageView, String url) {
                if (drawable == null) {
                    imageView.setImageResource(R.drawable.icon_logo_default);
                    return;
                }

                imageView.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Copies r1 into the adapter's own list. No refresh is triggered, so the list redraws only
     * after notifyDataSetChanged.
     */
    public void setRequests(List r1) {
        requests.clear();
        requests.addAll(r1);
    }

	public void removeRequest(GuildUserInfo r) {
		// Finds the first entry with the same uid. With no match, nothing changes and no refresh
		// happens.
		int index = -1;
		for (int i = 0; i < requests.size(); i++) {
			if (r.getUid() == ((GuildUserInfo) requests.get(i)).getUid()) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			requests.remove(index);
			notifyDataSetChanged();
		}
	}
}
