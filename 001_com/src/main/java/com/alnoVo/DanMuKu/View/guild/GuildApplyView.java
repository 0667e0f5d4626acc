/*
 * Shows a centered overlay where the user writes a verification message and applies to join the
 * guild with the given id. Submit sends the message through GuildRequest.joinGuild. ApplyCallback
 * turns the server's result code, or -2 for a network error, into a message on handler.
 * ApplyHandler then hides the loading view, shows a matching toast and usually closes the overlay.
 * The visible loading view also acts as the in-flight flag that blocks repeat submissions.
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
import android.widget.EditText;

import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

public class GuildApplyView extends BaseFloatView implements View.OnClickListener
{
    private Context appContext;
    View loadingView;    
    // 提交
    private View submitView;
    // 取消
    private View cancelView;
    // 验证消息输入框
    private EditText messageInput;
    private View mainView;

    public int guildId;

    /**
     * Bound to the constructing thread's Looper, so callback results are handled on that thread
     * before any view is touched.
     */
    Handler handler = new ApplyHandler(this);

    static class ApplyHandler extends Handler {

        final GuildApplyView owner;

        ApplyHandler(GuildApplyView gaView) {
            this.owner = gaView;
        }

        /**
         * Codes 0 to 3 and -2 each get their own text. Any other code shows the generic failure
         * text with the code appended; for example, 7 gives that text followed by (7). Codes 10
         * and 1002 only hide the loading view and keep the overlay open, while every other code
         * closes it.
         */
        @Override
        public void handleMessage(Message msg) {
            owner.loadingView.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    ToastUtil.show(owner.getResources().getString(R.string.apply_success));
                    break;
                case 1:
                    ToastUtil.show(owner.getResources().getString(R.string.apply_failure_join_one));
                    break;
                case 2:
                    ToastUtil.show(owner.getResources().getString(R.string.apply_failure_had));
                    break;
                case 3:
                    ToastUtil.show(owner.getResources().getString(R.string.apply_failure_guild_not_exists));
                    break;
                case -2:
                    ToastUtil.show(owner.getResources().getString(R.string.net_error));
                    break;
                case 10:
                case 1002:
                    return;
                default:
                    ToastUtil.show(owner.getResources().getString(R.string.apply_failure) + "(" + msg.what + ")");
                    break;
            }
            owner.closeView();
        }

    }

    public GuildApplyView(Context context, int guild_id)
    {
        super(context, guild_id);

        this.appContext = context;
        this.guildId = guild_id;

        LayoutInflater.from(appContext).inflate(R.layout.view_danmuku_guild_apply_join, this);
        initViews();
        bindListeners();

        attach();
    }

    private void initViews()
    {
        submitView = findViewById(R.id.tv_submit);
        cancelView = findViewById(R.id.tv_cancel);
        messageInput = (EditText) findViewById(R.id.et_message);
        loadingView = findViewById(R.id.view_loading);
        mainView = findViewById(R.id.view_main);
    }

    private void bindListeners()
    {
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        // Setting a listener makes mainView clickable, so taps on the panel stop there and do not
        // fall through to this view.
        mainView.setOnClickListener(new BlankClickListener());
    }

    static class BlankClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Consumes clicks on the main panel
        }
    }

    final void closeView() {
        // Hides the soft keyboard tied to messageInput before returning to the previous view.
        ActivityStack.hideSoftInput(appContext, messageInput);
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_submit:
                // A visible loading view means a request is pending, so further taps are ignored
                // until ApplyHandler hides it.
                if (loadingView.getVisibility() != View.VISIBLE)
                {
                    String message = messageInput.getText().toString().trim();
                    // The trimmed text must be non-empty; whitespace-only input is rejected with a
                    // toast and no request is sent.
                    if (message.equals(""))
                    {
                        ToastUtil.show("\u9a8c\u8bc1\u6d88\u606f\u4e0d\u80fd\u4e3a\u7a7a");
                        break;
                    }

                    loadingView.setVisibility(View.VISIBLE);
                    GuildRequest.joinGuild(guildId,
                            messageInput.getText().toString().trim(), new ApplyCallback(
                                    GuildApplyView.this));
                }
                
                break;
            case R.id.tv_cancel:
                closeView();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Back closes the overlay on key down and consumes that event; the matching key up
            // falls through to the default dispatch.
            case KeyEvent.KEYCODE_BACK:
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    closeView();
                    return true;
                }
                break;
            default:
                return super.dispatchKeyEvent(event);
        }return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void attach()
    {
        this.setClickBlankType(5);
        // Same window setup as AvatarEditView.attach, except that visibleFlag is set here instead
        // of focusFlag.
        visibleFlag = true;
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Success and failure both forward the server code unchanged as msg.what, so ApplyHandler
     * decides the outcome purely by code; obj is carried along but never read.
     */
    static class ApplyCallback implements ResultCallback {

        final GuildApplyView owner;

        ApplyCallback(GuildApplyView gaView) {
            this.owner = gaView;
        }

        @Override
        public void onSuccess(int what, Object obj) {
            owner.handler.obtainMessage(what, obj).sendToTarget();
        }

        @Override
        public void onNetError() {
            owner.handler.sendEmptyMessage(-2);
        }

        @Override
        public void onFailure(int what, Object obj) {
            owner.handler.obtainMessage(what, obj).sendToTarget();
        }
    }
}
