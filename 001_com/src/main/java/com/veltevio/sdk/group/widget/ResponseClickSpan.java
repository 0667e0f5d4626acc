/*
 * Clickable text span that forwards clicks to a supplied listener and draws its text without
 * underline, optionally 10 pixels smaller.
 */
package com.veltevio.sdk.group.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ResponseClickSpan extends ClickableSpan implements View.OnClickListener {

    final PostInfoResponseTextView owner;
    private final View.OnClickListener listener;
    private boolean shrinkText;

    public ResponseClickSpan(PostInfoResponseTextView textview,
            View.OnClickListener listener, boolean shrinkText) {
        super();
        this.owner = textview;
        this.listener = listener;
        this.shrinkText = shrinkText;
    }

    /**
     * One method satisfies both ClickableSpan and View.OnClickListener, so the span itself can
     * serve as a click listener.
     */
    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        if (shrinkText) {
            // Subtracts from the paint's current size; 30 px becomes 20 px.
            ds.setTextSize(ds.getTextSize() - 10);
        }
    }
}
