/*
 * Shows one script or plugin from a ScriptPage as a card with icon, name, price tag and download
 * button. The constructor inflates the layout and binds the views; setData then reads the item at
 * the given position, derives the tag from its price data, and stores the item, position and page
 * in fields that onClickRoot and DownloadStateListener read later. Those later readers dereference
 * the stored page, so setData must run before the card can be clicked or its button used.
 * Analytics are sent only for pages whose type is 2.
 */
package com.alnoVo.module.game.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.PluginInfo;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptItem;
import com.alnoVo.common.widget.PluginItem;
import com.alnoVo.common.widget.PluginStateListener;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.common.widget.XXPluginButton;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.script.info.ScriptInfoUtils;
import com.alnoVo.module.script.view.holder.model.ScriptPage;
import com.xxnews.R;

public class FenbeVikHorizonItem extends FrameLayout {
    @Bind(R.id.xx_holder_script_horizon_icon)
    XXImageView mXxHolderScriptHorizonIcon;

    @Bind(R.id.xx_holder_script_horizon_tag)
    TextView mXxHolderScriptHorizonTag;

    @Bind(R.id.xx_holder_script_horizon_script_name)
    TextView mXxHolderScriptHorizonScriptName;

    @Bind(R.id.xx_holder_script_horizon_btn_download)
    XXPluginButton mXxHolderScriptHorizonBtnDownload;

    /**
     * Set together by setData and read at click time, so reports carry the values from the latest
     * setData call.
     */
    ScriptItem scriptItem;
    int position;
    ScriptPage moduleHolder;

    public FenbeVikHorizonItem(Context context) {
        super(context);
        initView();
    }


    /**
     * Inflating with the card as root attaches the layout's views directly under it, where
     * ButterKnife then finds them by id.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_item_holder_script_horizon, this);
        ButterKnife.bind(this, this);
    }

    public void setData(ScriptPage moduleHolder, int position) {
        // The defaults are overwritten in both branches, and each price branch leaves exactly one
        // of isFree, hasTryout and isCharge true.
        String iconUrl = "";
        String title = "";
        boolean isFree = false;
        boolean hasTryout = true;
        boolean isCharge = false;
        ScriptItem data = (ScriptItem) moduleHolder.getScripts().get(position);
        this.scriptItem = data;
        this.position = position;
        this.moduleHolder = moduleHolder;

        // type 0 carries plugin info, any other type carries script info
        if (data.getType() == 0) {
            PluginInfo pluginInfo = data.getPluginInfo();
            iconUrl = pluginInfo.getIcon().getUrl();

            // price type 1 is shown as free
            if (pluginInfo.getPriceType() == 1) {
                isFree = true;
                hasTryout = false;
            } else if (pluginInfo.getPrice() > 0) {
                isFree = false;
                hasTryout = true;
            } else {
                isCharge = true;
                hasTryout = false;
            }

            title = pluginInfo.getName();

        } else {
            ScriptInfo scriptInfo = data.getScriptInfo();
            iconUrl = scriptInfo.getIcon().getUrl();

            if (scriptInfo.getPriceType() == 1) {
                isFree = true;
                hasTryout = false;
            } else if (scriptInfo.getPrice() > 0 || scriptInfo.getTrialPrice() > 0) {
                isFree = false;
                hasTryout = true;
            } else {
                isCharge = true;
                hasTryout = false;
            }

            title = scriptInfo.getName();
        }

        // A randomly picked default icon is set as the background beneath the loaded image.
        this.mXxHolderScriptHorizonIcon.setBackgroundResource(DefaultIconPicker.randomIconResId());
        this.mXxHolderScriptHorizonIcon.loadImage(iconUrl);
        this.mXxHolderScriptHorizonScriptName.setText(title);
        // Because exactly one flag is true, exactly one tag text and colour is applied: green for
        // free, yellow for tryout, red for charge.
        if (isFree) {
            this.mXxHolderScriptHorizonTag.setText(getResources().getString(R.string.xx_tag_free));
            this.mXxHolderScriptHorizonTag.setBackgroundResource(R.drawable.xx_script_tag_green_with_border);
        } else if (hasTryout) {
            this.mXxHolderScriptHorizonTag.setText(getResources().getString(R.string.xx_tag_has_tryout));
            this.mXxHolderScriptHorizonTag.setBackgroundResource(R.drawable.xx_script_tag_yellow_with_border);
        } else if (isCharge) {
            this.mXxHolderScriptHorizonTag.setText(getResources().getString(R.string.xx_tag_charge));
            this.mXxHolderScriptHorizonTag.setBackgroundResource(R.drawable.xx_script_tag_red_with_border);
        }

        // A new PluginItem and listener are installed on every setData, replacing those from any
        // earlier item.
        mXxHolderScriptHorizonBtnDownload
                .setData(new PluginItem().setInfo(data));
        mXxHolderScriptHorizonBtnDownload
                .setStateListener(new DownloadStateListener(this));
    }

    /**
     * Detail navigation happens for every page type; the report that follows is limited to type 2.
     */
    @OnClick(R.id.xx_item_holder_script_horizon_root)
    public void onClickRoot() {
        ActivityNavigator.openScriptOrPluginDetail(scriptItem);

        if (moduleHolder.getType() == 2) {
            DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Detail_Click",
                    "ScriptName", ScriptInfoUtils.getName(scriptItem),
                    "ScriptID", ScriptInfoUtils.getVersionCode(scriptItem),
                    "ModuleIndex", moduleHolder.getModuleId(),
                    "ModuleName", moduleHolder.getModuleName(),
                    "Index", position,
                    "ModuleId", moduleHolder.getIndex());
        }
    }

    /**
     * Holds the card rather than copies of its data, so both actions report the item, position and
     * page last given to setData.
     */
    static class DownloadStateListener implements PluginStateListener {
        final FenbeVikHorizonItem outerItem;

        DownloadStateListener(FenbeVikHorizonItem fenbeVikHorizonItem) {
            outerItem = fenbeVikHorizonItem;
        }

        /**
         * The primary and secondary actions send the same Tab_Add_Click event with identical
         * parameters.
         */
        @Override
        public void onPrimaryAction() {
            if (outerItem.moduleHolder.getType() == 2) {
                DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click",
                        "ScriptName", ScriptInfoUtils.getName(outerItem.scriptItem),
                        "ScriptID", ScriptInfoUtils.getVersionCode(outerItem.scriptItem),
                        "ModuleIndex", outerItem.moduleHolder.getModuleId(),
                        "ModuleName", outerItem.moduleHolder.getModuleName(),
                        "Index", outerItem.position,
                        "ModuleId", outerItem.moduleHolder.getIndex()
                );

            }
        }

        @Override
        public void onSecondaryAction() {
            if (outerItem.moduleHolder.getType() == 2) {
                DataReporter.getInstance().reportEventWithParams("XXDREID_TE_Tab_Add_Click",
                        "ScriptName", ScriptInfoUtils.getName(outerItem.scriptItem),
                        "ScriptID", ScriptInfoUtils.getVersionCode(outerItem.scriptItem),
                        "ModuleIndex", outerItem.moduleHolder.getModuleId(),
                        "ModuleName", outerItem.moduleHolder.getModuleName(),
                        "Index", outerItem.position,
                        "ModuleId", outerItem.moduleHolder.getIndex()
                );

            }
        }
    }
}
