/*
 * Shows a floating private chat with one peer. The constructor reads the peer from the session
 * packet, builds the views, wires the send and emoji buttons, and requests the first page of 20
 * history items, which fill a static adapter over the messages list. Sending appends a local item
 * at once, keyed by the input text plus the current millis. It records that key in the static
 * sentMessages map under a growing sequence number and passes the text to DanMuKuController, and
 * messageHandler later updates or marks the item by that key. Pulling the list down fetches older
 * items, merges them on a worker thread and applies them back on the handler, while the touch and
 * click handlers hide the keyboard before showing the emoji or more panel and close those panels
 * before leaving.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltevio.sdk.proto.bbs.model.MessageCenterBody;
import com.app.protocol.ApiResponse;
import com.app.protocol.ChatMessageInfo;
import com.app.protocol.ReportResponse;
import com.app.protocol.ChatUserInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DanMuKu.Main.DanMuKuController;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Main.SessionState;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.Tool.EmojiUtils;
import com.alnoVo.DanMuKu.View.adapter.ChatMessageAdapter;
import com.alnoVo.DanMuKu.View.adapter.PageSelectListener;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.View.guild.GuildInfoView;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.alnoVo.DanMuKu.api.ChatRequest;
import com.alnoVo.DanMuKu.api.PeriodRequest;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.Widget.ResizeLayout;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.activity.ActivityStack;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Floating private-chat panel for one room. It implements PullRefreshListener so that pulling the
 * message list loads older history.
 */
