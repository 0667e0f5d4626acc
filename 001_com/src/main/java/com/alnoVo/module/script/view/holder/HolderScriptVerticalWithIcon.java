/*
 * Fills one list row from a ScriptClickInfo, whose ScriptItem holds either a plugin or a script,
 * and reports analytics when the row or its plugin button is clicked. The constructor binds the
 * annotated view fields through ButterKnife, which uses HolderScriptVerticalWithIcon$$ViewBinder
 * and wires the root view's click to onClickScriptVertical. bindData or bindItem then stores the
 * item in a field that both click paths read later, so a row must be bound before it is clicked.
 * Each bind rewrites the icon, name, tag, texts, description visibility and button, so a recycled
 * row keeps none of its previous item's values.
 */
package com.alnoVo.module.script.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptInfo;
import com.alnoVo.common.widget.PluginItem;
import com.alnoVo.common.widget.PluginStateListener;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.XXPluginButton;
import com.alnoVo.common.widget.list.BaseListHolder;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.script.info.ScriptInfoUtils;
import com.alnoVo.module.script.view.holder.model.ScriptClickInfo;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.StringUtils3;
import com.xxnews.R;

public class HolderScriptVerticalWithIcon extends BaseListHolder {
    public static int layoutId = R.layout.xx_holder_script_vertical_with_icon;

    @Bind(R.id.xx_holder_script_vertical_with_icon_btn_download)
    XXPluginButton mPluginButton;
    @Bind(R.id.xx_holder_script_vertical_with_icon_tag)
    TextView mTag;
    @Bind(R.id.xx_holder_script_vertical_with_icon_script_name)
    TextView mScriptName;
    @Bind(R.id.xx_holder_script_vertical_with_icon_icon)
    XXImageView mIcon;
    @Bind(R.id.xx_holder_script_vertical_with_icon_script_developer)
    TextView mScriptDeveloper;
    @Bind(R.id.xx_holder_script_vertical_with_icon_script_hot)
    TextView mScriptHot;
    @Bind(R.id.xx_holder_script_vertical_with_icon_script_description)
    TextView mScriptDescription;

    /**
     * Context of the item view, kept for string and resource lookups during binding.
     */
    private Context context;
    /**
     * The last bound item. reportDownloadClick and onClickScriptVertical read it, so it is null
     * until the first bind.
     */
    private ScriptClickInfo item;
    private ScriptItemClickListener listener;

