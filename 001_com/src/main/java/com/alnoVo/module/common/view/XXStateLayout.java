/*
 * Switches one overlay between a loading view and a message view (icon, text and optional retry
 * hint), tracking which message is shown so a tap on it can be reported. Every show call makes the
 * layout visible and, when it has a background, turns its earlier siblings invisible; showContent
 * reverses both. hideAll only clears the inner views, so calling it alone leaves the overlay
 * visible and the siblings covered.
 */
package com.alnoVo.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xxnews.R;

/**
 * Overlay placed over a list: loading, no data, no network or request failed. The show* methods
 * make it visible with that state; showContent hides it so the content shows. A tap on a failure
 * or empty state goes to the StateClickListener. With a background it covers the views before it
 * in its parent: they are hidden while a state shows.
 */
public class XXStateLayout extends FrameLayout {

    private View loadingView;
    private View messageView;
    private ImageView messageIcon;
    private TextView messageText;
    private TextView messageHint;

    /**
     * Default text resource of showNoData(); showNoData(int) bypasses it without changing it.
     */
    private int noDataWording = R.string.xx_state_no_data;
    /** the state whose message is shown, reported on a tap */
    private StateClickType shownType;
    private StateClickListener stateClickListener;

    public XXStateLayout(Context context) {
        super(context);
        initView();
    }

    public XXStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public XXStateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.xx_widget_state_layout, this);
        loadingView = findViewById(R.id.xx_widget_state_loading);
        messageView = findViewById(R.id.xx_widget_state_message);
        messageIcon = (ImageView) findViewById(R.id.xx_widget_state_icon);
        messageText = (TextView) findViewById(R.id.xx_widget_state_text);
        messageHint = (TextView) findViewById(R.id.xx_widget_state_hint);
        // Taps are forwarded only when a listener is set and a message state is shown; during
        // loading or after hideAll, shownType is null, so taps are dropped.
        messageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateClickListener != null && shownType != null) {
                    stateClickListener.onStateClick(shownType);
                }
            }
        });
        // Starts with both inner views gone; the layout's own visibility is left as it was set.
        hideAll();
    }

    /** Text of the no-data state from now on. */
    public void setNoDataWording(int resId) {
        noDataWording = resId;
    }

    public void setOnStateClickListener(StateClickListener listener) {
        stateClickListener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        cover(true);
        shownType = null;
        messageView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void showNoData() {
        showNoData(noDataWording);
    }

    /** The no-data state with this text, for this time only. */
    public void showNoData(int resId) {
        // The no-data state gets no retry hint; the no-network and failure states show it.
        showMessage(StateClickType.CLICK_NO_DATA, R.drawable.xx_state_icon_no_data, resId, false);
    }

    public void showNoNetwork() {
        showMessage(StateClickType.CLICK_NO_NET, R.drawable.xx_state_icon_no_net, R.string.xx_state_no_net, true);
    }

    public void showRequestFailed() {
        showMessage(StateClickType.CLICK_REQUEST_FAILED, R.drawable.xx_state_icon_failed, R.string.xx_state_request_failed, true);
    }

    /** Hides every state and the layout itself. */
    public void showContent() {
        hideAll();
        setVisibility(GONE);
        cover(false);
    }

    /** Hides (or shows again) the views that this layout covers; a view set gone stays gone. */
    private void cover(boolean covered) {
        // Only a layout with a background acts as a cover. Only siblings at lower child indexes,
        // which come earlier in drawing order, are touched; later siblings keep their state.
        if (getBackground() != null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.indexOfChild(this); i++) {
                if (parent.getChildAt(i).getVisibility() != GONE) {
                    // Example: siblings A (visible) and B (gone) sit before this layout. Covering
                    // makes A invisible and leaves B gone, and uncovering makes A visible again. A
                    // sibling made invisible by other code is also made visible on uncover.
                    parent.getChildAt(i).setVisibility(covered ? INVISIBLE : VISIBLE);
                }
            }
        }
    }

    /** Hides every state; the layout keeps its visibility. */
    public void hideAll() {
        shownType = null;
        loadingView.setVisibility(GONE);
        messageView.setVisibility(GONE);
    }

    private void showMessage(StateClickType type, int iconRes, int textRes, boolean retryHint) {
        setVisibility(VISIBLE);
        cover(true);
        // Recorded before the view is shown, so the click handler reports this state.
        shownType = type;
        loadingView.setVisibility(GONE);
        messageIcon.setImageResource(iconRes);
        messageText.setText(textRes);
        messageHint.setVisibility(retryHint ? VISIBLE : GONE);
        messageView.setVisibility(VISIBLE);
    }
}
