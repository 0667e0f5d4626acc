/*
 * Horizontal list cell that shows one game from a script group: its icon, its label, and a
 * combined script and plugin count with the number drawn in red. The constructor inflates the
 * layout into the cell itself and binds the views, so bindItem can be called right after
 * construction. bindItem stores the game at the given position, and the click handler later uses
 * it to open the download detail screen.
 */
package com.alnoVo.module.script.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.protocol.GameInfo;
import com.alnoVo.Model.AppInfo;
import com.alnoVo.cache.AppCacheManager;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DefaultIconPicker;
import com.alnoVo.module.script.view.holder.model.ScriptGroup;
import com.xxnews.R;

public class XXGameScriptHorizonItem extends FrameLayout {

    @Bind(R.id.xx_holder_game_script_horizon_iv_game_icon)
    XXImageView mIvGameIcon;

    @Bind(R.id.xx_holder_game_script_horizon_tv_game_name)
    TextView mTvGameName;

    @Bind(R.id.xx_holder_game_script_horizon_tv_script_count)
    TextView mTvScriptCount;

    private GameInfo mGameInfo;

    public XXGameScriptHorizonItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_holder_game_script_horizon_item, this);
        ButterKnife.bind(this, this);
    }

    public void bindItem(ScriptGroup scriptGroup, int pos) {

        // pos must be a valid index into the group's scripts and the element must be a GameInfo,
        // or get or the cast throws.
        mGameInfo = ((GameInfo)scriptGroup.getScripts().get(pos));
        AppInfo appInfo = (AppInfo) AppCacheManager.getInstance().getAppInfoMap().get(((GameInfo) scriptGroup.getScripts().get(pos)).getPackageName());
        // A random default icon is set first so the cell still has an icon when the package is not
        // in the app cache. In that case the name text keeps whatever it held before.
        mIvGameIcon.setBackgroundResource(DefaultIconPicker.randomIconResId());
        if (appInfo != null) {
            mIvGameIcon.setBackgroundDrawable(appInfo.getIcon());
            mTvGameName.setText(appInfo.getLabel());
        }

        int nSum = ((GameInfo) scriptGroup.getScripts().get(pos)).getScriptCount();
        int gSum = ((GameInfo) scriptGroup.getScripts().get(pos)).getPluginCount();

        // Example: 3 scripts and 2 plugins give a displayed count of 5.
        nSum += gSum;

        // The number after the label is shown in red
        String scriptsCnt = getContext().getResources().getString(R.string.xx_script_count);
        String final_str = scriptsCnt + nSum;
        SpannableString sp = new SpannableString(scriptsCnt + nSum);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.xx_default_tag_red));
        // The span covers only the digits after the label. For a label of length 4 and a count of
        // 12 it runs from index 4 to 6.
        sp.setSpan(colorSpan, scriptsCnt.length(), final_str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTvScriptCount.setText(sp);
    }

    @OnClick(R.id.xx_holder_game_script_horizon_item_root)
    public void onClickHorizonItem() {
        // Stays null until bindItem runs, so a click before binding does nothing.
        if (mGameInfo != null) {
            ActivityNavigator.openDownloadDetailFromScript(mGameInfo, "Script_Guess");
        }
    }

}
