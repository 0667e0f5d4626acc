/*
 * Floating detail panel for the guild held in DanMuKuService.currentGuild. It shows the name, id,
 * announcement, member count and icon, and offers the member list, edit, apply, icon, and leave or
 * disband actions. Network callbacks never touch views directly; they send messages to a
 * main-looper handler. Message 1 fills the views, message 2 hides loading and toasts msg.obj, and
 * message 3 hides loading and later returns to the view tagged 1001. Leaving runs through
 * confirmLeave's dialog and then loadGuild's exit request. The static instance and guildChatView
 * are cleared by destroy and onBlankClick.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.ApiResponse;
import com.app.protocol.GuildInfo;
import com.app.protocol.GuildJoinResult;
import com.app.protocol.GuildMessage;
import com.app.protocol.ShareResultParser;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.MenuItemData;
import com.alnoVo.DanMuKu.Main.OptionsData;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.Photo.PhotoAlbumManager;
import com.alnoVo.Widget.RoundAngleImageView;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.ImageLoadCallback;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.ToastUtils;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

/**
 * 公会详情界面
 */
public class GuildInfoView extends BaseFloatView implements View.OnClickListener {

    /**
     * Shared across instances; every constructor overwrites it with the tab it was given.
     */
    public static GuildTab currentTab = GuildTab.GUILD_RANK;

    /**
     * Created in showInfo once the chat channel has been fetched successfully. openMembers adds it
     * as a child of this panel in float-window mode.
     */
    public static GuildMemberListView guildChatView;

    /**
     * Set at the end of the constructor; destroy and onBlankClick reset it to null.
     */
    public static GuildInfoView instance;

    private RelativeLayout mainLayout;
    View loadingView;
    RoundAngleImageView iconView;
    TextView nameText;
    TextView idText;
    TextView announceText;
    TextView memberText;
    View memberLayout;
    View editLayout;
    TextView exitButton;

    Context context10;

    View applyButton;

    /** 是否已加载公会信息完毕 */
    boolean ready = false;

    /**
     * 公会ID
     */
    int channelId;

    /** 公会名称 */
    String channelName;

    /** Guild对象 */
    GuildInfo guild;

    Handler handler;

    TextView tipText;

    /**
     * The pending application count from the loaded guild. A value of -1 is the case in which
     * isJoined is false, and the apply button and edit entry stay hidden.
     */
    int unreadCount;

    /**
     * False when the pending apply count is -1 and true for any other value. When true, the exit
     * button reads 解散公会, confirmLeave refuses while more than one member remains, and the success
     * and failure texts use 解散.
     */
    boolean isJoined;

    /**
     * 关闭
     */
    public void close() {
        DanMuKuViewManager.backToLastView();
    }

    /**
     * The layout is inflated first because initViews looks up its views. When currentGuild is
     * null, no handler is created and no views are bound; only attach runs and instance is set.
     */
    public GuildInfoView(Context context, GuildTab tab) {
        super(context, tab);
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_guild_info, this);

        context10 = context;

        currentTab = tab;

