/*
 * A pager adapter over a list of FloatFragment pages. instantiateItem adds a page's content view
 * to the container and returns that view as the key, so isViewFromObject is a plain identity
 * check. destroyItem asks the fragment for its content view again, so it relies on getContentView
 * returning the same view for the same page.
 */
package com.alnoVo.DanMuKu.View.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garrofen.utils.log.Logger;
import com.garrofen.view.base.FloatFragment;

import java.util.List;

/**
 * Pages are FloatFragment items. The object the pager tracks is each page's content view, matched by
 * identity.
 */
public class FloatFragmentAdapter extends PagerAdapter {

    private Context context;
    private List pageList;

    public FloatFragmentAdapter(Context context, List pageList) {
        this.context = context;
        this.pageList = pageList;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero pages instead of throwing.
        return pageList == null ? 0 : pageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.debug("FloatFragmentAdapter", "destroyItem pos " + position);
        // The view to remove comes from the fragment at that position, not from the passed object.
        container.removeView(((FloatFragment) pageList.get(position)).getContentView(container));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Logger.debug("FloatFragmentAdapter", "instantiateItem pos " + position);
        View contentView = ((FloatFragment) pageList.get(position)).getContentView(container);
        container.addView(contentView);
        return contentView;
    }

}
