/*
 * Sets up a full-screen viewer. One page view per url is built up front, a HackyViewPager shows
 * them through PicturePagerAdapter, and a counter text sits at the bottom centre. The constructor
 * turns a null list or null items into no pictures, so pageViews, urls and bitmaps always match
 * picUrls in length. Closing goes through handlePicSlide, reached by tapping a page or pressing
 * back, which asks the group store to pause.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.ResourceIds2;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.widget.SlidePic.HackyViewPager;
import com.veltevio.sdk.group.widget.SlidePic.SlideController;
import com.garrofen.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Page 3003: full-screen picture viewer over ItemList{items = picture urls, count = first page},
 * with pinch zoom and an "n/N" counter. A tap on a picture closes it.
 */
public class SlidePicDialog extends FloatBaseView {

	/**
	 * One page per url, at the same index as in picUrls.
	 */
	public List<View> pageViews;
	public String[] picUrls;
	/**
	 * A separate ArrayList copy of picUrls, so changing it leaves picUrls untouched.
	 */
	public List<String> urls;
	public TextView counterText;
	public ImageLoader2 imageLoader;
	public SlideController slideHelper;
	/**
	 * One slot per picture; every slot starts as null.
	 */
	public Drawable[] bitmaps;
	public List<ImageView> cachedViews = new ArrayList<ImageView>();
	private HackyViewPager viewPager;

	public SlidePicDialog(Context context, ItemList list) {
		super(context, list);
		imageLoader = ImageLoader2.getInstance();
		// A null list and null items both give an empty array, so the code below never meets null
		// here.
		picUrls = (list == null || list.items == null) ? new String[0] : list.items;
		urls = new ArrayList<String>(Arrays.asList(picUrls));
		bitmaps = new Drawable[picUrls.length];
		setBackgroundColor(Color.BLACK);

		viewPager = new HackyViewPager(context);
		addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		counterText = new TextView(context);
		counterText.setTextColor(Color.WHITE);
		counterText.setTextSize(16);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// A 24 dp bottom margin, truncated to pixels the same way as PageBar.dp.
		lp.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
		addView(counterText, lp);

		pageViews = new ArrayList<View>();
		// All pages are built before the adapter is set, so a page exists for every index.
		for (int i = 0; i < picUrls.length; i++) {
			pageViews.add(createPage(context));
		}
		viewPager.setAdapter(new PicturePagerAdapter(this));
		// count is used as the starting index only when it is in range. With 5 urls, count 3 opens
		// the fourth picture; count 0, or 5 and above, leaves the first.
		if (list != null && list.count > 0 && list.count < picUrls.length) {
			viewPager.setCurrentItem(list.count);
		}
		// With 5 urls starting at index 3 the counter reads "4/5"; with no urls it is empty. The
		// text is set here once.
		counterText.setText(picUrls.length == 0 ? "" : (viewPager.getCurrentItem() + 1) + "/" + picUrls.length);
	}

	/** One page: the picture (id image) with a loading spinner (id view_loading) over it. */
	private View createPage(Context context) {
		FrameLayout page = new FrameLayout(context);
		page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView image = new ImageView(context);
		// The ids let the image and the spinner be found inside a page later.
		image.setId(ResourceIds2.image);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ProgressBar bar = new ProgressBar(context);
		bar.setId(ResourceIds2.view_loading);
		page.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// The whole page is the tap target, so a tap anywhere on it closes the viewer.
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handlePicSlide();
			}
		});
		return page;
	}

	@Override
	public void attach() {
		// super runs first, then the size is forced to full screen over whatever super set;
		// layoutParams must be non-null after super.attach.
		super.attach();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	/** Draws a drawable into a bitmap of its own size (BitmapDrawables are used as they are). */
	public Bitmap toBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned as it is, not copied, so recycling the result
		// also affects the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, and createBitmap rejects sizes under 1, so
		// both sides are clamped to at least 1. A plain colour drawable, for example, becomes a
		// 1×1 bitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** A tap on the picture closes the viewer and goes back to the previous page. */
	public void handlePicSlide() {
		GroupManager.getInstance().getStore().onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event of back is handled and consumed; the matching up event goes to
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			handlePicSlide();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void detach() {
	}

	@Override
	public void destroy() {
		// After this pageViews is null, so nothing may reach the pages again.
		pageViews = null;
		cachedViews.clear();
	}
}
