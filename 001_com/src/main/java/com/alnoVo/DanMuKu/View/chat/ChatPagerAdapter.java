/*
 * Pager adapter whose pages are the prebuilt views held in GroupChatView.pageViews; that list is
 * the single source for both the page count and the page content.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ChatPagerAdapter extends PagerAdapter {
    final GroupChatView groupChatView;

    ChatPagerAdapter(GroupChatView p_groupChatView) {
        groupChatView = p_groupChatView;
    }

    @Override
    public void startUpdate(View view) {
    }

    /**
     * Adds the prebuilt view at child index 0 and returns the view itself as the page key, which
     * is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView((View) groupChatView.pageViews.get(i), 0);
        return groupChatView.pageViews.get(i);
    }

    @Override
    public void destroyItem(View view, int i, Object obj) {
        ((ViewPager) view).removeView((View) groupChatView.pageViews.get(i));
    }

    /**
     * Reads the list size on each call; after pageViews changes, the pager must be told through
     * notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return groupChatView.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void finishUpdate(View view) {
    }

    /**
     * Returning null means no pager state is saved or restored when it is recreated.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classloader) {
    }
}
