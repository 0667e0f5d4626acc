/*
 * Applies results posted for a post detail screen to the owning PostInfoView: each message's what
 * selects a case that updates the owner's list, adapter, postInfo and empty or failure views, or
 * shows a text through the tracker. Case 1 replaces the first page and case 3 adds further pages,
 * both turning pull-to-load off after a page of fewer than 30 items. Changes to postInfo are made
 * by rebuilding it and are followed by sendRefreshBroadcast with the group type. Unlisted codes
 * fall to the default, which shows msg.obj or a fallback text and a failure view when no data is
 * loaded.
 */
package com.veltevio.sdk.group.post2;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.resources.DrawableIds;
import com.app.resources.ResourceIds3;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostData;
import com.veltevio.sdk.proto.bbs.model.PostInfo;
import com.veltevio.sdk.proto.bbs.model.ReplyResult;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.service.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The no-argument Handler constructor binds to the Looper of the thread that creates it, so every
 * message is handled on that thread.
 */
class PostMessageHandler extends Handler {
    final PostInfoView owner;

    PostMessageHandler(PostInfoView postInfoView) {
        super();
        this.owner = postInfoView;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message msg) {
        int size;
        // Any exception in a case, such as a msg.obj of the wrong type, is printed and the rest of
        // that case skipped, leaving steps already applied in place.
        try {
            switch (msg.what) {
                case 1:
                    // First page result; msg.obj must be a List or null.
                    List<Object> resultList = (List) msg.obj;
                    if (resultList == null || resultList.size() <= 0) {
                        // An empty or missing result still replaces dataList, clearing rows from
                        // an earlier load.
                        this.owner.dataList = new ArrayList();
                        if (this.owner.adapter != null) {
                            this.owner.adapter.refreshData(this.owner.dataList, this.owner.listener);
                        }
                        // Hiding every empty view first leaves only the one picked by sortFlag
                        // shown.
                        this.owner.hideEmptyViews();
                        if (this.owner.sortFlag) {
                            this.owner.masterNoDataView.setVisibility(View.VISIBLE);
                        } else {
                            this.owner.noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The result is copied into a fresh list so dataList is not the message's
                        // own list.
                        this.owner.dataList = new ArrayList();
                        this.owner.dataList.addAll(resultList);
                        if (this.owner.adapter != null) {
                            this.owner.adapter.refreshData(this.owner.dataList, this.owner.listener);
                        }
                        if (this.owner.dataList.size() != 0) {
                            this.owner.hideEmptyViews();
                        }
                    }
                    if (this.owner.contentListView != null) {
                        // A page below 30 items is taken as the last one: 12 rows turn
                        // pull-to-load off, 30 rows keep it on.
                        if (this.owner.dataList.size() < 30) {
                            this.owner.contentListView.setPullLoadEnable(false);
                        } else {
                            this.owner.contentListView.setPullLoadEnable(true);
                        }
                    }
                    // Runs after both the empty and the filled branch, so the loading state ends
                    // either way.
                    this.owner.finishListLoading();
                    break;
                case 3:
                    // Next-page result, handed to the adapter's addAllItems.
                    List<Object> moreResultlist = (List) msg.obj;
                    if (moreResultlist == null || moreResultlist.size() <= 0) {
                        // An empty page shows a text and leaves the pull-to-load setting as it
                        // was.
                        GroupManager.getInstance().getTracker().showMessage("\u6ca1\u6709\u66f4\u591a\u4e86");
                    } else {
                        if (this.owner.sortDirection.equals(TimeDirection.TIME_UP_DIRECTION)) {
                            this.owner.adapter.addAllItems(moreResultlist);
                        } else {
                            this.owner.adapter.addAllItems(moreResultlist);
                        }
                        if (this.owner.dataList.size() != 0) {
                            this.owner.hideEmptyViews();
                        }
                        // Only this page's size counts: after 45 rows, a page of 15 turns further
                        // loading off.
                        if (moreResultlist.size() < 30) {
                            this.owner.contentListView.setPullLoadEnable(false);
                        } else {
                            this.owner.contentListView.setPullLoadEnable(true);
                        }
                        // startReload gets the adapter's full item list, not just the new page.
                        this.owner.startReload(this.owner.adapter.getItems());
                    }
                    this.owner.finishListLoading();
                    break;
                // Cases 5 and 7 set collect state to 1 and 0; postInfo is rebuilt through its
                // builder and then broadcast.
                case 5:
                    this.owner.postInfo = PostData.newBuilder(this.owner.postInfo).setCollectState(1).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    break;
                case 7:
                    this.owner.postInfo = PostData.newBuilder(this.owner.postInfo).setCollectState(0).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    break;
                case 9:
                    // Without an adapter or context the whole case is skipped, including the reply
                    // count increase.
                    if (!(this.owner.adapter == null || this.owner.context == null)) {
                        if (msg.obj instanceof ReplyResult) {
                            ReplyResult replyEvent = (ReplyResult) msg.obj;
                            // In group mode only replies by the post's author are shown
                            if (this.owner.sortFlag) {
                                if (replyEvent.getReply().getUser().getUid() == this.owner.postInfo.getAuthor().getUid()) {
                                    // The down direction appends the reply at the end; any other
                                    // direction puts it first.
                                    if (this.owner.sortDirection.equals(TimeDirection.TIME_DOWN_DIRECTION)) {
                                        this.owner.adapter.appendItem(replyEvent.getReply());
                                    } else {
                                        this.owner.adapter.prependItem(replyEvent.getReply());
                                    }
                                }
                            } else if (this.owner.sortDirection.equals(TimeDirection.TIME_DOWN_DIRECTION)) {
                                this.owner.adapter.appendItem(replyEvent.getReply());
                            } else {
                                this.owner.adapter.prependItem(replyEvent.getReply());
                            }
                            // A reward counts only when present with a positive amount: an amount
                            // of 5 adds 5 flowers and shows "+5" in the toast.
                            if (!(replyEvent.getReward() == null || replyEvent.getReward().getAmount() <= 0)) {
                                this.owner.flowerManager.addFlowers(replyEvent.getReward().getAmount());
                                DisplayUtil.showTipToast(this.owner.context, replyEvent.getReward().getTip(), "+" + replyEvent.getReward().getAmount());
                            }
                        }
                        // This step and the ones after it still run when msg.obj is not a
                        // ReplyResult.
                        GroupManager.getInstance().getTracker().showMessage("\u8bc4\u8bba\u6210\u529f");
                        // The input is reset after the list update: pictures cleared, text
                        // emptied, and updateSpeakCount called with true, where case 13 passes
                        // false.
                        this.owner.clearSelectedPictures();
                        if (this.owner.inputSystem != null) {
                            this.owner.inputSystem.getInputEditText().setText("");
                        }
                        this.owner.updateSpeakCount(true);
                        if (this.owner.adapter.getItems().size() != 0) {
                            this.owner.hideEmptyViews();
                        }
                        // The reply count goes up by one, for example 7 to 8, before the rebuilt
                        // post is broadcast.
                        int comment = this.owner.postInfo.getReplyCount();
                        this.owner.postInfo = PostData.newBuilder(this.owner.postInfo).setReplyCount(comment + 1).build();
                        this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    }
                    break;
                // A deleted reply; msg.obj must be the Integer passed to removeItem.
                case 13:
                    GroupManager.getInstance().getTracker().showMessage("\u5220\u9664\u6210\u529f");
                    this.owner.updateSpeakCount(false);
                    int itemId = ((Integer) msg.obj).intValue();
                    this.owner.adapter.removeItem(itemId);
                    this.owner.hideEmptyViews();
                    // Unlike case 1, an emptied list shows noDataView whatever sortFlag is.
                    if (this.owner.adapter.getItems().size() == 0) {
                        this.owner.noDataView.setVisibility(View.VISIBLE);
                    }
                    // The reply count goes down by one with a floor of zero: 3 becomes 2, 0 stays
                    // 0.
                    int commentCount = this.owner.postInfo.getReplyCount();
                    PostInfoView access = this.owner;
                    PostData.Builder f = PostData.newBuilder(this.owner.postInfo);
                    // The reply count never drops below zero
                    if(commentCount - 1 < 0)
                        commentCount=0;
                    else
                        commentCount -= 1;

                    access.postInfo = f.setReplyCount(commentCount).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    break;
                // Reloads the list from its first page.
                case 14:
                    this.owner.loadFirstPage();
                    break;
                case 15:
                    GroupManager.getInstance().getTracker().showMessage("\u5220\u9664\u8bc4\u8bba\u5931\u8d25");
                    break;
                // The post was deleted: the delete broadcast is sent before back is called, while
                // postInfo still holds that post.
                case 16:
                    GroupManager.getInstance().getTracker().showMessage("\u5220\u9664\u5e16\u5b50\u6210\u529f");
                    this.owner.sendDeleteBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.releaseHeaderView();
                    this.owner.hideEmptyViews();
                    this.owner.back(null);
                    break;
                case 17:
                    break;
                // Cases 18 and 22 set topFlag to 1 and 0; updateTitle runs after postInfo is
                // replaced, so the new value is in place when it runs.
                case 18:
                    GroupManager.getInstance().getTracker().showMessage("\u7f6e\u9876\u6210\u529f");
                    this.owner.postInfo = this.owner.postInfo.toBuilder().setTopFlag(1).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.updateTitle();
                    this.owner.hideEmptyViews();
                    break;
                // Cases 20, 24, 33 and 35 set recommendType to 1, 0, 2 and 0, so either cancelling
                // case clears whichever type was set.
                case 20:
                    GroupManager.getInstance().getTracker().showMessage("\u52a0\u7cbe\u6210\u529f");
                    this.owner.postInfo = this.owner.postInfo.toBuilder().setRecommendType(1).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.updateTitle();
                    this.owner.hideEmptyViews();
                    break;
                case 22:
                    GroupManager.getInstance().getTracker().showMessage("\u53d6\u6d88\u7f6e\u9876\u6210\u529f");
                    this.owner.postInfo = this.owner.postInfo.toBuilder().setTopFlag(0).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.updateTitle();
                    this.owner.hideEmptyViews();
                    break;
                case 24:
                    GroupManager.getInstance().getTracker().showMessage("\u53d6\u6d88\u52a0\u7cbe\u6210\u529f");
                    this.owner.postInfo = this.owner.postInfo.toBuilder().setRecommendType(0).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.updateTitle();
                    this.owner.hideEmptyViews();
                    break;
                case 28:
                    // The icon turns red and flowerScale is animated from 1.0 to 1.5 and back over
                    // 500 ms, which ObjectAnimator applies through a setFlowerScale method on
                    // flowerImage.
                    this.owner.flowerImage.setBackgroundDrawable(this.owner.getResources().getDrawable(DrawableIds.icon_homeview_flower_red));
                    ObjectAnimator.ofFloat(this.owner.flowerImage, "flowerScale", new float[]{1.0f, 1.5f, 1.0f}).setDuration(500).start();
                    // The new count comes from postInfo before it is rebuilt: 9 flowers become 10,
                    // both shown and stored.
                    size = this.owner.postInfo.getFlowerCount() + 1;
                    this.owner.flowerText.setText("" + size);
                    this.owner.postInfo = PostData.newBuilder(this.owner.postInfo).setFlowerStatus(1).setFlowerCount(size).build();
                    this.owner.flowerManager.addFlowers(1);
                    GroupManager.getInstance().getTracker().showMessage("\u9001\u82b1\u6210\u529f");
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    break;
                // Shows the same text as case 28 but changes no state.
                case 29:
                    GroupManager.getInstance().getTracker().showMessage("\u9001\u82b1\u6210\u529f");
                    break;
                case 30:
                    GroupManager.getInstance().getTracker().showMessage(this.owner.getResources().getString(ResourceIds3.text_net_error_gp));
                    break;
                case 31:
                    GroupManager.getInstance().getTracker().showMessage("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    break;
                case 32:
                    GroupManager.getInstance().getTracker().showMessage("\u6210\u529f\u91c7\u7eb3\u6700\u4f73\u7b54\u6848");
                    // msg.obj is the chosen reply and msg.arg1 its adapter position; the reply is
                    // rebuilt with bestState 1 and kept as currentReply.
                    this.owner.currentReply = PostInfo.newBuilder((PostInfo) msg.obj).setBestState(1).build();
                    this.owner.adapter.replaceItem(this.owner.currentReply, msg.arg1);
                    this.owner.postInfo = PostData.newBuilder(this.owner.postInfo).setAnswerState(1).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    // The top layout background follows rewardType: 0 uses the red drawable, any
                    // other value the grey one.
                    if (this.owner.postInfo.getRewardType() == 0) {
                        this.owner.topLayout.setBackgroundDrawable(this.owner.getResources().getDrawable(DrawableIds.icon_postinfo_top_xuanshang_red));
                        break;
                    }
                    this.owner.topLayout.setBackgroundDrawable(this.owner.getResources().getDrawable(DrawableIds.icon_postinfo_top_xuanshang_grey));
                    break;
                case 33:
                    GroupManager.getInstance().getTracker().showMessage("\u52a0\u70ed\u6210\u529f");
                    this.owner.postInfo = this.owner.postInfo.toBuilder().setRecommendType(2).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.updateTitle();
                    this.owner.hideEmptyViews();
                    break;
                case 35:
                    GroupManager.getInstance().getTracker().showMessage("\u53d6\u6d88\u52a0\u70ed\u6210\u529f");
                    this.owner.postInfo = this.owner.postInfo.toBuilder().setRecommendType(0).build();
                    this.owner.sendRefreshBroadcast(this.owner.postInfo, this.owner.groupType);
                    this.owner.updateTitle();
                    this.owner.hideEmptyViews();
                    break;
                case 103:
                    this.owner.loadingView.setVisibility(View.GONE);
                    break;
                case 121:
                    // Scrolls listLayout to the top and, while fullScreenView reports full status,
                    // posts 121 again after 500 ms, repeating until full status ends or the view
                    // is missing.
                    this.owner.listLayout.scrollTo(0, 0);
                    if (this.owner.fullScreenView != null && this.owner.fullScreenView.getFullStatus()) {
                        this.owner.handler.sendEmptyMessageDelayed(121, 500);
                        break;
                    }
                    break;
                case 408:
                    // Handled only while contentListView exists; the failure view appears only
                    // when nothing is loaded, so a failed later page keeps the rows already shown.
                    if (this.owner.contentListView != null) {
                        GroupManager.getInstance().getTracker().showMessage(this.owner.getResources().getString(ResourceIds3.text_net_error_gp));
                        this.owner.hideEmptyViews();
                        if (this.owner.dataList.size() == 0) {
                            this.owner.loadFailedView.setVisibility(View.VISIBLE);
                            this.owner.contentListView.setPullLoadEnable(false);
                        }
                        this.owner.finishListLoading();
                    }
                    break;
                // Cases 1001 to 1003 show msg.obj when present, else a default text; a non-String
                // obj throws and is caught by the outer try.
                case 1001:
                    String errMessage92 = "\u670d\u52a1\u7aef\u6570\u636e\u5e93\u9519\u8bef";
                    if (msg.obj != null) {
                        errMessage92 = (String) msg.obj;
                    }
                    GroupManager.getInstance().getTracker().showMessage(errMessage92);
                    this.owner.hideEmptyViews();
                    break;
                case 1002:
                    String errMessage102 = "\u5185\u5bb9\u542b\u6709\u654f\u611f\u8bcd\u54e6";
                    if (msg.obj != null) {
                        errMessage102 = (String) msg.obj;
                    }
                    GroupManager.getInstance().getTracker().showMessage(errMessage102);
                    this.owner.hideEmptyViews();
                    break;
                case 1003:
                    String errMessage112 = "\u5e16\u5b50\u5df2\u7ecf\u88ab\u5220\u9664";
                    if (msg.obj != null) {
                        errMessage112 = (String) msg.obj;
                    }
                    GroupManager.getInstance().getTracker().showMessage(errMessage112);
                    this.owner.hideEmptyViews();
                    break;
                // Cases 1004, 1007 and 1010 only show a fixed text.
                case 1004:
                    GroupManager.getInstance().getTracker().showMessage("\u4f60\u7684\u53ef\u7528\u9c9c\u82b1\u6570\u4e0d\u8db3");
                    break;
                case 1007:
                    GroupManager.getInstance().getTracker().showMessage("\u5df2\u7ecf\u9001\u8fc7\u82b1\u4e86\u54e6~");
                    break;
                case 1010:
                    GroupManager.getInstance().getTracker().showMessage("\u5e16\u5b50\u5df2\u7ecf\u60ac\u8d4f\u4e86\u54e6~");
                    break;
                case 10000:
                    // visibleFlag is static, so clearing it shows this warning once across all
                    // PostInfoView instances until it is set again.
                    if (PostInfoView.visibleFlag) {
                        PostInfoView.visibleFlag = false;
                        this.owner.fullScreenView.setFullStatus(false);
                        this.owner.hideEmptyViews();
                        this.owner.loadFailedView.setVisibility(View.VISIBLE);
                        this.owner.onWarningShown(this.owner.context.getResources().getString(ResourceIds3.dialog_alert_changeconnect_warning));
                        break;
                    }
                // With visibleFlag false, case 10000 falls through to here and does nothing; 10001
                // and 10002 are ignored as well.
                case 10001:
                    break;
                case 10002:
                    break;
                default:
                    // Unlisted codes expect a String or null in msg.obj; other types throw and are
                    // caught.
                    String msgStr = (String) msg.obj;
                    if (this.owner.context != null) {
                        // A null or whitespace-only text is replaced with a fallback message.
                        if (msgStr == null || msgStr.trim().isEmpty()) {
                            msgStr = "\u8bf7\u6c42\u4fe1\u53f7\u88ab\u62e6\u622a\u5728\u6b21\u5143\u7f51\uff0c\u8bf7\u7a0d\u540e\u518d\u5c1d\u8bd5";
                        }
                        GroupManager.getInstance().getTracker().showMessage(msgStr);
                    }
                    // The failure view appears only when dataList is empty.
                    if (this.owner.contentListView != null) {
                        this.owner.hideEmptyViews();
                        if (this.owner.dataList.size() == 0) {
                            this.owner.loadFailedView.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
