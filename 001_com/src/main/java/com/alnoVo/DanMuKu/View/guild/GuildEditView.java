/*
 * Floating editor for a guild's announcement and introduction. The constructor inflates the
 * layout, fills both edit boxes from the given GuildInfo, sizes the panel and builds window
 * parameters. Submit trims both fields and rejects an empty introduction. If nothing differs from
 * the stored guild it sends no request; otherwise it calls GuildRequest.updateGuildInfo, and every
 * callback posts to the handler, which hides the loading view and reports the result. Both the
 * back view and the hardware back key go through checkChanges, which either returns to the
 * previous view or asks whether to save.
 */
package com.alnoVo.DanMuKu.View.guild;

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
import android.widget.TextView;

import com.app.protocol.GuildInfo;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

/**
 * 公会信息编辑界面
 */
public class GuildEditView extends BaseFloatView implements View.OnClickListener {

    View submitView;

    private View backView;
    View scrollView;
    View loadingView;

    private View mainView;
    public EditText announceEdit;
    public EditText introEdit;

    Context context9;

    /** 公会 */
    public GuildInfo guild;

    /**
     * The order matters here: context9 and guild are assigned before initViews, which reads guild,
     * and before initKeyboardHelper, which reads context9. initViews must run before bindListeners
     * and initKeyboardHelper, since both use the view fields it assigns.
     */
    public GuildEditView(Context context, GuildInfo guild) {
        super(context, guild);

        if (guild == null) {
            checkChanges();
        } else {

            context9 = context;
            this.guild = guild;

            LayoutInflater.from(context9).inflate(
                    R.layout.view_danmuku_guild_edit, this);

            initViews();
            bindListeners();
            initKeyboardHelper();
            attach();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }

    public View getView() {
        return mainView;
    }

    /**
     * The edit boxes start with the stored announcement and introduction. This is the baseline
     * that checkChanges and the submit branch compare the trimmed text against.
     */
    private void initViews() {
        submitView = findViewById(R.id.tv_submit);
        backView = findViewById(R.id.view_back);
        announceEdit = (EditText) findViewById(R.id.et_guild_announ);
        introEdit = (EditText) findViewById(R.id.et_guild_intro);

        loadingView = findViewById(R.id.view_loading);
        mainView = findViewById(R.id.view_main);
        scrollView = findViewById(R.id.sv_main);
        if (guild != null) {
            announceEdit.setText(guild.getAnnouncement());
            introEdit.setText(guild.getIntroduction());
        }
    }

    // 处理主界面尺寸
    public void initKeyboardHelper() {
        DanMuViewSizer.sizeDanMuView(context9, mainView);
    }

    private void bindListeners() {
        submitView.setOnClickListener(this);
        backView.setOnClickListener(this);
        introEdit.setOnEditorActionListener(editorActionListener);

        // 空白位置点击事件注册
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityStack.hideSoftInput(context9, scrollView);
                return false;
            }
        });
    }

    /**
     * 改了东西之后就提示是否要保存
     */
    final void checkChanges() {
        String a = announceEdit.getText().toString().trim();
        String b = introEdit.getText().toString().trim();
        if (guild.getAnnouncement().equals(a) && guild.getIntroduction().equals(b)) {
            DanMuKuViewManager.backToLastView();
        } else {
            if (!DanMuKuViewManager.loginWarningShown) {
                DanMuKuViewManager.loginWarningShown = true;
                DanMuKuViewManager.showDialog2("提示", "您已对资料作了修改，是否保存", "取消", "保存", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        DanMuKuViewManager.backToLastView();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        submitView.performClick();
                    }
                }, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, so it is closed before a dialog or
        // toast appears.
        ActivityStack.hideSoftInput(context9, this);

        switch (v.getId()) {
        case R.id.view_back:
            checkChanges();
            break;
        case R.id.tv_submit:
            // A visible loading view means an update is already in flight, so further submit
            // clicks are ignored until the handler hides it.
            if (loadingView.getVisibility() != View.VISIBLE) {
                String a = announceEdit.getText().toString().trim();
                String b = introEdit.getText().toString().trim();
                // An introduction made only of spaces trims to "" and is rejected too. The
                // announcement may be empty.
                if (b.equals("")) {
                    ToastUtil.show("需要填写公会介绍");
                } else if (guild.getAnnouncement().equals(a) && guild.getIntroduction().equals(b)) {
                    ToastUtil.show(getResources().getString(R.string.save_success));
                    checkChanges();
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    GuildRequest.updateGuildInfo(guild.getGuildId(), a, b,
                            new ResultCallback() {

                                @Override
                                public void onSuccess(int statusCode, Object response) {
                                    // The status code becomes msg.what. The handler treats 0 as
                                    // success and shows any other code in the failure toast. A
                                    // network error uses -2 so that it gets its own message.
                                    handler.obtainMessage(statusCode, response)
                                            .sendToTarget();
                                }

                                @Override
                                public void onNetError() {
                                    handler.sendEmptyMessage(-2);
                                }

                                @Override
                                public void onFailure(int arg0, Object paramString) {
                                    handler.obtainMessage(arg0, paramString)
                                            .sendToTarget();
                                }
                            });
                }
            }
            break;
        }
    }

    /**
     * The Handler is created without a looper argument, so it binds to the looper of the thread
     * that builds this view. Callback results are therefore handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingView.setVisibility(View.GONE);
            switch (msg.what) {
            case 0:
                ToastUtil.show(getResources().getString(R.string.edit_success));
                // The guild is rebuilt from the saved texts so the baseline matches the form. The
                // following checkChanges then sees no change and leaves without prompting.
                guild = guild.toBuilder().setAnnouncement(announceEdit.getText().toString().trim())
                        .setIntroduction(introEdit.getText().toString().trim()).build();
                checkChanges();
                break;
            case -2:
                ToastUtil.show(getResources().getString(R.string.net_error));
                break;
            default:
                ToastUtil.show(getResources().getString(R.string.edit_failure)
                        + "(" + msg.what + ")");
                break;
            }
        }
    };

    /**
     * 编辑框事件
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only actions that arrive with a hardware Enter key event are consumed. IME actions
            // come with a null event, return false and keep their default handling.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        }

    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is routed to checkChanges and consumed. All other keys,
        // including the back key-up, go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            checkChanges();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void attach() {
        setClickBlankType(6);

        // Builds fresh window parameters for a centred overlay of type TYPE_PHONE with an
        // RGBA_8888 surface.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

}