    public HolderScriptVerticalWithIcon(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // Must run before any bind. It fills the @Bind fields that bindItem dereferences, and a
        // layout missing any bound id fails here rather than later.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Expects the ScriptClickInfo as the first argument. An empty array or an argument of another
     * type throws.
     */
    @Override
    public void bindData(Object... objects) {
        bindItem((ScriptClickInfo) objects[0]);
    }

    /**
     * Reads the icon URL, price tag, developer, use count, name and description from whichever of
     * the plugin or script is present, then writes them into the views. The locals start as empty
     * defaults, and exactly one of the three tag flags ends up true.
     */
    public void bindItem(ScriptClickInfo item) {
        this.item = item;
        String imgUrl = "";
        boolean isFree = false;
        boolean hasTryout = false;
        boolean hasCharge = false;
        String developer = "";
        int useCount = 0;
        String name = "";
        String description = "";
        // type 0 holds a plugin, any other type a script
        if (item.getScript().getType() == 0) {
            PluginInfo plugin = item.getScript().getPluginInfo();
            imgUrl = plugin.getIcon().getUrl();
            if (plugin.getPriceType() == 1) {
                isFree = true;
            } else {
                if (plugin.getTrialCount() > 0) {
                    hasTryout = true;
                } else {
                    hasCharge = true;
                }
            }
            // An empty developer name shows the unknow string instead.
            developer = plugin.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : plugin.getDeveloper().getName();
            useCount = plugin.getUseCount();
            name = plugin.getName();
            description = plugin.getDescription();
        } else {
            ScriptInfo script = item.getScript().getScriptInfo();
            imgUrl = script.getIcon().getUrl();
            if (script.getPriceType() == 1) {
                isFree = true;
            } else {
                // Unlike a plugin, a script also counts as having a tryout when only its trial
                // time is positive. For example, a price type other than 1 with trial count 0 and
                // trial time 30 gives the yellow tag.
                if (0 < script.getTrialCount() || 0 < script.getTrialTime()) {
                    hasTryout = true;
                } else {
                    hasCharge = true;
                }
            }
            developer = script.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : script.getDeveloper().getName();
            useCount = script.getUseCount();
            name = script.getName();
            description = script.getDescription();
        }

        // Sets a background from DefaultIconPicker under the icon, then loads the URL into it.
        mIcon.setBackgroundResource(DefaultIconPicker.randomIconResId());
        mIcon.loadImage(imgUrl);
        mScriptName.setText(name);
        // Price type 1 wins over any trial values. Because one flag is always set, the tag is
        // rewritten on every bind.
        if (isFree) {
            mTag.setBackgroundResource(R.drawable.xx_script_tag_green);
            mTag.setText(context.getResources().getString(R.string.xx_tag_free));
        } else if (hasTryout) {
            mTag.setBackgroundResource(R.drawable.xx_script_tag_yellow);
            mTag.setText(context.getResources().getString(R.string.xx_tag_has_tryout));
        } else if (hasCharge) {
            mTag.setBackgroundResource(R.drawable.xx_script_tag_red);
            mTag.setText(context.getResources().getString(R.string.xx_tag_charge));
        }

        // The use count is passed to the format as a String.
        String useCountStr = String.format(context.getResources().getString(R.string.xx_script_use_count), "" + useCount);
        String developerStr = String.format(context.getResources().getString(R.string.xx_script_developer), developer);
        // Visibility is set on both branches. This way, a recycled row whose new item has no
        // description hides the old text.
        if (!StringUtils3.isEmpty(description)) {
            mScriptDescription.setVisibility(View.VISIBLE);
            String descriptionStr = String.format(context.getResources().getString(R.string.xx_script_description), description);
            mScriptDescription.setText(descriptionStr);
        } else {
            mScriptDescription.setVisibility(View.GONE);
        }
        mScriptHot.setText(useCountStr);
        // the developer text gets what is left of the row beside the use count
        float useCountStrWidth = mScriptHot.getPaint().measureText(useCountStr);
        // Example: on a 1080 px screen with density 3, 1080 - 3 * 184 = 528 px. If the use-count
        // text measures 120 px, the developer text is capped at 408 px.
        float listItemWidth = ScreenUtils.getScreenWidth() - ScreenUtils.getDensity() * 184;
        mScriptDeveloper.setMaxWidth((int) (listItemWidth - useCountStrWidth));
        mScriptDeveloper.setText(developerStr);

        // A new PluginItem and state listener are set on each bind, replacing those of the row's
        // previous item. Both button actions report the same download click.
        mPluginButton.setData(new PluginItem().setInfo(this.item.getScript()));
        mPluginButton.setStateListener(new PluginStateListener() {
            @Override
            public void onPrimaryAction() {
                reportDownloadClick();
            }

            @Override
            public void onSecondaryAction() {
                reportDownloadClick();
            }
        });
    }

    /**
     * Reports only when the click info's own type is 0, so the default of -1 skips it. The event
     * carries the module index, id and name, the row index, and the ScriptInfoUtils name and
     * version code of the script.
     */
    final void reportDownloadClick() {
        if (item.getType() == 0) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Script_Download",
                    "ModuleIndex", item.getModuleIndex(),
                    "ModuleId", item.getModuleId(),
                    "Index", item.getIndex(),
                    "ModuleName", item.getModuleName(),
                    "ScriptName", ScriptInfoUtils.getName(item.getScript()),
                    "ScriptID", ScriptInfoUtils.getVersionCode(item.getScript())
            );
        }
    }

    /**
     * Opens the detail for the bound item first, then reports and calls back.
     */
    @OnClick(R.id.xx_holder_script_vertical_with_icon_root)
    public void onClickScriptVertical() {
        ActivityNavigator.openScriptOrPluginDetail(item.getScript());
        // The detail event needs both the flag and a click type of 0.
        if (item.isFlagged() && item.getType() == 0) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_Mine_Click_Module_Script_Detail",
                    "ModuleIndex", item.getModuleIndex(),
                    "ModuleId", item.getModuleId(),
                    "Index", item.getIndex(),
                    "ModuleName", item.getModuleName(),
                    "ScriptName", ScriptInfoUtils.getName(item.getScript()),
                    "ScriptID", ScriptInfoUtils.getVersionCode(item.getScript()));
        }

        // The listener is optional. When it is null, only navigation and reporting happen.
        if (listener != null) {
            listener.onScriptClick(item);
        }
    }
}
