/*
 * Shows a list of GameGiftInfo entries as rows with a new badge, a GiftButton, a name and a
 * description. setData replaces the whole list without notifying, while update swaps in entries by
 * id and notifies. A button click reads the button's current type: types 2, 3 and 4 report a click
 * event and pass the gift with the button's type string to the listener, type 8 reports the event
 * and copies the gift code to the clipboard, and any other type does nothing.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Widget.GiftButton;
import com.alnoVo.Utils.EventReporter;
import com.garrofen.utils.ClipboardUtil;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter
{

    /**
     * Holds only GameGiftInfo entries, cast on every read.
     */
    private ArrayList getGift = new ArrayList();
    Context context;
    OnGiftButtonClickListener clickListener;

    public Object getItem(int position)
    {
        return getGiftAt(position);
    }

    public GiftAdapter(Context c, OnGiftButtonClickListener clickListener)
    {
        this.context = c;
        this.clickListener = clickListener;
    }

    public int getCount()
    {
        return getGift.size();
    }

    public GameGiftInfo getGiftAt(int position)
    {
        return (GameGiftInfo) getGift.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Copies the given entries, but the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List data)
    {
        getGift.clear();
        getGift.addAll(data);
    }

    /**
     * Replaces every entry whose id equals the gift's id, so duplicates are all replaced. A null
     * gift is ignored, and the list is notified even when no id matched.
     */
    public void update(GameGiftInfo gift)
    {
        if (gift != null)
        {
            for (int i = 0; i < getGift.size(); i++)
            {
                if (((GameGiftInfo)getGift.get(i)).getId() == gift.getId())
                {
                    getGift.set(i, gift);
                }
            }
            notifyDataSetChanged();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        final GiftViewHolder holder;
        // A view whose tag is not a GiftViewHolder is not reused and is inflated again; the list
        // animation is attached only to newly inflated rows.
        if (convertView == null || !(convertView.getTag() instanceof GiftViewHolder))
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_float_view_gift, null);
            holder = new GiftViewHolder();
            holder.newIcon = (ImageView)convertView.findViewById(R.id.iv_new);
            holder.giftButton = (GiftButton)convertView.findViewById(R.id.btn_gift);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.descText = (TextView)convertView.findViewById(R.id.tv_desc);
            convertView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.list_anim));
            convertView.setTag(holder);
        }
        else
        {
            holder = (GiftViewHolder)convertView.getTag();
        }

        final GameGiftInfo gift = (GameGiftInfo)getGift.get(position);
        // Reset first because a recycled row may still show the badge from an earlier gift.
        holder.newIcon.setVisibility(View.GONE);
        if (gift.getNewFlag() == 1)
        {
            holder.newIcon.setVisibility(View.VISIBLE);
        }
        holder.giftButton.setButtonType(gift);
        holder.nameText.setText(gift.getName());
        holder.descText.setText("礼包内容：" + gift.getDesc());
        // The button's type string is stored as the tag and read back in the click handler as the
        // listener's tag argument.
        holder.giftButton.setTag(holder.giftButton.getTypeStr());
        holder.giftButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Read at click time, so a type set by a later setButtonType call on this recycled
                // button decides the action.
                switch (holder.giftButton.buttonType)
                {
                    case 2:
                    case 3:
                    case 4:
                        EventReporter.reportFWindowGiftCopyClick(context,DanMuKuService.gamePackageName);
                        clickListener.onGiftButtonClick(gift,v.getTag().toString());
                        break;

                    case 8:
                        EventReporter.reportFWindowGiftCopyClick(context,DanMuKuService.gamePackageName);
                        ClipboardUtil.copy(context, gift.getCode());
                        break;
                }
            }
        });

        return convertView;
    }

}
