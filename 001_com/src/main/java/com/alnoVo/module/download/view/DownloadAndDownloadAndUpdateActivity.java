/*
 * Hosts two tabs, downloads and updates, in a pager driven by a tab indicator, and acts as the
 * callback both fragments share. The starting tab comes from the launch intent, and selecting a
 * page records the tab and re-evaluates the top bar. The top bar's right button appears only while
 * the update tab is shown and an update count above zero has been reported; tapping it is passed
 * to the update fragment. List reload requests are forwarded to the fragment that owns that list.
 */
package com.alnoVo.module.download.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.module.download.callback.DownloadCallback;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadAndDownloadAndUpdateActivity extends ProgressDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, DownloadCallback
{
    @Bind(R.id.xx_download_and_update_top_bar)
    XxTopbar mTopBar;

    @Bind(R.id.xx_download_and_update_tab)
    XXTabIndicator mTabIndicator;

	@Bind(R.id.xx_download_and_update_view_pager)
	ViewPagerCompat mViewPager;

    /**
     * Static lifecycle flags other code can read: true between onResume and onStop, and set once
     * onCreate has run.
     */
    public static boolean isResumed = false;
	public static boolean isCreated = false;

    private DownloadFragment downloadFragment;
    private UpdateFragment updateFragment;

    /**
     * Tab index, 0 for downloads and 1 for updates; seeded from the intent, then kept in step with
     * the pager.
     */
    private int currentTab = 0;
    /**
     * Set from the last reported update count; false until a count above zero arrives.
     */
    private boolean hasUpdates;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xx_activity_download_and_update);
		// Binding and reading the tab must both happen before setupViews, which uses the bound
		// views and selects currentTab.
		ButterKnife.bind(this);
		readIntentTab();
		setupViews();
		isCreated = true;
	}

    @Override
    protected void onStop()
    {
        super.onStop();
        isResumed = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isResumed = true;
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    private void readIntentTab()
    {
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // A missing extra falls back to the download tab.
            currentTab = intent.getIntExtra("INTENT_KEY_DOWNLOAD_AND_UPDATE_TAB_POSITION", 0);
        }
    }

    private void setupViews()
    {
        setupTopBar();
        setupViewPager();
    }

    private void setupTopBar()
    {
        if (mTopBar != null)
        {
            mTopBar.setTitle(R.string.xx_download_and_update_title);
            mTopBar.setLeftButton(R.drawable.icon_back_selector, this);
            mTopBar.setRightButton(R.string.topbar_update_manager_all_manager, this);
            // Starts hidden; updateTopBarRight decides when it shows.
            mTopBar.hideRightButton();
            mTopBar.setDefaultStyle();
        }

    }

    private void setupViewPager()
    {
        downloadFragment = new DownloadFragment();
        // Both fragments get this activity as callback, so their reports and reload requests reach
        // the other tab through it.
        downloadFragment.setDownloadCallback(this);

        updateFragment = new UpdateFragment();
        updateFragment.setDownloadCallback(this);

        List<XXTabIndicator.TabInfo> tabInfoList = new ArrayList<XXTabIndicator.TabInfo>();
        tabInfoList.add(new XXTabIndicator.TabInfo(0, getString(R.string.xx_download_tab_title), false, downloadFragment));
        tabInfoList.add(new XXTabIndicator.TabInfo(1, getString(R.string.xx_update_tab_title), false, updateFragment));

        // Without the indicator nothing is attached, so the pager gets no adapter either.
        if (mTabIndicator == null)
        {
            return;
        }


        if (mViewPager != null)
        {
            mViewPager.addOnPageChangeListener(this);

            TabPagerAdapter plateAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabInfoList);
            mViewPager.setAdapter(plateAdapter);

            mViewPager.setViewTouchMode(false);
            // A limit equal to the tab count keeps both fragments alive off screen, so forwarded
            // reloads reach a live fragment.
            mViewPager.setOffscreenPageLimit(tabInfoList.size());
        }

        // Selecting currentTab after init opens the tab requested by the intent.
        mTabIndicator.init(0, tabInfoList, mViewPager, this);
        mTabIndicator.setCurrentTab(currentTab);
    }

    private void updateTopBarRight()
    {
        if (mTopBar != null)
        {
            // Example: a count of 3 reported while on tab 1 shows the button; switching to tab 0
            // or a later count of 0 hides it.
            if (hasUpdates && currentTab == 1)
            {
                mTopBar.showRightButton();
            } else
            {
                mTopBar.hideRightButton();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.xx_widget_topbar_left)
        {
            this.finish();
        }
        else if (id == R.id.xx_widget_topbar_right)
        {
            if (updateFragment != null)
            {
                // The right button acts on the update list, so the click is handed to that
                // fragment.
                updateFragment.onTopBarRightClick();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float percent, int offset)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        currentTab = position;
        updateTopBarRight();
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onUpdateCountChanged(int updateCount)
    {
        Logger.debug("DownloadAndUpdateActivity", "updateCount=" + updateCount);
        // Only whether the count is positive is kept.
        hasUpdates = updateCount > 0;
        updateTopBarRight();
    }

    @Override
    public void notifyDownloadList()
    {
        Logger.debug("DownloadAndUpdateActivity", "notifyDownloadList");
        if (downloadFragment != null)
        {
            downloadFragment.notifyDownloadList();
        }
    }

    @Override
    public void notifyUpdateList()
    {
        Logger.debug("DownloadAndUpdateActivity", "notifyUpdateList");
        if (updateFragment != null)
        {
            updateFragment.notifyUpdateList();
        }
    }
}
