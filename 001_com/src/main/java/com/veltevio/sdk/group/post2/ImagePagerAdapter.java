/*
 * Pager adapter for the owning dialog's url list that builds one full-size ImageView per page and
 * loads its picture asynchronously through the dialog's image loader.
 */
package com.veltevio.sdk.group.post2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.garrofen.utils.ImageLoadCallback;
import android.support.v4.view.PagerAdapter;

public class ImagePagerAdapter extends PagerAdapter {
	
	final SlidePicDialog owner;
	
	public ImagePagerAdapter(SlidePicDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The cast holds because instantiateItem returns only ImageViews.
		ImageView s = (ImageView) object;
		if (s != null) {
			((HackyViewPager) container).removeView(s);
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {

		ImageView iv = new ImageView(owner.context);

		// The index is taken modulo the list size, so for example position 4 with 3 urls loads url
		// 1. Within getCount the index equals the position.
		owner.imageLoader.loadImage(
				(String) owner.urls.get(position % owner.urls.size()), iv,
				new ImageLoadCallback() {

					@Override
					public void onImageLoaded(Drawable drawable,
							final ImageView imageView, String url) {

						imageView.setImageDrawable(drawable);

						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

					}
				});

		// -1 is MATCH_PARENT for both width and height.
		iv.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

		iv.setTag(owner.urls.get(position % owner.urls.size()));

		final ImageView imageView = iv;

		// After 100 ms the scale type switches to MATRIX. A load callback that arrives later sets
		// FIT_CENTER again, so the final scale type depends on which runs last.
		iv.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
		}, 100);
		
		((HackyViewPager) container).addView(iv, 0);

		return iv;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
