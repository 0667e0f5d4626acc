/*
 * Maps a view id plus an untyped data object to a new FloatWindow. Ids 3000 to 3014 go to the
 * group SDK's GroupManager. Every other id is matched in the switch, where each case casts data to
 * the type its view's constructor takes. A wrong type for an id fails with ClassCastException, and
 * an unmatched id fails with IllegalArgumentException. Id 1402 is the only case that builds two
 * views: a share page wrapped in a popup.
 */
package com.alnoVo.DanMuKu.Main;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.TeldeLin.Share.Main.ShareMainView;
import com.alnoVo.DanMuKu.View.ConfirmDialog;
import com.alnoVo.DanMuKu.View.DanMuKuInputView;
import com.alnoVo.DanMuKu.View.DanmuPopupView;
import com.alnoVo.DanMuKu.View.FloatViewHelper;
import com.alnoVo.DanMuKu.View.FloatWebView;
import com.alnoVo.DanMuKu.View.ImageBrowserView;
import com.alnoVo.DanMuKu.View.VideoPlayView;
import com.alnoVo.DanMuKu.View.ScreenRecorde.RecordControlView;
import com.alnoVo.DanMuKu.View.ScreenRecorde.RecordResultView;
import com.alnoVo.DanMuKu.View.ScreenRecorde.ScreenRecordView;
import com.alnoVo.DanMuKu.View.ScreenRecorde.WaterMarkView;
import com.alnoVo.DanMuKu.View.chat.ChannelVoteView;
import com.alnoVo.DanMuKu.View.chat.ChatTarget;
import com.alnoVo.DanMuKu.View.chat.ChatTipInfo;
import com.alnoVo.DanMuKu.View.chat.ChatWebView;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.View.chat.PrivateChatListView;
import com.alnoVo.DanMuKu.View.chat.PrivateChatTipView;
import com.alnoVo.DanMuKu.View.chat.PrivateChatView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.View.floatview.SmallFloatView;
import com.alnoVo.DanMuKu.View.gift.ExchangeCodeView;
import com.alnoVo.DanMuKu.View.gift.GiftDetailView2;
import com.alnoVo.DanMuKu.View.gift.GiftFloatDialog;
import com.alnoVo.DanMuKu.View.gift.GiftListView2;
import com.alnoVo.DanMuKu.View.guild.AvatarEditView;
import com.alnoVo.DanMuKu.View.guild.GuildApplyView;
import com.alnoVo.DanMuKu.View.guild.GuildCreateView;
import com.alnoVo.DanMuKu.View.guild.GuildEditView;
import com.alnoVo.DanMuKu.View.guild.GuildInfoView;
import com.alnoVo.DanMuKu.View.guild.GuildJoinRequestView;
import com.alnoVo.DanMuKu.View.guild.GuildListView;
import com.alnoVo.DanMuKu.View.guild.GuildMemberListView;
import com.alnoVo.DanMuKu.View.guild.GuildSearchView;
import com.alnoVo.DanMuKu.View.guild.GuildTab;
import com.alnoVo.DanMuKu.View.script.PluginInstallView;
import com.alnoVo.DanMuKu.View.script.ScriptDetailView;
import com.alnoVo.DanMuKu.View.script.ScriptDetailView2;
import com.alnoVo.DanMuKu.View.script.ScriptLoadingView;
import com.alnoVo.DanMuKu.View.script.ScriptMainView;
import com.alnoVo.DanMuKu.View.script.ScriptStopView;
import com.alnoVo.DanMuKu.View.slot.FeedbackView;
import com.alnoVo.DanMuKu.View.slot.SettingView;
import com.alnoVo.DanMuKu.View.webpage.GameboxDetailView;
import com.alnoVo.DanMuKu.View.webpage.GameboxEditView;
import com.app.protocol.GameGiftInfo;
import com.app.protocol.GuildInfo;
import com.garrofen.floatwindow.FloatWindow;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.post.Post;

/**
 * Builds the floating view for a view id. Ids 3000-3014 are the group (forum) SDK's pages.
 */
public class ViewFactory {

    /**
     * A loading dialog shown over the overlay; closed when the overlay is rebuilt.
     */
    public static Dialog loadingDialog;

