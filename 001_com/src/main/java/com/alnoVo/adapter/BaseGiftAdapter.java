/*
 * List adapter over GameSoftGiftItem rows with a view holder per recycled row. getView binds the
 * game's icon and name. When the item has gifts, it then binds the first gift's name, stores that
 * gift as the action view's tag, resets the action's listener and hands the holder to the
 * subclass's bindGift. setData replaces the rows and addData appends a page, both then calling
 * refresh.
 */
package com.alnoVo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GameSoftGiftItem;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.view.list.core.BaseListAdapter;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "my gifts" lists: one GameSoftGiftItem per row, showing the game's icon and name and
 * the item's first gift. Subclasses fill the right-hand side of the row (code, state, delete).
 */
public abstract class BaseGiftAdapter extends BaseListAdapter {
    protected Context context;
    /**
     * Own list; setData and addData copy the given entries into it, so a caller's list is never
     * kept.
     */
    private List<GameSoftGiftItem> items = new ArrayList<GameSoftGiftItem>();

    public BaseGiftAdapter(Context context) {
        this.context = context;
    }

    public GameSoftGiftItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        // Holder lookups run once per inflated row; recycled rows get the holder back from the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_my_gift, null);
            holder = new GiftHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_my_gift_icon);
            holder.tvGameName = (TextView) convertView.findViewById(R.id.tv_my_gift_game_name);
            holder.tvGiftName = (TextView) convertView.findViewById(R.id.tv_my_gift_name);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_my_gift_info);
            holder.tvAction = (TextView) convertView.findViewById(R.id.tv_my_gift_action);
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }

        GameSoftGiftItem item = getItemAt(position);
        GameInfo game = item.getSoftData();
        String iconUrl = game.getSoftData().getIcon().getUrl();
        // When the icon URL is empty, the base info's icon URL is used instead; the default logo
        // drawable is passed as the placeholder.
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = game.getSoftData().getBaseInfo().getIconUrl();
        }
        ImageLoader2.getInstance().displayImage(iconUrl, holder.ivIcon, R.drawable.icon_default_logo);
        holder.tvGameName.setText(game.getSoftData().getBaseInfo().getName());

        // An item without gifts shows the game only.
        if (item.getGiftCount() == 0) {
            holder.tvGiftName.setText("");
            holder.tvInfo.setText("");
            // The action is hidden here; each bindGift shown sets it visible again, so a recycled
            // row shows it only when there is a gift.
            holder.tvAction.setVisibility(View.GONE);
            return convertView;
        }
        // Only the first gift of an item is shown, even if it has several.
        GameGiftInfo gift = item.getGift(0);
        holder.tvGiftName.setText(gift.getName());
        // Action listeners read the gift back from this tag, so a shared listener acts on the
        // row's current gift after recycling.
        holder.tvAction.setTag(gift);
        // Rows are recycled: the action is plain text unless the subclass gives it a listener.
        holder.tvAction.setOnClickListener(null);
        // setOnClickListener marks a view clickable even for a null listener, so clickable is
        // reset after it.
        holder.tvAction.setClickable(false);
        // bindGift runs last so its texts, visibility and listener win over the resets above.
        bindGift(holder, gift);
        return convertView;
    }

    /** Fills tvInfo and tvAction for the row's gift. */
    protected abstract void bindGift(GiftHolder holder, GameGiftInfo gift);

    @Override
    public void setData(List list, Object... extras) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        refresh();
    }

    /** A null or empty page is ignored. */
    @Override
    public void addData(List list, Object... extras) {
        if (list == null || list.isEmpty()) {
            return;
        }
        items.addAll(list);
        refresh();
    }

    public static class GiftHolder {
        ImageView ivIcon;
        TextView tvGameName;
        TextView tvGiftName;
        public TextView tvInfo;
        public TextView tvAction;
    }
}