        if (DanMuKuService.currentGuild != null) {
            if (DanMuKuService.currentGuild.getPendingApplyCount() == -1) {
                isJoined = false;
            } else {
                isJoined = true;
            }

            // initData must come before the delayed post because it creates the handler. initViews
            // must come before showInfo because showInfo writes to nameText and idText.
            initData();

            initViews();

            DanMuViewSizer.sizeDanMuView(context, mainLayout);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showInfo();
                }
            }, 500);
        }

        attach();

        instance = this;
    }

    /** 延迟返回指定界面 */
    final void loadInfoDelayed() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                DanMuKuViewManager.backToViewByTag(1001);
            }
        }, 400);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is consumed, and it closes the panel. All other keys go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_guild_apply:
            applyToGuild();
            break;
        case R.id.guild_icon:
            openIcon();
            break;
        case R.id.guild_member_layout:
            openMembers();
            break;
        case R.id.guild_info_edit_layout:
            openEdit();
            break;
        case R.id.guild_exit_btn:
            confirmLeave();
            break;
        }
    }

    /**
     * The id and name are copied from currentGuild so showInfo can request by id before full info
     * arrives. The handler uses the context's main looper, so messages sent from network callbacks
     * run on the UI thread.
     */
    private void initData() {
        channelId = DanMuKuService.currentGuild.getGuildId();
        channelName = DanMuKuService.currentGuild.getGuildName();

        handler = new Handler(context10.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 3:
                    loadingView.setVisibility(View.GONE);
                    loadInfoDelayed();
                    break;
                case 2:
                    // 提示发生错误
                    loadingView.setVisibility(View.GONE);
                    ToastUtils.show(context10, (String) msg.obj, true);
                    break;
                // Handler case 1 reads the guild that showInfo stored just before sending message
                // 1. The badge works like this: a count of 0 hides it, 5 shows "5", and 150 shows
                // "..." because it exceeds 99. A count of -1 leaves the apply button and edit
                // layout hidden, as initViews set them.
                case 1: {
                    channelId = guild.getGuildId();
                    channelName = guild.getGuildName();
                    nameText.setText(channelName);
                    idText.setText(channelId + "");
                    announceText.setText(guild.getAnnouncement());
                    memberText.setText(guild.getMemberCount() + "/" + guild.getMaxMemberCount());

                    unreadCount = guild.getPendingApplyCount();
                    if (unreadCount != -1) {
                        applyButton.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.VISIBLE);

                        if (unreadCount <= 0) {
                            tipText.setVisibility(View.GONE);
                        } else {
                            if (unreadCount > 99) {
                                tipText.setText("...");
                            } else {
                                tipText.setText(unreadCount + "");
                            }
                        }
                    }

                    if (guild.getPendingApplyCount() == -1) {
                        isJoined = false;
                    } else {
                        isJoined = true;
                    }

                    if (isJoined) {
                        exitButton.setText("解散公会");
                    } else {
                        exitButton.setText("退出公会");
                    }

                    // Falls back to the default guild icon when no image comes back. Either way,
                    // the result is set as the view's background rather than its image.
                    ImageLoader2.getInstance().loadImage(guild.getIconUrl(), iconView, new ImageLoadCallback() {

                        @Override
                        public void onImageLoaded(Drawable image, ImageView view, String url) {
                            if (image != null) {
                                view.setBackgroundDrawable(image);
                            } else {
                                view.setBackgroundDrawable(context10.getResources().getDrawable(
                                        R.drawable.icon_default_guild));
                            }
                        }
                    });

                    ready = true;

                    if (DanMuKuService.currentGuild.getPendingApplyCount() == -1) {
                        isJoined = false;
                    } else {
                        isJoined = true;
                    }

                    if (isJoined) {
                        exitButton.setText("解散公会");
                    } else {
                        exitButton.setText("退出公会");
                    }
                    break;
                }
                }
            }
        };

    }

    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.view_main);
        loadingView = findViewById(R.id.view_loading);
        iconView = (RoundAngleImageView) findViewById(R.id.guild_icon);
        nameText = (TextView) findViewById(R.id.guild_channel_name);
        idText = (TextView) findViewById(R.id.guild_channel_id);
        announceText = (TextView) findViewById(R.id.guild_announce);
        memberText = (TextView) findViewById(R.id.guild_member);
        memberLayout = findViewById(R.id.guild_member_layout);
        editLayout = findViewById(R.id.guild_info_edit_layout);
        exitButton = (TextView) findViewById(R.id.guild_exit_btn);
        applyButton = findViewById(R.id.btn_guild_apply);

        memberLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        iconView.setOnClickListener(this);

        // 默认隐藏申请按钮
        applyButton.setVisibility(View.GONE);
        // 默认不显示编辑入口
        editLayout.setVisibility(View.GONE);

        tipText = (TextView) findViewById(R.id.tip);

        if (isJoined) {
            exitButton.setText("解散公会");
        } else {
            exitButton.setText("退出公会");
        }

        findViewById(R.id.btn_back_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Name and id are shown from the values copied in initData while the request runs. Only a cmd
     * 12 response that carries guild info counts as success. That info is stored both here and in
     * DanMuKuService.currentGuild before message 1 is sent. Any other cmd, missing info, thrown
     * exception, network error or failure goes to getGuildInfoFail.
     */
    final void showInfo() {
        nameText.setText(channelName);
        idText.setText(channelId + "");

        GuildRequest.requestGuildInfo(channelId, new ResultCallback() {

            @Override
            public void onSuccess(int arg0, Object arg1) {
                try {
                    GuildMessage response = (GuildMessage) arg1;
                    if (response.getCmd() == 12) {
                        if (response.getGuildInfoResult().hasGuildInfo()) {
                            guild = response.getGuildInfoResult().getGuildInfo();
                            DanMuKuService.currentGuild = guild;
                            // 通知界面更新
                            handler.sendEmptyMessage(1);

                            // This follow-up fetch sets DanMuKuService.chatChannelId and builds
                            // guildChatView only when the parsed result code is 0. Its failures
                            // and parse errors are swallowed and do not affect the info already
                            // shown.
                            ChannelRequest.fetchCurrentChannel(context10, new ResponseCallback() {
                                @Override
                                public void onFailure(VoidResult voidResult) {
                                }

                                @Override
                                public void onSuccess(byte[] data) {
                                    if (data != null) {
                                        try {
                                            ApiResponse resp = ApiResponse.parseFrom(data);
                                            if (resp.getResultCode() == 0) {
                                                DanMuKuService.chatChannelId = ShareResultParser.parseFrom(resp.getBody()).getChannel().getChannelId();

                                                guildChatView = new GuildMemberListView(getContext(), null);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        } else {
                            getGuildInfoFail();
                        }
                    } else {
                        getGuildInfoFail();
                    }
                } catch (Exception e) {
                    // 各种有可能的异常
                    getGuildInfoFail();
                    e.printStackTrace();
                }
            }

            @Override
            public void onNetError() {
                getGuildInfoFail();
            }

            @Override
            public void onFailure(int arg0, Object paramString) {
                getGuildInfoFail();
            }
        });
    }

    /**
     * Sends message 2, so the handler hides the loading view and toasts this text.
     */
    final void getGuildInfoFail() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = "获取公会信息失败，请稍后再试！";
        handler.sendMessage(msg);
    }

    /**
     * Picks the exit or disband wording from isJoined, then reuses message 2 to hide loading and
     * toast the text.
     */
    final void showExitFailure() {
        Message msg = new Message();
        msg.what = 2;

        if (!isJoined) {
            msg.obj = "退出公会失败，请稍后再试！";
        } else {
            msg.obj = "解散公会失败，请稍后再试！";
        }

        handler.sendMessage(msg);
    }

    /**
     * 确认退出公会
     */
    private void confirmLeave() {
        if (guild != null) {
            String title;

            if (isJoined) {
                title = "解散";

                // 如果公会成员超过1人不能解散
                if (guild.getMemberCount() > 1) {
                    ToastUtils.show(context10, "公会内还有其他成员，您不能" + title + "公会", true);
                    return;
                }
            } else {
                title = "退出";
            }

            MenuItemData item = new MenuItemData();
            item.title = "提示";
            item.content = "您确定" + title + "公会【" + guild.getGuildName() + "】吗？";
            item.negativeText = "取消";
            item.positiveText = title;
            item.negativeListener = null;
            item.positiveListener = new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // 确定按钮
                    loadGuild();
                }
            };
            item.wholeButton = false;
            DanMuKuViewManager.showView(1401, item);
        }
    }

    /** 退出或解散公会 */
    protected void loadGuild() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            GuildRequest.exitGuild(channelId, new ResultCallback() {

                @Override
                public void onSuccess(int arg0, Object paramObject) {
                    try {
                        GuildMessage response = (GuildMessage) paramObject;
                        // Only cmd 10 responses are handled. On success, message 2 (hide loading
                        // and toast) is sent before message 3, which schedules the return to the
                        // view tagged 1001. The manager-has-member result gets its own text; any
                        // other result uses showExitFailure.
                        if (response.getCmd() == 10) {
                            Message msg = new Message();
                            msg.what = 2;
                            if (response.getOperateGuildRes().getOperateResult() == GuildJoinResult.XXGuildJoinResultSucceed) {
                                if (isJoined) {
                                    msg.obj = "解散成功";
                                } else {
                                    msg.obj = "退出成功";
                                }
                                
                                handler.sendMessage(msg);
                                // the user's own guild, as the chat and the danmu input read it, follows the server
                                DanMuKuService.loadGuild();

                                handler.sendEmptyMessage(3);
                            } else {
                                if (response.getOperateGuildRes().getOperateResult() == GuildJoinResult.XXGuildJoinResultManagerHasMember) {
                                    msg.obj = "公会内还有其他成员，您不能退出公会";
                                    handler.sendMessage(msg);
                                } else {
                                    showExitFailure();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // 各种有可能的异常
                        showExitFailure();
                    }
                }

                @Override
                public void onNetError() {
                    showExitFailure();
                }

                @Override
                public void onFailure(int arg0, Object paramString) {
                    showExitFailure();
                }
            });
        }
    }

    /**
     * In float-window mode, the shared guildChatView is added as a child of this panel and flagged
     * as being in the float window. Otherwise view 1009 is shown instead.
     */
    private void openMembers() {
        if (ready) {
            if (DanMuKuService.floatWindowMode) {
                addView(guildChatView);
                guildChatView.inFloatWindow = true;
            } else {
                DanMuKuViewManager.showView(1009);
            }

        }
    }

    private void openEdit() {
        if (ready) {
            // Passes the loaded guild object to view 1010.
            DanMuKuViewManager.showView(1010, guild);
        }
    }

    private void applyToGuild() {
        if (ready) {
            DanMuKuViewManager.showView(1011);
        }
    }

    /**
     * When currentGuild's pending count is -1, view 1403 opens as an options list with the large
     * icon URL as its single, preselected item. Otherwise the URL goes straight to view 1008.
     */
    private void openIcon() {
        if (guild != null) {
            if (DanMuKuService.currentGuild.getPendingApplyCount() == -1) {
                String[] items = { guild.getLargeIconUrl() };

                OptionsData data = new OptionsData();
                data.items = items;
                data.selectedIndex = 0;

                DanMuKuViewManager.showView(1403, data);
            } else {
                DanMuKuViewManager.showView(1008, guild.getLargeIconUrl());
            }
        }
    }

    /**
     * Starts as currentGuild's id from initData and is refreshed from the loaded guild in handler
     * case 1.
     */
    public int getGuildChannelId() {
        return channelId;
    }

    @Override
    public void hide() {
    }

    /**
     * Clearing the statics keeps a destroyed panel from staying reachable through instance or
     * guildChatView. PhotoAlbumManager is reset here as well.
     */
    @Override
    public void destroy() {
        instance = null;
        guildChatView = null;
        PhotoAlbumManager.reset();
    }

    @Override
    public void attach() {
        focusFlag = true;

        // Builds fresh window parameters for a centred overlay of type TYPE_PHONE with an
        // RGBA_8888 surface.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    @Override
    protected void onBlankClick() {
        instance = null;
        guildChatView = null;

        DanMuKuViewManager.backToViewByTag(1000);
    }

    @Override
    public void pause() {
        // Re-applies the sizing done in the constructor each time the panel is paused.
        DanMuViewSizer.sizeDanMuView(context10, mainLayout);
    }
}
