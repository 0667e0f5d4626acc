/*
 * Binds one script or plugin entry to a vertical list row and handles taps on it. The constructor
 * binds the views through ButterKnife and sizes two text views. bindScript then reads either the
 * PluginInfo or the ScriptInfo of the item, chosen by the script's type, and writes the values
 * into the views, the padding and the download button. The item stored by bindScript is shared
 * state that the click handlers and PriorityRowStateListener read later, so they act on whichever
 * item was bound last.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.ScriptInfo;
import com.app.protocol.PluginInfo;
import com.alnoVo.View.PluginScriptListByTabActivity;
import com.alnoVo.common.widget.XXPluginButton;
import com.alnoVo.common.widget.PluginItem;
import com.alnoVo.common.widget.PluginStateListener;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.script.info.ScriptInfoUtils;
import com.alnoVo.module.script.view.holder.model.ScriptDetailInfo;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

public class HolderScriptVertical extends BaseListHolder {

    public static int layoutResId = R.layout.xx_holder_script_vertical;
    @Bind(R.id.xx_holder_script_vertical_btn_download)
    XXPluginButton mXxHolderScriptVerticalBtnDownload;
    @Bind(R.id.xx_holder_script_vertical_root)
    RelativeLayout mXxHolderScriptVerticalRoot;
    @Bind(R.id.xx_holder_script_vertical_out_root)
    LinearLayout mOutRoot;
    @Bind(R.id.xx_holder_script_vertical_icon_tag)
    TextView mXxHolderScriptVerticalIconTag;
    @Bind(R.id.xx_holder_script_vertical_tv_tag)
    TextView mXxHolderScriptVerticalTvTag;
    @Bind(R.id.xx_holder_script_vertical_tv_version)
    TextView mXxHolderScriptVerticalTvVersion;
    @Bind(R.id.xx_holder_script_vertical_tv_developer)
    TextView mXxHolderScriptVerticalTvDeveloper;
    @Bind(R.id.xx_holder_script_vertical_tv_use_count)
    TextView mXxHolderScriptVerticalTvUseCount;
    @Bind(R.id.xx_holder_script_vertical_tv_description)
    TextView mXxHolderScriptVerticalTvDescription;
    @Bind(R.id.xx_holder_script_vertical_script_name)
    TextView mXxHolderScriptVerticalScriptName;
    @Bind(R.id.xx_holder_script_vertical_iv_tag)
    View mXxHolderScriptVerticalIvTag;
    @Bind(R.id.xx_holder_script_vertical_tv_script_comment)
    TextView mXxHolderScriptVerticalTvScriptComment;

    /**
     * Context of the item view, used for string resources and for starting the tag list activity.
     */
    private Context context;

    /**
     * Item from the latest bindScript call; it is null until the first bind, and the click
     * handlers dereference it.
     */
    ScriptDetailInfo scriptItem;

    public HolderScriptVertical(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The fields are filled by this call, so the width settings below must come after it or
        // they would hit null fields.
        ButterKnife.bind(this, itemView);
        // Tag and developer each take half of the screen width minus 40dp; with a 1080px screen at
        // density 3 that is (1080 - 120) / 2 = 480px.
        mXxHolderScriptVerticalTvTag.getLayoutParams().width=
                (int)(ScreenUtils.getScreenWidth()- ScreenUtils.getDensity()*40)/2;
        mXxHolderScriptVerticalTvDeveloper.getLayoutParams().width=
                (int)(ScreenUtils.getScreenWidth()- ScreenUtils.getDensity()*40)/2;
    }

    /**
     * Only the first argument is used, and it must be a ScriptDetailInfo or the cast throws.
     */
    @Override
    public void bindData(Object... metaData) {
        bindScript((ScriptDetailInfo) metaData[0]);
    }

    /**
     * Every view is written again for each item, including the hidden cases, so a reused row never
     * keeps the previous item's badge, comment or icon tag.
     */
    public void bindScript(ScriptDetailInfo scriptItem) {
        this.scriptItem = scriptItem;
        // Exactly one of these three flags ends up true, because each info branch below uses a
        // three-way if-else on price type and trial data.
        boolean isFree = false;
        boolean isHasTryout = false;
        boolean isCharge = false;
        String scriptName;
        String version;
        String developer;
        int useCount;
        String description;
        String tag;
        String scriptCommnet;
        // Type 0 reads the PluginInfo and every other type reads the ScriptInfo; both branches
        // fill the same locals in the same way.
        if (scriptItem.getScript().getType() == 0) {
            PluginInfo info = scriptItem.getScript().getPluginInfo();
            // Price type 1 means free and wins over any trial data; otherwise a plugin counts as
            // having a tryout only by its trial count.
            if (info.getPriceType() == 1) {
                isFree = true;
            } else if (info.getTrialCount() > 0) {
                isHasTryout = true;
            } else {
                isCharge = true;
            }
            developer = info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName();//用户名不为空显示用户名，为空显示未知
            useCount = info.getUseCount();
            scriptName = info.getName();
            scriptCommnet = info.getComment();
            tag = info.getTag();
            version = info.getVersion();
            description = info.getDescription();

            if(info.getRecommendType()==1)
            {
                mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
                // 1高级，2最新，3最佳
                mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_high_level);
            }else if(info.getRecommendType()==2)
            {
                mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
                mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_newest);
            }
            else if(info.getRecommendType()==3)
            {
                mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
                mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_best);
            }else {
                // Any recommend type other than 1, 2 or 3 hides the badge.
                mXxHolderScriptVerticalIvTag.setVisibility(View.GONE);
            }
        } else {
            ScriptInfo info = scriptItem.getScript().getScriptInfo();
            // Unlike a plugin, a script also counts as having a tryout when only its trial time is
            // positive.
            if (info.getPriceType() == 1) {
                isFree = true;
            } else if (info.getTrialCount() > 0 || info.getTrialTime() > 0) {//如果试玩大于0 显示有试玩
                isHasTryout = true;
            } else {
                isCharge = true;
            }
            developer = info.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : info.getDeveloper().getName();
            useCount = info.getUseCount();
            scriptName = info.getName();
            scriptCommnet = info.getComment();
            tag = info.getTag();
            version = info.getVersion();
            description = info.getDescription();
            if(info.getRecommendType()==1)
            {
                mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
                // 1高级，2最新，3最佳
                mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_high_level);
            }else if(info.getRecommendType()==2)
            {
                mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
                mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_newest);
            }
            else if(info.getRecommendType()==3)
            {
                mXxHolderScriptVerticalIvTag.setVisibility(View.VISIBLE);
                mXxHolderScriptVerticalIvTag.setBackgroundResource(R.drawable.xx_script_tag_best);
            }else {
                mXxHolderScriptVerticalIvTag.setVisibility(View.GONE);
            }
        }
        // The count goes through FormatUtils.formatCount before being placed into the localized
        // use-count pattern.
        String useCountStr = String.format(context.getResources().getString(R.string.xx_script_use_count),
                FormatUtils.formatCount(useCount,1));
        String developerStr = String.format(context.getResources().getString(R.string.xx_script_developer),
                developer);
        String versionStr = String.format(context.getResources().getString(R.string.xx_script_version),
                version);
        // The tag is wrapped in hash marks for display, so RPG becomes #RPG#; onClickTag passes
        // the raw tag without them.
        String tagStr = "#" + tag + "#";

        // Since one flag is always set, exactly one of these branches runs and the icon tag always
        // gets a fresh background and text.
        if (isFree) {
            mXxHolderScriptVerticalIconTag.setBackgroundResource(R.drawable.xx_script_tag_green);
            mXxHolderScriptVerticalIconTag.setText(context.getResources().getString(R.string.xx_tag_free));
        } else if (isHasTryout) {
            mXxHolderScriptVerticalIconTag.setBackgroundResource(R.drawable.xx_script_tag_yellow);
            mXxHolderScriptVerticalIconTag.setText(context.getResources().getString(R.string.xx_tag_has_tryout));
        } else if (isCharge) {
            mXxHolderScriptVerticalIconTag.setBackgroundResource(R.drawable.xx_script_tag_red);
            mXxHolderScriptVerticalIconTag.setText(context.getResources().getString(R.string.xx_tag_charge));
        }

        mXxHolderScriptVerticalTvDeveloper.setText(developerStr);
        mXxHolderScriptVerticalTvVersion.setText(versionStr);
        mXxHolderScriptVerticalTvUseCount.setText(useCountStr);
        mXxHolderScriptVerticalTvTag.setText(tagStr);
        mXxHolderScriptVerticalTvDescription.setText(description);
        mXxHolderScriptVerticalScriptName.setText(scriptName);
        // The comment line is shown only for a non-empty comment and is hidden otherwise.
        if(!StringUtils3.isEmpty(scriptCommnet))
        {
            mXxHolderScriptVerticalTvScriptComment.setVisibility(View.VISIBLE);
            String comments=String.format(context.getResources().getString(R.string.xx_script_description),scriptCommnet);
            mXxHolderScriptVerticalTvScriptComment.setText(comments);
        }else {
            mXxHolderScriptVerticalTvScriptComment.setVisibility(View.GONE);
        }

        // Padding is set in three steps: first 10dp top and bottom (30px at density 3), then the
        // bottom stays 10dp only for visible items and becomes 0 otherwise, and last an item that
        // is both enabled and selected loses all padding, top included, since 0 times density is
        // 0.
        mOutRoot.setPadding(0, (int) (10 * ScreenUtils.getDensity()), 0, (int) (10 * ScreenUtils.getDensity()));

        if (this.scriptItem.isVisible()) {
            mOutRoot.setPadding(0, mOutRoot.getPaddingTop(), 0, (int) (10 * ScreenUtils.getDensity()));
        } else {
            mOutRoot.setPadding(0, mOutRoot.getPaddingTop(), 0, 0);
        }
        if (this.scriptItem.isEnabled() && this.scriptItem.isSelected()) {
            mOutRoot.setPadding(0, 0, 0, (int) (0 * ScreenUtils.getDensity()));
        }
        mXxHolderScriptVerticalBtnDownload.setData
                (new PluginItem().setInfo(this.scriptItem.getScript()));

        // Selected search results get a listener that reports add clicks; priority 2 items get a
        // listener that reports tab add clicks, and it is set after the search one when both
        // apply.
        if (TextUtils.equals(scriptItem.getDescription(), "Search_Result") && scriptItem.isSelected()==true) {
            mXxHolderScriptVerticalBtnDownload.setStateListener(new SearchResultStateListener(this, scriptItem));
        }
        if (this.scriptItem.getPriority() == 2) {
            mXxHolderScriptVerticalBtnDownload.setStateListener(new PriorityRowStateListener(this));
        }
    }

    /**
     * Opens the detail page for the bound script, then reports the tap: a search recommend click
     * for search results and a tab detail click with module data for priority 2 items; one tap can
     * send both.
     */
    @OnClick(R.id.xx_holder_script_vertical_root)
    public void onClickRoot() {
        ActivityNavigator.openScriptOrPluginDetail(scriptItem.getScript());
        if (TextUtils.equals(scriptItem.getDescription(), "Search_Result")) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Search_Recommend_Detail_Click",
                    "ScriptID", ScriptInfoUtils.getScriptId(scriptItem.getScript()));
        }
        if (scriptItem.getPriority() == 2) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Detail_Click", "ScriptName", ScriptInfoUtils.getScriptName(scriptItem.getScript()), "ScriptID", ScriptInfoUtils.getScriptId(scriptItem.getScript()), "ModuleIndex", scriptItem.getModuleId(), "ModuleName", scriptItem.getModuleName(), "Index", scriptItem.getType(), "ModuleId", scriptItem.getIndex());
        }
    }

    /**
     * Reads the raw tag from the same info object that bindScript used (PluginInfo for type 0,
     * ScriptInfo otherwise) and opens the tag list activity with it under KEY_PLUGIN_SCRIPT_TAG.
     */
    @OnClick(R.id.xx_holder_script_vertical_tv_tag)
    public void onClickTag() {
        String tagStr;
        if (scriptItem.getScript().getType() == 0) {
            tagStr = scriptItem.getScript().getPluginInfo().getTag();
        } else {
            tagStr = scriptItem.getScript().getScriptInfo().getTag();
        }
        Intent intent = new Intent(context, PluginScriptListByTabActivity.class);
        intent.putExtra("KEY_PLUGIN_SCRIPT_TAG", tagStr);
        context.startActivity(intent);
    }

    /**
     * Reports add clicks for a search result; the item is captured when the listener is created,
     * so the reports stay tied to that item even if the holder is rebound.
     */
    static class SearchResultStateListener implements PluginStateListener {
        final HolderScriptVertical holder;
        final ScriptDetailInfo scriptItem;

        SearchResultStateListener(HolderScriptVertical holder, ScriptDetailInfo scriptItem) {
            this.holder = holder;
            this.scriptItem = scriptItem;
        }

        @Override
        public void onPrimaryAction() {
        }

        @Override
        public void onSecondaryAction() {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Search_Recommend_Add_Click", "ScriptID", ScriptInfoUtils.getScriptId(scriptItem.getScript()));
        }
    }

    /**
     * Reports tab add clicks for priority 2 rows; it reads holder.scriptItem when an action fires,
     * so it reports the item bound at that moment rather than the one bound at creation. Both
     * actions send the same event with the same parameters.
     */
    static class PriorityRowStateListener implements PluginStateListener {
        final HolderScriptVertical holder;

        PriorityRowStateListener(HolderScriptVertical holder) {
            this.holder = holder;
        }

        @Override
        public void onPrimaryAction() {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click", "ScriptName", ScriptInfoUtils.getScriptName(holder.scriptItem.getScript()), "ScriptID", ScriptInfoUtils.getScriptId(holder.scriptItem.getScript()), "ModuleIndex", holder.scriptItem.getModuleId(), "ModuleName", holder.scriptItem.getModuleName(), "Index", holder.scriptItem.getType(), "ModuleId", holder.scriptItem.getIndex());
        }

        @Override
        public void onSecondaryAction() {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click", "ScriptName", ScriptInfoUtils.getScriptName(holder.scriptItem.getScript()), "ScriptID", ScriptInfoUtils.getScriptId(holder.scriptItem.getScript()), "ModuleIndex", holder.scriptItem.getModuleId(), "ModuleName", holder.scriptItem.getModuleName(), "Index", holder.scriptItem.getType(), "ModuleId", holder.scriptItem.getIndex());
        }
    }
}
