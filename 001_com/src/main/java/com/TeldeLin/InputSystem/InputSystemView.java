/*
 * Builds a chat input bar with a text field, a send button and an expression panel that takes the
 * keyboard's place. A global layout listener works out the keyboard height from the visible window
 * frame and stores it in keyboardHeight, which isKeyboardShown compares against a threshold. The
 * panel's visibility follows from that value together with the showExpression flag. Pressing send
 * passes the edit text to the registered InputSystemListener, then hides both the panel and the
 * keyboard. The back key closes whichever of them is open before the event is allowed through.
 */
package com.TeldeLin.InputSystem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.ScreenUtils;
import com.xxnews.R;

@SuppressLint("NewApi")
public class InputSystemView extends LinearLayout implements View.OnClickListener {

	/** 数据存储 **/
	Context context;
	/**
	 * Set 100 ms after the expression button asks for the panel, and cleared by hideExpression and
	 * by the next press of that button. While it is true, a layout pass that finds the keyboard
	 * gone makes the panel visible.
	 */
	boolean showExpression;

	/** 视图 **/
	Button sendButton;
	ImageView expressionButton;
	EditText inputEditText;
	ExpressionView expressionView;
	View inputLayout;

	private InputSystemListener listener;
	/**
	 * Screen height minus the visible frame height, taken from the last layout pass that changed
	 * it. It starts at 0 until the first layout pass sets it.
	 */
	int keyboardHeight;

	public InputSystemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Attaches the inflated layout to this view, so the findViewById calls in initViews can
		// find its children. initViews must run before bindListeners, because bindListeners uses
		// the fields that initViews sets.
		LayoutInflater.from(this.context).inflate(R.layout.view_inputsystem_input, this, true);
		initViews();
		bindListeners();
	}

	private void initViews() {
		inputLayout = findViewById(R.id.layout_inputsystem);
		sendButton = (Button) findViewById(R.id.btn_sendMsg);
		expressionButton = (ImageView) findViewById(R.id.btn_express);
		inputEditText = (EditText) findViewById(R.id.content);

		expressionView = (ExpressionView) findViewById(R.id.vp_expression);
		// Gives the panel the edit text it works with.
		expressionView.setInputText(inputEditText);
	}

	private void bindListeners() {
		sendButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);

		inputEditText.setOnTouchListener(new OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every branch makes the cursor visible. Only when the keyboard is up and the
				// field has text, on API levels below 14, is that delayed by 300 ms.
				if (isKeyboardShown() && (inputEditText.length() > 0)) {
					if (Build.VERSION.SDK_INT < 14) {
						final View view = v;
						view.postDelayed(new Runnable() {

							@Override
							public void run() {
								((EditText) view).setCursorVisible(true);

							}
						}, 300);
					} else {
						((EditText) v).setCursorVisible(true);
					}
				} else {
					((EditText) v).setCursorVisible(true);
				}
				// Returning false leaves the touch to the EditText's own handling, so focus and
				// cursor placement still happen.
				return false;
			}
		});

		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button's text color shows whether there is anything to send: one color
				// for an empty field, another as soon as the field holds a character.
				if (s.length() == 0) {
					sendButton.setTextColor(getResources().getColor(R.color.user_message_no_msg_btn_color));
				} else {
					sendButton.setTextColor(getResources().getColor(R.color.user_message_have_msg_btn_color));

				}

			}
		});

		// Registered on the inner layout, so every layout pass reruns the height check below,
		// including passes caused by the keyboard opening or closing.
		inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			inputLayout.getWindowVisibleDisplayFrame(r);

			int screenHeight = DanMuKuViewManager.screenHeight;

			// Whatever the visible frame lacks of the full screen height counts as keyboard. With
			// a screen height of 1920 and a frame from 0 to 1200, keyboardHeight becomes 720.
			int tempPhoneHeight = screenHeight - (r.bottom - r.top);

			// Acts only when the height changes, so repeated layout passes at the same height
			// leave the panel as it is.
			if (keyboardHeight != tempPhoneHeight) {
				keyboardHeight = tempPhoneHeight;
				// With the keyboard up, the panel is hidden and the expression icon restored. With
				// the keyboard down, the panel opens only if the expression button armed
				// showExpression.
				if (isKeyboardShown()) {
					expressionView.setVisibility(View.GONE);
					expressionButton.setImageResource(R.drawable.icon_chat_expression);
				} else if (showExpression) {
					expressionView.setVisibility(View.VISIBLE);
					expressionButton.setImageResource(R.drawable.btn_publish_post_keyboard_seletor);
				}
			}
		}
	};

	final boolean isKeyboardShown() {
		// Heights at or below the threshold from ScreenUtils count as no keyboard.
		return keyboardHeight > ScreenUtils.getKeyboardThreshold(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendMsg:
			if (listener != null) {
				listener.onSend(inputEditText);
			}

			if (!inputEditText.getText().toString().equals("")) {
				hideExpression();
			} else {
				hideExpression();
			}
			break;
		case R.id.btn_express:
			// With the panel open, switch back to the keyboard. Otherwise hide the keyboard and
			// arm showExpression after 100 ms, so a later layout pass with the keyboard gone opens
			// the panel, or open it then if the keyboard is already gone.
			if (expressionView.getVisibility() == View.VISIBLE) {
				expressionButton.setImageResource(R.drawable.icon_chat_expression);
				expressionView.setVisibility(View.GONE);
				ActivityStack.showSoftInput(context, inputEditText);
			} else {
				showExpression = false;
				expressionButton.setImageResource(R.drawable.btn_publish_post_keyboard_seletor);
				ActivityStack.hideSoftInput(context, inputEditText);
				new Handler(context.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						showExpression = true;
						if (!isKeyboardShown()) {
							expressionView.setVisibility(View.VISIBLE);
							expressionButton.setImageResource(R.drawable.btn_publish_post_keyboard_seletor);
						}
					}
				}, 100);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Only one listener is kept, and a later call replaces it. With null, send does nothing but
	 * close the panel and the keyboard.
	 */
	public void setInputSystemListener(InputSystemListener listener) {
		this.listener = listener;
	}

	public void hideExpression() {
		// The flag is cleared first so that a later layout pass, once the keyboard has gone, does
		// not open the panel again.
		showExpression = false;
		expressionView.setVisibility(View.GONE);
		ActivityStack.hideSoftInput(context, inputEditText);
	}

	public EditText getInputEditText() {
		return inputEditText;
	}

	public void setInputEditViewString(SpannableString s) {
		if (inputEditText != null) {
			inputEditText.setText(s);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
				// The back press is consumed when hiding the keyboard reports true or when the
				// panel is showing. In both cases the panel is hidden; otherwise the event goes to
				// the default dispatch.
				if (ActivityStack.hideSoftInput(context, inputEditText) || expressionView.getVisibility() == View.VISIBLE) {
					expressionView.setVisibility(View.GONE);
					return true;
				}
			}
		}

		return super.dispatchKeyEvent(event);
	}

}
