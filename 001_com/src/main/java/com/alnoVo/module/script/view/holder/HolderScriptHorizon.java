/*
 * A row holder that places four item widgets in mRoot and fills them from a ScriptPage. The views
 * are bound and the four items are built once, in the constructor. bindData then passes the page
 * and a slot index to each item that has a matching script.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.module.game.view.widget.FenbeVikHorizonItem;
import com.alnoVo.module.script.view.holder.model.ScriptPage;
import com.xxnews.R;

import java.util.ArrayList;

public class HolderScriptHorizon extends RecyclerView.ViewHolder {
    public static int layoutRes = R.layout.xx_holder_script_horizon;

    //====================== data =======================
    private ScriptPage data;
    /**
     * Always holds four entries, added in order; slot i is bound to script i.
     */
    private ArrayList items; // ScriptHorizon Item
    private Context context;

    //====================== View =======================
    @Bind(R.id.xx_holder_script_horizon_root)
    LinearLayout mRoot;

    public HolderScriptHorizon(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        items = new ArrayList();
        context = itemView.getContext();

        //创建子view
        LinearLayout.LayoutParams layoutParams;//子布局参数
        layoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Every item uses this one params object with weight 1, so each of the four gets an equal
        // share of the row.
        layoutParams.weight = 1;

        /**
         * 创建4份子view
         */
        for(int i=0;i<4;i++){
            FenbeVikHorizonItem item = new FenbeVikHorizonItem(context);
            items.add(item);
            mRoot.addView(item,layoutParams);
        }
    }

    public void bindData(ScriptPage data){
        this.data = data;
        ArrayList scripts = this.data.getScripts();
        for(int i=0;i<4;i++){
            // Slots with no script are made INVISIBLE, so the other items keep their width. For
            // example, with three scripts only slot 3 is hidden.
            if(i<scripts.size()){
                ((FenbeVikHorizonItem)items.get(i)).setData(this.data,i);
            }else{
                ((FenbeVikHorizonItem)items.get(i)).setVisibility(View.INVISIBLE);
            }
        }
    }
}
