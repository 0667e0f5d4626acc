/*
 * Keeps one horizontal row inside the scroll view: a 72 dp cell for each chosen picture, each with
 * a remove mark, then the add tile, always last. setImages rebuilds the row from scratch, so the
 * owner calls it after every change to the chosen list and passes the listeners each time. The
 * remove mark only reports an index; the strip deletes nothing itself.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrofen.utils.ImageLoader2;

import java.util.Collection;

/**
 * Picture strip of the publish page: the chosen pictures (each with a remove mark) followed by
 * an "add" tile; the add tile is hidden once 9 pictures are chosen.
 */
public class PublishGroupImageScrollView extends HorizontalScrollView {

	/**
	 * The picture count at which the add tile is hidden.
	 */
	private static final int MAX_IMAGES = 9;
	private LinearLayout container;
	/**
	 * A field named addView; calls written addView(...) in this class still mean the ViewGroup
	 * method, because Java keeps field and method names apart.
	 */
	private ImageView addView;

	public PublishGroupImageScrollView(Context context) {
		super(context);
		init(context);
	}

	public PublishGroupImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private int dp(float v) {
		return (int) (getResources().getDisplayMetrics().density * v);
	}

	private void init(Context context) {
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setPadding(dp(8), dp(6), dp(8), dp(6));
		// A HorizontalScrollView takes a single child, so every cell goes into container, not into
		// the scroll view.
		addView(container);
		addView = new ImageView(context);
		addView.setImageResource(android.R.drawable.ic_input_add);
		addView.setScaleType(ImageView.ScaleType.CENTER);
		addView.setBackgroundColor(0xFFEEEEEE);
		// Before the first setImages the strip shows only the add tile, which has no listener yet.
		container.addView(addView, new LinearLayout.LayoutParams(dp(72), dp(72)));
	}

	/** The "add picture" tile. */
	public ImageView getFirstImageView() {
		return addView;
	}

	/**
	 * @param paths  local paths of the chosen pictures, in order
	 * @param add    tap on the add tile
	 * @param remove told the index of a picture whose remove mark was tapped
	 */
	public void setImages(Collection<String> paths, OnClickListener add, final OnIndexChangedListener remove) {
		// This also detaches the add tile, so it can be added again at the end without a "child
		// already has a parent" error.
		container.removeAllViews();
		int index = 0;
		if (paths != null) {
			for (String path : paths) {
				// Each cell keeps its own index: with three paths the marks report 0, 1 and 2.
				final int position = index++;
				FrameLayout cell = new FrameLayout(getContext());
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(dp(72), dp(72)));
				TextView close = new TextView(getContext());
				close.setText("×");
				close.setTextColor(Color.WHITE);
				close.setGravity(Gravity.CENTER);
				close.setBackgroundColor(0x99000000);
				cell.addView(close, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.RIGHT));
				close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null remove listener the marks do nothing.
						if (remove != null) {
							remove.onIndexChanged(position);
						}
					}
				});
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(72), dp(72));
				lp.rightMargin = dp(6);
				container.addView(cell, lp);
				// A null path still gets an empty cell and still counts toward the limit.
				if (path != null) {
					// Absolute paths are turned into file URLs; other strings are passed on
					// unchanged.
					ImageLoader2.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, image, 0);
				}
			}
		}
		addView.setOnClickListener(add);
		container.addView(addView, new LinearLayout.LayoutParams(dp(72), dp(72)));
		// 9 paths leave index at 9 and hide the tile, while 8 keep it visible. Paths beyond 9
		// still get cells.
		addView.setVisibility(index >= MAX_IMAGES ? GONE : VISIBLE);
	}
}
