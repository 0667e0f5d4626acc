/*
 * Serves the pages of a picture pager from state kept on the activity. The views list gives one
 * prebuilt page per position, and each page's tag holds its image url; the drawables array caches
 * each loaded picture under the same position. instantiateItem either reuses a cached drawable or
 * starts a load whose callback fills the cache, and either way wraps the image in a
 * SlideController that it records in cachedItems. After release the adapter reports zero pages,
 * and late load callbacks do nothing.
 */
package com.alnoVo.View;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veltevio.sdk.group.widget.SlidePic.SlideController;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

/**
 * Pages of PicGetOnlineViewpagerActivity: one inflated item_pager_image view per url (its tag).
 * Each picture loads by url, then can be zoomed; a tap on it closes the viewer. The "n/N" counter
 * follows the page shown.
 */
class PicPagerAdapter extends PagerAdapter {

	private PicGetOnlineViewpagerActivity activity;

	PicPagerAdapter(PicGetOnlineViewpagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Zero pages once release has cleared the activity, or while its views list does not exist
		// yet.
		return activity == null || activity.views == null ? 0 : activity.views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (activity != null && activity.pageText != null) {
			// Positions start at zero, so the third page of five shows 3/5.
			activity.pageText.setText((position + 1) + "/" + getCount());
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final View page = (View) activity.views.get(position);
		// A page view may still be attached from an earlier instantiation, and a view can have
		// only one parent, so it is detached before being added here.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);

		final ProgressBar loading = (ProgressBar) page.findViewById(R.id.view_loading);
		ImageView imageView = (ImageView) page.findViewById(R.id.image);
		// drawables needs a slot for every page in views. A cached picture skips both the spinner
		// and the network.
		if (activity.drawables[position] != null) {
			loading.setVisibility(View.GONE);
			imageView.setImageDrawable(activity.drawables[position]);
			attach(imageView);
			return page;
		}
		loading.setVisibility(View.VISIBLE);
		// The load uses the page's tag as its url. The callback may come after the pager has moved
		// on, so it writes through the position captured here.
		ImageLoader2.getInstance().loadImage((String) page.getTag(), imageView, new ImageLoadCallback() {
			@Override
			public void onImageLoaded(Drawable drawable, ImageView view, String url) {
				// release may have run while the image was loading; in that case the page is left
				// as it is.
				if (activity == null || activity.drawables == null) {
					return;
				}
				loading.setVisibility(View.GONE);
				// A null drawable hides the spinner but caches nothing and adds no zoom
				// controller, so the next instantiation of this position loads again.
				if (drawable != null) {
					view.setImageDrawable(drawable);
					activity.drawables[position] = drawable;
					attach(view);
				}
			}
		});
		return page;
	}

	private void attach(ImageView imageView) {
		// Each call makes a new controller and appends it to cachedItems, so a page shown again
		// from the cache adds one more.
		SlideController controller = new SlideController(imageView);
		controller.setOnRectChangeListener(new PicSlideListener(activity));
		controller.setOnSlideListener(new PicOnlineTapListener(activity));
		activity.cachedItems.add(controller);
	}

	/** Drops the activity; called from its onDestroy. */
	void release() {
		activity = null;
	}
}
