/*
 * Subclass of XXDownloadButton that turns on simpleMode in every constructor and remembers a list
 * position. It adds two listeners: a DownloadClickListener told after the parent's
 * onDownloadClick, and an OnClickResponse run from the click listener that setData installs. Both
 * setters are named setOnClickResponse and are told apart only by argument type.
 */
package com.alnoVo.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.protocol.GameInfo;
import com.alnoVo.common.widget.XXDownloadButton;

/**
 * The download button of the detail and module list screens: XXDownloadButton's download
 * handling, with a position, a listener told when a download starts and one told after every
 * click. Simple mode (the default, for list rows) shows the percentage without a progress bar.
 */
public class DownloadButtonForCrackGame extends XXDownloadButton {

    /** Told after every click of the button. */
    public interface OnClickResponse {
        void onClickResponse();
    }

    private int position;
    private DownloadClickListener downloadClickListener;
    private OnClickResponse clickResponse;

    public DownloadButtonForCrackGame(Context context) {
        super(context);
        simpleMode = true;
    }

    public DownloadButtonForCrackGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        simpleMode = true;
    }

    public DownloadButtonForCrackGame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        simpleMode = true;
    }

    public void setSimpleMode(boolean simple) {
        simpleMode = simple;
        // Redraws at once only when a game is bound, since updateTaskState decides the bar's
        // visibility from simpleMode.
        if (softData != null) {
            refreshState();
        }
    }

    /**
     * Binds game (shown at position). It replaces the click listener that XXDownloadButton sets
     * for its own screens (detail report, item action) with this button's OnClickResponse.
     */
    public void setData(GameInfo game, int position) {
        this.position = position;
        setSoftData(game);
        // The listener reads clickResponse at click time, so setOnClickResponse may be called
        // before or after setData.
        setOnClickButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickResponse != null) {
                    clickResponse.onClickResponse();
                }
            }
        });
    }

    public void setOnClickResponse(DownloadClickListener listener) {
        downloadClickListener = listener;
    }

    public void setOnClickResponse(OnClickResponse response) {
        clickResponse = response;
    }

    @Override
    public void onDownloadClick(GameInfo info) {
        // The parent's download runs first; the listener then gets the position stored by setData,
        // or 0 if setData never ran.
        super.onDownloadClick(info);
        if (downloadClickListener != null) {
            downloadClickListener.onDownloadClick(info, position);
        }
    }
}
