/*
 * Shows a floating panel where a logged-in user votes for the current channel, with a progress bar
 * of votes against the maximum. Channel identity and counts come from static fields on
 * DanMuKuService. refreshVoteState derives the apply button's state from those counts and from a
 * per-channel, per-user preference flag. Tapping apply shows a loading view and sends the request
 * with a VoteHandler. That handler hides the loading view, updates the count and flag, and calls
 * refreshVoteState again.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.SpringProgressView;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class ChannelVoteView extends BaseFloatView implements View.OnClickListener {

    private Context voteContext;

    private View mainContent;
    private View backView;
    private TextView channelNameText;
    private TextView tipsText;
    private TextView applyText;
    private SpringProgressView progressView;

    /**
     * Preference key rebuilt on every refreshVoteState; VoteHandler writes the voted flag under
     * it, so it must be set before a request result arrives.
     */
    String voteKey;

    /**
     * Its visibility doubles as the in-flight marker: onClick ignores apply taps while it is
     * shown, and VoteHandler hides it when a result arrives.
     */
    View loadingView;

    public ChannelVoteView(Context context) {
        super(context);

        voteContext = context;
        LayoutInflater.from(voteContext).inflate(R.layout.view_danmuku_apply_channel_vote, this);
        bindViews();
        DanMuViewSizer.sizeDanMuView(voteContext, mainContent);
        visibleFlag = true;

    }

    private void bindViews() {
        mainContent = findViewById(R.id.main_content);
        backView = findViewById(R.id.view_back);
        applyText = (TextView) findViewById(R.id.tv_apply);
        loadingView = findViewById(R.id.view_loading);
        channelNameText = (TextView) findViewById(R.id.tv_channel_name);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        progressView = (SpringProgressView) findViewById(R.id.spring_progress_view);

        channelNameText.setText(DanMuKuService.channelName);

        backView.setOnClickListener(this);
        applyText.setOnClickListener(this);

        // Runs last so the apply button reflects the service counts as soon as the view is built.
        refreshVoteState();
    }

    public void refreshVoteState() {
        // Voting is remembered per channel and per user
        voteKey = "isVoted" + DanMuKuService.channelName + LoginDataUtility.getUin();

        progressView.setMaxCount(DanMuKuService.voteMaxCount);
        progressView.setCurrentCount(DanMuKuService.voteCount);

        // With max 10 and count 4 the button stays usable; at 10 of 10 it is hidden and the full
        // tip is shown. When max and count are both 0, neither branch touches the button, so it
        // keeps its layout state.
        if (progressView.getCurrentCount() < progressView.getMaxCount()) {
            applyText.setVisibility(VISIBLE);
            applyText.setEnabled(true);
        } else {
            if (DanMuKuService.voteMaxCount > 0) {
                tipsText.setText(R.string.view_channel_vote_content_fill);
                applyText.setEnabled(false);
                applyText.setVisibility(GONE);
            }
        }

        // Checked after the count branch so a stored vote overrides it: the button is disabled,
        // greyed and relabelled even while votes remain.
        if (PrefsUtils.getBoolean(voteKey, false)) {
            applyText.setEnabled(false);
            applyText.setBackgroundColor(getResources().getColor(R.color
                    .btn_apply_channel_vote_disabled));
            applyText.setText("已投票");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back closes the panel on key-down and consumes that event; the matching key-up and all
        // other keys go to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                closeView();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                closeView();
                break;
            case R.id.tv_apply:
                // Login is checked before the loading view is shown, so a logged-out tap leaves
                // the button usable after the login dialog.
                if (loadingView.getVisibility() != VISIBLE) {
                    if (!LoginDataUtility.isLoginValid()) {
                        DanMuKuViewManager.showDefaultLoginDialog();
                        return;
                    }
                    loadingView.setVisibility(VISIBLE);
                    // Created here on the UI thread, so the result is handled on the thread that
                    // owns these views.
                    Handler handler = new VoteHandler(ChannelVoteView.this);
                    ChannelRequest.sendDeviceInfo(voteContext, String.valueOf(DanMuKuService.channelId),
                            DanMuKuService.channelName, handler);
                }
                break;
        }
    }

    public void closeView() {
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void attach() {
        // Centred TYPE_PHONE window with the default size; unlike ChatWebView, no width is set.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }
}
