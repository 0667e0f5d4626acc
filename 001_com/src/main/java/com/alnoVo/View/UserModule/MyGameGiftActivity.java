/*
 * Builds a pager of three fragments, each wrapped in a TabInfo with ids 0 to 2. The same tab list
 * feeds both the TabPagerAdapter and the XXTabIndicator, so tab order and page order always match.
 * The back view only finishes the activity.
 */
package com.alnoVo.View.UserModule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnoVo.View.localvideo.MyBookedGiftFragment;
import com.alnoVo.View.localvideo.MyGotGiftFragment;
import com.alnoVo.View.localvideo.MyOutOfDateGiftFragment;
import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.Widget.viewpager.XXTabIndicator.TabInfo;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "My gifts": three tabs with the booked, got and out-of-date gift lists.
 */
public class MyGameGiftActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_game_gift);

        findViewById(R.id.my_game_gift_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<TabInfo> tabs = new ArrayList<TabInfo>();
        tabs.add(new TabInfo(0, getString(R.string.my_gift_tab_booked), false, new MyBookedGiftFragment()));
        tabs.add(new TabInfo(1, getString(R.string.my_gift_tab_got), false, new MyGotGiftFragment()));
        tabs.add(new TabInfo(2, getString(R.string.my_gift_tab_out_of_date), false, new MyOutOfDateGiftFragment()));

        ViewPager pager = (ViewPager) findViewById(R.id.my_game_gift_pager);
        // With three pages, a limit of 2 keeps every page alive once created, so switching tabs
        // never rebuilds a list fragment.
        pager.setOffscreenPageLimit(2);
        // The indicator below gets the same tabs and this pager and starts at index 0, the booked
        // list.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabs));
        ((XXTabIndicator) findViewById(R.id.my_game_gift_indicator)).init(0, tabs, pager);
    }
}
