/*
 * Binds a list of PostData shared posts to item_shared_post rows, showing each post's video cover,
 * HD mark, title, creation time, and like and comment counts. Cover images are loaded through
 * ImageLoader2 and applied as the image view's background when they arrive. Taps on the two share
 * views report the post through SharedPostListener.onItemClick, while taps on the cover or HD mark
 * report the video URL and post source through onActionClick.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.protocol.VideoFileTask;
import com.app.protocol.PostMeta;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.TimeUtils;
import com.xxnews.R;

import java.util.List;

public class SharedPostAdapter extends BaseAdapter {

    private Context context;

    /**
     * Stays null until setItems receives a non-null list; getCount and getItem treat null as
     * empty. The list is stored by reference, not copied.
     */
    private List items;

    private ImageLoader2 imageLoader;

    SharedPostListener listener;

    public SharedPostAdapter(Context context, SharedPostListener listener) {
        this.context = context;
        this.listener = listener;
        imageLoader = ImageLoader2.getInstance();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : (PostData)items.get(position);
    }

    /**
     * A null argument keeps the current list, but a change is still notified.
     */
    public void setItems(List items) {
        if (items != null) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SharedPostHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shared_post, null);
            holder = new SharedPostHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (SharedPostHolder)convertView.getTag();
        }

        final PostData sharedPost = (PostData)items.get(position);
        final PostMeta postMeta = sharedPost.getPostMeta();
        final VideoFileTask fileTask = postMeta.getFileTask();

        // The gray background is set first so that a recycled row does not keep the previous
        // post's cover while the new one loads. It stays gray if the URL is null or the load
        // yields no drawable.
        holder.imageVideo.setBackgroundResource(R.color.gray);
        if (fileTask.getCoverUrl() != null) {
            imageLoader.loadImage(fileTask.getCoverUrl(), holder.imageVideo, new ImageLoadCallback() {
                @Override
                public void onImageLoaded(Drawable drawable, ImageView imageView, String imageUrl) {
                    if (drawable != null) {
                        imageView.setBackgroundDrawable(drawable);
                    }
                }
            });
        }
        // The HD mark shows for any nonzero flag.
        holder.hdMark.setVisibility(postMeta.getHdFlag() == 0 ? View.GONE : View.VISIBLE);
        String postName = sharedPost.getTitle();
        holder.postName.setText(TextUtils.isEmpty(postName) ? "" : postName);
        String createTimeStr = TimeUtils.formatTime(sharedPost.getCreateTime(), TimeUtils.DEFAULT_PATTERN);
        holder.createTime.setText(TextUtils.isEmpty(createTimeStr) ? "" : createTimeStr);
        // The counts are turned into strings because TextView.setText(int) would treat the number
        // as a resource id.
        holder.heartCount.setText(sharedPost.getLikeCount() + "");
        holder.commentCount.setText(sharedPost.getCommentCount() + "");

        // Both share views report the whole post, while the cover and HD mark report only its
        // video URL and source.
        holder.toShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(sharedPost);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(sharedPost);
                }
            }
        });
        holder.imageVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(fileTask.getUrl(), sharedPost.getSource());
                }
            }
        });
        holder.hdMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick(fileTask.getUrl(), sharedPost.getSource());
                }
            }
        });
        return convertView;
    }
}
