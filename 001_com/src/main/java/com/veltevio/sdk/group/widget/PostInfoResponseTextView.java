/*
 * Renders one reply line, "from：mid to", optionally followed by a delete icon, as one spannable
 * text in this TextView. The plain prefix string is built first, then converted and rendered into
 * a SpannableString by TextConverter and TextUtil. Spans are placed by offsets counted from the
 * start for the sender and back from the rendered end for the target and delete icon, so the
 * rendered text must end in the same characters as tail. Click spans respond because
 * LinkMovementMethod is installed.
 */
package com.veltevio.sdk.group.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.resources.ColorIds;
import com.app.resources.DrawableIds;
import com.garrofen.utils.TextConverter;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.TextUtil;

public class PostInfoResponseTextView extends TextView {

	private Context context;
	
	@SuppressLint("NewApi")
	public PostInfoResponseTextView(Context context, AttributeSet attrs,
			int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
	}

	public PostInfoResponseTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PostInfoResponseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PostInfoResponseTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * After each call these hold the sender part's length (name plus colon) and the rendered
	 * text's length.
	 */
	int titleLength;
	int textLength;
	
	public void setCommentText(String from, String mid, String to, OnClickListener fromClickListener, OnClickListener toClickListener) {
		// A null delete listener selects the layout without the icon.
		setCommentTextWithDelete(from, mid, to, fromClickListener, toClickListener, null);
	}
	
	public void setCommentTextWithDelete(String from, String mid, String to, OnClickListener fromClickListener, OnClickListener toClickListener,
			OnClickListener deleteClickListener) {
		
		// The full-width colon is one character, so the sender span covers from.length() + 1
		// characters.
		String prefix = from + "：";
		titleLength = prefix.length();
		int offset = 0;
		String tail = "";
		String blank = "";
		
		if (deleteClickListener == null) {
			// For from "Ann", mid "re" and to "Bo", the prefix "Ann：re Bo " has 10 characters,
			// tail " Bo " has 4 and offset is 1. The sender covers 0–4, mid 4–6 and the target
			// 6–9, and the final space stays unstyled.
			prefix = prefix + mid + " " + to + " ";
			offset = " ".length();
			blank = " ";
			tail = blank + to + " ";
			
		} else {
			// With the delete listener the same names give 21 characters, with tail 15 and offset
			// 11. The target covers 6–10 and the icon covers 10–20, leaving the last space
			// unstyled.
			prefix = prefix + mid + " " + to + "  <+delete> ";
			blank = " ";
			offset = " <+delete> ".length();
			tail = blank + to + "  <+delete> ";
		}
		
		// textLength is taken after rendering, because the converter and renderer can change the
		// prefix's length. The end-relative offsets below depend on that length.
		SpannableString ss = TextUtil.renderText(context, TextConverter.getInstance(context).convert(prefix), this.getLineHeight());
		textLength = ss.length();
		ForegroundColorSpan f = new ForegroundColorSpan(Color.RED);
		
		if (fromClickListener != null) {
			ss.setSpan(new ResponseClickSpan(this, fromClickListener, false), 0, from.length() + "：".length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ss.setSpan(f, 0, from.length() + "：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ForegroundColorSpan b = new ForegroundColorSpan(getResources().getColor(ColorIds.black));

		if (toClickListener != null) {
			ss.setSpan(new ResponseClickSpan(this, toClickListener, false),  from.length() + "：".length(), textLength - tail.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ss.setSpan(b, from.length() + "：".length(), textLength - tail.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		ForegroundColorSpan grey = new ForegroundColorSpan(getResources().getColor(ColorIds.grey));
		
		if (toClickListener != null) {
			ss.setSpan(new ResponseClickSpan(this, toClickListener, true),  textLength - tail.length(), textLength - offset,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ss.setSpan(grey, textLength - tail.length(), textLength - offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		if (deleteClickListener != null) {
			Drawable d = getResources().getDrawable(DrawableIds.icon_postinfo_response_delete_selector);
			// Bounds run from 3 to 19 dp across and 3 to 23 dp down, a 16 × 20 dp icon.
			d.setBounds((int)(3 * ScreenUtils.getDensity(context)), (int)(3 * ScreenUtils.getDensity(context)), 
					(int)(19 * ScreenUtils.getDensity(context)), (int)(23 * ScreenUtils.getDensity(context)));
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			
			// Both spans cover the same range, so the icon the ImageSpan draws in place of those
			// characters is also the delete click target.
			ss.setSpan(new ResponseClickSpan(this, deleteClickListener, false),  textLength - offset, textLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ss.setSpan(span, textLength - offset, textLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		this.setText(ss);
		// The transparent highlight hides the background LinkMovementMethod would show on a
		// pressed span.
		this.setHighlightColor(getResources().getColor(android.R.color.transparent));
		this.setMovementMethod(LinkMovementMethod.getInstance());
		this.invalidate();
	}
	
}