public class PrivateChatView extends BaseFloatView implements PullRefreshListener {
    /**
     * Static, so every instance and outside callers share one adapter. The history loads replace
     * it each time they rebuild the list, and it is also read by addMessage, resendMessage and
     * showCachedMessages.
     */
    public static ChatMessageAdapter adapter;
    /**
     * Line counts of the input box from the previous text change. They are kept static and
     * compared in onTextChanged, so the input area is resized only when the count actually
     * changes. The count starts at one line.
     */
    static int lastLineCount = 1;
    static int prevLineCount = 0;
    /**
     * Maps each send sequence number (an Integer) to the local key string of the item it sent.
     * Entries are added on every send and only clearCache removes them, so showCachedMessages sees
     * every send since the last clear.
     */
    public static Map sentMessages = new HashMap();
    /**
     * Next send sequence number: it starts at 1, goes up by one after each send, and clearCache
     * sets it to 1001.
     */
    static int messageSeq = 1;
    /**
     * Read once, when the class is loaded, from the login data at that moment.
     */
    static int userId = LoginDataUtility.getUin().intValue();
    public static boolean keyboardVisible = false;
    public static boolean suppressLayout = false;
    LinearLayout bottomLayout;
    private View mainView;
    public EditText inputEditText;
    public ExpressionView expressionView;
    ExListView messageList;
    private TextView titleView;
    Handler uiHandler;
    private Button sendButton;
    ImageButton expressButton;
    LinearLayout contentLayout;
    private ResizeLayout inputBlankLayout;
    private RelativeLayout mainRelativeLayout;
    View moreLayout;
    LinearLayout bottomInputLayout;
    /**
     * Peer uin taken from the session packet. It serves as the room id for every request here and
     * for each item this view creates.
     */
    public int roomId = 0;
    /**
     * Grows by 20 on each pull-to-refresh, while every history request still asks for a page of
     * 20.
     */
    private int messageLimit = 20;
    /**
     * Size of messages when a refresh reply arrives. Case 99 uses it to cut only the newly merged
     * items out of the merged copy.
     */
    int previousCount = 0;
    private int maxMessages = 9999;
    /**
     * Backing list for the adapter, created in initList. It stays null when the constructor had no
     * packet.
     */
    ArrayList messages = null;
    /**
     * nickName becomes the title text, and selfName is taken from the packet's head url and passed
     * to every adapter built here.
     */
    public String nickName = "";
    public String selfName = "";
    private ChatUserInfo userRoleInfo = null;
    /**
     * Shared by the send and emoji buttons and dispatched on the view id. Both branches show the
     * login dialog and stop when the login is not valid.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    return;
                // An empty box is ignored. A box holding only whitespace is cleared with a toast
                // instead of being sent.
                case R.id.btn_sendMsg:
                    if (!LoginDataUtility.isLoginValid()) {
                        DanMuKuViewManager.showDefaultLoginDialog();
                        return;
                    }
                    if (inputEditText.getText().toString().length() != 0) {
                        if (inputEditText.getText().toString().trim().isEmpty()) {
                            ToastUtil.showToast(mContext.getResources().getString(R.string.guopan_send_invalid));
                            inputEditText.setText("");
                        } else {
                            // The local key is the raw text with the current millis appended, so
                            // "hi" at 123456789 ms gives "hi123456789". The same string becomes
                            // the item content that messageHandler and updateStatus later search
                            // for.
                            String seq = inputEditText.getText().toString() + System.currentTimeMillis();
                            // The text is word-filtered first and then its emoji tags are
                            // replaced. The escaped result is what both the local item and the
                            // outgoing request carry.
                            String sandBoxWords = TextUtil.filterWords(mContext, inputEditText.getText().toString());
                            String escapedMessage = EmojiUtils.replaceEmojiTags(sandBoxWords, mContext);
                            // The time is stored in whole seconds: the millis are divided by 1000
                            // and then turned into an int through a string.
                            ChatMessageInfo chatMessage = ChatMessageInfo.newBuilder().setId(0).setTime(Integer.parseInt("" + System.currentTimeMillis() / 1000)).setContent(escapedMessage).setType(1).build();
                            // Local items get 2 as the sixth constructor argument, where history
                            // items get 0. They carry the serialized ChatMessageInfo as raw data,
                            // so resendMessage can read the text back.
                            DanMuItem item = new DanMuItem(0, seq, chatMessage.getTime(), roomId, chatMessage.getTime(), 2, chatMessage.toByteArray());
                            messages.add(item);
                            adapter.add(item);
                            adapter.notifyDataSetChanged();
                            // The current sequence number goes with the request and is stored
                            // against the key right after, then advanced. Each send therefore gets
                            // a distinct number until clearCache resets it.
                            DanMuKuController.sendMessage(messageSeq, roomId, escapedMessage, null);
                            sentMessages.put(Integer.valueOf(messageSeq), seq);
                            messageSeq = messageSeq + 1;
                            inputEditText.setText("");
                        }
                    }
                    return;
                // When the panel is hidden, the icon switches to the keyboard, the soft keyboard
                // is hidden, and the panel is shown 200 ms later through uiHandler. When the panel
                // is showing, it is hidden, the icon is restored and the keyboard reopens on the
                // input.
                case R.id.btn_express:
                    if (!LoginDataUtility.isLoginValid()) {
                        DanMuKuViewManager.showDefaultLoginDialog();
                        return;
                    } else if (expressionView.getVisibility() == View.GONE) {
                        expressButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_keyboard));
                        hideKeyboard();
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                expressionView.setVisibility(View.VISIBLE);
                            }
                        }, 200);
                        return;
                    } else {
                        expressionView.setVisibility(View.GONE);
                        expressButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
                        ActivityStack.showSoftInput(mContext, inputEditText);
                        return;
                    }
            }
        }
    };
    /**
     * Receives send results. For what 0, obj holds the local key and arg1 and arg2 hold the server
     * id and display mode. The adapter marks that item with status 0, and every item in messages
     * whose content equals the key takes the new id and mode. Nothing is done once messageList is
     * null.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (messageList != null) {
                switch (msg.what) {
                    case 0:
                        // A what 0 without a key is ignored, since nothing could be matched.
                        if (msg.obj != null) {
                            int itemId = msg.arg1;
                            int itemMode = msg.arg2;
                            adapter.updateStatus((String) msg.obj, itemId, 0, itemMode);
                            Iterator it = messages.iterator();
                            while (it.hasNext()) {
                                DanMuItem item = (DanMuItem) it.next();
                                if (item.getContent().equals((String) msg.obj)) {
                                    item.setDanmuId(itemId);
                                    item.setDisplayMode(itemMode);
                                }
                            }
                            return;
                        }
                        return;
                    // A failed send shows a toast and marks the item with id 0 and status 1, the
                    // status showCachedMessages also uses.
                    case 1999:
                        ToastUtil.showToast("发送失败");
                        adapter.updateStatus((String) msg.obj, 0, 1, 0);
                        return;
                    default:
                        return;
                }
            }
        }
    };
    Context mContext;
    PageSelectListener adapterCallback;

    /**
     * Without a packet the view asks the manager to go back and still inflates the layout. It
     * skips every init step, so the view fields and messages stay null.
     */
    public PrivateChatView(Context context, SessionState state) {
        super(context);
        mContext = context;
        userRoleInfo = state.packet;
        if (userRoleInfo != null) {
            nickName = userRoleInfo.getNickname();
            selfName = userRoleInfo.getHeadUrl();
            roomId = userRoleInfo.getUin();
        } else {
            DanMuKuViewManager.backToLastView();
        }
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_chat_private, this);
        if (userRoleInfo != null) {
            // Order matters here. initViews finds the views that later steps use, the sizer needs
            // inputBlankLayout, and initList creates messages and the first adapter. initButtons
            // needs the buttons that initViews found.
            initViews();
            DanMuViewSizer.sizeDanMuView(mContext, inputBlankLayout);
            initList();
            initButtons();
            initReserved();
            addLayoutListener();
            loadInitialMessages();
        }
        // Assigned only after the init steps, so the adapter built in initList receives it as
        // null. Adapters rebuilt later by the load handlers, whose replies arrive later, receive
        // this listener, which resends the item at the tapped position.
        adapterCallback = new PageSelectListener() {
            @Override
            public void onIndexSelected(int position) {
                resendMessage(position);
            }
        };
        // visibleFlag comes from whether the session state is connected.
        visibleFlag = state.connected;
    }

    public ChatUserInfo getmUserRoleInfo() {
        return userRoleInfo;
    }

    /**
     * Shows the login dialog instead of loading when the login is not valid. Otherwise it asks for
     * the first page of 20 items for this room.
     */
    private void loadInitialMessages() {
        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
        } else {
            ChatRequest.sendChatSettings(roomId, 0, 0, 20, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (messageList != null) {
                        switch (msg.what) {
                            case 0:
                                // Each returned item is inserted at index 0, so a reply [a, b, c]
                                // ends up as [c, b, a] in front of whatever messages already
                                // holds. Items are created with an empty key and 0 as the sixth
                                // argument.
                                for (ChatMessageInfo respData : (List<ChatMessageInfo>) msg.obj) {
                                    messages.add(0, new DanMuItem(respData.getId(), "", respData.getTime(), roomId, respData.getTime(), 0, respData.toByteArray()));
                                }
                                if (messageList != null) {
                                    // The adapter is rebuilt over the filled list. setSelection
                                    // with the list size then scrolls to the last item.
                                    adapter = new ChatMessageAdapter(mContext, messages, selfName, adapterCallback);
                                    messageList.setAdapter(adapter);
                                    messageList.setSelection(messages.size());
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            });
            PeriodRequest.queryChatDetail(roomId, 0, new ResponseCallback() {
                @Override
                public void onSuccess(byte[] result) {
                }

                @Override
                public void onFailure(VoidResult result) {
                }
            });
        }
    }

    private void addLayoutListener() {
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bottomLayout.getWindowVisibleDisplayFrame(r);
                if (bottomLayout.getRootView().getHeight() - (r.bottom - r.top) > 100) {
                }
            }
        });
    }

    private void initViews() {
        // Turns a report result into UI: it closes the more panel and shows the text in obj as a
        // toast. The emoji button also uses it to delay showing the panel.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                moreLayout.setVisibility(GONE);
                ToastUtil.showToast((String) msg.obj);
            }
        };
        // Both listeners return true, so touches on the top bar and on this layout are consumed
        // here and go no further.
        findViewById(R.id.layout_top).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
        findViewById(R.id.before_recored_layout).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                return true;
            }
        });
        mainRelativeLayout = (RelativeLayout) findViewById(R.id.view_main);
        inputBlankLayout = (ResizeLayout) findViewById(R.id.danmuku_input_blank);
        mainView = findViewById(R.id.main);
        // A tap on the main area first closes an open keyboard or emoji panel. Only when neither
        // was open does it clear the static GuildInfoView references and go to the view tagged
        // 1000.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityStack.hideSoftInput(mContext, inputEditText) || expressionView.getVisibility() == View.VISIBLE) {
                    resetExpression();
                    return;
                }
                GuildInfoView.instance = null;
                GuildInfoView.guildChatView = null;
                DanMuKuViewManager.backToViewByTag(1000);
            }
        });
        clearFocus();
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bottomInputLayout = (LinearLayout) findViewById(R.id.layout_bottom_input);
        sendButton = (Button) findViewById(R.id.btn_sendMsg);
        expressButton = (ImageButton) findViewById(R.id.btn_express);
        inputEditText = (EditText) findViewById(R.id.content);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        titleView = (TextView) findViewById(R.id.tv_chat_view_tittle);
        moreLayout = findViewById(R.id.view_more_layout);
        if (nickName != null) {
            titleView.setText(nickName);
        }
        // Resizes the input area for one to three lines whenever the line count changes. Two lines
        // give the input 50 dp and the bottom bar 64 dp, three lines give 64 dp and 82 dp, and
        // going back to one line sets the content layout to 35 dp and the bar to 50 dp. With a
        // density of 2, two lines mean a 100 px input and a 128 px bar. At four or more lines the
        // counts are still recorded but no size changes.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lastLineCount != inputEditText.getLineCount()) {
                    prevLineCount = lastLineCount;
                    lastLineCount = inputEditText.getLineCount();
                    if (inputEditText.getLineCount() <= 3) {
                        int dp;
                        Paint textPaint = inputEditText.getPaint();
                        Rect textScreenIndent = new Rect();
                        // Only the first character of the sample string is measured. Its height is
                        // the step added to the content layout when lines grow and subtracted when
                        // they shrink, for example from 4 lines back to 3.
                        textPaint.getTextBounds("测试", 0, 1, textScreenIndent);
                        int indentStep = textScreenIndent.height();
                        if (prevLineCount > lastLineCount) {
                            dp = -indentStep;
                        } else {
                            dp = indentStep;
                        }
                        if (lastLineCount != 1) {
                            ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                            contentParams.height = contentLayout.getHeight() + dp;
                            contentLayout.setLayoutParams(contentParams);
                            if (lastLineCount == 2) {
                                contentParams = contentLayout.getLayoutParams();
                                contentParams.height = (int) (50.0f * DanMuKuViewManager.density);
                                inputEditText.setLayoutParams(contentParams);
                            } else if (lastLineCount == 3) {
                                contentParams = contentLayout.getLayoutParams();
                                contentParams.height = (int) (64.0f * DanMuKuViewManager.density);
                                inputEditText.setLayoutParams(contentParams);
                            }
                            if (lastLineCount == 2) {
                                contentParams = bottomInputLayout.getLayoutParams();
                                contentParams.height = (int) (64.0f * DanMuKuViewManager.density);
                                bottomInputLayout.setLayoutParams(contentParams);
                                return;
                            } else if (lastLineCount == 3) {
                                contentParams = bottomInputLayout.getLayoutParams();
                                contentParams.height = (int) (82.0f * DanMuKuViewManager.density);
                                bottomInputLayout.setLayoutParams(contentParams);
                                return;
                            } else {
                                return;
                            }
                        }
                        // Reached only when the count is back at one line, where fixed heights
                        // replace the step arithmetic.
                        ViewGroup.LayoutParams contentParams = contentLayout.getLayoutParams();
                        contentParams.height = (int) (35.0f * DanMuKuViewManager.density);
                        contentLayout.setLayoutParams(contentParams);
                        contentParams = bottomInputLayout.getLayoutParams();
                        contentParams.height = (int) (50.0f * DanMuKuViewManager.density);
                        bottomInputLayout.setLayoutParams(contentParams);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // The expression panel writes the emoji the user picks into inputEditText.
        expressionView = (ExpressionView) findViewById(R.id.vp_expression);
        expressionView.setInputText(inputEditText);
        // The back button closes an open more panel; when none is open, it leaves the view.
        findViewById(R.id.btn_back_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivateChatView.this.hideMoreView();
            }
        });
        // Toggles the more panel, hiding the keyboard before showing it.
        findViewById(R.id.btn_more_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                    return;
                }
                hideKeyboard();
                moreLayout.setVisibility(View.VISIBLE);
            }
        });
        // After a login check, sends the report request for this room. Result 0, result 1, any
        // other result, a parse error and a null reply each map to a toast text. The text goes
        // through uiHandler, so the toast and the panel change run on that handler's thread.
        findViewById(R.id.report).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginDataUtility.isLoginValid()) {
                    DanMuKuViewManager.showDefaultLoginDialog();
                } else {
                    PeriodRequest.queryChannelStatus(mContext, roomId, new ResponseCallback() {
                        @Override
                        public void onFailure(VoidResult result) {
                        }

                        @Override
                        public void onSuccess(byte[] result) {
                            String str = "";
                            Message msg = new Message();
                            msg.what = 0;
                            if (result != null) {
                                try {
                                    ReportResponse repResp = ReportResponse.parseFrom(ApiResponse.parseFrom(result).getBody());
                                    if (repResp.getResult() == 0) {
                                        str = "举报成功!";
                                    } else if (repResp.getResult() == 1) {
                                        str = "重复举报无效!";
                                    } else {
                                        str = "举报失败，请稍后再试!";
                                    }
                                    msg.obj = str;
                                } catch (InvalidProtocolBufferException e) {
                                    e.printStackTrace();
                                    str = "举报失败，请稍后再试!";
                                    msg.obj = str;
                                }
                            } else {
                                str = "举报失败，请稍后再试!";
                                msg.obj = str;
                            }
                            uiHandler.sendMessage(msg);
                        }
                    });
                }
            }
        });
        // The cancel button and a tap on the panel itself both toggle the more panel.
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreLayout.getVisibility() == View.VISIBLE) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // ACTION_DOWN is 0. A press on the input while logged out opens the login dialog and is
        // consumed, so no keyboard opens. Any other event, or any event while logged in, hides the
        // emoji panel and returns false, so the EditText still handles it.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != 0 || LoginDataUtility.isLoginValid()) {
                    hideExpression();
                    return false;
                }
                DanMuKuViewManager.showDefaultLoginDialog();
                return true;
            }
        });
    }

    /**
     * Unlike resetExpression, this restores the icon only when the panel was actually visible.
     */
    final void hideExpression() {
        if (expressionView.getVisibility() == View.VISIBLE) {
            expressionView.setVisibility(View.GONE);
            expressButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
        }
    }

    public void resetExpression() {
        expressButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
        expressionView.setVisibility(GONE);
    }

    /**
     * Used by the back key and the back button: one press closes an open more panel and the next
     * one leaves. When moreLayout is null because there was no packet, it leaves at once.
     */
    final void hideMoreView() {
        if (moreLayout == null || moreLayout.getVisibility() != View.VISIBLE) {
            DanMuKuViewManager.backToLastView();
        } else {
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles only a press of the back key, which has key code 4 and action 0. The key release and
     * all other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != 4 || event.getAction() != 0) {
            return super.dispatchKeyEvent(event);
        }
        hideMoreView();
        return true;
    }

    /**
     * The list loads older history only when pulled down, because loading more at the bottom is
     * turned off.
     */
    private void initList() {
        messageList = (ExListView) findViewById(R.id.list_message);
        messageList.setXListViewListener(this);
        messageList.setPullLoadEnable(false);
        messages = new ArrayList();
        adapter = new ChatMessageAdapter(mContext, messages, selfName, adapterCallback);
        messageList.setAdapter(adapter);
        messageList.setSelection(messageList.getBottom());
        // A touch-down hides the keyboard and any open emoji panel. Returning false every time
        // keeps the list scrolling and clicking normally.
        messageList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != 0) {
                    return false;
                }
                hideKeyboard();
                if (expressionView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                expressionView.setVisibility(View.GONE);
                expressButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
                return false;
            }
        });
    }

    private void initButtons() {
        expressButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }

    private void initReserved() {
    }

    /**
     * Passes the danmu id of the first item in messages, or 0 for an empty list, asking for a page
     * of 20. The same handler then receives the reply as what 0, plus its own follow-up messages
     * 97, 98 and 99. Any other what just stops the refresh.
     */
    @Override
    public void onRefresh() {
        int lastId = 0;
        if (!LoginDataUtility.isLoginValid()) {
            DanMuKuViewManager.showDefaultLoginDialog();
            return;
        }
        messageLimit += 20;
        if (messages.size() > 0) {
            lastId = ((DanMuItem) messages.get(0)).getDanmuId();
        }
        ChatRequest.sendChatSettings(roomId, lastId, 1, 20, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (messageList != null) {
                    super.handleMessage(msg);
                    Message m;
                    switch (msg.what) {
                        case 0:
                            if (messageList != null) {
                                // Records the current size so that case 99 can tell the old items
                                // from the new ones in the merged copy.
                                previousCount = messages.size();
                                if (msg.obj == null) {
                                    finishRefresh();
                                    return;
                                } else if (((List) msg.obj).size() == 0) {
                                    m = new Message();
                                    m.what = 97;
                                    m.obj = "没有更多信息！";
                                    sendMessage(m);
                                    return;
                                } else {
                                    final List loaded = (List) msg.obj;
                                    final Handler handler = this;
                                    // The worker only touches this copy. messages itself changes
                                    // later, in case 99 on the handler's thread.
                                    final ArrayList merged = new ArrayList(messages);
                                    // Merge older messages into a copy off the UI thread, skipping ids already in the list
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            boolean hint = false;
                                            // Each new item is checked against every id already in
                                            // the copy, including items added earlier in this
                                            // loop, and is put at index 0 when unseen. A page [a,
                                            // b] thus becomes [b, a, old items]. The loop stops as
                                            // soon as messageList is null.
                                            for (ChatMessageInfo respData : (List<ChatMessageInfo>) loaded) {
                                                if (messageList == null) {
                                                    return;
                                                }
                                                boolean seen = false;
                                                DanMuItem newMsg = new DanMuItem(respData.getId(), "", respData.getTime(), roomId, respData.getTime(), 0, respData.toByteArray());
                                                Iterator messageIt = merged.iterator();
                                                while (messageIt.hasNext()) {
                                                    if (((DanMuItem) messageIt.next()).getDanmuId() == newMsg.getDanmuId()) {
                                                        seen = true;
                                                        break;
                                                    }
                                                }
                                                if (!seen) {
                                                    merged.add(0, newMsg);
                                                    hint = true;
                                                }
                                            }
                                            // 98 stops the refresh indicator first. After 500 ms
                                            // the merged copy is sent as 99.
                                            handler.sendEmptyMessage(98);
                                            try {
                                                Thread.sleep(500);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            handler.sendMessage(handler.obtainMessage(99, merged));
                                            // When no item was added, message 97 is also
                                            // sent, which shows the toast and disables
                                            // pull-to-refresh.
                                            if (!hint) {
                                                Message op = new Message();
                                                op.what = 97;
                                                op.obj = "没有更多信息！";
                                                handler.sendMessage(op);
                                            }
                                        }
                                    }.start();
                                    return;
                                }
                            }
                            return;
                        case 97:
                            ToastUtil.showToast((String) msg.obj);
                            finishRefresh();
                            // Nothing in this view turns pull-to-refresh back on afterwards.
                            messageList.setPullRefreshEnable(false);
                            return;
                        case 98:
                            if (messageList != null) {
                                finishRefresh();
                                return;
                            }
                            return;
                        case 99:
                            if (messageList != null) {
                                List loadedList = (List) msg.obj;
                                // The new items are exactly the front of the merged copy. With 20
                                // items shown and 15 new ones merged, the copy holds 35, and
                                // subList(0, 15) is prepended. The adapter is then rebuilt and the
                                // selection set to index 15, which is the item that was first
                                // before.
                                messages.addAll(0, loadedList.subList(0, loadedList.size() - previousCount));
                                adapter = new ChatMessageAdapter(mContext, messages, selfName, adapterCallback);
                                messageList.setAdapter(adapter);
                                if (messages.size() - previousCount > 0) {
                                    messageList.setSelection(messages.size() - previousCount);
                                    return;
                                }
                                return;
                            }
                            return;
                        default:
                            finishRefresh();
                            return;
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Stops both the refresh and load-more indicators and updates the refresh time. It does
     * nothing once messageList is null.
     */
    final void finishRefresh() {
        if (messageList != null) {
            messageList.stopRefresh();
            messageList.stopLoadMore();
            messageList.updateRefreshTime();
        }
    }

    /**
     * Adds an item from outside this view. The adapter and messages are updated separately, and
     * each step is skipped when its target is null.
     */
    public void addMessage(DanMuItem msg) {
        if (adapter != null) {
            adapter.add(msg);
            adapter.notifyDataSetChanged();
        }
        if (messages != null) {
            messages.add(msg);
        }
    }

    /**
     * Moves focus to the blank layout before hiding the soft keyboard, so the input no longer
     * holds focus; "input_method" is the input method service name. Does nothing before initViews
     * has found both views.
     */
    final void hideKeyboard() {
        if (inputBlankLayout != null && inputEditText != null) {
            inputBlankLayout.setFocusable(true);
            inputBlankLayout.setFocusableInTouchMode(true);
            inputBlankLayout.requestFocus();
            ((InputMethodManager) mContext.getSystemService("input_method")).hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Reparses the failed item's stored content and sends that text again through the send
     * button, which appends a new item at the end. Only then is the old item removed at the same
     * index, which is still valid because the append came after it.
     */
    public void resendMessage(int position) {
        // Positions outside the list and a missing adapter are ignored. An item whose raw data
        // does not parse is left in place.
        if (position < messages.size() && position >= 0 && adapter != null) {
            ChatMessageInfo respData;
            try {
                respData = ChatMessageInfo.parseFrom(((DanMuItem) messages.get(position)).getRawData());
            } catch (InvalidProtocolBufferException e) {
                return;
            }
            inputEditText.setText(respData.getContent());
            // The send button checks login and empty input, so the old item stays when nothing
            // was sent.
            int sizeBefore = messages.size();
            sendButton.performClick();
            if (messages.size() > sizeBefore) {
                adapter.removeMessage((DanMuItem) messages.get(position));
                adapter.notifyDataSetChanged();
                messages.remove(position);
            }
        }
    }

    /**
     * Marks every item recorded in sentMessages with id 0 and status 1, the same update as the
     * 1999 case. Entries stay until clearCache, so items already confirmed by a what 0 result are
     * included as well.
     */
    public void showCachedMessages() {
        if (sentMessages != null && adapter != null) {
            for (Map.Entry entry : (Set<Map.Entry>) sentMessages.entrySet()) {
                adapter.updateStatus((String) entry.getValue(), 0, 1, 0);
            }
        }
    }

    /**
     * Empties the shared map and sets the next sequence number to 1001 rather than 1.
     */
    public static void clearCache() {
        sentMessages.clear();
        messageSeq = 1001;
    }

    /**
     * Queries chat detail for this room, and only a reply whose header cmd is 1055 and whose body
     * sub-command is 16 is used. Its result is stored in DanMuKuService.chatResultCode. A result
     * of 0 posts event 1011 through a handler on the main looper, so the post happens on the main
     * thread. A null reply or a parse error leaves the stored code unchanged.
     */
    public void loadPrivateMessages() {
        PeriodRequest.queryChatDetail(roomId, 0, new ResponseCallback() {
            @Override
            public void onFailure(VoidResult result) {
            }

            @Override
            public void onSuccess(byte[] result) {
                if (result != null) {
                    try {
                        ApiResponse apiResponse = ApiResponse.parseFrom(result);
                        if (apiResponse.getHeader().getCmd() == 1055) {
                            MessageCenterBody apiPayload = MessageCenterBody.parseFrom(apiResponse.getBody());
                            if (apiPayload.getSubCmd() == 16) {
                                int apiResult = apiPayload.getResult();
                                DanMuKuService.chatResultCode = apiResult;
                                if (apiResult == 0) {
                                    new Handler(mContext.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            EventCenter.getInstance().post(1011, new Object[0]);
                                        }
                                    }.sendEmptyMessage(0);
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
        // Hides the keyboard, then runs the chat detail query for this room as the view goes away.
        hideKeyboard();
        loadPrivateMessages();
    }

    @Override
    public void attach() {
        // A phone-type window with format 1, centred (gravity 17), and as wide as its parent (-1
        // is MATCH_PARENT). The height is left at its default.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = 1;
        winLayoutParams.gravity = 17;
        winLayoutParams.width = -1;
    }

    @Override
    protected void onBlankClick() {
        // Follows the same rule as a tap on the main area: close an open keyboard or emoji panel
        // first, and otherwise clear the GuildInfoView statics and go to the view tagged 1000.
        if (ActivityStack.hideSoftInput(mContext, inputEditText) || expressionView.getVisibility() == View.VISIBLE) {
            resetExpression();
            return;
        }
        GuildInfoView.instance = null;
        GuildInfoView.guildChatView = null;
        DanMuKuViewManager.backToViewByTag(1000);
    }
}
