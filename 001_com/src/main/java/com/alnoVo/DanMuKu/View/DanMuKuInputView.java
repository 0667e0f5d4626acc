/*
 * Floating chat input window: a text box with an emoji panel, world/guild channel buttons and a
 * send button that passes text to DanMuKuController and at once echoes it into GroupChatView's
 * history, adapters and pending-id maps. The draft text and the chosen channel are static, so a
 * draft carries over from one instance to the next, while each new view resets the channel to
 * world. The constructor builds the views, then the listeners, then the emoji panel height, then a
 * main-looper handler that opens the keyboard 200 ms later. hide registers the guild broadcast
 * receiver and the event listener, destroy removes them, and onEvent shows the guild-kick dialog.
 */
package com.alnoVo.DanMuKu.View;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.ChatMessageInfo;
import com.app.protocol.GuildKickedInfo;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuController;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.EmojiUtils;
import com.garrofen.utils.TextConverter;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.ResizeLayout;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 悬浮窗输入页面
 *
 */
public class DanMuKuInputView extends BaseFloatView implements FloatViewCallback {

    RelativeLayout selectorView;
    public Button worldButton;
    public Button guildButton;
    public EditText inputEdit;
    TextView sendButton;
    ResizeLayout blankLayout;

    Context context;
    /**
     * Main-looper handler, also used by InputViewReceiver. Message 0 shows the soft keyboard, 1
     * the not-logged-in toast and 2 the no-guild toast. It is assigned after initViews and
     * bindListeners, whose listeners only reach it when they are later clicked.
     */
    Handler handler;

    /**
     * Last keyboard height measured by getInputMethodHeight; it stays 0 until a nonzero difference
     * is seen.
     */
    int inputMethodHeight = 0;
    /**
     * Static so that a newly built input view can restore the draft. Every edit rewrites it, and
     * clearing the box after a send empties it.
     */
    public static String pendingText = "";
    public static int channel;
    /**
     * Also static, but initViews sets it back to true for each new view, and the listeners
     * installed by refreshChannelButtons flip it.
     */
    public static boolean worldChannel = true; //默认是世界频道
    View expressButton; //表情按钮
    public ExpressionView expressionView; //表情列表
    public RelativeLayout mainView;

    private InputViewReceiver receiver;

    /**
     * o goes straight to BaseFloatView. initViews must run before bindListeners and
     * setupExpressionHeight because both read the views it looks up.
     */
    public DanMuKuInputView(Context context, Object o) {
        super(context,o);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_input, this);
        initViews();
        bindListeners();
        setupExpressionHeight();
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: {
                        ActivityStack.showSoftInput(DanMuKuInputView.this.context, inputEdit);
                    }
                    break;

                    case 1: {
                        ToastUtil.showToast(DanMuKuInputView.this.context.getResources().getString(R.string.guopan_send_unlogin));
                    }
                    break;

