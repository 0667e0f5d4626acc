/*
 * ViewPager adapter for ImageBrowserView. It builds one zoomable ImageView per URL in
 * owner.imageUrls and writes the newest page, its bitmap and its ImageAttacher back onto the
 * owner.
 */
package com.alnoVo.DanMuKu.View;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.veltevio.sdk.group.widget.SlidePic.ImageAttacher;
import com.garrofen.utils.ImageLoader2;

public class ImagePagerAdapter extends PagerAdapter {
    final ImageBrowserView owner;

    public ImagePagerAdapter(ImageBrowserView owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // A null URL list gives zero pages.
        return owner.imageUrls == null ? 0 : owner.imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ImageView page = (ImageView) object;
        if (null != page) {
            ((HackyViewPager) container).removeView(page);
        }
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // currentImage, bitmap and zoomHelper on the owner are overwritten on every instantiation.
        // They hold the most recently built page, which need not be the one on screen.
        owner.currentImage = new ImageView(owner.rootView.getContext());
        owner.currentImage.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The page is tagged with its URL. The modulo wraps positions past the end of the list
        // back to its start.
        owner.currentImage.setTag(owner.imageUrls.get(position % owner.imageUrls.size()));

        // 获取图片，设置imageview
        owner.bitmap = ImageLoader2.loadBitmap(
                (String) owner.imageUrls.get(position % owner.imageUrls.size()),
                960);
        // The bitmap is returned by the call itself. A null result leaves the page blank, but the
        // page is still added and returned.
        if (null != owner.bitmap) {
            owner.currentImage.setImageBitmap(owner.bitmap);
        }

        owner.zoomHelper = new ImageAttacher(owner.currentImage);
        owner.zoomHelper.setOnRectChangeListener(new SlidePicListener(owner));
        ((HackyViewPager) container).addView(owner.currentImage, 0);
        return owner.currentImage;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }
}
