/*
 * Builds the screen in code: a pager wrapped by XxTopbar.page, with a tab indicator inserted
 * between the bar and the pager, then three fragment tabs wired to both. The tabs are the hot and
 * new cracked-game lists and the game category list, and the screen opens on the first tab.
 */
package com.alnoVo.module.crack.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.View.localvideo.GameClassifyFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.Widget.viewpager.XXTabIndicator.TabInfo;
import com.alnoVo.module.crack.view.list.HotCrackFragment;
import com.alnoVo.module.crack.view.list.NewCrackFragment;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cracked games: three tabs, hot, new and the hack categories.
 */
public class CrackGameActivity extends ProgressDialogFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPagerCompat pager = new ViewPagerCompat(this);
        // The pager needs an id before the fragment adapter is attached, because fragment pager
        // adapters use the container id to tag their fragments.
        pager.setId(R.id.xx_crack_game_pager);
        LinearLayout root = XxTopbar.page(this, getString(R.string.xx_crack_game_title), pager);
        // the tabs go between the bar and the pager
        XXTabIndicator indicator = new XXTabIndicator(this);
        float density = getResources().getDisplayMetrics().density;
        // 44 dp converted to pixels; for example, at density 3.0 the tab bar is 132 px tall.
        root.addView(indicator, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        setContentView(root);

        String[] titles = new String[] {
                getString(R.string.hot), getString(R.string.uptodate), getString(R.string.xx_crack_game_category) };
        Fragment[] fragments = new Fragment[] { new HotCrackFragment(), new NewCrackFragment(), new GameClassifyFragment() };
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        for (int i = 0; i < fragments.length; i++) {
            tabs.add(new TabInfo(i, titles[i], false, fragments[i]));
        }
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabs));
        // A limit of 2 keeps all three tab fragments alive, so switching tabs does not recreate
        // them.
        pager.setOffscreenPageLimit(2);
        indicator.init(0, tabs, pager);
    }
}
