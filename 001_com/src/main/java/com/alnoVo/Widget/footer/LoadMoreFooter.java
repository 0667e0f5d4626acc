/*
 * Footer for a list that loads more rows when pulled up from the bottom. setState switches the
 * hint text and progress bar between the four STATE constants. setBottomMargin and getBottomMargin
 * let the list stretch the footer while pulling and read how far it is stretched. hide and show
 * collapse the content to zero height or restore wrap_content. Only contentView's params are ever
 * changed, never the footer's own.
 */
package com.alnoVo.Widget.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xxnews.R;

/**
 * Footer of a pull-to-load list. States: 0 normal ("load more"), 1 ready (released now, it loads),
 * 2 loading, 3 no more pages. The list stretches it from below through its bottom margin.
 */
public class LoadMoreFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_NO_MORE = 3;

    private View contentView;
    private View progressBar;
    private TextView hintView;

    public LoadMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent and then added, so the layout params are set explicitly on the
        // next lines.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xx_widget_load_more_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // Both are reset first, so each state starts with nothing shown and turns on only its own
        // parts.
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            // Loading shows only the progress bar; the hint stays invisible.
            progressBar.setVisibility(View.VISIBLE);
        } else if (state == STATE_NO_MORE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.no_more);
        } else {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /** Shows text in place of the state's own hint. */
    public void setHint(CharSequence text) {
        // Stays until the next setState, which replaces the hint text or hides it.
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(text);
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so the margin never goes below zero.
        if (height < 0) {
            return;
        }
        // The cast assumes contentView sits in a LinearLayout in the inflated layout.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = height;
        contentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Collapses the footer (no more pages to load).
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Zero height keeps the footer in the list while taking no space; show undoes it.
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        // Back to wrap_content; the bottom margin keeps whatever value it had.
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }
}
