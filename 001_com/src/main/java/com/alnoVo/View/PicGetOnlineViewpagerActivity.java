/*
 * Shows images full screen in a swipeable pager, one page per URL in the "urls" string array
 * extra, starting at the "position" extra (default 0). All page views are inflated up front,
 * tagged with their URL and handed to PicPagerAdapter. On destroy, bitmaps held in drawables are
 * recycled, the adapter is released and references are dropped.
 */
package com.alnoVo.View;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class PicGetOnlineViewpagerActivity extends ProgressDialogFragment implements ViewPager.OnPageChangeListener {
    private HackyViewPager viewPager;
    private PicPagerAdapter pagerAdapter;
    private LayoutInflater inflater;
    TextView pageText;
    /**
     * Not read or written by this class except onDestroy setting it to null.
     */
    ArrayList cachedItems = new ArrayList();
    String[] urls;
    Drawable[] drawables;
    List views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_inputsystem_pic_show_viewpager);
        this.inflater = getLayoutInflater();
        this.viewPager = (HackyViewPager) findViewById(R.id.viewpager_pic);
        this.pageText = (TextView) findViewById(R.id.tv_page);
        this.views = new ArrayList();
        // A missing or empty URL array closes the screen. The return skips building the pager.
        if (getIntent().getExtras().getStringArray("urls") == null || getIntent().getExtras().getStringArray("urls").length == 0) {
            finish();
            return;
        }
        this.urls = getIntent().getExtras().getStringArray("urls");
        // One slot per URL. At destroy time, empty slots and drawables that are not bitmaps are
        // skipped.
        this.drawables = new Drawable[this.urls.length];
        int position = getIntent().getExtras().getInt("position", 0);
        for (String str : this.urls) {
            View pageItem = this.inflater.inflate(R.layout.item_pager_image, null);
            // The URL tag ties each page view to its image.
            pageItem.setTag(str);
            this.views.add(pageItem);
        }
        this.pagerAdapter = new PicPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            for (Drawable drawable : this.drawables) {
                BitmapDrawable bitmapDrawable;
                try {
                    // A drawable that is not a BitmapDrawable throws ClassCastException here and
                    // is skipped by the catch.
                    bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable == null) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                // The callback is cleared before the bitmap is recycled.
                bitmapDrawable.setCallback(null);
                bitmapDrawable.getBitmap().recycle();
            }
            this.views.clear();
            this.pagerAdapter.release();
            this.pagerAdapter = null;
            this.viewPager = null;
            this.views = null;
            this.urls = null;
            this.drawables = null;
            this.cachedItems = null;
            this.inflater = null;
            this.pageText = null;
            // Any exception during cleanup is swallowed, so the exit animation below is still
            // applied.
            System.gc();
        } catch (Exception e) {
        }
        overridePendingTransition(0, R.anim.big_image_exit);
    }

    public void onClickBack(View v) {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
