/*
 * Lays out a white horizontal bar: a 40 dp avatar, a column with the name line over a row of three
 * small grey stats, and a blue "more" label at the right end. The bar starts logged out. The owner
 * calls setNotLogin(false) before setName, because setName ignores names while logged out. The
 * login click covers the whole bar and is removed on switching to logged in; switching back does
 * not restore it, so setOnLoginClick must be called again after a logout.
 */
package com.veltevio.sdk.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrofen.utils.ImageLoader2;

/**
 * Header row of the group page about the signed-in user: avatar, name, level, flower count and
 * sign-in state, or a "log in" prompt; a "more" button on the right.
 */
public class MyInfoBarView extends LinearLayout {

	private final ImageView photoView;
	private final TextView nameView;
	private final TextView levelView;
	private final TextView flowerView;
	private final TextView signView;
	private final TextView moreView;
	private final LinearLayout infoLayout;
	/**
	 * Holds the value from the last setNotLogin call; setName reads it.
	 */
	private boolean notLogin;

	public MyInfoBarView(Context context) {
		super(context);
		// Every size below is dp times this density, truncated to an int.
		float d = context.getResources().getDisplayMetrics().density;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding((int) (12 * d), (int) (8 * d), (int) (12 * d), (int) (8 * d));

		photoView = new ImageView(context);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(photoView, new LayoutParams((int) (40 * d), (int) (40 * d)));

		infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(VERTICAL);
		// Width 0 with weight 1 gives the info column all the space between the avatar and "more".
		// A long name is then cut with an ellipsis instead of pushing the button off the bar.
		LayoutParams infoParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F);
		infoParams.leftMargin = (int) (10 * d);
		addView(infoLayout, infoParams);

		nameView = new TextView(context);
		nameView.setTextSize(15);
		nameView.setTextColor(Color.BLACK);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		infoLayout.addView(nameView);

		LinearLayout statLayout = new LinearLayout(context);
		statLayout.setOrientation(HORIZONTAL);
		infoLayout.addView(statLayout);
		levelView = smallText(context, statLayout, d);
		flowerView = smallText(context, statLayout, d);
		signView = smallText(context, statLayout, d);

		moreView = new TextView(context);
		moreView.setText("更多");
		moreView.setTextSize(14);
		moreView.setTextColor(Color.parseColor("#57a2ff"));
		moreView.setPadding((int) (8 * d), (int) (8 * d), 0, (int) (8 * d));
		addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Starts in the logged-out state, so the stats stay hidden until a login is reported.
		setNotLogin(true);
	}

	/**
	 * Each label is added to parent in call order with a 10 dp gap after it, which fixes the order
	 * level, flowers, sign state.
	 */
	private static TextView smallText(Context context, LinearLayout parent, float d) {
		TextView tv = new TextView(context);
		tv.setTextSize(12);
		tv.setTextColor(Color.GRAY);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) (10 * d);
		parent.addView(tv, lp);
		return tv;
	}

	public void setName(String name) {
		// While logged out the name line keeps the login prompt. A name set before
		// setNotLogin(false) is dropped, not kept for later.
		if (!notLogin) {
			nameView.setText(name);
		}
	}

	/** Logged out: the name line asks to log in and the stats are hidden. */
	public void setNotLogin(boolean notLogin) {
		this.notLogin = notLogin;
		int statVisibility = notLogin ? GONE : VISIBLE;
		levelView.setVisibility(statVisibility);
		flowerView.setVisibility(statVisibility);
		signView.setVisibility(statVisibility);
		// Logging out also resets the avatar to the default icon, so the name and photo must be
		// set again after the next login.
		if (notLogin) {
			nameView.setText("点击登录");
			photoView.setImageResource(android.R.drawable.sym_def_app_icon);
		} else {
			// setOnClickListener makes the view clickable again even for a null listener, so
			// clickable is cleared after it, which stops the bar reacting to taps.
			setOnClickListener(null);
			setClickable(false);
		}
	}

	/** @param url an http url or a local file path of the avatar */
	public void setPhotoUrl(String url) {
		// A null or empty url keeps the current picture.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (url.startsWith("/")) {
			url = "file://" + url;
		}
		ImageLoader2.getInstance().displayImage(url, photoView, android.R.drawable.sym_def_app_icon);
	}

	/** Click on the bar while logged out. */
	public void setOnLoginClick(OnClickListener listener) {
		// Replaces any earlier listener. setNotLogin(false) removes it again.
		setOnClickListener(listener);
	}

	public void setOnMoreClick(OnClickListener listener) {
		moreView.setOnClickListener(listener);
	}

	public void setLevel(int level) {
		// A level of 3 reads "Lv.3". No range is checked, so any int is shown as given.
		levelView.setText("Lv." + level);
	}

	public void setFlowerNum(int count) {
		flowerView.setText("鲜花 " + count);
	}

	/**
	 * @param sign signed in today
	 * @param big  the sign-in earned the big reward
	 */
	public void setSignState(boolean sign, boolean big) {
		// There are three outcomes: not signed in, signed in, and signed in with the big reward.
		// Both signed-in states are orange.
		signView.setText(sign ? (big ? "已签到(大礼)" : "已签到") : "未签到");
		signView.setTextColor(sign ? Color.parseColor("#ff6600") : Color.GRAY);
	}
}
