/*
 * Shows the pictures of a post reply by reusing a fixed pool of nine ImageViews created at
 * construction. setPictureData first calls clearImages, so slots beyond the new list stay hidden.
 * It then sizes each visible view from the picture's stored width and height, capped to the item
 * width, and passes the full-size URL to the shared ImageLoader2 with a placeholder.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.resources.DrawableIds;
import com.veltevio.sdk.proto.bbs.model.PicInfo;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PostInfoResponsePicListview extends LinearLayout {

	ImageLoader2 imageLoader;
	int itemSize;
	String[] picUrls;
	private List imageViews;
	private Context context;
	
	@SuppressLint("NewApi")
	public PostInfoResponsePicListview(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public PostInfoResponsePicListview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	public PostInfoResponsePicListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public PostInfoResponsePicListview(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		imageLoader = ImageLoader2.getInstance();
		int width = ScreenUtils.getScreenWidth(context);
		float denstiy = ScreenUtils.getDensity(context);
		// The available width is the screen width minus 75 dp: a 1080 px screen at density 3 gives
		// 855.
		itemSize = (int) (width - 75 * denstiy);
		
		imageViews = new ArrayList();

		// The pool holds exactly nine views, so a list passed to setPictureData must have at most
		// nine entries, because slot i is imageViews.get(i).
		for (int i = 0; i < 9; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setVisibility(View.GONE);
			imageViews.add(imageView);
			this.addView(imageView);
		}
	}

	public void setPictureData(List piclist) {
		
		clearImages();

		// picUrls keeps each picture's small URL in list order, while the views themselves load
		// getUrl().
		picUrls = new String[piclist.size()];

		for (int i = 0; i < piclist.size(); i++) {
			picUrls[i] = ((PicInfo) piclist.get(i)).getSmallUrl();
		}

		for (int i = 0; i < piclist.size(); i++) {
			PicInfo picInfo = (PicInfo) piclist.get(i);

			// Zero dimensions become 1, so the divisions below never divide by zero.
			int height = picInfo.getHeight() == 0 ? 1
					: picInfo.getHeight();
			int width = picInfo.getWidth() == 0 ? 1
					: picInfo.getWidth();

			int scaledHeight = itemSize * height / width;

			// shrink pictures wider than the available width, keeping the aspect ratio
			if (width > itemSize) {
				height = height * itemSize / width;
				width = itemSize;
			}

			final ImageView imageView = (ImageView) imageViews.get(i);
			imageView.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			// Adds a 10 dp gap below each picture.
			params.bottomMargin = (int) (10 * ScreenUtils.getDensity(context));
			imageView.setLayoutParams(params);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			imageLoader.displayImage(picInfo.getUrl(), imageView,
					DrawableIds.icon_default_big_pic);
		}
	}

	/**
	 * Empties and hides every pooled view. The bitmaps are left alone: they belong to the image
	 * loader's cache or the resources (the placeholder), and other views may still draw them.
	 */
	public void clearImages() {

		if (imageViews != null) {

			for (Object v : imageViews) {

				ImageView imageView = (ImageView) v;

				Drawable drawable = imageView.getDrawable();
				imageView.setImageBitmap(null);

				imageView.setVisibility(View.GONE);
				if (drawable != null) {
					// Clearing the callback stops a drawable that is still shared elsewhere from
					// invalidating this view.
					drawable.setCallback(null);
				}
			}
		}
	}
}
