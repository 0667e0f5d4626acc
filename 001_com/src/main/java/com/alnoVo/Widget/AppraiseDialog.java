/*
 * Star-rating dialog whose submit and cancel views share one onClick. Cancel always dismisses.
 * Submit dismisses when no listener is set, does nothing at zero stars, and otherwise shows the
 * loading view, disables submit and passes the RatingBar to the listener. hideLoading undoes that
 * state, and does nothing before onCreate has run, since the views are still null then.
 */
package com.alnoVo.Widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;

import com.xxnews.R;

/**
 * Dialog to rate a game with stars. Submit shows a loading view and tells the submit listener;
 * the owner sends the rating and ends with hideLoading (and dismiss on success).
 */
public class AppraiseDialog extends Dialog implements View.OnClickListener {
    private RatingBar ratingBar;
    private View submitButton;
    private View loadingView;
    private View.OnClickListener submitListener;

    public AppraiseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xx_dialog_appraise);
        ratingBar = (RatingBar) findViewById(R.id.appraise_rating);
        submitButton = findViewById(R.id.appraise_submit);
        loadingView = findViewById(R.id.appraise_loading);
        submitButton.setOnClickListener(this);
        findViewById(R.id.appraise_cancel).setOnClickListener(this);
    }

    public void setSubmitListener(View.OnClickListener listener) {
        submitListener = listener;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appraise_cancel) {
            dismiss();
        } else if (submitListener == null || ratingBar.getRating() <= 0) {
            // nothing to send: no listener, or no star chosen
            if (submitListener == null) {
                dismiss();
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            submitButton.setEnabled(false);
            // The RatingBar goes in as the clicked View, so the listener can cast it and read
            // getRating; submit stays disabled until hideLoading runs.
            submitListener.onClick(ratingBar);
        }
    }
}
