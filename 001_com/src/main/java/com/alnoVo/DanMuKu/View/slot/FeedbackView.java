/*
 * Floating feedback form shown through the danmaku view manager. The user picks one of two
 * feedback types, writes a message and an optional contact, and sends it with
 * UserRequest.sendFeedback. The constructor inflates and sizes the layout, wires the type
 * selectors and buttons, then builds the window parameters in attach. On submit, empty text is
 * rejected, the send may wait 400 ms after the keyboard closes, and submitFeedback shows a loading
 * overlay that blocks repeat sends until the response handler hides it. The back key, the back
 * button and a successful send all return to the previous view.
 */
package com.alnoVo.DanMuKu.View.slot;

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
import android.widget.EditText;
import android.widget.ImageView;

import com.app.protocol.FeedbackType;
import com.app.protocol.ProductId;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.request.UserRequest;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class FeedbackView extends BaseFloatView {
    /**
     * Only a back key-down is consumed and closes the form; the back key-up and every other key go
     * to the superclass unchanged.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    Context context;
    // 问题反馈类型
    private FeedbackType feedbackType = FeedbackType.XXFeedBackTypeAssist;

    public EditText feedbackContent;

    private ImageView assistIcon;
    private ImageView scriptIcon;
    private EditText contactInput;
    View loadingView;

    /**
     * Order matters: the layout must be inflated before initViews can find views, and
     * bindListeners uses loadingView, which initViews assigns.
     */
    public FeedbackView(Context context,Object data) {
        super(context,data);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_danmuku_feedback, this);
        DanMuViewSizer.sizeDanMuView(context,findViewById(R.id.danmu_setting_feedback_root_view));
        initViews();
        bindListeners();
        attach();
    }

    private void initViews() {
        feedbackContent = (EditText) findViewById(R.id.et_feedback_content);
        contactInput = (EditText) findViewById(R.id.et_feedback_contact);
        loadingView = findViewById(R.id.view_loading);
        assistIcon = (ImageView) findViewById(R.id.iv_assist);
        scriptIcon = (ImageView) findViewById(R.id.iv_script);

        assistIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectAssist();
            }
        });
        scriptIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectScript();
            }
        });
        findViewById(R.id.tv_assist).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectAssist();
            }
        });
        findViewById(R.id.tv_script).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectScript();
            }
        });
        // submitFeedback treats a visible overlay as "request in flight", so it must start hidden
        // or the first submit would return early.
        loadingView.setVisibility(View.GONE);
        // Prefills the contact with the last value saved by submitFeedback, which saves only
        // recognised phone, QQ or email values; the default is empty text.
        contactInput.setText(PrefsUtils.getString("KEY_FEEDBACK_EMAIL", ""));
        findViewById(R.id.root_main).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the outer area closes the keyboard when hideSoftInput returns
                        // true; only when it returns false does the manager go back to view tag
                        // 1000.
                        if (!ActivityStack.hideSoftInput(context, FeedbackView.this)) {
                            DanMuKuViewManager
                                    .backToViewByTag(1000);
                        }
                    }
                });
    }

    /**
     * 回退
     */
    final void dismiss() {
        // When hideSoftInput returns true, going back is posted 400 ms later on a Handler bound to
        // the calling thread's looper; otherwise it happens at once.
        if (ActivityStack.hideSoftInput(context, FeedbackView.this)) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    DanMuKuViewManager.backToLastView();
                }
            }, 400);
        } else {
            DanMuKuViewManager.backToLastView();
        }
    }

    private void bindListeners() {
        findViewById(R.id.view_back).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        // 反馈
        findViewById(R.id.tv_danmu_feedback_submit).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Whitespace-only input counts as empty: "   " trims to length 0, so only
                        // the toast is shown and nothing is sent.
                        if (feedbackContent.getText().toString().trim()
                                .length() == 0) {
                            // 内容为空
                            ToastUtils.showToast(context,
                                    "反馈内容不能为空",
                                    true);
                        } else {
                            // Same pattern as dismiss: when hideSoftInput returns true, the send
                            // waits 400 ms; otherwise it runs immediately.
                            if (ActivityStack
                                    .hideSoftInput(context, FeedbackView.this)) {
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        submitFeedback();
                                    }
                                }, 400);
                            } else {
                                submitFeedback();
                            }
                        }
                    }
                });

        // Consumes every touch on the overlay, so while it is visible the controls beneath cannot
        // be tapped during a send.
        loadingView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.danmu_setting_feedback_root_view).setOnTouchListener(
                new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch on the root closes the keyboard; returning false lets the
                        // touch carry on to the child views.
                        ActivityStack.hideSoftInput(context,
                                feedbackContent);
                        return false;
                    }
                });
    }

    final void exitAfterSubmit() {
        DanMuKuViewManager.backToLastView();
    }

    final void submitFeedback() {

        // Re-entry guard: a second tap while a request is pending finds the overlay visible and
        // returns without sending again.
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        String userQQ = "";
        String userPhone = "";
        String userEmail = "";
        // 获取用户联系信息并存储
        String contactInfo = contactInput.getText().toString().trim();
        // Checks run in the order phone, QQ, email, and the first match wins. A recognised value
        // is saved for next time. Any other text, including empty, is still sent in the email
        // field but is not saved.
        if (StringUtils3.isPhoneNumber(contactInfo)) {
            userPhone = contactInfo;
            PrefsUtils.putString("KEY_FEEDBACK_EMAIL", contactInfo);
        } else if (StringUtils3.isQQNumber(contactInfo)) {
            userQQ = contactInfo;
            PrefsUtils.putString("KEY_FEEDBACK_EMAIL", contactInfo);
        } else if (StringUtils3.isEmail(contactInfo)) {
            userEmail = contactInfo;
            PrefsUtils.putString("KEY_FEEDBACK_EMAIL", contactInfo);
        } else {
            userEmail = contactInfo;
        }
        String content = feedbackContent.getText().toString().trim();
        // The reply Handler is bound to the looper of the calling thread, the UI thread on the
        // click path, so handleMessage can update views.
        UserRequest.sendFeedback(feedbackType,
                ProductId.PI_XXGameAssistant_DanMu, content, userPhone, userQQ,
                userEmail, DanMuKuService.gamePackageName,DanMuKuService.getGameVersion(),
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // The overlay is hidden for every result, which re-enables submit. what ==
                        // 0 shows a success toast and leaves the form; any other value shows the
                        // network-error toast and keeps the text for a retry.
                        loadingView.setVisibility(View.GONE);
                        if (msg.what == 0) {
                            ToastUtils.showToast(context,
                                    "问题反馈发送成功", true);

                            exitAfterSubmit();
                        } else {
                            ToastUtils
                                    .showToast(context, getResources()
                                            .getString(R.string.net_error), true);
                        }
                    }
                });
    }

    @Override
    public void hide() {

    }

    /**
     * Teardown only closes the soft keyboard.
     */
    @Override
    public void destroy() {
        ActivityStack.hideSoftInput(context, FeedbackView.this);

    }

    @Override
    public void attach() {
        // Sets the blank-click type, then builds new window params on each call: a TYPE_PHONE
        // overlay, 32-bit pixels with alpha, centred on screen.
        setClickBlankType(5);
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Both the icon and its label call this, so the icon images and feedbackType always change
     * together.
     */
    final void selectAssist() {
        assistIcon.setImageResource(R.drawable.icon_feedback_selected);
        scriptIcon.setImageResource(R.drawable.icon_feedback_unselected);
        feedbackType = FeedbackType.XXFeedBackTypeAssist;
    }

    /**
     * Mirror of selectAssist: marks the script icon as selected and switches the type sent on
     * submit.
     */
    final void selectScript() {
        assistIcon.setImageResource(R.drawable.icon_feedback_unselected);
        scriptIcon.setImageResource(R.drawable.icon_feedback_selected);
        feedbackType = FeedbackType.XXFeedBackTypeScript;
    }
}
