/*
 * Lists the current guild's members in a floating view, and lets the user select members and
 * remove them from the guild. Construction reads DanMuKuService.guildInfo, wires the views and
 * asks for up to the guild's maximum member count. MemberListLoadCallback fills members and
 * adapter, and MemberListHandler, bound to the main looper, updates the screen. The manage button
 * puts the adapter in select mode. The kick button opens a confirm dialog whose confirm action
 * calls kickSelected, and MemberKickCallback reports back through the same handler.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.GuildUserInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.MenuItemData;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.adapter.GuildMemberAdapter;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class GuildMemberListView extends BaseFloatView implements View.OnClickListener {
    Context context;

    /**
     * closeView reads this with DanMuKuService.floatWindowMode to choose between removing this
     * view from GuildInfoView and going back to the previous view.
     */
    public boolean inFloatWindow = false;
    boolean isLoading = false;

    int guildId;

    /**
     * Null until the first successful load. MemberListHandler uses null versus empty to pick the
     * no-data view's click listener.
     */
    List members;
    public GuildMemberAdapter adapter;
    /**
     * Bound to the main looper in initData, so network callbacks can post to it.
     */
    Handler handler;

    // --------------------【UI】----------------------

    View loadingView;
    View kickButton;
    View managerLayout;
    View noDataView;

    TextView titleView;
    TextView manageButton;
    ListView listView;

    private RelativeLayout mainLayout;

    // --------------------【OnCreate】----------------------

    public GuildMemberListView(Context context, Object data) {
        super(context, data);
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_guild_member_list, this);

        this.context = context;

        // With no guild info, inFloatWindow is still false here, so closeView goes back to the
        // previous view; the setup below is skipped.
        if (DanMuKuService.guildInfo == null) {
            this.closeView();
        }

        if (DanMuKuService.guildInfo != null) {
            initData();
            initViews();
            loadMembers();
            DanMuViewSizer.sizeDanMuView(context, mainLayout);
        }

        attach();

        // Registered so closeView and onBlankClick can reach this view through GuildInfoView.
        GuildInfoView.guildChatView = this;
    }

    final void closeView() {
        if (DanMuKuService.floatWindowMode && inFloatWindow) {
            GuildInfoView.instance.removeView(GuildInfoView.guildChatView);
        } else {
            DanMuKuViewManager.backToLastView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // 点击返回键返回上一层
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeView();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toggle is keyed on the button text: "管理" enters select mode and relabels the
            // button "取消", and any other text leaves select mode. It does nothing before a load
            // has built the adapter.
            case R.id.btn_manager:
                if (adapter != null) {
                    if (manageButton.getText().toString().equals("管理")) {
                        manageButton.setText("取消");
                        adapter.setSelectMode(true);
                    } else {
                        manageButton.setText("管理");
                        adapter.setSelectMode(false);
                    }
                }
                break;

            case R.id.btn_kick_member:
                showKickConfirm();
                break;
        }
    }

    private void initData() {
        guildId = DanMuKuService.guildInfo.getGuildId();
        handler = new MemberListHandler(this, context.getMainLooper());
    }

    // ------------------【初始化View】--------------------------

    private void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.view_main);
        loadingView = findViewById(R.id.loading);
        kickButton = findViewById(R.id.btn_kick_member);
        managerLayout = findViewById(R.id.member_manager_layout);
        noDataView = findViewById(R.id.noDataLay);
        titleView = (TextView) findViewById(R.id.guild_member_view_title);
        listView = (ListView) findViewById(R.id.guild_member_list);
        manageButton = (TextView) findViewById(R.id.btn_manager);


        manageButton = (TextView) findViewById(R.id.btn_manager);
        manageButton.setOnClickListener(this);
        kickButton.setOnClickListener(this);
        manageButton.setOnClickListener(this);
        // Hidden until a load succeeds; MemberListHandler shows it when the member type is not -1.
        manageButton.setVisibility(View.GONE);

        findViewById(R.id.btn_back_layout).setOnClickListener(new MemberListBackClickListener(this));
    }

    // -----------------【加载网络】--------------------------

    final void loadMembers() {
        noDataView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // Asks for as many members as the guild may hold. A maximum of 0 falls back to 200, the
        // same figure the handler's title uses.
        int count = DanMuKuService.guildInfo.getMaxMemberCount();
        if (count == 0) {
            count = 200;
        }
        GuildRequest.requestMemberJoined(guildId, count, new MemberListLoadCallback(this));
    }

    /**
     * Posts code 2 with the toast text, then code 6. The handler runs them in that order, so the
     * spinner is hidden and the toast shown before the no-data view is considered.
     */
    final void getGuildMemberFail() {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = "获取公会成员列表失败，请稍后再试！";
        handler.sendMessage(message);

        handler.sendEmptyMessage(6);
    }

    // -----------------【踢出成员】--------------------------

    private ArrayList selectedMembers;
    private void showKickConfirm() {
        selectedMembers = adapter.getSelectedMembers();
        // An empty selection opens no dialog.
        if (selectedMembers.size() != 0) {
            MenuItemData data = new MenuItemData();
            data.title = "提示";
            data.content = "您确定将所选成员从公会删除吗？";
            data.negativeText = "取消";
            data.positiveText = "确定";
            data.negativeListener = null;
            // The kick is attached to the positive (confirm) button; the negative one does nothing.
            data.positiveListener = new MemberKickClickListener(this);
            data.wholeButton = false;

            DanMuKuViewManager.showView(1401, data);
        }
    }

    protected void kickSelected() {
        // Collects the uids of the selection taken when the dialog opened. Their count goes to
        // MemberKickCallback to lower the stored member count.
        ArrayList ids = new ArrayList();
        for (GuildUserInfo member : (ArrayList<GuildUserInfo>) selectedMembers) {
            ids.add(member.getUid());
        }

        final int kickSize = ids.size();

        GuildRequest.kickGuildMembers(guildId, ids, new MemberKickCallback(this, kickSize));
    }

    // ------------------【View 生命周期】--------------------------

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attach() {

        // 设置空白点击类型
        setClickBlankType(2);

        focusFlag = true;
        // visibleFlag is true only for member type -1, the same value that keeps the manage button
        // hidden.
        if (DanMuKuService.guildInfo != null && DanMuKuService.guildInfo.getMemberType() == -1) {
            visibleFlag = true;
        } else {
            visibleFlag = false;
        }

        // 设置布局信息
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
        winLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void pause() {
        // Re-applies the sizing done in the constructor.
        DanMuViewSizer.sizeDanMuView(context, mainLayout);
    }

    @Override
    protected void onBlankClick() {
        // Clears both static references in GuildInfoView before going back to the view tagged
        // 1000.
        GuildInfoView.instance = null;
        GuildInfoView.guildChatView = null;
        DanMuKuViewManager.backToViewByTag(1000);
    }
}
