/*
 * Builds a fixed 128×72 dp cover slot in code: a frame holding a centre-cropped cover image under
 * a centred play icon, plus a 20 dp remove mark laid over the slot's top-right corner. Callers
 * draw the cover through getVideoImage and then call showVideo; clearVideo drops the picture and
 * hides both parts again, and the constructor ends in that state. Click handling is left to
 * callers, who reach the parts through the view getters.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Video slot of the publish page: the chosen video's cover with a play button (preview) and a
 * remove mark; empty and hidden until a video is chosen.
 */
public class PublishGroupVideoView extends FrameLayout {

	private ImageView videoImage;
	private FrameLayout playLayout;
	private TextView closeView;

	public PublishGroupVideoView(Context context) {
		super(context);
		init(context);
	}

	public PublishGroupVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Converts dp to pixels by truncation, e.g. 8 dp at density 2.75 gives 22 px.
	 */
	private int dp(float v) {
		return (int) (getResources().getDisplayMetrics().density * v);
	}

	private void init(Context context) {
		setPadding(dp(8), dp(6), dp(8), dp(6));
		playLayout = new FrameLayout(context);
		videoImage = new ImageView(context);
		videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		videoImage.setBackgroundColor(Color.DKGRAY);
		playLayout.addView(videoImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ImageView play = new ImageView(context);
		play.setImageResource(android.R.drawable.ic_media_play);
		playLayout.addView(play, new LayoutParams(dp(36), dp(36), Gravity.CENTER));
		addView(playLayout, new LayoutParams(dp(128), dp(72)));
		closeView = new TextView(context);
		closeView.setText("×");
		closeView.setTextColor(Color.WHITE);
		closeView.setGravity(Gravity.CENTER);
		closeView.setBackgroundColor(0x99000000);
		LayoutParams closeParams = new LayoutParams(dp(20), dp(20), Gravity.TOP | Gravity.LEFT);
		// 108 dp is the 128 dp cover width minus the mark's 20 dp, so the mark's right edge meets
		// the cover's; the two sizes must change together.
		closeParams.leftMargin = dp(108);
		addView(closeView, closeParams);
		// Starts hidden, so a slot with no chosen video shows nothing but its padding.
		clearVideo();
	}

	/**
	 * Loads no picture itself; the cover must already be set through getVideoImage.
	 */
	public void showVideo() {
		playLayout.setVisibility(VISIBLE);
		closeView.setVisibility(VISIBLE);
	}

	public void clearVideo() {
		// Dropping the drawable keeps a removed video's cover from showing again on the next
		// showVideo.
		videoImage.setImageDrawable(null);
		playLayout.setVisibility(GONE);
		closeView.setVisibility(GONE);
	}

	/** Where the cover picture is drawn. */
	public ImageView getVideoImage() {
		return videoImage;
	}

	/** The remove mark. */
	public View getCloseView() {
		return closeView;
	}

	/** Tap to preview the video. */
	public View getPlayViewLayout() {
		return playLayout;
	}
}
