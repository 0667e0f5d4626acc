/*
 * A top bar for the game center with back, search, QR code and download entries. Both constructors
 * inflate the same layout, look up the child views and make the bar itself the click handler for
 * download, search and QR code. By default a download tap hides the tips dot and a QR tap starts
 * QRScanActivity, while a search tap does nothing until a caller supplies a listener.
 * setLeftBackVisible and setLeftDownloadVisible each show one left entry and hide the other.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoVo.QRCode.View.QRScanActivity;
import com.xxnews.R;

public class GameCenterTopbar extends RelativeLayout implements View.OnClickListener {
    private View backView;
    private View searchView;
    private TextView searchHintText;
    private View qrCodeView;
    private View downloadView;
    View downloadUnderlineView;
    View downloadTipsView;
    View downloadArrowView;
    private View bottomDivider;

    Animation backAnimation;
    Animation downloadAnimation;
    Animation searchAnimation;

    private Context context;
    Handler handler = new Handler();

    public GameCenterTopbar(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.bar_gamecenter_top_bar, this);
        initViews();
        bindListeners();
    }

    public GameCenterTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.bar_gamecenter_top_bar, this);
        initViews();
        bindListeners();
    }


    private void initViews() {
        backView = findViewById(R.id.view_back);
        searchView = findViewById(R.id.view_search);
        searchHintText = (TextView) findViewById(R.id.tv_search_hint);
        qrCodeView = findViewById(R.id.view_qrcode);
        downloadView = findViewById(R.id.view_download);
        downloadTipsView = findViewById(R.id.view_download_tips);
        downloadArrowView = findViewById(R.id.iv_download_arrow);
        downloadUnderlineView = findViewById(R.id.iv_download_underline_cursor);
        // The underline cursor is hidden from the start, and nothing here shows it again.
        downloadUnderlineView.setVisibility(View.GONE);
        bottomDivider = findViewById(R.id.bottom_divider);
    }

    private void bindListeners() {
        downloadView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The search view is bound to this method but has no case here, so its default tap does
        // nothing.
        switch (v.getId()) {
            case R.id.view_download:
                downloadTipsView.setVisibility(View.GONE);
                break;
            case R.id.view_qrcode:
                Intent intent = new Intent(context, QRScanActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * A null or empty key leaves the current hint as it is. Otherwise the key is placed into the
     * formatted hot-search resource string.
     */
    public void setSearchHotKey(String hotKey) {
        if (TextUtils.isEmpty(hotKey)) return;
        searchHintText.setText(String.format(context.getString(R.string.gamecenter_top_bar_search_hot),hotKey));
    }

    /**
     * Shows the back entry with the caller's listener and hides the download entry.
     */
    public void setLeftBackVisible(OnClickListener listener) {
        backView.setOnClickListener(listener);
        backView.setVisibility(VISIBLE);
        downloadView.setVisibility(GONE);
    }

    /**
     * Wraps the caller's listener, which may be null, and then runs the bar's own onClick, so a
     * download tap still hides the tips dot.
     */
    public void setLeftDownloadVisible(final OnClickListener listener) {
        downloadView.setVisibility(VISIBLE);
        downloadView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(v);
                }
                GameCenterTopbar.this.onClick(v);
            }
        });
        backView.setVisibility(GONE);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setLeftDownloadRedDotVisibility(int visibility) {
        downloadTipsView.setVisibility(visibility);
    }

    /**
     * Replaces the bar's own listener on the search entry.
     */
    public void setOnClickSearchEntry(View.OnClickListener listener) {
        searchView.setOnClickListener(listener);
    }

    /**
     * Replaces the bar's own listener, so a QR tap no longer starts QRScanActivity unless the
     * caller's listener does so.
     */
    public void setOnClickQRCodeEntry(View.OnClickListener listener) {
        qrCodeView.setOnClickListener(listener);
    }

    public void hideBottomDivider() {
        bottomDivider.setVisibility(View.GONE);
    }
}
