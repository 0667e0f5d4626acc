package com.alnoVo.DanMuKu.View.guild;

import android.os.Handler;
import android.os.Message;

import com.xxnews.R;

/**
 * Applies each network outcome to GuildJoinRequestView on the thread it was created on. Every
 * message first returns the view to idle (state 100), hides the loading and no-data views, and
 * updates load-more. The message code then picks the list, toast or error change.
 */
class JoinRequestHandler extends Handler {
	
	final GuildJoinRequestView view;
	
	JoinRequestHandler(GuildJoinRequestView v) {
		view = v;
	}
	
	@Override
    public void handleMessage(Message msg) {
        view.state = 100;
        view.hideLoading();
        view.hideNoData();
        view.updateLoadMoreState();

        switch (msg.what) {
            case 1002:
                view.adapter.setRequests(view.requests);
                view.adapter.notifyDataSetChanged();
                view.listView.stopRefresh();
                view.listView.updateRefreshTime();
                // Called again because the call above ran before the adapter got the new list. For
                // example, with 0 rows before and 20 after, load-more goes from off to on.
                view.updateLoadMoreState();
                break;

            case 1006:
                view.showNoData();
                view.listView.stopRefresh();
                view.listView.updateRefreshTime();
                break;

            // 1001 falls through to 1003, so a failure and a network error look the same: a toast
            // if rows are showing, otherwise the no-network page.
            case 1001:

            case 1003:
                if (view.adapter.getCount() > 0) {
                    view.showToast(view.getContext().getString(R.string.net_error));
                } else {
                    view.showNoNet();
                }
                view.listView.stopRefresh();
                view.listView.stopLoadMore();
                break;

            case 1007:
                view.showToast("没有更多了");
                view.listView.stopLoadMore();
                view.updateLoadMoreState();
                break;

            case 1005:
                view.adapter.setRequests(view.requests);
                view.adapter.notifyDataSetChanged();
                view.listView.stopLoadMore();
                view.updateLoadMoreState();
                break;

            case 1004:
            	// Succeeded and HadJoinOtherGuild both remove the request and refill the list.
            	// GuildMemberFull and Others only toast and keep the row in place.
            	switch (view.dealResult) {
                case XXGuildDealRequestResultTypeSucceed:
                    if (view.accepted) {
                        view.showToast("已接受" + view.pendingRequest.getName() + "加入公会");
                    } else {
                        view.showToast("已拒绝" + view.pendingRequest.getName() + "加入公会");
                    }
                    view.isClickAllowed();
                    break;

                case XXGuildDealRequestResultTypeHadJoinOtherGuild:
                    view.showToast("申请信息已失效");
                    view.isClickAllowed();
                    break;

                case XXGuildDealRequestResultTypeGuildMemberFull:
                    view.showToast("公会已满员");
                    break;

                case XXGuildDealRequestResultTypeOthers:
                    view.showToast("操作失败");
                    break;
            }
                break;
        }
    }
}
