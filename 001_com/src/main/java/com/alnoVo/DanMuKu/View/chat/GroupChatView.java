/*
 * Shows a floating chat window with two swipeable pages, world chat and guild chat, that share one
 * input bar, an emoji panel and a send button. The constructor binds the views, starts a thread
 * that polls both channels' online counts once a minute, rebuilds both message lists from stored
 * history, and wires the send path. Message lists, adapters, send sequence counters and
 * pending-send maps are static, so they outlive a single view instance until resetHistory clears
 * them. Incoming messages, kick notices and send failures arrive through onEvent once hide has
 * registered the event tags, and through the handler, which also writes online counts on the
 * thread that built the view. The static worldChatSelected flag decides which list, channel id and
 * sequence counter each send and each refresh uses.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.protocol.ApiResponse;
import com.app.protocol.ChatMessageInfo;
import com.app.protocol.GuildKickedInfo;
import com.app.protocol.SexType;
import com.app.protocol.ShareResultParser;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuController;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.DanMuHistory;
import com.alnoVo.DanMuKu.Tool.DanMuHistory2;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.Tool.EmojiUtils;
import com.garrofen.utils.TextConverter;
import com.alnoVo.DanMuKu.View.PullRefreshListener;
import com.alnoVo.DanMuKu.View.adapter.ChatActionListener;
import com.alnoVo.DanMuKu.View.adapter.ChatAdapter;
import com.alnoVo.DanMuKu.View.adapter.ChatAdapter2;
import com.alnoVo.DanMuKu.View.adapter.OnItemRetryListener;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.View.guild.GuildTab;
import com.alnoVo.DanMuKu.api.ChannelRequest;
import com.alnoVo.DanMuKu.model.DanMuItem;
import com.veltevio.sdk.group.widget.ExpressionView;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.ExListView.ExListView;
import com.alnoVo.Widget.ResizeLayout;
import com.alnoVo.Widget.ToastMaker;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.net.request.ResponseCallback;
import com.alnoVo.upload.net.VoidResult;
import com.garrofen.utils.StringUtils2;
import com.garrofen.utils.TextUtil;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公会聊天的主界面
 */
public class GroupChatView extends BaseFloatView implements FloatViewCallback, PullRefreshListener
{
    //公共成员
    Context context;
    /**
     * Loop condition of the polling thread started in startBackground; destroy sets it to false,
     * and the loop then exits after its current one-minute sleep ends.
     */
    public boolean running = false;
    /**
     * Shared by the emoji and send buttons; resendChatMessage and resendGuildMessage reach the
     * send branch of this listener through sendButton.performClick().
     */
    View.OnClickListener clickListener;

    //控件成员
    /** 辅助layout */
    private RelativeLayout chatSelector;
    private RelativeLayout chatSelectorLeft;
    private RelativeLayout chatSelectorRight;
    private ImageView chatSelectorLeftImg;
    private ImageView chatSelectorRightImg;
    private TextView chatSelectorLeftTxt;
    private TextView chatSelectorRightTxt;
    private ResizeLayout inputBlankLayout;
    LinearLayout bottomLayout;
    LinearLayout inputContentLayout;
    LinearLayout bottomInputLayout;
    public EditText inputEditText;
    ImageButton expressButton;
    private Button sendButton;
    /**
     * Made visible when DanMuKuService.unreadCount is above zero at construction, and hidden again
     * when event 1011 arrives.
     */
    public View unreadTip;
    public View mainView;
    /**
     * Emoji panel that writes into inputEditText; several click and touch paths test its
     * visibility to decide whether to hide the panel or do something else.
     */
    public ExpressionView expressionView;
    private TextView channelName;
    private TextView guildChannelName;
    TextView onlineCount;

    //数据成员
    public static ChatAdapter chatAdapter;              // 世界聊天的Adapter
    /**
     * Both adapters are static and are replaced by new instances each time initLists runs, so code
     * outside this view sees the adapter of the latest instance.
     */
    public static ChatAdapter2 guildAdapter;            // 公会聊天的Adapter
    ExListView chatListView;                            // 世界聊天界面的组件
    View reportView;                                    // 长按时被显示的View

    /**
     * Static, so a later instance sees the thread started by an earlier one and checks whether it
     * is still alive before starting another.
     */
    static Thread pollThread;                           // 轮询的线程
    /**
     * Compared with the EditText's current line count in onTextChanged; a mismatch means the text
     * grew or shrank by at least one line and the input bar must be resized.
     */
    static int lineCount = 1;                           // 当前输入框的行数
    /**
     * Line count before the last change; when it is larger than lineCount the text shrank, and the
     * height step is made negative.
     */
    static int prevLineCount = 0;                       // 上一次的行数
    /**
     * -1 means no row shows a report button; set by the long-click listener and reset to -1 by any
     * touch-down on the world list.
     */
    public static int selectedPosition = -1;            // 长按出现举报按钮的列表项的位置
    /**
     * Each world send stores its sequence number with the messageCode that identifies the row;
     * resendPending marks every row named here as failed, and resetHistory empties it.
     */
    public static Map pendingChatIds = new HashMap();   // 允许重发的世界聊天(key为seq,value为用来唯一确定item的标识)
    public static Map pendingGuildIds = new HashMap();  // 允许重发的公会聊天item id
    /**
     * World and guild sends count up from different starting values, 10001 and 100001, so their
     * sequence numbers do not collide until the world counter has grown by 90000; resetHistory
     * restores both start values.
     */
    public static int chatSendSeq = 10001;
    public static int guildSendSeq = 100001;
    public static int msgCounter = 0;
    /**
     * Static so the lists survive a new view instance; the history flags below stop initLists from
     * reading stored history into them a second time.
     */
    static ArrayList chatMessages = new ArrayList();                     // 世界聊天
    static ArrayList guildMessages = new ArrayList();                    // 公会聊天

    /**
     * Draft text; afterTextChanged copies the input into it on every edit, and bindViews puts it
     * back into a freshly built input box.
     */
    public static String pendingInput = "";
    /**
     * Set once world history has been read from DanMuHistory; also gates addChatHistory and
     * addGuildHistory, so nothing is appended before the first load.
     */
    private static boolean chatHistoryLoaded = false;
    /**
     * Set once guild history has been read; resetHistory clears it so the next initLists reloads
     * the guild list.
     */
    public static boolean guildHistoryLoaded = false;

    /**
     * Static, so the tab last shown is restored the next time the view is built, through the page
     * switch at the end of initLists.
     */
    public static boolean worldChatSelected = true;     // 默认选择世界聊天, true：世界  false：公会

    /**
     * Registered for guildInfoChangedAction in startBackground and unregistered in close.
     */
    ChatActionReceiver chatReceiver;
    /**
     * Registered in hide only while null, and unregistered and set back to null in destroy.
     */
    private ChatCloseReceiver guildReceiver;
    ViewPager viewPager;                                // 世界／公会的滚动页
    ExListView guildListView;                           // 公会(第二页)的List

    /** 公会聊天没加入公会页面 */
    private View guildNoDataLayout;                     // 无公会界面

    private ChatPagerAdapter pagerAdapter;              // 两个公会／世界的Adapter
    /**
     * Page 0 is the world list and page 1 the guild list, matching the item numbers passed to
     * viewPager.setCurrentItem.
     */
    List pageViews;                                     // 滚动页的List

    /**
     * Entry point to view 1103; shown only when a game id and its stored game info exist and the
     * live id is positive.
     */
    private View openChannelView;

