/*
 * A row holder that shows four item widgets side by side and fills them from a ScriptGroup. The
 * constructor binds the views through ButterKnife and then builds the four items once. bindData
 * runs each time the row is recycled and only updates the padding, the visibility and the content
 * of those items. No views are added during binding.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.module.script.view.holder.model.ScriptGroup;
import com.alnoVo.module.script.view.widget.XXGameScriptHorizonItem;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

import java.util.ArrayList;

public class HolderGameScriptHorizon extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.xx_holder_game_script_horizon;

    //====================== data =======================
    private ScriptGroup data;
    /**
     * Holds the four item widgets in display order; the widget at index i shows script i of the
     * bound group.
     */
    private ArrayList items; // ScriptHorizon Item
    private Context context;

    //====================== View =======================
    @Bind(R.id.xx_holder_game_script_horizon_root)
    LinearLayout mHorizonRoot;
    @Bind(R.id.xx_holder_game_script_horizon_outer)
    FrameLayout mRootOuter;

    public HolderGameScriptHorizon(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        items = new ArrayList();
        context = itemView.getContext();

        //创建子view
        LinearLayout.LayoutParams layoutParams;//子布局参数
        // Every item uses this one params object with weight 1, so the four items share the row
        // width evenly.
        layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;

        /**
         * 创建4份子view
         */
        for(int i=0;i<4;i++){
            XXGameScriptHorizonItem item = new XXGameScriptHorizonItem(context);
            items.add(item);
            mHorizonRoot.addView(item,layoutParams);
        }
    }

    public void bindData(ScriptGroup data){
        this.data = data;
        // 10dp bottom padding when the flag is set
        if(this.data.isChecked()){
            // Density times 10 turns 10dp into pixels; for example, density 3.0 gives 30px. The
            // else branch resets the padding to zero because a recycled row keeps the padding from
            // its last binding.
            mRootOuter.setPadding(0,0,0, (int) (ScreenUtils.getDensity() * 10));
        }else{
            mRootOuter.setPadding(0,0,0,0);
        }
        ArrayList scripts = this.data.getScripts();
        for(int i=0;i<4;i++){
            // Slots past the script count become INVISIBLE rather than GONE, so they keep their
            // space. For example, with two scripts, slots 2 and 3 are blank and the first two
            // items still take a quarter width each. Filled slots are set VISIBLE again because a
            // recycled row may have hidden them.
            if(i<scripts.size()){
                ((XXGameScriptHorizonItem)items.get(i)).setVisibility(View.VISIBLE);
                ((XXGameScriptHorizonItem)items.get(i)).bindItem(this.data,i);
            }else{
                ((XXGameScriptHorizonItem)items.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }
}
