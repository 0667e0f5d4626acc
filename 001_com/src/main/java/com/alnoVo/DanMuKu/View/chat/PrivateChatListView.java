/*
 * Floating, full-width list of private conversations, each stored as a Packet whose body is a
 * serialized MessageThreadData. A refresh asks for the first 10 threads and rebuilds messageList
 * through the shared handler. Load-more appends threads not already listed, through a handler made
 * for that request. Both paths end in message 1001, which pushes the list into the adapter and
 * calls resetLoading. The loading flag lets only one of refresh or load-more run at a time, and
 * loadedCount, summed from each thread's unread count, is published to
 * DanMuKuService.privateUnreadCount when a load ends. updateChat lets callers push an incoming
 * message, and a long press opens a popup that deletes a thread through ThreadRequest.fetchThread.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.app.protocol.ChatMessageInfo;
import com.app.protocol.MessageThreadData;
import com.app.protocol.ChatUserInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.SessionState;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.adapter.PrivateChatAdapter;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.PeriodRequest;
import com.alnoVo.DanMuKu.api.ThreadRequest;
import com.alnoVo.DanMuKu.model.Packet;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.ToastUtil;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class PrivateChatListView extends BaseFloatView implements PullRefreshListener {

    ExListView listView;
    PrivateChatAdapter adapter;
    ArrayList<Packet> messageList;
    /**
     * True from the start of a refresh or load-more until resetLoading runs; while it is set,
     * further onRefresh and onLoadMore calls do nothing.
     */
    boolean loading = false;
    /**
     * Sum of the unread counts of the loaded threads. It is reset at each refresh and copied into
     * DanMuKuService.privateUnreadCount by resetLoading.
     */
    int loadedCount = 0;
    /**
     * Counts load-more replies with code 0, empty and null ones included.
     */
    int pageIndex = 0;
    /**
     * Delete popup for the long-pressed row. It is set to null whenever a touch or the delete item
     * dismisses it.
     */
    PopupWindow popupWindow;
    RelativeLayout netErrorLayout;
    RelativeLayout loadingLayout;
    View rootView;
    private Context mContext;

    public PrivateChatListView(Context context) {
        super(context);

        mContext = context;
        // init layout
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_chat_private_list, this);

        // initViews must run first: it finds rootView, which sizeDanMuView needs, and listView,
        // which initList configures once the adapter exists.
        initViews();
        DanMuViewSizer.sizeDanMuView(mContext, rootView);
        initAdapter();
        initList();
        initListeners();
    }

    private void initViews() {
        // 初始化视图
        listView = (ExListView) this.findViewById(R.id.lstMessage);
        netErrorLayout = (RelativeLayout) this.findViewById(R.id.message_net_error_layout);
        loadingLayout = (RelativeLayout) this.findViewById(R.id.view_loading_guopan);
        rootView = this.findViewById(R.id.root_view);

        this.findViewById(R.id.btn_back_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeView();
            }
        });

        this.findViewById(R.id.layout_actionbar).setClickable(false);

        this.findViewById(R.id.read_mark).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LoginDataUtility.isLoginValid()) {
                    DanMuKuViewManager.showDefaultLoginDialog();
                } else {
                    // The service-wide unread count is cleared at once, before the request
                    // answers. A failed request changes nothing further.
                    DanMuKuService.privateUnreadCount = 0;
                    PeriodRequest.queryChatDetail(0, 1, new ResponseCallback() {

                        @Override
                        public void onSuccess(byte[] result) {
                            // Sending 1002 moves markTipsRead onto the handler's thread instead of
                            // running it inside the callback.
                            handler.sendEmptyMessage(1002);
                        }

                        @Override
                        public void onFailure(VoidResult result) {

                        }
                    });
                }
            }
        });
    }

    final void closeView() {
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on key-down and returns to the previous floating view; every other key
        // goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void initAdapter() {
        messageList = new ArrayList<Packet>();
        adapter = new PrivateChatAdapter(mContext, messageList, this.findViewById(R.id.view_nodata));
    }

    private void initList() {
        // Registers this view for onRefresh and onLoadMore before the adapter is set and the first
        // refresh is started.
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!LoginDataUtility.isLoginValid()) {
                    DanMuKuViewManager.showDefaultLoginDialog();
                } else {
                    // Row 0 does nothing. Entry i of messageList sits at position i + 1, so
                    // positions past size() are ignored.
                    if (position == 0) { // 首行

                    } else if (position - 1 >= messageList.size()) // 超出范围
                        return;
                    else { // 按内容跳转
                        Packet packet = messageList.get(position - 1);
                        ChatUserInfo info;
                        try {
                            // A body that does not parse as MessageThreadData ends the click
                            // silently.
                            info = MessageThreadData.parseFrom(packet.getBody()).getUser();
                        } catch (InvalidProtocolBufferException e) {
                            return;
                        }
                        // An entry with type 0 or a zero getMsgLength only shows an error toast.
                        // Otherwise the parsed ChatUserInfo is handed to view 1101.
                        if (messageList.get(position - 1).getMsgType() == 0 || messageList.get(position - 1).getMsgLength() == 0)
                            ToastUtil.show("对话数据异常");
                        else {
                            SessionState state = new SessionState();
                            state.packet = info;
                            // 进入聊天界面
                            DanMuKuViewManager.showView(1101, state);
                        }
                    }
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is consumed without a popup. showDeleteMenu must run before showAtLocation
                // because it creates popupWindow. The popup is centred on the row and raised 50dp
                // above it: with density 2, a row at x 0 that is 400px wide gives x = 200 - 96 =
                // 104, so the 190px popup spans 104 to 294, centred near 200.
                if (position >= 1) {
                    showDeleteMenu(position - 1);
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                    popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, location[0] + (int) ((view.getWidth() / 2) - 48 * DanMuKuViewManager.density), location[1] - (int) (50 * DanMuKuViewManager.density));
                    return true;
                }
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Requests the first page of 10, with arguments 0 and 0; the reply arrives on the shared
        // handler.
        if (!loading) {
            loading = true;
            ThreadRequest.sendThreadMessage(0, 0, 10, handler);
        }
    }

    @Override
    public void onLoadMore() {
        if (!loading) {
            loading = true;
            // Index of the last entry, or 0 for an empty list. With an empty list no request is
            // sent and the load ends at once.
            int position = messageList.size() >= 1 ? messageList.size() - 1 : 0;

            if (messageList.size() > 0) {
                // Continues after the last entry by passing its getFlag() and 1. Replies go to a
                // handler made for this request, not to the shared one.
                ThreadRequest.sendThreadMessage(messageList.get(position).getFlag(), 1, 10, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        if (adapter != null) {
                            adapter.enableEmptyView();
                        }
                        switch (msg.what) {
                            case 0:
                                pageIndex++;
                                @SuppressWarnings("unchecked")
                                final List<MessageThreadData> result = (List<MessageThreadData>) msg.obj;
                                // A null or empty reply keeps messageList as it is, refreshes the
                                // adapter and ends the load.
                                if (result == null) {
                                    if (messageList != null) {
                                        adapter.setChats(messageList);
                                        // Pull-to-load stays on only when the size is a multiple
                                        // of the page size 10: 20 entries keep it on, 23 turn it
                                        // off.
                                        if (messageList.size() % 10 != 0) {
                                            listView.setPullLoadEnable(false);
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                    }
                                    resetLoading();
                                    return;
                                } else if (result.size() == 0) {
                                    if (messageList != null) {
                                        adapter.setChats(messageList);
                                        if (messageList.size() % 10 != 0) {
                                            listView.setPullLoadEnable(false);
                                        } else {
                                            listView.setPullLoadEnable(true);
                                        }
                                    }
                                    resetLoading();
                                    return;
                                }

                                // The reply is merged on the UI thread, after this message, so
                                // messageList changes only there. It then posts 1001 to the
                                // shared handler, which refreshes the adapter.
                                handler.post(new Runnable() {
                                    public void run() {
                                        for (int index = 0; index < result.size(); index++) {
                                            MessageThreadData thread = result.get(index);
                                            ChatUserInfo info = thread.getUser();

                                            // Each packet is built from the current user's uin,
                                            // the partner's uin, the last message's type and the
                                            // whole serialized thread. Item clicks later parse
                                            // that same body.
                                            Packet newPacket = new Packet(LoginDataUtility.getUin().intValue(), info.getUin(), thread.getLastMessage().getType(), thread.toByteArray());

                                            // 检查有无重复
                                            boolean repeat = false;
                                            // An incoming thread is skipped when any existing
                                            // entry has the same getMsgLength. Only threads that
                                            // are added count toward loadedCount.
                                            for (Packet packet : messageList) {
                                                if (packet.getMsgLength() == newPacket.getMsgLength()) {
                                                    repeat = true;
                                                }
                                            }
                                            // 不重复才添加
                                            if (!repeat) {
                                                loadedCount += thread.getUnreadCount();
                                                messageList.add(newPacket);
                                            }
                                        }
                                        handler.sendEmptyMessage(1001);
                                    }

                                    ;
                                });
                                break;
                            // 1001 and 1999 are handled as on the shared handler: 1001 hides the
                            // network error layout, 1999 shows it, and both end the load.
                            case 1001:
                                if (messageList != null) {
                                    adapter.setChats(messageList);
                                    if (messageList.size() % 10 != 0) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                }
                                if (netErrorLayout != null) {
                                    netErrorLayout.setVisibility(View.GONE);
                                }
                                resetLoading();
                                break;
                            case 1999:
                                if (messageList != null) {
                                    adapter.setChats(messageList);
                                    if (messageList.size() % 10 != 0) {
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        listView.setPullLoadEnable(true);
                                    }
                                }
                                resetLoading();
                                if (netErrorLayout != null) {
                                    netErrorLayout.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                });
            } else {
                resetLoading();
            }
        }
    }

    /**
     * Shared handler for refresh replies and internal signals. Code 0 carries the thread list in
     * msg.obj, 1001 applies messageList to the adapter, 1002 marks tips read and 1999 shows the
     * network error layout. It is created as a field without a Looper argument, so it binds to the
     * Looper of the thread that constructs this view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (adapter != null) {
                adapter.enableEmptyView();
            }

            switch (msg.what) {
                case 0:
                    // loadedCount is zeroed at once, so a null or empty reply publishes 0 through
                    // resetLoading.
                    loadedCount = 0;
                    if (listView != null) {
                        @SuppressWarnings("unchecked")
                        final List<MessageThreadData> result = (List<MessageThreadData>) msg.obj;
                        if (result == null) {
                            if (messageList != null) {
                                adapter.setChats(messageList);
                                if (messageList.size() % 10 != 0) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                            resetLoading();
                            break;
                        } else if (result.size() == 0) {
                            if (messageList != null) {
                                adapter.setChats(messageList);
                                if (messageList.size() % 10 != 0) {
                                    listView.setPullLoadEnable(false);
                                } else {
                                    listView.setPullLoadEnable(true);
                                }
                            }
                            resetLoading();
                            break;
                        }

                        // Half a second later the list is rebuilt on the UI thread, so
                        // messageList changes only there, together with the adapter.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The rebuild starts from an empty list and a zero count, so a
                                // refresh replaces the loaded threads rather than extending them.
                                // With 12 entries loaded and a reply of 10, 10 remain.
                                loadedCount = 0;
                                messageList.clear();
                                for (int index = 0; index < result.size(); index++) {
                                    MessageThreadData thread = result.get(index);
                                    ChatUserInfo info = thread.getUser();
                                    // Threads whose user uin is 0 are dropped, and their unread
                                    // counts are not added.
                                    if (info.getUin() != 0) {
                                        Packet newPacket = new Packet(LoginDataUtility.getUin().intValue(), info.getUin(), thread.getLastMessage().getType(), thread.toByteArray());
                                        loadedCount += thread.getUnreadCount();
                                        messageList.add(newPacket);
                                    }
                                }
                                if (messageList != null) {
                                    // 1001 refreshes the adapter and ends the load. Until then
                                    // loading stays true, so further load calls are ignored.
                                    handler.sendEmptyMessage(1001);
                                }
                            }

                            ;
                        }, 500);
                    }
                    break;
                case 1001:
                    if (messageList != null) {
                        adapter.setChats(messageList);
                        if (messageList.size() % 10 != 0) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                    resetLoading();
                    if (netErrorLayout != null) {
                        netErrorLayout.setVisibility(View.GONE);
                    }

                    break;
                // Sent by the read-mark request. It neither changes messageList nor ends a load.
                case 1002:
                    adapter.markTipsRead();
                    break;
                case 1999:
                    if (messageList != null) {
                        adapter.setChats(messageList);
                        if (messageList.size() % 10 != 0) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                    }
                    resetLoading();
                    if (netErrorLayout != null) {
                        netErrorLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Stops both list indicators, clears loading and publishes loadedCount as the service-wide
     * unread count. With listView null nothing changes, loading included.
     */
    final void resetLoading() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.updateRefreshTime();
            loading = false;
            DanMuKuService.privateUnreadCount = loadedCount;
        }
    }

    /**
     * Dismisses an existing popup and builds a new one for position, which the caller then shows.
     */
    final void showDeleteMenu(final int position) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        showDeletePopup(position);
    }

    /**
     * Builds the popup for the entry at position. The index is captured now and used again when
     * the delete reply arrives.
     */
    protected void showDeletePopup(final int position) {
        View popView = View.inflate(mContext, R.layout.popupwindow_delete_private_chat, null);
        LinearLayout deleteLayout = (LinearLayout) popView.findViewById(R.id.delete);

        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete item acts only while the popup is showing. It dismisses the popup
                // first, then reads the entry's getMsgLength and stops if that value is 0.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                    int objectUin = messageList.get(position).getMsgLength();
                    int fakeid = messageList.get(position).getMsgLength();

                    if (objectUin == 0 || fakeid == 0) {
                        return;
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        // The loading overlay consumes every touch, which blocks the list until
                        // the delete reply hides it.
                        loadingLayout.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });

                        // 执行对话删除操作
                        ThreadRequest.fetchThread(fakeid, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 0:
                                        try {
                                            // Removes the entry by the captured index. If the list
                                            // has changed meanwhile, any exception is caught and
                                            // the overlay is still hidden.
                                            messageList.remove(position);
                                            adapter.setChats(messageList);
                                            loadingLayout.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            loadingLayout.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1999:
                                        // On 1999 the entry stays and a failure toast is shown.
                                        // The overlay is hidden in both cases.
                                        ToastUtil.show("删除失败");
                                        loadingLayout.setVisibility(View.GONE);
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        });

        // The long-click offsets of 48dp and 50dp place this 95dp by 50dp focusable box roughly
        // centred above the row.
        popupWindow = new PopupWindow(popView, (int) (95 * DanMuKuViewManager.density), (int) (50 * DanMuKuViewManager.density), true);

        // 触摸弹窗内容时关闭弹窗
        popView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches that no child of popView takes, so not those on the delete item, close
                // the popup. Returning false leaves the event unconsumed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Records an incoming message for friendUin. A matching entry gets its unread count raised by
     * one and the new last message, then moves to the top; with no match, a new thread with unread
     * 1 is inserted at the top. loadedCount and the service unread count are left unchanged.
     */
    public void updateChat(int friendUin, String nickName, String imageUrl, ChatMessageInfo message) {

        boolean added = false;

        // 检查是否存在
        for (Packet packet : messageList) {
            // Entries are matched by comparing getMsgLength with friendUin. An entry whose body
            // fails to parse is passed over.
            if (packet.getMsgLength() == friendUin) {
                MessageThreadData thread;
                try {
                    thread = MessageThreadData.parseFrom(packet.getBody());
                } catch (InvalidProtocolBufferException e) {
                    continue;
                }
                // 存在则添加数量并提到首行
                ChatUserInfo info = thread.getUser();
                int number = thread.getUnreadCount();
                packet.setBody(MessageThreadData.newBuilder().setUser(info).setUnreadCount(number + 1).setLastMessage(message).build().toByteArray());
                // The loop breaks right after changing messageList, so the for-each iterator never
                // advances over the modified list, which would throw
                // ConcurrentModificationException.
                messageList.remove(packet);
                messageList.add(0, packet);
                added = true;

                break;
            }
        }

        // 若数据不存在则创建到首行
        if (!added) {
            ChatUserInfo info = ChatUserInfo.newBuilder().setUin(friendUin).setNickname(nickName).setHeadUrl(imageUrl).build();
            MessageThreadData thread = MessageThreadData.newBuilder().setUser(info).setUnreadCount(1).setLastMessage(message).build();

            Packet newPacket = new Packet(LoginDataUtility.getUin().intValue(), friendUin, thread.getLastMessage().getType(), thread.toByteArray());
            messageList.add(0, newPacket);
        }

        adapter.setChats(messageList);
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void attach() {
        // Window parameters for a centred, full-width TYPE_PHONE overlay. The height keeps the
        // default from the no-argument LayoutParams constructor.
        winLayoutParams = new WindowManager.LayoutParams();

        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
        winLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    }

}