    /**
     * The order of the calls below matters: bindViews fills the fields that the sizer, the click
     * listeners and initLists read, and startBackground may post to the handler before the lists
     * exist, which the handler tolerates by returning early while chatListView is null.
     */
    public GroupChatView(Context context) {
        super(context);
        this.context = context;
        // Inflates the layout into this view itself, so every findViewById below searches the
        // inflated layout.
        LayoutInflater.from(this.context).inflate(R.layout.view_danmuku_chat_group, this);

        bindViews();
        // Needs inputBlankLayout, which bindViews has just looked up.
        DanMuViewSizer.sizeDanMuView(context, inputBlankLayout);
        startBackground();

        // 初始化话数据
        initLists();
        // Must follow bindViews, because it attaches the shared listener to expressButton and
        // sendButton found there.
        bindClickListeners();
        initHook();
        addKeyboardListener();
    }

    /**
     * 轮询线程
     */
    private void startBackground() {
        // Set before the thread is created, because the new thread's loop checks it immediately.
        running = true;

        // Listens for guildInfoChangedAction, the same action guildReceiver listens for once hide
        // runs.
        chatReceiver = new ChatActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.guildInfoChangedAction);
        context.registerReceiver(chatReceiver, filter);

        // Thread.start on a thread that has already been started throws
        // IllegalThreadStateException; the catch then drops the static reference, so the next
        // block creates and starts a new polling thread.
        if (pollThread != null && pollThread.isAlive()) {
            try {
                pollThread.start();
            } catch (Exception e) {
                pollThread = null;
            }
        }
        // Reached when there is no thread or the previous one has ended; the new thread belongs to
        // this instance and loops while this instance's running flag is true.
        if (pollThread == null || !pollThread.isAlive()) {
            pollThread = new Thread() {
                public void run() {
                    // Each pass fires two asynchronous requests and then sleeps without waiting
                    // for their answers, so replies may arrive during the sleep or after the next
                    // pass has begun.
                    while (running) {
                        // 查询公会在线人数
                        ChannelRequest.queryGuildOnline(context, new ResponseCallback() {
                            @Override
                            public void onFailure(VoidResult result) {
                            }

                            @Override
                            public void onSuccess(byte[] response) {
                                // Null replies and failures (onFailure is empty) leave the stored
                                // count unchanged, so the screen keeps showing the last known
                                // value.
                                if (response != null) {

                                    ApiResponse apiResponse = null;
                                    try {
                                        // Only result code 0 updates the count; any parse error is
                                        // printed and leaves the count unchanged.
                                        apiResponse = ApiResponse.parseFrom(response);
                                        if (apiResponse.getResultCode() == 0) {
                                            // Stored in a static service field rather than on the
                                            // screen, because this callback may run off the UI
                                            // thread; the handler reads the field when it gets
                                            // message 1000.
                                            DanMuKuService.guildOnlineCount = ShareResultParser
                                                    .parseFrom(apiResponse.getBody()).getChannel().getOnlineCount();

                                            // What 1000 makes the handler rewrite onlineCount for
                                            // whichever tab is selected; the handler is created by
                                            // a field initializer, which runs before the
                                            // constructor body, so it already exists here.
                                            handler.sendEmptyMessage(1000);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                        // 查询世界频道在线人数
                        ChannelRequest.fetchChannel(context, new ResponseCallback() {
                            @Override
                            public void onFailure(VoidResult result) {
                            }

                            @Override
                            public void onSuccess(byte[] response) {
                                if (response != null) {

                                    ApiResponse apiResponse = null;
                                    try {
                                        apiResponse = ApiResponse.parseFrom(response);
                                        if (apiResponse.getResultCode() == 0) {
                                            // Same path as the guild query, but fills the world
                                            // count shown while the world tab is selected.
                                            DanMuKuService.worldOnlineCount = ShareResultParser
                                                    .parseFrom(apiResponse.getBody()).getChannel().getOnlineCount();

                                            handler.sendEmptyMessage(1000);

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });

                        try {
                            // 60 * 1000 = 60000 ms, one poll per minute; an interrupt only prints
                            // the trace, and the loop goes on while running stays true.
                            Thread.sleep(60 * 1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Started only on the branch that created a new thread.
            pollThread.start();
        }
    }

    /**
     * 监听软键盘引起的布局变化
     */
    private void addKeyboardListener() {
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                bottomLayout.getWindowVisibleDisplayFrame(r);
                int height = bottomLayout.getRootView().getHeight();
                int heightDifference = height - (r.bottom - r.top);
                //如果大小不一样为软键盘变化
                if (heightDifference > 100) {
                }
            }
        });
    }

    /**
     * 获取需要操作的控件
     */
    private void bindViews() {
        // The selector parts found here are restyled together by switchTab and refreshTabs to show
        // which tab is active.
        chatSelector = (RelativeLayout) findViewById(R.id.view_danmu_chat_group_chat_selector);
        chatSelectorLeft = (RelativeLayout) findViewById(R.id.view_danmu_chat_group_chat_selector_left);
        chatSelectorRight = (RelativeLayout) findViewById(R.id.view_danmu_chat_group_chat_selector_right);

        chatSelectorLeftImg = (ImageView) findViewById(R.id.view_danmu_chat_group_chat_selector_left_img);
        chatSelectorRightImg = (ImageView) findViewById(R.id.view_danmu_chat_group_chat_selector_right_img);

        chatSelectorLeftTxt = (TextView) findViewById(R.id.view_danmu_chat_group_chat_selector_left_txt);
        chatSelectorRightTxt = (TextView) findViewById(R.id.view_danmu_chat_group_chat_selector_right_txt);

        // Returning true consumes every touch on this layout, so taps there do not fall through to
        // views underneath, such as mainView, whose click closes the chat.
        findViewById(R.id.before_recored_layout).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Sized by DanMuViewSizer in the constructor and made focusable by hideKeyboard so focus
        // can leave the input box.
        inputBlankLayout = (ResizeLayout) findViewById(R.id.danmuku_input_blank);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bottomInputLayout = (LinearLayout) findViewById(R.id.layout_bottom_input);
        sendButton = (Button) findViewById(R.id.btn_sendMsg);
        expressButton = (ImageButton) findViewById(R.id.btn_express);
        inputEditText = (EditText) findViewById(R.id.content);
        inputContentLayout = (LinearLayout) findViewById(R.id.content_layout);
        channelName = (TextView) findViewById(R.id.channel_name);
        guildChannelName = (TextView) findViewById(R.id.guild_channel_name);
        onlineCount = (TextView) findViewById(R.id.online_count);
        // Consumes touches on the top bar for the same reason as before_recored_layout above.
        findViewById(R.id.layout_top).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mainView = findViewById(R.id.main);
        // A tap on the open area first closes whatever is open: when hideSoftInput reports true or
        // the emoji panel is visible, only the panel is reset; otherwise the view returns to the
        // view tagged 1000.
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断软键盘是否打开,如果打开则将其关闭
                if (ActivityStack.hideSoftInput(context, inputEditText)
                        || expressionView.getVisibility() == View.VISIBLE) {
                    resetExpression();
                } else {
                    //关闭当前页面
                    DanMuKuViewManager.backToViewByTag(1000);
                }
            }
        });

        clearFocus();

        // Restores an unsent draft; the text is converted by TextConverter and then run through
        // TextUtil.formatText before it is shown.
        if (pendingInput != null) {
            inputEditText
                    .setText(TextUtil.formatText(context, TextConverter.getInstance(context).convert(pendingInput)));
        }

        // 防止无法获取直播信息导致channelName为空的情况
        if (DanMuKuService.channelName != null)
            channelName.setText(DanMuKuService.channelName);
        // The + "" turns the int count into a string; using setText with a bare int would treat it
        // as a resource id.
        onlineCount.setText(DanMuKuService.worldOnlineCount + "");

        // Enforces a length cap in which each emoji tag counts as one character, and resizes the
        // input bar between one and three lines.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int countfuck = 0;
                int len = 0;
                try {
                    // Matches tags that start with "[e" and end with "&]"; the loop adds up their
                    // raw length in len and their number in countfuck.
                    String rgx = "\\[e[^]]*\\&]";
                    Pattern p = Pattern.compile(rgx);
                    Matcher m = p.matcher(s.toString());
                    String s2 = s.toString();
                    while (m.find()) {
                        len = len + m.group(0).length();
                        countfuck++;
                    }
                    // len2 is the count of plain characters. Example: "hi[e12&]" gives len 6 and
                    // countfuck 1, so len2 is 2 and the sum of 3 is below 30, so the loose filter
                    // of 10000 is used.
                    int len2 = s2.length() - len;
                    // When plain characters plus tags reach 30 the filter is tightened. Example:
                    // 30 plain characters and no tags give a sum of 30 and a cap of 0 + 30 - 0 =
                    // 30 characters.
                    if ((len2 + countfuck) >= 30) {
                        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter((countfuck + 30) - len)});
                    } else {
                        // Below the threshold the cap is raised to 10000 again, which undoes an
                        // earlier tight cap once the text has been shortened.
                        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                    }
                } catch (Exception e) {
                }

                // Only a change in line count triggers resizing; edits that keep the same number
                // of lines skip this block.
                if (lineCount != inputEditText.getLineCount()) {
                    prevLineCount = lineCount;
                    lineCount = inputEditText.getLineCount();

                    int oneDp = 0;
                    // Above three lines no resizing happens, so the bar stops growing at its
                    // three-line size.
                    if (inputEditText.getLineCount() <= 3) {
                        Paint p = inputEditText.getPaint();
                        Rect rect = new Rect();
                        // The height of the first character's bounds serves as the step for one
                        // line of text.
                        p.getTextBounds("测试", 0, 1, rect);
                        oneDp = rect.height();
                        // A shrinking line count turns the step negative, so the container loses
                        // one line of height instead of gaining it.
                        if (prevLineCount > lineCount) {
                            oneDp = -oneDp;
                        }
                        if (lineCount != 1) {
                            ViewGroup.LayoutParams layoutParams = inputContentLayout.getLayoutParams();
                            layoutParams.height = oneDp + inputContentLayout.getHeight();
                            inputContentLayout.setLayoutParams(layoutParams);
                            if (lineCount == 2) {
                                ViewGroup.LayoutParams layoutParams2 = inputContentLayout.getLayoutParams();
                                // Fixed sizes are in dp scaled by DanMuKuViewManager.density; with
                                // density 3, 50 dp becomes 150 pixels.
                                layoutParams2.height = (int) (50 * DanMuKuViewManager.density);
                                inputEditText.setLayoutParams(layoutParams2);
                            } else if (lineCount == 3) {
                                ViewGroup.LayoutParams layoutParams2 = inputContentLayout.getLayoutParams();
                                layoutParams2.height = (int) (64 * DanMuKuViewManager.density);
                                inputEditText.setLayoutParams(layoutParams2);
                            }
                            if (lineCount == 2) {
                                // The outer bar grows to 64 dp for two lines and 82 dp for three,
                                // so the taller input box stays inside it.
                                ViewGroup.LayoutParams layoutParams2 = bottomInputLayout.getLayoutParams();
                                layoutParams2.height = (int) (64 * DanMuKuViewManager.density);
                                bottomInputLayout.setLayoutParams(layoutParams2);
                            } else if (lineCount == 3) {
                                ViewGroup.LayoutParams layoutParams2 = bottomInputLayout.getLayoutParams();
                                layoutParams2.height = (int) (82 * DanMuKuViewManager.density);
                                bottomInputLayout.setLayoutParams(layoutParams2);
                            }
                        } else {
                            // Going back to one line restores fixed sizes, 35 dp for the content
                            // area and 50 dp for the bar, instead of subtracting a step.
                            ViewGroup.LayoutParams layoutParams = inputContentLayout.getLayoutParams();
                            layoutParams.height = (int) (35 * DanMuKuViewManager.density);
                            inputContentLayout.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams layoutParams2 = bottomInputLayout.getLayoutParams();
                            layoutParams2.height = (int) (50 * DanMuKuViewManager.density);
                            bottomInputLayout.setLayoutParams(layoutParams2);
                        }

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Keeps the static draft in step with every edit, including the setText("")
                    // calls in the send path, which makes the send branch restore the value
                    // afterwards.
                    pendingInput = inputEditText.getText().toString();
                } catch (Exception e) {
                }
            }
        });

        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checks run only on touch-down; returning true consumes the touch, so the box
                // gets neither focus nor keyboard when the user is logged out or has no guild on
                // the guild tab.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (LoginDataUtility.isLoginValid()) {

                        if (!worldChatSelected && (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0)) {
                            ToastMaker.makeToast(context, 0).show();
                            return true;
                        }
                    } else {
                        DanMuKuViewManager.showDefaultLoginDialog();
                        return true;
                    }
                }
                // Every other touch, and an allowed touch-down, closes the emoji panel and returns
                // false so the EditText handles the touch normally.
                hideExpression();
                return false;
            }
        });

