/*
 * Overlays a page with one of several looks: hidden so the content shows, a loading view, or a
 * message view with icon, text and optional retry button. The message view covers error, no
 * network and empty. The private state field records which message is up: showLoading and
 * showContent set it to none, showMessage sets it to its kind, and hideLoading and the message
 * click read it. Retry clicks go to a plain OnClickListener if one was set, otherwise to
 * OnViewClickListener.onRetryClick. Taps on the empty message go to onEmptyClick.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;

/**
 * Covers a page while it has nothing to show: loading, load error, no network (both with a retry
 * button) or empty. showContent hides the widget so the page content shows through.
 */
public class UniversalViewStateWidget extends FrameLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_ERROR = 1;
    private static final int STATE_NO_NETWORK = 2;
    private static final int STATE_EMPTY = 3;

    private View loadingView;
    private View messageView;
    private ImageView iconView;
    private TextView messageText;
    private View retryButton;
    /**
     * STATE_NONE while hidden or loading; otherwise the kind of message shown.
     */
    private int state = STATE_NONE;
    private OnViewClickListener viewClickListener;
    private OnClickListener retryClickListener;

    public UniversalViewStateWidget(Context context) {
        super(context);
        init(context);
    }

    public UniversalViewStateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.xx_widget_universal_view_state, this);
        loadingView = findViewById(R.id.view_state_loading);
        messageView = findViewById(R.id.view_state_message);
        iconView = (ImageView) findViewById(R.id.view_state_icon);
        messageText = (TextView) findViewById(R.id.view_state_text);
        retryButton = findViewById(R.id.view_state_retry);
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain listener wins; when both are set, onRetryClick is never called.
                if (retryClickListener != null) {
                    retryClickListener.onClick(v);
                } else if (viewClickListener != null) {
                    viewClickListener.onRetryClick();
                }
            }
        });
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty state reacts; error and no network rely on the retry button
                // instead.
                if (state == STATE_EMPTY && viewClickListener != null) {
                    viewClickListener.onEmptyClick();
                }
            }
        });
        // Starts hidden, so a page shows its content until a state is requested.
        showContent();
    }

    /**
     * Takes the listener with retry and empty callbacks. The overload below has the same name and
     * takes a plain OnClickListener, so a null argument needs a cast to pick one.
     */
    public void setOnViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * A plain click listener for the retry button; it gets the button view.
     */
    public void setOnViewClickListener(OnClickListener listener) {
        retryClickListener = listener;
    }

    public void showLoading() {
        // Resetting to none lets hideLoading hide the whole widget when the load ends, unless a
        // message is shown before then.
        state = STATE_NONE;
        setVisibility(VISIBLE);
        messageView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public boolean isLoading() {
        // True only while both the widget and the loading view are visible.
        return getVisibility() == VISIBLE && loadingView.getVisibility() == VISIBLE;
    }

    /**
     * Ends the loading state; a state shown meanwhile (error, empty ...) stays.
     */
    public void hideLoading() {
        loadingView.setVisibility(GONE);
        // For example, showLoading, then showError, then hideLoading leaves the state as error, so
        // the widget stays. showLoading followed by hideLoading leaves it none and hides the
        // widget.
        if (state == STATE_NONE) {
            setVisibility(GONE);
        }
    }

    public void showError() {
        showError(R.string.view_state_error);
    }

    public void showError(int textRes) {
        // Error and no network both offer retry; empty does not.
        showMessage(STATE_ERROR, R.drawable.view_state_icon_error, textRes, true);
    }

    public void showNoNetwork() {
        showMessage(STATE_NO_NETWORK, R.drawable.view_state_icon_no_network, R.string.view_state_no_network, true);
    }

    public void showEmpty(int textRes) {
        showMessage(STATE_EMPTY, R.drawable.view_state_icon_empty, textRes, false);
    }

    /**
     * Hides every state and the widget itself.
     */
    public void showContent() {
        state = STATE_NONE;
        loadingView.setVisibility(GONE);
        messageView.setVisibility(GONE);
        setVisibility(GONE);
    }

    private void showMessage(int newState, int iconRes, int textRes, boolean retry) {
        // The state is set first so the message click handler and hideLoading see the new kind.
        state = newState;
        setVisibility(VISIBLE);
        // A message always replaces the loading view.
        loadingView.setVisibility(GONE);
        iconView.setImageResource(iconRes);
        messageText.setText(textRes);
        retryButton.setVisibility(retry ? VISIBLE : GONE);
        messageView.setVisibility(VISIBLE);
    }
}
