/*
 * Fills a ticker row with one line per broadcast in a SelectionState and flips through them,
 * turning a tap into a banner action plus an analytics event. setMessage rebuilds the
 * ViewFlipper's children only when the passed state differs from the stored one, so rebinding an
 * equal state leaves the running flipper untouched. Each child pairs a bold colored tag title with
 * a black name, and its click listener reads the messageData field at tap time to choose the event
 * name.
 */
package com.alnoVo.module.game.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.protocol.Broadcast;
import com.alnoVo.Utils.BannerClickHandler;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.game.view.holder.model.SelectionState;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class HolderMessage extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.xx_holder_message;

    @Bind(R.id.xx_holder_message_title)
    ViewFlipper mTvTitle;

    @Bind(R.id.xx_holder_message_root)
    View mRootView;

    @Bind(R.id.xx_holder_message_root_container)
    LinearLayout mRootContainer;

    SelectionState messageData;
    Context context;

    public HolderMessage(View root) {
        super(root);
        ButterKnife.bind(this,itemView);
        context=itemView.getContext();
    }

    public void setMessage(SelectionState data) {
        // equals decides whether the rebuild is skipped; with no stored state yet the views are
        // always built.
        if (this.messageData==null||!this.messageData.equals(data)){
            this.messageData= data;
            // Old lines are cleared before new ones are added, so the flipper never mixes lines
            // from two states.
            mTvTitle.removeAllViews();
            if (this.messageData.isEnabled()){
                // Only the top padding is set, to 15 dp in pixels; when the state is not enabled,
                // the padding is left as an earlier bind set it.
                mRootContainer.setPadding(0, (int)(15.0f* ScreenUtils.getDensity()),0,mRootContainer.getPaddingBottom());
            }

            for (int i=0;i<data.getItems().size();i++){
                final Broadcast broadcast=(Broadcast)data.getItems().get(i);
                String title=broadcast.getTitle();
                int color=context.getResources().getColor(R.color.xx_default_tag_red);
                try {
                    // The int color is written as hex after '#'. toHexString drops leading zeros,
                    // so 0xFF3366 gives "#ff3366" and parses, but 0x00FF00 gives "#ff00" and
                    // throws. Only strings Color.parseColor accepts replace the default red;
                    // others are logged and the default stays.
                    color= Color.parseColor("#"+Integer.toHexString(broadcast.getTagColor()));
                }catch (Exception e){
                    Logger.error("HolderMessage",e);
                }
                int size= context.getResources().getDimensionPixelOffset(R.dimen.px_28);
                TextView tvTitle=new TextView(context);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
                tvTitle.setTextColor(color);
                tvTitle.getPaint().setFakeBoldText(true);
                tvTitle.setSingleLine();
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                tvTitle.setText(title);

                String name=broadcast.getName();
                TextView tvText =new TextView(context);
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.px_26));
                tvText.setTextColor(context.getResources().getColor(R.color.black));
                tvText.setText(name);
                tvText.setSingleLine();
                tvText.setEllipsize(TextUtils.TruncateAt.END);
                // A 5 dp gap between tag and name, converted to pixels with the screen density.
                tvText.setPadding((int)(5.0f* ScreenUtils.getDensity()),0,0,0);

                LinearLayout layout=new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(tvTitle);
                layout.addView(tvText);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerClickHandler.handleBannerClick(context,broadcast.getBanner());
                        // Events go out only for selectedIndex 0 or 1; other values still run the
                        // banner action above.
                        if (messageData.getSelectedIndex()==1||messageData.getSelectedIndex()==0)
                        {
                            Map<String, String> map = new LinkedHashMap<String, String>();
                            map.put("Broadcast_name", broadcast.getName());
                            // getBanner() is used without a null check, so every broadcast is
                            // expected to carry a banner.
                            map.put("Broadcast_id", broadcast.getBanner().getId() + "");
                            String[] strings = BannerClickHandler.getBannerStat(broadcast.getBanner());
                            if (!StringUtils3.isEmpty(strings[1])) {
                                map.put("BannerName", strings[1]);
                            }
                            if (!StringUtils3.isEmpty(strings[0])) {
                                map.put("type", strings[0]);
                            }
                            if (messageData.getSelectedIndex()==1){
                                DataReporter.getInstance().reportEventWithMap("XXDREID_Game_Click_Broadcast",  map);

                            }else if (messageData.getSelectedIndex()==0){
                                DataReporter.getInstance().reportEventWithMap("XXDREID_MyGame_Click_Broadcast", map);
                            }
                        }
                    }
                });
                // Each line is sized to fill the whole flipper.
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mTvTitle.addView(layout,params);

            }
            // With a single item there is nothing to cycle, so flipping is stopped.
            if (this.messageData.getItems().size()>1){
                mTvTitle.setAutoStart(true);
                mTvTitle.startFlipping();
            } else {
                mTvTitle.setAutoStart(false);
                mTvTitle.stopFlipping();
            }

        }
    }
}
