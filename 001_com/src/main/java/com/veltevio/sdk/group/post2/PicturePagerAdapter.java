/*
 * Pager adapter over the dialog's prebuilt page views. Each page shows its progress bar until the
 * picture at the same index in picUrls loads. The load callback then hides the bar, installs a
 * SlideController with rect and slide listeners on the image, and records the drawable and
 * ImageView in the dialog's bitmaps array and cachedViews list. setPrimaryItem writes a
 * "current/total" counter into the dialog's counter text.
 */
package com.veltevio.sdk.group.post2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.veltevio.sdk.group.widget.SlidePic.SlideController;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import android.support.v4.view.PagerAdapter;

public class PicturePagerAdapter extends PagerAdapter {
	
	final SlidePicDialog owner;
	
	public PicturePagerAdapter(SlidePicDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return owner.pageViews == null ? 0 : owner.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		View s = (View) object;
		if (s != null) {
			((HackyViewPager) container).removeView(s);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (owner.counterText != null) {
			// For 5 urls, position 0 shows "1/5" and position 4 shows 5 % 6 = 5, giving "5/5".
			owner.counterText.setText((position + 1) % (owner.picUrls.length + 1) + "/"
					+ owner.picUrls.length);
			super.setPrimaryItem(container, position, object);
		}

	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		if (owner.pageViews == null) {
			// Without page views getCount is 0, so this placeholder is not attached to the
			// container.
			return new View(owner.context);
		} else {
			// This assigns the singleton to owner.imageLoader, the same field ImagePagerAdapter
			// reads.
			owner.imageLoader = ImageLoader2.getInstance();
			final View view0 = owner.pageViews.get(position);
			final ProgressBar bar = (ProgressBar) view0
					.findViewById(ResourceIds2.view_loading);
			bar.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) view0.findViewById(ResourceIds2.image);
			owner.imageLoader.loadImage(owner.picUrls[position % owner.picUrls.length],
					imageView, new ImageLoadCallback() {

						@Override
						public void onImageLoaded(Drawable drawable,
								ImageView imageView, String url) {

							// The callback can run after the dialog dropped its page views; such
							// late loads are ignored, and a null drawable leaves the progress bar
							// visible.
							if (owner.pageViews != null && drawable != null) {
								bar.setVisibility(View.GONE);
								imageView.setImageBitmap(owner.toBitmap(drawable));
								// Removing before adding avoids the IllegalStateException
								// ViewGroup.addView throws for a child that already has a parent.
								container.removeView(owner.pageViews
										.get(position));
								container.addView(owner.pageViews
										.get(position));
								// Each completed load replaces slideHelper, so it follows the most
								// recently loaded picture, not necessarily the one on screen.
								owner.slideHelper = new SlideController(imageView);
								owner.slideHelper
										.setOnRectChangeListener(new SlidePicListener(owner));
								owner.slideHelper
										.setOnSlideListener(new SlidePicTouchListener(owner));
								// bitmaps is indexed by page position, so it needs at least
								// pageViews.size() slots.
								owner.bitmaps[position] = drawable;

								// An existing non-null entry at this position is replaced,
								// otherwise the view is appended. If page 2 loads first into an
								// empty list, its view lands at index 0.
								if (position < owner.cachedViews.size()
										&& owner.cachedViews
												.get(position) != null) {
									owner.cachedViews.set(position,
											imageView);
								} else {
									owner.cachedViews.add(imageView);

								}
							}
						}
					});

			container.removeView(owner.pageViews.get(position));
			container.addView(owner.pageViews.get(position));

			return owner.pageViews.get(position);
		}
	}

}
