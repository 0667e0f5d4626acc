/*
 * Handles the vote request result on the thread that created the handler, hiding ChannelVoteView's
 * loading view and then branching on msg.what.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

class VoteHandler extends Handler {
    final ChannelVoteView channelVoteView;

    VoteHandler(ChannelVoteView paramChannelVoteView) {
        channelVoteView = paramChannelVoteView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        channelVoteView.loadingView.setVisibility(View.GONE);
        switch (msg.what) {
            // Any code other than 0 and -1, for example 2, is treated as already voted: the flag
            // is stored but the count is not raised.
            default:
                ToastUtil.show("已投票过了");
                PrefsUtils.putBoolean(channelVoteView.voteKey, true);
                channelVoteView.refreshVoteState();
                break;
            // Success raises the shared count before refreshVoteState, so the progress bar shows
            // the new vote.
            case 0:
                ToastUtil.show("投票成功");
                DanMuKuService.voteCount++;
                PrefsUtils.putBoolean(channelVoteView.voteKey, true);
                channelVoteView.refreshVoteState();
                break;
            // A network error stores nothing, so the apply button stays usable for a retry.
            case -1:
                ToastUtil.show(R.string.net_error);
                break;
        }
    }
}