        expressionView = (ExpressionView) findViewById(R.id.vp_expression);
        // Points the emoji panel at the input box it writes into.
        expressionView.setInputText(inputEditText);

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same close path that the back key uses in dispatchKeyEvent.
                close();
            }
        });

        findViewById(R.id.private_chat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Private chat requires a valid login; otherwise the default login dialog is shown
                // instead of view 1102.
                if (LoginDataUtility.isLoginValid()) {
                    DanMuKuViewManager.showView(1102);
                } else {
                    DanMuKuViewManager.showDefaultLoginDialog();
                }
            }
        });

        unreadTip = (TextView) findViewById(R.id.unread_tip);
        // Reflects an unread count already present when the view is built; later changes reach the
        // tip through showUnread or event 1011.
        if (DanMuKuService.unreadCount > 0) {
            showUnread();
        }

        chatSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; the flag and tab styling change in switchTab, which the
                // page listener calls from onPageSelected.
                if (worldChatSelected) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);

                }
            }
        });
    }

    /**
     * Leaves the view first and then unregisters the receiver added in startBackground.
     */
    final void close() {
        DanMuKuViewManager.backToLastView();
        if (chatReceiver != null)
            context.unregisterReceiver(chatReceiver);
    }

    /**
     * Builds both list pages, fills the static message lists from stored history on the first run,
     * attaches adapters and touch handlers, and sets up the pager and the initial tab.
     */
    private void initLists() {
        View innView1 = View.inflate(context, R.layout.view_danmuku_chat_group_innnerlist, null);
        ExListView list1 = (ExListView) innView1.findViewById(R.id.list_message);
        openChannelView = innView1.findViewById(R.id.open_channel);
        // Two checks in a row: the first shows the entry when a game id and its game info exist,
        // and the second hides it again whenever liveId is 0 or below, so the second one wins.
        if (DanMuKuService.gameId != null && new GameInfoManager(context).getGameInfo(DanMuKuService.gamePackageName) != null) {
            openChannelView.setVisibility(View.VISIBLE);
        }
        if (DanMuKuService.liveId <= 0) {
            openChannelView.setVisibility(View.GONE);
        }

        openChannelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // When hideSoftInput reports true the switch to view 1103 is delayed 400 ms,
                // giving the keyboard time to collapse; otherwise it is posted with no delay.
                int delay = 0;
                if (ActivityStack.hideSoftInput(context, inputEditText)) {
                    delay = 400;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DanMuKuViewManager.showView(1103);
                    }
                }, delay);

            }
        });

        View innView2 = View.inflate(context, R.layout.view_danmuku_chat_guild_innnerlist, null);
        ExListView list2 = (ExListView) innView2.findViewById(R.id.list_message);

        guildNoDataLayout = innView2.findViewById(R.id.no_data_layout);


        // Without guild info, or with guild id 0, the guild page shows the no-data layout in place
        // of the list.
        if (DanMuKuService.guildInfo == null) {
            guildNoDataLayout.setVisibility(View.VISIBLE);
            list2.setVisibility(View.GONE);
        } else if (DanMuKuService.guildInfo.getGuildId() == 0) {
            guildNoDataLayout.setVisibility(View.VISIBLE);
            list2.setVisibility(View.GONE);
        } else {
            list2.setVisibility(View.VISIBLE);
        }


        // 初始化数据
        chatListView = list1;
        // Both lists report to this view, whose onRefresh and onLoadMore are empty; pull-load is
        // disabled and transcript mode keeps the lists scrolled to new rows.
        chatListView.setXListViewListener(this);
        chatListView.setPullLoadEnable(false);
        chatListView.setTranscriptMode(ExListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        guildListView = list2;
        guildListView.setXListViewListener(this);
        guildListView.setPullLoadEnable(false);
        guildListView.setTranscriptMode(ExListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        // Recreates the static lists if they are null, so the adapters below always get a list.
        if (chatMessages == null)
            chatMessages = new ArrayList();
        if (guildMessages == null)
            guildMessages = new ArrayList();

        // 聊天记录
        if (!chatHistoryLoaded) {
            ArrayList<LinkedHashMap> records = (ArrayList<LinkedHashMap>) (ArrayList) DanMuHistory.getHistory(context, DanMuKuService.channelId);
            for (LinkedHashMap history : records) {
                // Names are truncated to 12 characters by StringUtils2.truncate; a missing name or
                // content becomes the empty string.
                String name = (history.get("name") == null ? "" : StringUtils2.truncate((String) history.get("name"), 12));
                String content = (history.get("content") == null ? "" : (String) history.get("content"));
                String time = (String) history.get("time");
                String type = (String) history.get("type");
                String selfUin = (String) history.get("selfUin");
                String otherUin = (String) history.get("otherUin");
                String headImgUrl = (String) history.get("headIconUrl");
                String sex = (String) history.get("sex");
                // Each numeric field falls back to 0 when it is missing or not a number, because
                // Integer.parseInt throws on null and on bad text and the catch keeps the default.
                int ti = 0;
                try {
                    ti = Integer.parseInt(time);
                } catch (Exception e) {
                }
                int ty = 0;
                try {
                    ty = Integer.parseInt(type);
                } catch (Exception e) {
                }
                int siu = 0;
                try {
                    siu = Integer.parseInt(selfUin);
                } catch (Exception e) {
                }
                int oiu = 0;
                try {
                    oiu = Integer.parseInt(otherUin);
                } catch (Exception e) {
                }
                int self;
                // A type 1 record written by a different account is recast as a received message
                // from that account. Example: current uin 500 and selfUin 700 give self 0, oiu 700
                // and type 0.
                if (ty == 1 && LoginDataUtility.getUin().longValue() != siu) {
                    self = 0;
                    oiu = siu;
                    ty = 0;
                } else {
                    self = siu;
                }

                // A received message whose other party is the current account is recast as the
                // account's own. Example: type 0 with otherUin 500 and current uin 500 gives type
                // 1, oiu 0 and self 500.
                if (ty == 0 && oiu == LoginDataUtility.getUin().longValue()) {
                    ty = 1;
                    oiu = 0;
                    self = LoginDataUtility.getUin().intValue();
                }
                // Records where both ids end up 0, for example ones whose ids did not parse, are
                // skipped.
                if (oiu == 0 && self == 0) continue;
                ChatMessageInfo message = ChatMessageInfo.newBuilder()
                        .setId(0)
                        .setTime(ti)
                        .setContent(content)
                        .setType(ty)
                        .build();
                // The third argument is always the current account's uin, while the recast oiu
                // goes in the fourth, so the view reads sender identity from the rebuilt record.
                DanMuItem data = new DanMuItem(
                        0,
                        EmojiUtils.replaceEmojiTags(
                                TextUtil.formatText(context, message.getContent()), context),
                        LoginDataUtility.getUin().intValue(),
                        oiu,
                        headImgUrl,
                        name,
                        message.getTime(), 0,
                        message.toByteArray()
                );
                // "boy" and "girl" map to their SexType values, and any other string to
                // XXSex_None.
                if (sex.equals("boy")) {
                    data.setAttachment(SexType.XXSex_Boy);
                } else if (sex.equals("girl")) {
                    data.setAttachment(SexType.XXSex_Girl);
                } else {
                    data.setAttachment(SexType.XXSex_None);
                }

                chatMessages.add(data);
            }
            // Set after the loop, so the history read happens once until resetHistory clears the
            // flag.
            chatHistoryLoaded = true;
        } else {
            // Each cached row is checked against the current uin so that own and received messages
            // swap sides after a change of account.
            Iterator it = chatMessages.iterator();

            while (it.hasNext()) {
                DanMuItem data = ((DanMuItem) it.next());
                ChatMessageInfo message = null;
                // Rows whose raw bytes do not parse as ChatMessageInfo are skipped and left as
                // they are.
                try {
                    message = ChatMessageInfo.parseFrom(data.getRawData());
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    continue;
                }
                // A type 1 row whose getSize() differs from the current uin gets its raw bytes
                // rebuilt as type 0, setTime set to the current uin and setSize to the old
                // getSize() value; type 1 rows never reach the check below.
                if (message.getType() == 1) {
                    if (LoginDataUtility.getUin().longValue() != data.getSize()) {
                        int tempOtherUin = data.getSize();
                        Long tempSelfUin = LoginDataUtility.getUin();
                        ChatMessageInfo newMessage = ChatMessageInfo.newBuilder()
                                .setId(0)
                                .setTime(message.getTime())
                                .setContent(message.getContent())
                                .setType(0)
                                .build();
                        data.setTime(tempSelfUin.intValue());
                        data.setSize(tempOtherUin);
                        data.setRawData(newMessage.toByteArray());
                    }
                    continue;
                }
                // A non-type-1 row whose getSize() equals the current uin gets its raw bytes
                // rebuilt as type 1, setTime set to the current uin and setSize set to 0.
                if (LoginDataUtility.getUin().longValue() == data.getSize()) {
                    Long tempSelfUin = LoginDataUtility.getUin();
                    ChatMessageInfo newMessage = ChatMessageInfo.newBuilder()
                            .setId(0)
                            .setTime(message.getTime())
                            .setContent(message.getContent())
                            .setType(1)
                            .build();
                    data.setTime(tempSelfUin.intValue());
                    data.setSize(0);
                    data.setRawData(newMessage.toByteArray());
                }
            }
        }

        // 公会聊天
        if (!guildHistoryLoaded && DanMuKuService.guildInfo != null && DanMuKuService.guildInfo.getGuildId() != 0) {
            // Guild history is read only when not yet loaded and the guild id is non-zero; the
            // list is emptied first so rows are not added twice.
            guildMessages.clear();
            ArrayList<LinkedHashMap> guilds = (ArrayList<LinkedHashMap>) DanMuHistory2.loadHistory(context,
                    DanMuKuService.guildInfo.getGuildId());
            for (LinkedHashMap history : guilds) {
                String name = (history.get("name") == null ? "" : StringUtils2.truncate((String) history.get("name"),
                        12));
                String content = (history.get("content") == null ? "" : (String) history.get("content"));
                String time = (String) history.get("time");
                String type = (String) history.get("type");
                String selfUin = (String) history.get("selfUin");
                String otherUin = (String) history.get("otherUin");
                String headImgUrl = (String) history.get("headIconUrl");
                String sex = (String) history.get("sex");
                int ti = 0;
                try {
                    ti = Integer.parseInt(time);
                } catch (Exception e) {
                }
                int ty = 0;
                try {
                    ty = Integer.parseInt(type);
                } catch (Exception e) {
                }
                int siu = 0;
                try {
                    siu = Integer.parseInt(selfUin);
                } catch (Exception e) {
                }
                int oiu = 0;
                try {
                    oiu = Integer.parseInt(otherUin);
                } catch (Exception e) {
                }
                // Unlike the world path, guild records are not recast between own and received;
                // they are only skipped when both ids are 0.
                if (oiu == 0 && siu == 0) continue;
                ChatMessageInfo message = ChatMessageInfo.newBuilder()
                        .setId(0)
                        .setTime(ti)
                        .setContent(content)
                        .setType(ty)
                        .build();

                DanMuItem data = new DanMuItem(
                        0,
                        EmojiUtils.replaceEmojiTags(
                                TextUtil.formatText(context, message.getContent()), context),
                        LoginDataUtility.getUin().intValue(),
                        oiu,
                        headImgUrl,
                        name,
                        message.getTime(), 0,
                        message.toByteArray()
                );

                if (sex.equals("boy")) {
                    data.setAttachment(SexType.XXSex_Boy);
                } else if (sex.equals("girl")) {
                    data.setAttachment(SexType.XXSex_Girl);
                } else {
                    data.setAttachment(SexType.XXSex_None);
                }


                guildMessages.add(data);
            }
            // Stays set until resetHistory, so reopening the view reuses guildMessages as they
            // are.
            guildHistoryLoaded = true;
        }


        // A retry tap on a world row resends the row at the position the adapter passes in.
        chatAdapter = new ChatAdapter(context, chatMessages, new OnItemRetryListener() {

            @Override
            public void onItemRetry(int position) {
                resendChatMessage(position);
            }
        });
        chatListView.setAdapter(chatAdapter);
        // Selecting the index one past the last row scrolls the list to the bottom.
        chatListView.setSelection(chatMessages.size());
        chatListView.setPullRefreshEnable(false);
        // Any touch-down on the world list closes the keyboard, the emoji panel and the shown
        // report button, and clears selectedPosition; returning false lets the list still scroll.
        chatListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                    hideExpression();
                    chatAdapter.hidePendingView();
                    selectedPosition = -1;

                }
                return false;
            }
        });

        // Touches on the no-data page close the keyboard and emoji panel; any exception is
        // swallowed, and returning false lets the touch continue.
        guildNoDataLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                        hideExpression();
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        // A long press needs a valid login; otherwise the login dialog is shown.
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (LoginDataUtility.isLoginValid()) {

                    // Hides the report button of the previously pressed row, so at most one row
                    // shows it.
                    if (reportView != null) {
                        reportView.setVisibility(View.GONE);
                    }
                    reportView = view.findViewById(R.id.report);
                    if (reportView != null) {
                        reportView.setVisibility(View.VISIBLE);
                        // The list position is stored less one in selectedPosition; a row without
                        // a report view resets it to -1.
                        selectedPosition = i - 1;
                    } else {
                        selectedPosition = -1;
                    }
                    // Hands the shown view to the adapter so hidePendingView can hide it on the
                    // next touch-down.
                    chatAdapter.setPendingView(reportView);
                } else {
                    DanMuKuViewManager.showDefaultLoginDialog();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The guild adapter reports retry taps through onRetry, which resends the guild row at
        // that position.
        guildAdapter = new ChatAdapter2(context, guildMessages,
                new ChatActionListener() {
                    @Override
                    public void onRetry(int position) {
                        resendGuildMessage(position);
                    }
                });
        guildListView.setAdapter(guildAdapter);
        guildListView.setSelection(guildMessages.size());
        guildListView.setPullRefreshEnable(false);
        guildListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                        hideExpression();
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        // The order of adding sets page indexes: world is page 0 and guild is page 1.
        pageViews = new ArrayList();
        pageViews.add(innView1);
        pageViews.add(innView2);
        pagerAdapter = new ChatPagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.awesomepager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Every page change flips worldChatSelected and restyles the tabs; setting the
                // current item to the page already shown does not call this.
                switchTab();
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // 第一次进公会界面，默认显示公会
        if (!worldChatSelected) {
            // When the guild tab was last shown, the flag is set to true first, because switching
            // to page 1 calls switchTab, which flips it back to false. Trace: false becomes true,
            // setCurrentItem(1) fires onPageSelected, and switchTab sets it to false and applies
            // guild styling.
            worldChatSelected = true;
            viewPager.setCurrentItem(1);
        }
        // Applies tab styling for the final flag value, which covers the world case where no page
        // change happened.
        refreshTabs();
    }

    /**
     * Builds the one listener used for both the emoji toggle and sending.
     */
    private void bindClickListeners() {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both buttons need a valid login, and on the guild tab also a guild with a
                // non-zero id; otherwise a toast or the login dialog is shown and nothing else
                // happens.
                if (LoginDataUtility.isLoginValid()) {

                    if (!worldChatSelected && (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0)) {
                        ToastMaker.makeToast(context, 0).show();
                        return;
                    }

                } else {
                    DanMuKuViewManager.showDefaultLoginDialog();
                    return;
                }


                switch (v.getId()) {
                    case R.id.btn_express:

                        // The emoji button toggles: an open panel is closed and the keyboard
                        // brought back; otherwise the keyboard is hidden and the panel shown.
                        if (expressionView.getVisibility() == View.VISIBLE) {
                            hideExpression();
                            ActivityStack.showSoftInput(context, inputEditText);
                        } else {
                            hideKeyboard();
                            expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_keyboard));
                            // The panel appears 200 ms later so it does not open while the
                            // keyboard is still on screen.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    expressionView.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }
                        break;
                    // Send path: check the guild, format the text, reject empty, link or repeated
                    // messages, then add a local row, send it and record it as pending.
                    case R.id.btn_sendMsg:
                        if (!worldChatSelected && (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0)) {
                            ToastMaker.makeToast(context, 0).show();
                            return;
                        }

                        if (!worldChatSelected && (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0)) {
                            ToastUtil.show("还没加入公会!");
                            return;
                        }

                        // Formats the raw text and then replaces emoji tags; the result is what
                        // gets shown and sent.
                        String content = TextUtil.formatText(context, inputEditText.getText().toString());
                        content = EmojiUtils.replaceEmojiTags(content, context);

                        // Log.e uses the content as both tag and message.
                        Log.e(content, content);
                        pendingInput = content;


                        // Text that is only whitespace is rejected, and the box and draft are
                        // cleared.
                        if (pendingInput.trim().isEmpty()) {
                            ToastUtil.show(context.getResources().getString(R.string.guopan_send_invalid));
                            inputEditText.setText("");
                            pendingInput = "";
                            return;
                        }
                        // 只判断世界聊天中是否有连接信息
                        String matcherStr = "(http://|ftp://|https://|www){0,1}[^\u4e00-\u9fa5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4e00-\u9fa5\\s]*";
                        // Matches a token with an optional scheme or www, a dot and one of com,
                        // net, cn, me, tw or fr, stopping at Chinese characters or whitespace.
                        // Example: "see abc.com" matches "abc.com", while "hello there" gives no
                        // match.
                        String tempPendingInput = pendingInput;
                        Pattern pattern = Pattern.compile(matcherStr);
                        Matcher matcher = pattern.matcher(tempPendingInput);
                        String input = null;
                        // The loop keeps only the last match, and only whether some match was
                        // found matters below.
                        while (matcher.find()) {
                            input = matcher.group(0);
                        }
                        // Links block only world-chat sends; guild messages with links go through.
                        if ((worldChatSelected && input != null)) {
                            ToastUtil.show("发送内容不能含有链接");
                            pendingInput = "";
                            return;
                        }
                        // A message equal to the trimmed last sent message is refused; both resend
                        // methods clear lastSentMessage so a retry is not refused.
                        if (DanMuKuService.lastSentMessage != null && DanMuKuService.lastSentMessage.trim().equals(pendingInput)) {
                            ToastUtil.show(context.getResources().getString(R.string.guopan_send_same));
                            return;
                        }

                        // 无论发送成功与否都提醒时，记录一个唯一标识，以识别哪条消息发送失败
                        String messageCode = pendingInput + System.currentTimeMillis();

                        // 构造自己发送的消息
                        ChatMessageInfo message = ChatMessageInfo.newBuilder()
                                .setId(0)
                                .setTime(Integer.parseInt(System.currentTimeMillis() / 1000 + ""))
                                .setContent(content)
                                .setType(1)
                                .build();
                        // The row is keyed by messageCode, the text plus the current millisecond
                        // time, which later status updates use to find it; the message time is in
                        // seconds, millis / 1000.
                        DanMuItem data = new DanMuItem(
                                0,
                                messageCode,
                                LoginDataUtility.getUin().intValue(),
                                0,
                                message.getTime(), 2,
                                message.toByteArray()
                        );
                        //  弹出键盘或表情窗口时等，隐藏他们
                        hideKeyboard();
                        hideExpression();
                        // The local row is added to the list and the adapter of the selected tab
                        // before the send, and the list scrolls to the bottom.
                        if (worldChatSelected) {
                            // 两个聊天界面分别显示
                            chatMessages.add(data);
                            chatAdapter.add(data);
                            chatAdapter.notifyDataSetChanged();
                            // 发送
                            DanMuKuController.sendDanmu(chatSendSeq, pendingInput, DanMuKuService.channelId);
                            // 回到包底
                            chatListView.setSelection(chatMessages.size());
                            // Stores the sequence number with the row key so a send result or
                            // resendPending can reach the row. Example: the first world send uses
                            // 10001 and the next uses 10002.
                            pendingChatIds.put(chatSendSeq, messageCode);
                            ++chatSendSeq;
                        } else {
                            guildMessages.add(data);
                            guildAdapter.add(data);
                            guildAdapter.notifyDataSetChanged();

                            // 发送
                            DanMuKuController.sendDanmu(guildSendSeq, pendingInput, DanMuKuService.guildInfo.getGuildId());
                            // 回到包底
                            guildListView.setSelection(chatMessages.size());
                            // Guild sends keep their own counter, starting at 100001.
                            pendingGuildIds.put(guildSendSeq, messageCode);
                            ++guildSendSeq;
                        }

                        //清空输入框
                        inputEditText.setText("");
                        // setText("") above runs afterTextChanged, which sets pendingInput to the
                        // empty string; this line writes the sent content back, and the next line
                        // records it for the repeat check.
                        pendingInput = content;
                        DanMuKuService.lastSentMessage = pendingInput;
                        // Lifts any tight cap the watcher set while the long text was in the box.
                        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10000)});
                        break;
                }

            }
        };
        // Both buttons share this listener and are told apart by view id in the switch.
        expressButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
    }

    private void initHook() {
    }

    /**
     * Shows the panel, swaps the button icon to the keyboard icon, and scrolls the guild list to
     * its last row.
     */
    private void showExpression() {
        expressionView.setVisibility(View.VISIBLE);
        expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_keyboard));

        guildAdapter.notifyDataSetChanged();
        guildListView.setSelection(guildAdapter.getCount());
    }

    /**
     * Acts only when the panel is visible, and then restores the emoji icon on the button.
     */
    final void hideExpression() {
        if (expressionView.getVisibility() == View.VISIBLE) {
            expressionView.setVisibility(View.GONE);
            expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));

        }
    }

    /**
     * Required by PullRefreshListener; initLists disables pull-load and pull-refresh on both
     * lists.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Hides the keyboard, waits one second on the calling thread, then toggles the emoji panel.
     */
    public void showExpressionWindow(View triggerView) {
        hideKeyboard();

        try {
            Thread.sleep(1000);
            if (expressionView.getVisibility() == View.VISIBLE) {
                hideExpression();
            } else {
                // 收起键盘
                ActivityStack.hideSoftInput(context, inputEditText);
                // 弹出表情窗口
                showExpression();
            }
        } catch (InterruptedException e) {
        }

    }

    /**
     * 增加一条世界聊天消息
     *
     * @param dm
     */
    public void addChatMessage(DanMuItem dm) {
        if (chatAdapter != null) {
            // The first visible position is read before the add and selected again after it, so
            // the list does not jump while the user reads older rows.
            int position = chatListView.getFirstVisiblePosition();
            chatAdapter.add(dm);
            // 如果不把滚动条显示在当前位置，会导致数据量较大时，滚动条自动刷新到最低，影响用户体验
            chatListView.setSelection(position);
            // Marks the list as selected after restoring the position.
            chatListView.setSelected(true);
        }

        if (chatMessages != null) {
            // The new row goes into chatMessages in addition to the adapter's add above.
            chatMessages.add(dm);
        }

        // 必须使用getLastVisiblePosition，否则无法判断是否滚到底
        if (chatListView.getLastVisiblePosition() == chatMessages.size()) {
            // Reached when the last visible position equals the list size after the add, that is,
            // when the user was already at the bottom; the list then follows the new row.
            chatListView.setSelection(chatMessages.size());
        }
    }


    /**
     * 世界聊天历史加载完成后，把消息追加到世界聊天记录中
     *
     * @param data
     */
    public static void addChatHistory(DanMuItem data) {
        // Rows are appended only after the first history load, so initLists does not later load
        // them a second time.
        if (chatMessages != null && chatHistoryLoaded) {
            chatMessages.add(data);
        }
    }


    /**
     * 同addChatHistory，追加到公会聊天记录中
     *
     * @param data
     */
    public static void addGuildHistory(DanMuItem data) {
        // Gated on chatHistoryLoaded, like addChatHistory.
        if (guildMessages != null && chatHistoryLoaded) {
            guildMessages.add(data);
        }
    }


    /**
     * 增加一条公会消息
     *
     * @param dm
     */
    public void addGuildMessage(DanMuItem dm) {
        if (guildAdapter != null) {
            // Same position-keeping step as addChatMessage, for the guild list.
            int position = guildListView.getFirstVisiblePosition();
            guildAdapter.add(dm);
            guildListView.setSelection(position);
            guildListView.setSelected(true);
        }
        if (guildMessages != null) {
            guildMessages.add(dm);
        }
        // The check runs after the row is in guildMessages. Example: with 21 rows after the add
        // and last visible position 20, 20 + 1 = 21, so the list scrolls to the new row.
        if (guildListView.getLastVisiblePosition() + 1 == guildMessages.size()) {
            guildListView.setSelection(guildMessages.size());
            guildListView.smoothScrollToPosition(guildMessages.size());
        }

        // The first guild message to arrive replaces the no-data page with the list and refreshes
        // the tab header.
        if (guildNoDataLayout.getVisibility() == View.VISIBLE) {
            guildNoDataLayout.setVisibility(View.GONE);
            refreshTabs();
        }
    }

    /**
     * Empties both lists, clears both history flags and pending maps, and resets both counters, so
     * the next initLists reads stored history again.
     */
    public static void resetHistory() {
        if (chatMessages != null) {
            chatMessages.clear();
        }
        if (guildMessages != null) {
            guildMessages.clear();
        }
        chatHistoryLoaded = false;
        guildHistoryLoaded = false;

        pendingChatIds.clear();
        chatSendSeq = 10001;
        pendingGuildIds.clear();
        guildSendSeq = 100001;
    }

    final void hideKeyboard() {
        if (inputBlankLayout != null && inputEditText != null) {
            // Making the blank layout focusable gives focus somewhere to go once the keyboard
            // closes.
            inputBlankLayout.setFocusable(true);
            inputBlankLayout.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through the input box's window token; nothing happens when either
            // view is null.
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
    }

    /**
     * Used for event 1006; clearing the box also clears pendingInput through afterTextChanged.
     */
    public void clearInput() {
        if (inputEditText != null) {
            inputEditText.setText("");
        }
    }

    public void resendChatMessage(int index) {
        // Clearing the draft and the last sent message lets the resend pass the repeat check in
        // the send path.
        pendingInput = "";
        DanMuKuService.lastSentMessage = "";
        // Indexes outside the list are ignored.
        if (index < chatMessages.size() && index >= 0) {
            if (chatAdapter != null) {
                // The old row leaves the adapter only after a new item was appended. If its bytes
                // fail to parse, the method returns with the row left in place.
                ChatMessageInfo message;
                try {
                    message = ChatMessageInfo.parseFrom(((DanMuItem) chatMessages
                            .get(index)).getRawData());
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    return;
                }
                // Puts the old text back into the box so the send path reads it as if the user had
                // typed it.
                inputEditText.setText(message.getContent());
                int sizeBefore = chatMessages.size();
                // performClick runs the shared listener at once on this thread, so the size
                // comparison below sees its result.
                sendButton.performClick();
                // The list grows only when the send path got as far as adding its row; any earlier
                // return, such as no login or a link on the world tab, leaves both rows as they
                // are.
                if (chatMessages.size() > sizeBefore) {
                    // The new row was added at the end, so index still points at the old row,
                    // which is taken out of the adapter first and then out of the list.
                    chatAdapter.removeMessage(((DanMuItem) chatMessages.get(index)));
                    chatAdapter.notifyDataSetChanged();
                    chatMessages.remove(index);
                }
            }
        }
    }


    /**
     * Guild version of resendChatMessage, using guildMessages and guildAdapter.
     */
    public void resendGuildMessage(int index) {
        pendingInput = "";
        DanMuKuService.lastSentMessage = "";
        if (index < guildMessages.size() && index >= 0) {
            if (guildAdapter != null) {
                ChatMessageInfo message;
                try {
                    message = ChatMessageInfo.parseFrom(((DanMuItem) guildMessages
                            .get(index)).getRawData());
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    return;
                }
                inputEditText.setText(message.getContent());
                int sizeBefore = guildMessages.size();
                sendButton.performClick();
                // Same growth check as in the world resend: the old row is removed only when a new
                // row was appended.
                if (guildMessages.size() > sizeBefore) {
                    guildAdapter.removeMessage(((DanMuItem) guildMessages.get(index)));
                    guildAdapter.notifyDataSetChanged();
                    guildMessages.remove(index);
                }
            }
        }
    }

    /**
     * Marks every row still listed in the pending maps with the same status arguments (0, 1, 0)
     * that handler message 1999 uses after a failed send.
     */
    public void resendPending() {
        if (pendingChatIds != null && chatAdapter != null) {
            for (Iterator iterator = pendingChatIds.entrySet().iterator(); iterator
                    .hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                chatAdapter.updateMessageStatus((String) entry.getValue(), 0, 1, 0);
            }
            // The guild loop sits inside the world check, so guild rows are marked only when the
            // world map and world adapter are not null.
            if (pendingGuildIds != null && guildAdapter != null) {
                for (Iterator iterator1 = pendingGuildIds.entrySet().iterator(); iterator1
                        .hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator1.next();
                    guildAdapter.updateStatus((String) entry.getValue(), 0, 1, 0);
                }
            }
        }
    }

    /**
     * 显示未读消息提示
     */
    public void showUnread() {
        if (unreadTip != null) {
            unreadTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置表情
     */
    public void resetExpression() {
        // Unlike hideExpression this runs whether or not the panel is visible, always restoring
        // the emoji icon and hiding the panel.
        expressButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_danmu_chat_expression));
        expressionView.setVisibility(View.GONE);

    }

    private void hideUnread() {
        if (unreadTip != null) {
            unreadTip.setVisibility(View.GONE);
        }
    }

    /**
     * 捕捉物理按键操作
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Back closes the view, and it is consumed; other keys and the key-up
        // go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //返回按键
            close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 切换Tab之后的处理
     */
    final void switchTab() {
        // Flips worldChatSelected and restyles the header for the new tab; each call switches the
        // tab, so a call without a page change would style the wrong tab.
        if (worldChatSelected) {
            worldChatSelected = false;
            chatSelectorLeft.setBackgroundDrawable(null);
            chatSelectorRight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_guild_chat_selector_white));
            chatSelectorLeftImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_world_off));
            chatSelectorRightImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_guild_on));

            chatSelectorLeftTxt.setTextColor(context.getResources().getColor(R.color.TWhite));
            chatSelectorRightTxt.setTextColor(context.getResources().getColor(R.color.Black));

            guildChannelName.setVisibility(View.VISIBLE);
            channelName.setVisibility(View.GONE);
            if (DanMuKuService.guildInfo != null) {
                guildChannelName.setText(DanMuKuService.guildInfo.getGuildName());
                guildChannelName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
            // The guild count is blank when the service hides it, when there is no guild info, or
            // when the count is 0.
            if (DanMuKuService.guildOnlineHidden || (DanMuKuService.guildInfo == null) || (DanMuKuService.guildOnlineCount == 0)) {
                onlineCount.setText("");
            } else {
                onlineCount.setText(DanMuKuService.guildOnlineCount + "");
            }

        } else {
            worldChatSelected = true;
            chatSelectorLeft.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_guild_chat_selector_white));
            chatSelectorRight.setBackgroundDrawable(null);
            chatSelectorLeftImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_world_on));
            chatSelectorRightImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_guild_off));

            chatSelectorLeftTxt.setTextColor(context.getResources().getColor(R.color.Black));
            chatSelectorRightTxt.setTextColor(context.getResources().getColor(R.color.TWhite));

            if (DanMuKuService.channelName != null) {
                guildChannelName.setVisibility(View.GONE);
                channelName.setVisibility(View.VISIBLE);

                // The channel name view is looked up again before the text is set.
                channelName = (TextView) findViewById(R.id.channel_name);
                channelName.setText(DanMuKuService.channelName);
            }
            onlineCount.setText(DanMuKuService.worldOnlineCount + "");
        }
    }

    /**
     * 刷新Tab信息
     */
    private void refreshTabs() {
        // Applies styling for the current flag without flipping it; used after initLists, after
        // the first guild message, and when guild info changes.
        if (!worldChatSelected) { //公会
            chatSelectorLeft.setBackgroundDrawable(null);
            chatSelectorRight.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_guild_chat_selector_white));
            chatSelectorLeftImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_world_off));
            chatSelectorRightImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_guild_on));

            chatSelectorLeftTxt.setTextColor(context.getResources().getColor(R.color.TWhite));
            chatSelectorRightTxt.setTextColor(context.getResources().getColor(R.color.Black));

            // Both header text views are looked up again, so the fields point at the views of this
            // layout.
            channelName = (TextView) findViewById(R.id.channel_name);
            onlineCount = (TextView) findViewById(R.id.online_count);

            guildChannelName.setVisibility(View.VISIBLE);
            channelName.setVisibility(View.GONE);
            if (DanMuKuService.guildInfo != null) {
                guildChannelName.setText(DanMuKuService.guildInfo.getGuildName());
                guildChannelName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                // When guild info exists, tapping the guild name opens view 1007 on the GUILD_CHAT
                // tab.
                guildChannelName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DanMuKuViewManager.showView(1007, GuildTab.GUILD_CHAT);
                    }
                });
            }
            // Unlike switchTab, a guild id of 0 also blanks the count here.
            if ((DanMuKuService.guildInfo == null) || (DanMuKuService.guildInfo.getGuildId() == 0) || (DanMuKuService.guildOnlineHidden) || (DanMuKuService.guildOnlineCount == 0)) {
                onlineCount.setText("");
            } else {
                onlineCount.setText(DanMuKuService.guildOnlineCount + "");
            }
        } else {
            chatSelectorLeft.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_guild_chat_selector_white));
            chatSelectorRight.setBackgroundDrawable(null);
            chatSelectorLeftImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_world_on));
            chatSelectorRightImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_guild_chat_guild_off));

            chatSelectorLeftTxt.setTextColor(context.getResources().getColor(R.color.Black));
            chatSelectorRightTxt.setTextColor(context.getResources().getColor(R.color.TWhite));

            channelName = (TextView) findViewById(R.id.channel_name);
            onlineCount = (TextView) findViewById(R.id.online_count);
            if (DanMuKuService.channelName != null) {
                guildChannelName.setVisibility(View.GONE);
                channelName.setVisibility(View.VISIBLE);

                channelName = (TextView) findViewById(R.id.channel_name);
                channelName.setText(DanMuKuService.channelName);
            }
            // The guild name tap target is set on the world branch too, so the listener exists
            // even when the guild branch had no guild info.
            guildChannelName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DanMuKuViewManager.showView(1007, GuildTab.GUILD_CHAT);
                }
            });
            onlineCount.setText(DanMuKuService.worldOnlineCount + "");
        }
    }

    /**
     * 刷新整个界面
     */
    final void refreshGuildView() {
        // Rebuilds the guild page after guild info changes; the try-catch swallows any exception,
        // and any step after the one that throws is skipped.
        try {
            // Without a guild the page shows the no-data layout, its messages are cleared and the
            // list is hidden; otherwise the list comes back and the tab header is refreshed.
            if (DanMuKuService.guildInfo == null || DanMuKuService.guildInfo.getGuildId() == 0) {
                guildChannelName.setVisibility(View.VISIBLE);
                guildChannelName.setText(DanMuKuService.guildInfo.getGuildName());

                guildNoDataLayout.setVisibility(View.VISIBLE);
                // Clears the static guild list and tells the adapter, so rows of a guild that was
                // left stop showing.
                guildMessages.clear();
                guildAdapter.notifyDataSetChanged();
                guildListView.setVisibility(View.GONE);

                guildChannelName.setText(DanMuKuService.guildInfo.getGuildName());

                guildChannelName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                guildChannelName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DanMuKuViewManager.showView(1007, GuildTab.GUILD_CHAT);
                    }
                });
                // The count shown follows the selected tab: world count or guild count.
                if (worldChatSelected) {
                    onlineCount.setText(DanMuKuService.worldOnlineCount + "");
                } else {
                    onlineCount.setText(DanMuKuService.guildOnlineCount + "");
                }
            } else {
                guildNoDataLayout.setVisibility(View.GONE);
                guildListView.setVisibility(View.VISIBLE);

                refreshTabs();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hide() {
        // Subscribes to the event tags that onEvent dispatches on: 1003 kick, 1004 world
        // message, 1005 guild message, 1006 clear input, 1007 mark pending failed, 1011 hide
        // unread.
        EventCenter.getInstance().register(1004, this);
        EventCenter.getInstance().register(1003, this);
        EventCenter.getInstance().register(1005, this);
        EventCenter.getInstance().register(1006, this);
        EventCenter.getInstance().register(1007, this);
        EventCenter.getInstance().register(1011, this);

        // guildReceiver is registered here once and unregistered in destroy.
        if (guildReceiver == null) {
            guildReceiver = new ChatCloseReceiver(this);
            context.registerReceiver(guildReceiver, new IntentFilter(BroadcastActions.guildInfoChangedAction));
        }
    }

    /**
     * Undoes hide's event and receiver registrations, closes the keyboard and ends the polling
     * loop.
     */
    @Override
    public void destroy() {
        EventCenter.getInstance().unregister(1004, this);
        EventCenter.getInstance().unregister(1003, this);
        EventCenter.getInstance().unregister(1005, this);
        EventCenter.getInstance().unregister(1006, this);
        EventCenter.getInstance().unregister(1007, this);
        EventCenter.getInstance().unregister(1011, this);
        // Unregistering is wrapped in try-catch because unregisterReceiver throws when the
        // receiver is not registered, for example when destroy runs before hide or with
        // guildReceiver null.
        try {
            context.unregisterReceiver(guildReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        guildReceiver = null;
        hideKeyboard();
        // The polling thread sees this only after its current sleep of up to 60 seconds ends.
        running = false;
    }

    @Override
    public void attach() {
        // Blank-click type 5, passed to BaseFloatView.
        this.setClickBlankType(5);

        winLayoutParams = new WindowManager.LayoutParams();
        // The window is a TYPE_PHONE overlay with an RGBA_8888 format, centered on screen.
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }


    /**
     * 被请出公会时，返回主界面并弹出提示
     */
    private void showKickedDialog(final GuildKickedInfo info) {
        // Only acts while the guild tab is selected; on the world tab a kick notice shows nothing.
        if (!worldChatSelected) {
            //工会界面
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A delay of 0 still posts to the main looper, so the navigation back to view
                    // 1000 happens after the current event has finished.
                    DanMuKuViewManager.backToViewByTag(1000);
                    Logger.log("GroupChatView", "back to view by tag finish");

                }
            }, 0);

            // The dialog follows 1000 ms later, after the navigation has taken place, and names
            // the guild from the kick info.
            new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The confirm button navigates back to view 1000 again; the cancel button gets
                    // no listener.
                    DanMuKuViewManager.showDialog2("提示", "您已被请出公会【" + info.getGuildName() + "】", "取消",
                            "确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DanMuKuViewManager
                                            .backToViewByTag(1000);

                                }

                            }, null, true);
                }
            }, 1000);
        }

    }


    /**
     * Each handled tag takes its payload from values[0] and casts it to the type that tag carries;
     * unknown tags are ignored.
     */
    @Override
    public void onEvent(int msgTag, Object... values) {

        switch (msgTag) {
            case 1003: {
                showKickedDialog((GuildKickedInfo) values[0]);
            }
            break;
            case 1004: {
                addChatMessage((DanMuItem) values[0]);
            }
            break;
            case 1005: {
                addGuildMessage((DanMuItem) values[0]);
            }
            break;
            case 1006: {
                clearInput();
            }
            break;
            case 1007: {
                resendPending();
            }
            break;
            case 1011: {
                hideUnread();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 处理发送结果，并刷新在线人数
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive before initLists has bound the world list, such as poll replies
            // during construction, are dropped.
            if (chatListView == null) {
                return;
            }

            switch (msg.what) {
                case 0: {
                    if (msg.obj != null) {
                        // What 0 carries the row key in obj and passes arg1 and arg2 to
                        // updateMessageStatus together with 0; the box is cleared and the keyboard
                        // and panel closed as well.
                        int type = msg.arg1;
                        int code = msg.arg2;
                        chatAdapter.updateMessageStatus((String) msg.obj, type, 0, code);

                        inputEditText.setText("");
                        hideExpression();
                        hideKeyboard();
                    }
                }
                break;

                // Writes the count for the selected tab; the guild count is blanked when hidden,
                // missing or 0, as in switchTab.
                case 1000: {
                    if (worldChatSelected) {
                        onlineCount.setText(DanMuKuService.worldOnlineCount + "");
                    } else if (DanMuKuService.guildOnlineHidden || (DanMuKuService.guildInfo == null) || (DanMuKuService.guildOnlineCount == 0)) {
                        onlineCount.setText("");
                    } else {
                        onlineCount.setText(DanMuKuService.guildOnlineCount + "");
                    }
                }
                break;

                // A failed send shows a toast and gives the row named by obj the same status that
                // resendPending gives pending rows.
                case 1999: {
                    ToastUtil.show("发送失败");
                    chatAdapter.updateMessageStatus((String) msg.obj, 0, 1, 0);
                }
                break;

                default:
                    break;

            }
        }
    };

}
