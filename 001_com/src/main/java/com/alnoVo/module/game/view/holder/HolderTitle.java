/*
 * Shows a section header: a title text and a "more" button whose visibility and click handler come
 * from a ButtonItem.
 */
package com.alnoVo.module.game.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.module.game.view.holder.model.ButtonItem;
import com.xxnews.R;

public class HolderTitle extends RecyclerView.ViewHolder {
    @Bind(R.id.xx_holder_title_name)
    TextView mXxHolderTitleName;

    @Bind(R.id.xx_holder_title_btn_more_normal)
    LinearLayout mXxHolderTitleBtnMoreNormal;

    @Bind(R.id.gp_game_module_title_root_normal)
    LinearLayout mGpGameModuleTitleRootNormal;

    public HolderTitle(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);

    }

    public void setTitle(ButtonItem item){
        if (item.isEnabled()){
            mXxHolderTitleBtnMoreNormal.setVisibility(View.VISIBLE);
            mXxHolderTitleBtnMoreNormal.setOnClickListener(item.getClickListener());
        }else{
            // A listener set by an earlier enabled bind stays attached while hidden and is
            // replaced only when an enabled item is bound again.
            mXxHolderTitleBtnMoreNormal.setVisibility(View.GONE);
        }
        mXxHolderTitleName.setText(item.getText());
    }

}