                    case 2: {
                        ToastUtils.show(DanMuKuInputView.this.context,DanMuKuInputView.this.context.getResources().getString(R.string.string_join_none_guild),true);
                    }
                    break;

                }
            }
        };
        handler.sendEmptyMessageDelayed(0, 200);
    }

    private void initViews() {
        // Each new view starts on the world channel, even when the previous instance was on guild.
        worldChannel = true;
        worldButton = (Button) findViewById(R.id.view_danmuku_input_world_btn);
        guildButton = (Button) findViewById(R.id.view_danmuku_input_guild_btn);

        mainView = (RelativeLayout) findViewById(R.id.view_main);
        // Consumes every touch on the main panel, so touches stop there and do not reach views
        // underneath it.
        mainView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) { return true; }
        });

        blankLayout = (ResizeLayout) findViewById(R.id.danmuku_input_blank);
        sendButton = (TextView) findViewById(R.id.danmuku_input_button);
        inputEdit = (EditText) findViewById(R.id.danmuku_input_edit);
        selectorView = (RelativeLayout) findViewById(R.id.view_danmuku_input_selector_view);

        selectorView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        selectorView.setVisibility(View.GONE);
        // The selector appears only when DanMuKuService.guildInfo exists and has a nonzero guild
        // id. Without it the channel stays world.
        if (null != DanMuKuService.guildInfo && DanMuKuService.guildInfo.getGuildId() != 0) {
            selectorView.setVisibility(View.VISIBLE);
        }
        // Restores the static draft. The text is converted and processed for display, the caret
        // goes after pendingText.length() characters, and the button is set to read send.
        if (pendingText.length() != 0) {
            sendButton.setText(getResources().getString(R.string.send));
            inputEdit.setText(TextUtil.processText(context, TextConverter.getInstance(context).convert(pendingText)));
            inputEdit.setSelection(pendingText.length());
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try{
                    // Each tag of the form [e...&] counts as one character: k totals the tag
                    // lengths and j counts the tags, so leg is the visible length. For example,
                    // "ab" plus one 8-character tag gives length 10, k 8, j 1 and leg 3.
                    Pattern pattern = Pattern.compile("\\[e[^]]*\\&]");
                    Matcher matcher = pattern.matcher(s.toString());
                    String str= s.toString();int k = 0;int j=0;
                    while (matcher.find()) {
                        k+=matcher.group(0).length();
                        j+=1;
                    }
                    int leg= str.length()-k+j;
                    // At 30 or more visible characters the box gets a LengthFilter of j + 30 - k;
                    // with 30 plain characters that is 30, which blocks further input. Below 30
                    // the cap is 10000, which lifts any earlier limit. setFilters replaces every
                    // filter each time it is called.
                    if(leg>=30){
                        int max = j+30-k;
                        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
                    }else{
                        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try{
                    // Copies every edit into the static draft, including the clear after a send,
                    // which sets it back to empty.
                    pendingText = inputEdit.getText().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        expressionView = (ExpressionView) findViewById(R.id.vp_expression);
        expressionView.setInputText(inputEdit);
        expressButton = findViewById(R.id.btn_express);
        expressButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-out user gets the login dialog, and the panel and icon are left as they
                // are.
                if (!LoginDataUtility.isLoginValid()) {
                    DanMuKuViewManager.showDefaultLoginDialog();
                }else {
                    // Opening: the icon becomes a keyboard, the keyboard is hidden and the panel
                    // appears 200 ms later. Closing: the panel is hidden, the emoji icon returns
                    // and the keyboard reopens.
                    if (expressionView.getVisibility() == View.GONE) {
                        expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_keyboard));
                        hideKeyboard();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                expressionView.setVisibility(VISIBLE);
                            }
                        }, 200);
                    } else {
                        expressionView.setVisibility(View.GONE);
                        expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
                        ActivityStack.showSoftInput(context, inputEdit);
                    }
                }

            }
        });
        // Paints the two buttons for the current channel and installs their click listeners.
        refreshChannelButtons();
    }

    /**
     * On every global layout of blankLayout, the keyboard height is taken as screen height minus
     * the bottom of the visible frame (e.g. 1920 - 1100 = 820) and the emoji panel is sized to it.
     * A difference of 0 or an unchanged height is skipped, so the panel keeps the last keyboard
     * height. Each call adds another listener.
     */
    protected void getInputMethodHeight() {

        final WindowManager windowManager = (WindowManager) super.context
                .getSystemService(Context.WINDOW_SERVICE);

        blankLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        Rect rect = new Rect();
                        // 测量可是区域
                        blankLayout.getWindowVisibleDisplayFrame(rect);
                        // 可见区域的底边
                        int displayBottom = rect.bottom;
                        // 获得屏幕Display对象,并获取屏幕高度
                        int hight = windowManager.getDefaultDisplay().getHeight();
                        // 计算差值,即为输入法高度
                        int temp = hight - displayBottom;
                        if (temp != 0 && temp != inputMethodHeight) {
                            inputMethodHeight = temp;
                            expressionView.getLayoutParams().height = inputMethodHeight;
                        }

                    }
                });
    }

    /**
     * Both buttons always keep white text; only the blue or grey background marks the channel.
     * Each listener acts only when it switches the channel, so tapping the active button again
     * does nothing.
     */
    public void refreshChannelButtons() {
        if (worldChannel) {
            worldButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
            worldButton.setTextColor(getResources().getColor(R.color.white));
            guildButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
            guildButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            worldButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
            worldButton.setTextColor(getResources().getColor(R.color.white));
            guildButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
            guildButton.setTextColor(getResources().getColor(R.color.white));
        }
        worldButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (worldChannel == false) {
                    worldChannel = true;
                    worldButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                    worldButton.setTextColor(getResources().getColor(R.color.white));
                    guildButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
                    guildButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        guildButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (worldChannel == true) {
                    worldChannel = false;
                    worldButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey));
                    worldButton.setTextColor(getResources().getColor(R.color.white));
                    guildButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                    guildButton.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back on key-down returns to the previous floating view and consumes the event. Key-up
        // and all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DanMuKuViewManager.backToLastView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void bindListeners() {
        sendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Processes the typed text, then runs EmojiUtils.replaceEmojiTags over it.
                // textReplaceWithEmpty keeps this result as the content of the local echo.
                pendingText = TextUtil.processText(context, inputEdit.getText().toString());
                pendingText = EmojiUtils.replaceEmojiTags(pendingText, context);
                String textReplaceWithEmpty=pendingText;
                // Checks run in order. Blank text is rejected and the box cleared. Text equal to
                // the last sent message is refused and the box is left alone. A button reading
                // cancel just closes the view. Only after these is login checked.
                if (pendingText.trim().isEmpty()) {
                    ToastUtil.showToast(context.getResources().getString(R.string.guopan_send_invalid));
                    inputEdit.setText("");
                    pendingText = "";
                    hideKeyboard();
                    resetExpressionState();
                } else if (DanMuKuService.lastSentMessage != null && DanMuKuService.lastSentMessage.equals(pendingText)) {
                    ToastUtil.showToast(context.getResources().getString(R.string.guopan_send_same));
                } else if (sendButton.getText().toString().equals(getContext().getResources().getString(R.string.cancel))) {
                    hideKeyboard();
                    DanMuKuViewManager.backToLastView();
                } else {
                    if (LoginDataUtility.isLoginValid()) {
                        if (worldChannel) {
                            DanMuKuController.sendDanmu(GroupChatView.chatSendSeq, pendingText, DanMuKuService.channelId);
                        } else {
                            // A guild send without a guild stops here with message 2, before
                            // anything is echoed or the guild sequence number advances.
                            if (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0) {
                                handler.sendEmptyMessage(2);
                                return;
                            }
                            DanMuKuController.sendDanmu(GroupChatView.guildSendSeq, pendingText, DanMuKuService.guildInfo.getGuildId());
                        }
                        // The echo id is the text plus the current milliseconds. The time is in
                        // whole seconds, and Integer.parseInt needs that count to fit in an int.
                        String uuid = pendingText + System.currentTimeMillis();
                        ChatMessageInfo chatMessageInfo = ChatMessageInfo.newBuilder()
                                .setId(0)
                                .setTime(Integer.parseInt("" + System.currentTimeMillis() / 1000))
                                .setContent(textReplaceWithEmpty).setType(1).build();
                        DanMuItem item = new DanMuItem(0, uuid, LoginDataUtility.getUin().intValue(), 0, chatMessageInfo.getTime(), 2, chatMessageInfo.toByteArray());

                        if (worldChannel) {
                            GroupChatView.addChatHistory(item);
                            Log.e("添加弹幕",""+GroupChatView.guildAdapter);
                            if (GroupChatView.chatAdapter != null) {

                                GroupChatView.chatAdapter.add(item);
                            }
                            // This sequence number was just passed to sendDanmu. Storing it with
                            // the uuid before incrementing keeps the pending-id key equal to the
                            // number that was sent.
                            GroupChatView.pendingChatIds.put(GroupChatView.chatSendSeq, uuid);
                            GroupChatView.chatSendSeq++;
                        } else {
                            GroupChatView.addGuildHistory(item);
                            if (GroupChatView.guildAdapter != null) {
                                GroupChatView.guildAdapter.add(item);
                            }
                            GroupChatView.pendingGuildIds.put(GroupChatView.guildSendSeq, uuid);
                            GroupChatView.guildSendSeq++;
                        }
                        // Recorded so that the next send of identical text is refused.
                        DanMuKuService.lastSentMessage = pendingText;
                        hideKeyboard();
                        resetExpressionState();
                        // When DanMuView.eventCode is 1000, a network-error toast is shown and the
                        // text stays in the box. Otherwise the box is cleared, which also empties
                        // pendingText.
                        if (DanMuView.eventCode==1000){
                            ToastUtils.show(DanMuKuInputView.this.getContext(),DanMuKuInputView.this.getContext().getString(R.string.net_error),true);
                        }else {
                            inputEdit.setText("");
                        }
                    } else {
                        // A send while logged out only posts message 1.
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });

        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the box closes the emoji panel. Returning false lets the EditText still
                // take focus and place the caret.
                if (expressionView.getVisibility() == View.VISIBLE) {
                    expressionView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        findViewById(R.id.rl_blank).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Made unclickable at once so that repeated taps cannot queue more returns.
                v.setClickable(false);

                // When hideSoftInput returns true, leaving waits 200 ms; otherwise it happens
                // immediately.
                if (ActivityStack.hideSoftInput(context, inputEdit))
                {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DanMuKuViewManager.backToLastView();
                        }
                    }, 200);
                }
                else
                {
                    DanMuKuViewManager.backToLastView();
                }
            }
        });


    }




    final void hideKeyboard() {
        ActivityStack.hideSoftInput(context, inputEdit);
    }

    /**
     * 重置表情视图展开状态
     */
    public void resetExpressionState(){
        expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
        expressionView.setVisibility(View.GONE);
    }

    /**
     * 设置表情界面高度
     */
    private void setupExpressionHeight(){
        // 220 scaled by the manager's density, e.g. 440 px at density 2.0. getInputMethodHeight
        // later replaces this with the measured keyboard height.
        expressionView.getLayoutParams().height = (int) (220 * DanMuKuViewManager.density);
    }

    @Override
    public void hide() {

        // Registration happens here once and is undone in destroy.
        if (receiver == null) {
            receiver = new InputViewReceiver(this);
            context.registerReceiver(receiver,new IntentFilter(BroadcastActions.guildInfoChangedAction));
        }
        // Unlike the receiver, the listener for event 1003 is registered on every call to hide.
        EventCenter.getInstance().register(1003,this);
    }

    @Override
    public void destroy() {
        // If hide never ran, the receiver was never registered. The exception unregisterReceiver
        // then throws is caught and printed.
        EventCenter.getInstance().unregister(1003,this);
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        receiver = null;
    }
    @Override
    public void attach() {
        // Requests a system-alert window in RGBA_8888, anchored to the bottom of the screen, with
        // focusFlag set.
        setClickBlankType(5);
        focusFlag = true;
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.BOTTOM;

    }

    private void showKickedNotice(final GuildKickedInfo p) {
        // Returns to the view tagged 1000, then 1 s later shows a dialog naming the guild; its
        // listener returns to tag 1000 again. new Handler() binds to the calling thread's looper,
        // so this must run on a thread that has one.
        DanMuKuViewManager.backToViewByTag(1000);
        Logger.debug("InputView","back to view by tag finish");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DanMuKuViewManager.showDialog2("提示",
                        "您已被请出公会【" + p.getGuildName() + "】",
                        "取消",
                        "确定",
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DanMuKuViewManager.backToViewByTag(1000);
                            }
                        },
                        null,
                        true);

            }
        },1000);

    }

    @Override
    public void onEvent(int type, Object... params) {
        // Every event delivered here is treated as a kick: params[0] is cast to GuildKickedInfo
        // whatever type arrives.
        showKickedNotice((GuildKickedInfo) params[0]);
    }
}
