/*
 * Builds its whole view tree in code: a horizontal bar (picture button with badge, emoji button,
 * text box, send button) above a picture strip and the ExpressionView, which is handed the text
 * box. onClick keeps the keyboard, the emoji panel and the picture strip from showing together.
 * InputTextWatcher resizes the bar as the text wraps. The send button only passes the EditText to
 * the listener.
 */
package com.veltevio.sdk.group.InputSystem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.ColorIds;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.veltevio.sdk.group.widget.OnIndexChangedListener;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ScreenUtils;
import com.garrofen.utils.activity.ActivityStack;

import java.util.List;

/**
 * Comment input bar of the forum pages: a text box that grows to four lines, an emoji panel, an
 * optional picture strip (button with a count badge, thumbnails with remove) and a send button
 * that hands the text box to the EditTextListener.
 */
public class InputSystemView extends LinearLayout implements View.OnClickListener {

	Context context;
	LinearLayout inputBar;
	RelativeLayout inputFrame;
	EditText inputEditText;
	TextView sendButton;
	/**
	 * Number of text rows the bar and box are sized for; it starts at 1 to match the 55dp and 35dp
	 * heights set in init.
	 */
	int lineCount = 1;

	private ImageView expressionButton;
	private FrameLayout pictureButton;
	private TextView redCount;
	private ExpressionView expressionView;
	private HorizontalScrollView pictureScroll;
	private LinearLayout pictureList;
	private EditTextListener listener;
	private OnClickListener pictureButtonListener;
	/**
	 * Set by setPictureButtonVisise; setPictures shows the strip only while this is true.
	 */
	private boolean pictureEnabled = true;

	public InputSystemView(Context context) {
		super(context);
		init(context);
	}

	public InputSystemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Converts dp to pixels with truncation, e.g. 55 at density 2.75 gives 151.
	 */
	private int dp(float v) {
		return (int) (ScreenUtils.getDensity(context) * v);
	}