    /**
     * The view for viewId, built with data. Throws IllegalArgumentException when the id is unknown.
     */
    public static FloatWindow createView(int viewId, Object data) {
        // Every view, including the group SDK's pages, is built with the context
        // DanMuKuViewManager gives.
        Context context = DanMuKuViewManager.getAppContext();
        // Both ends are included: 3000 and 3014 go to the SDK, while 3015 falls into the switch
        // and throws.
        if (viewId >= 3000 && viewId <= 3014) {
            return GroupManager.getInstance().createCommand(viewId, data, context);
        }
        switch (viewId) {
            case 1000:
                // Ids whose constructor takes Object receive data as is, so each view checks its
                // own type.
                return new SmallFloatView(context, data);
            case 1001:
                return new ScriptMainView(context);
            case 1002:
                return new GuildListView(context, data);
            case 1003:
                return new GuildSearchView(context, data);
            case 1005:
                return new GuildCreateView(context, data);
            case 1007:
                // data must be a GuildTab (or null), otherwise the cast throws before the view is
                // built.
                return new GuildInfoView(context, (GuildTab) data);
            case 1008:
                return new AvatarEditView(context, (String) data);
            case 1009:
                return new GuildMemberListView(context, data);
            case 1010:
                return new GuildEditView(context, (GuildInfo) data);
            case 1011:
                return new GuildJoinRequestView(context, data);
            case 1012:
                return new SettingView(context, data);
            case 1013:
                return new FeedbackView(context, data);
            case 1100:
                return new GroupChatView(context);
            case 1101:
                // Receives the chat partner and the unread flag described by SessionState.
                return new PrivateChatView(context, (SessionState) data);
            case 1102:
                return new PrivateChatListView(context);
            case 1103:
                return new ChannelVoteView(context);
            case 1104:
                return new PrivateChatTipView(context, (ChatTipInfo) data);
            case 1105:
                return new ChatWebView(context, (ChatTarget) data);
            case 1301:
                // The screenshot preview. It shows an image only when data is a file path String.
                return new FloatViewHelper(context, data);
            case 1303:
                return new DanMuKuInputView(context, data);
            case 1400:
                // data must be an Integer here; any other type fails the cast.
                return new GuildApplyView(context, (Integer) data);
            case 1401:
                // Dialog texts, button labels and listeners all come from the MenuItemData fields.
                return new ConfirmDialog(context, (MenuItemData) data);
            case 1402: {
                // the share page: the platforms and the post of ShareManager.dispatchShareEvent
                ShareMainView share = new ShareMainView(context, ((GroupInfo) data).groups, (Post) ((GroupInfo) data).owner);
                // Cancel on the share page returns to the view shown before it.
                share.setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DanMuKuViewManager.backToLastView();
                    }
                });
                // The share page is wrapped in the same popup container that id 1606 uses for an
                // arbitrary View.
                return new DanmuPopupView(context, share);
            }
            case 1403:
                return new ImageBrowserView(context, data);
            case 1404:
            // Two ids share one view class and pass data through unchanged.
            case 1805:
                return new VideoPlayView(context, data);
            case 1405:
                return new DanMuView(context, data);
            case 1501:
                return new GiftListView2(context, (String) data);
            case 1502:
                // Ids 1502, 1503 and 1505 all take a GameGiftInfo, each shown in a different view.
                return new GiftDetailView2(context, (GameGiftInfo) data);
            case 1503:
                return new GiftFloatDialog(context, (GameGiftInfo) data);
            case 1505:
                return new ExchangeCodeView(context, (GameGiftInfo) data);
            case 1605:
                return new ScriptStopView(context);
            case 1606:
                // Any View passed as data becomes the popup's content.
                return new DanmuPopupView(context, (View) data);
            case 1608:
                return new ScriptDetailView(context, data);
            case 1610:
                return new ScriptLoadingView(context);
            case 1611:
                return new ScriptDetailView2(context, data);
            case 1612:
                return new PluginInstallView(context);
            case 1801:
                return new RecordControlView(context);
            case 1802:
                return new ScreenRecordView(context, data);
            case 1803:
                // Receives the end status and video file path of a finished recording.
                return new RecordResultView(context, (StatusInfo) data);
            case 1804:
                return new WaterMarkView(context, data);
            case 2001:
                return new GameboxEditView(context, data);
            case 2002:
                return new GameboxDetailView(context, (String) data);
            case 2101:
                return new FloatWebView(context, data);
            default:
                // Ids the switch does not match, such as 1004 or 1006, reach this branch and
                // throw.
                throw new IllegalArgumentException("no floating view with id " + viewId);
        }
    }
}
