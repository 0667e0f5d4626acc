/*
 * Supplies the banner's page views to a pager, fills each page's image asynchronously from the
 * host's URL list and keeps a position indicator. instantiateItem starts the load with the
 * progress bar visible. The load callback hides the bar, sets the bitmap, attaches a new
 * SlideController with RectListener and TapListener, and writes the drawable and image view back
 * into the host. The host's pageViews, imageUrls, drawables and imageViews are therefore shared
 * state between the host, this adapter and the callbacks.
 */
package com.alnoVo.DanMuKu.View.pager;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.veltevio.sdk.group.widget.SlidePic.SlideController;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

public class ImagePagerAdapter extends PagerAdapter {

	final BannerView host;

	public ImagePagerAdapter(BannerView bannerView) {
		host = bannerView;
	}

	@Override
	public int getCount() {
		return (this.host.pageViews == null ? 0 : this.host.pageViews.size());
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject) {
		return (paramView == paramObject);
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject) {

		{
			if (paramObject != null)
				((HackyViewPager) paramView).removeView((View) paramObject);
		}

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object paramObject) {

		if (this.host.indicator != null) {
			// Shows a one-based position over the URL count: position 2 with 5 URLs gives 3/5,
			// while position 5 gives 0/5 because of the modulo by length + 1.
			this.host.indicator.setText((position + 1) % (this.host.imageUrls.length + 1) + "/"
					+ this.host.imageUrls.length);
			super.setPrimaryItem(container, position, paramObject);
		}

	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		if (this.host.pageViews == null) {
			return new View(this.host.context);
		} else {
			this.host.imageLoader = ImageLoader2.getInstance();
			final View localView = (View) this.host.pageViews.get(position);
			final ProgressBar progressBar = ((ProgressBar) localView.findViewById(R.id.view_loading));
			progressBar.setVisibility(View.VISIBLE);
			ImageView pageImageView = (ImageView) localView.findViewById(R.id.image);
			// The URL index wraps by the URL count, so position 7 with 5 URLs loads the third URL.
			this.host.imageLoader.loadImage(this.host.imageUrls[position % this.host.imageUrls.length], pageImageView,
					new ImageLoadCallback() {

						@Override
						public void onImageLoaded(Drawable paramDrawable, ImageView paramImageView, String paramString) {
							if (host.pageViews != null && paramDrawable != null) {

								progressBar.setVisibility(View.GONE);
								paramImageView.setImageBitmap(host.toBitmap(paramDrawable));

								// Removing before adding keeps the page from being added while it
								// already has a parent, which ViewGroup.addView rejects.
								container.removeView((View) host.pageViews.get(position));
								container.addView((View) host.pageViews.get(position));
								host.slideController = new SlideController(paramImageView);
								host.slideController.setOnRectChangeListener(new RectListener(host));
								host.slideController.setOnSlideListener(new TapListener(host));
								host.drawables[position] = paramDrawable;
								// An existing non-null slot at this position is replaced;
								// otherwise the image view is appended to the end of the list.
								if (position < host.imageViews.size() && host.imageViews.get(position) != null) {
									host.imageViews.set(position, paramImageView);
								} else {
									host.imageViews.add(paramImageView);
								}

							}
						}
					});

			container.removeView((View) this.host.pageViews.get(position));
			container.addView((View) this.host.pageViews.get(position));

			return this.host.pageViews.get(position);
		}

	}

}