	private void init(Context ctx) {
		this.context = ctx;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		inputBar = new LinearLayout(ctx);
		inputBar.setOrientation(HORIZONTAL);
		inputBar.setGravity(Gravity.CENTER_VERTICAL);
		inputBar.setPadding(dp(6), 0, dp(6), 0);
		// 55dp is the one-line bar height; InputTextWatcher later rewrites this height.
		addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(55)));

		pictureButton = new FrameLayout(ctx);
		ImageView pictureIcon = new ImageView(ctx);
		pictureIcon.setImageResource(android.R.drawable.ic_menu_gallery);
		pictureButton.addView(pictureIcon, new FrameLayout.LayoutParams(dp(32), dp(32), Gravity.CENTER));
		redCount = new TextView(ctx);
		redCount.setTextColor(Color.WHITE);
		redCount.setTextSize(10);
		redCount.setGravity(Gravity.CENTER);
		GradientDrawable badge = new GradientDrawable();
		badge.setShape(GradientDrawable.OVAL);
		badge.setColor(Color.RED);
		redCount.setBackgroundDrawable(badge);
		redCount.setVisibility(GONE);
		// The badge sits in the top-right corner over the icon and stays hidden until setRedData
		// gets a positive count.
		pictureButton.addView(redCount, new FrameLayout.LayoutParams(dp(16), dp(16), Gravity.TOP | Gravity.RIGHT));
		pictureButton.setOnClickListener(this);
		inputBar.addView(pictureButton, new LinearLayout.LayoutParams(dp(40), dp(40)));

		expressionButton = new ImageView(ctx);
		expressionButton.setImageResource(android.R.drawable.ic_menu_myplaces);
		expressionButton.setOnClickListener(this);
		inputBar.addView(expressionButton, new LinearLayout.LayoutParams(dp(36), dp(36)));

		inputFrame = new RelativeLayout(ctx);
		// Zero width with weight 1 lets the text box take whatever width the buttons leave.
		LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(0, dp(35), 1F);
		frameParams.leftMargin = dp(4);
		frameParams.rightMargin = dp(4);
		inputBar.addView(inputFrame, frameParams);
		inputEditText = new EditText(ctx);
		inputEditText.setTextSize(14);
		// Four lines matches the cap InputTextWatcher applies when it grows the bar.
		inputEditText.setMaxLines(4);
		inputEditText.setHint("说点什么...");
		inputEditText.setPadding(dp(6), dp(2), dp(6), dp(2));
		GradientDrawable box = new GradientDrawable();
		box.setCornerRadius(dp(4));
		box.setStroke(1, Color.LTGRAY);
		box.setColor(Color.WHITE);
		inputEditText.setBackgroundDrawable(box);
		inputFrame.addView(inputEditText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A tap on the box closes the emoji panel and the picture strip through onClick.
		inputEditText.setOnClickListener(this);

		sendButton = new TextView(ctx);
		sendButton.setText("发送");
		sendButton.setTextSize(15);
		sendButton.setGravity(Gravity.CENTER);
		sendButton.setTextColor(getResources().getColor(ColorIds.user_message_no_msg_btn_color));
		sendButton.setOnClickListener(this);
		inputBar.addView(sendButton, new LinearLayout.LayoutParams(dp(50), dp(40)));
		// Added after sendButton exists, because the watcher recolours it on every change.
		inputEditText.addTextChangedListener(new InputTextWatcher(this));

		pictureScroll = new HorizontalScrollView(ctx);
		pictureList = new LinearLayout(ctx);
		pictureList.setOrientation(HORIZONTAL);
		pictureList.setPadding(dp(6), dp(4), dp(6), dp(4));
		pictureScroll.addView(pictureList);
		// The strip starts hidden; setPictures or the picture button shows it.
		pictureScroll.setVisibility(GONE);
		addView(pictureScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(80)));

		expressionView = new ExpressionView(ctx);
		expressionView.setInputText(inputEditText);
		expressionView.setVisibility(GONE);
		addView(expressionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		// The listener gets the EditText itself; with no listener set, a tap on send does nothing.
		if (v == sendButton) {
			if (listener != null) {
				listener.onEditTextReady(inputEditText);
			}
		} else if (v == expressionButton) {
			// A second tap on the emoji button swaps the panel back for the keyboard.
			if (expressionView.getVisibility() == VISIBLE) {
				hideExpressionPanel();
				showSoftInput();
			} else {
				// Opening the panel hides the keyboard and the picture strip, so only one input
				// surface shows at a time.
				ActivityStack.hideSoftInput(context, inputEditText);
				pictureScroll.setVisibility(GONE);
				expressionView.setVisibility(VISIBLE);
			}
		} else if (v == pictureButton) {
			hideExpressionPanel();
			ActivityStack.hideSoftInput(context, inputEditText);
			// More than one child means at least one thumbnail besides the add tile (or nine
			// thumbnails and no tile), so the strip toggles. With only the add tile, or an empty
			// strip, the picker listener runs instead.
			if (pictureList.getChildCount() > 1) {
				pictureScroll.setVisibility(pictureScroll.getVisibility() == VISIBLE ? GONE : VISIBLE);
			} else if (pictureButtonListener != null) {
				pictureButtonListener.onClick(v);
			}
		} else if (v == inputEditText) {
			// Tapping the box to type clears both panels, leaving room for the keyboard.
			hideExpressionPanel();
			pictureScroll.setVisibility(GONE);
		}
	}

	public EditText getInputEditText() {
		return inputEditText;
	}

	public void setInputSystemListener(EditTextListener listener) {
		this.listener = listener;
	}

	/** Shows the bar with the keyboard up. */
	public void open() {
		// Unlike close, which never hides the bar itself, open makes it visible before raising the
		// keyboard.
		setVisibility(VISIBLE);
		openInput();
	}

	/** Puts the keyboard and both panels away. */
	public void close() {
		closeInput();
		pictureScroll.setVisibility(GONE);
	}

	public void openInput() {
		hideExpressionPanel();
		inputEditText.requestFocus();
		showSoftInput();
	}

	public void closeInput() {
		hideExpressionPanel();
		ActivityStack.hideSoftInput(context, inputEditText);
	}

	public void showSoftInput() {
		inputEditText.requestFocus();
		ActivityStack.showSoftInput(context, inputEditText);
	}

	public void hideExpressionPanel() {
		expressionView.setVisibility(GONE);
	}

	public void setPictureButtonVisise(boolean visible) {
		// Remembered so that later setPictures calls keep the strip hidden while pictures are off.
		pictureEnabled = visible;
		pictureButton.setVisibility(visible ? VISIBLE : GONE);
		if (!visible) {
			pictureScroll.setVisibility(GONE);
		}
	}

	/** Badge on the picture button: the number of pictures chosen, hidden at 0. */
	public void setRedData(int count) {
		// A count of zero or less hides the badge instead of showing a number.
		if (count > 0) {
			redCount.setText(String.valueOf(count));
			redCount.setVisibility(VISIBLE);
		} else {
			redCount.setVisibility(GONE);
		}
	}

	/** Opens the picture picker when no picture is chosen yet. */
	public void setPictureListviewFirstOnClickListen(OnClickListener listener) {
		this.pictureButtonListener = listener;
	}

	/**
	 * Fills the strip: one thumbnail per path (a tap removes it through remove), then an add tile
	 * (a tap calls add). Up to 9 pictures.
	 */
	public void setPictures(List<String> paths, OnClickListener add, final OnIndexChangedListener remove) {
		pictureList.removeAllViews();
		// A null list counts as empty, so only the add tile is built.
		int n = paths == null ? 0 : paths.size();
		for (int i = 0; i < n; i++) {
			// Copied into a final local so each thumbnail's click reports the position it had when
			// it was built.
			final int index = i;
			ImageView thumb = new ImageView(context);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(70), dp(70));
			lp.rightMargin = dp(4);
			pictureList.addView(thumb, lp);
			String path = paths.get(i);
			ImageLoader2.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, thumb, 0);
			thumb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (remove != null) {
						// Only the index goes to remove; the strip stays as built until
						// setPictures runs again.
						remove.onIndexChanged(index);
					}
				}
			});
		}
		// The add tile appears only below nine pictures: 8 paths give 8 thumbnails plus the tile,
		// and 9 give no tile.
		if (n < 9) {
			TextView addTile = new TextView(context);
			addTile.setText("+");
			addTile.setTextSize(30);
			addTile.setGravity(Gravity.CENTER);
			addTile.setTextColor(Color.GRAY);
			addTile.setBackgroundColor(0xFFEEEEEE);
			addTile.setOnClickListener(add);
			pictureList.addView(addTile, new LinearLayout.LayoutParams(dp(70), dp(70)));
		}
		// The strip opens whenever there are pictures and pictures are enabled, and closes when
		// the list is empty.
		pictureScroll.setVisibility(pictureEnabled && n > 0 ? VISIBLE : GONE);
	}

	/**
	 * Static nested watcher with an explicit reference back to the view.
	 */
	static class InputTextWatcher
	  implements TextWatcher
	{
	  final InputSystemView inputSystemView;

	  InputTextWatcher(InputSystemView view)
	  {
	    this.inputSystemView = view;
	  }

	  public void afterTextChanged(Editable editable)
	  {
	    // The send button's colour follows whether the box is empty: one colour with no text, the
	    // other once there is any.
	    if (editable.length() == 0)
	      this.inputSystemView.sendButton.setTextColor(this.inputSystemView.getResources().getColor(ColorIds.user_message_no_msg_btn_color));
	    else
	      this.inputSystemView.sendButton.setTextColor(this.inputSystemView.getResources().getColor(ColorIds.user_message_have_msg_btn_color));
	    // the input grows with its text, up to four lines
	    int i = this.inputSystemView.inputEditText.getLineCount();
	    // Capped at four, so the bar stops growing along with the box's line limit.
	    if (i > 4)
	      i = 4;
	    // Resizes only when the row count changes and is nonzero; getLineCount is 0 before the box
	    // is laid out. Each extra row adds 15dp: at 3 rows the bar becomes 15*2+55 = 85dp and the
	    // box frame 15*2+35 = 65dp.
	    if ((i != this.inputSystemView.lineCount) && (i != 0))
	    {
	      this.inputSystemView.lineCount = i;
	      LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams)this.inputSystemView.inputBar.getLayoutParams();
	      barLayoutParams.height = (int)(ScreenUtils.getDensity(this.inputSystemView.context) * (15 * (-1 + this.inputSystemView.lineCount) + 55));
	      this.inputSystemView.inputBar.setLayoutParams(barLayoutParams);
	      RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams)this.inputSystemView.inputFrame.getLayoutParams();
	      frameLayoutParams.height = (int)(ScreenUtils.getDensity(this.inputSystemView.context) * (15 * (-1 + this.inputSystemView.lineCount) + 35));
	      this.inputSystemView.inputFrame.setLayoutParams(frameLayoutParams);
	    }
	  }

	  /**
	   * Only the final text matters, so the other two watcher callbacks are empty.
	   */
	  public void beforeTextChanged(CharSequence s, int start, int count, int after)
	  {
	  }

	  public void onTextChanged(CharSequence s, int start, int before, int count)
	  {
	  }
	}
}
