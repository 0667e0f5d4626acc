/*
 * Parses the gift from the intent and fills name, code and use method, then wires three buttons.
 * Copy puts the code on the clipboard. Start copies the code, launches the gift's game and closes.
 * Close only closes. The start button shows only when a package name exists and
 * KEY_IS_HIDE_START_BTN is not set.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.alnoVo.Utils.AppTool;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * "Gift got" window: shows the new gift code (extra "GameGifInfo" = GameGiftInfo bytes) with copy,
 * start-game and close. KEY_IS_HIDE_START_BTN hides the start button (no game to start).
 */
public class GotGameGiftWindowActivity extends Activity {
    /**
     * The log tag used when the intent carries no readable gift.
     */
    private static final String TAG = "GotGameGiftWindowActivity";

    /** Context the game is started from; the caller sets it before opening the window. */
    private static Context appContext;

    /**
     * Set in onCreate before any listener can run; the click handlers read it.
     */
    private GameGiftInfo giftInfo;

    /**
     * Only the application context is kept, so the static field never holds on to an activity;
     * null clears it.
     */
    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_got_game_gift);
        try {
            // Any exception while parsing closes the window before any view is filled.
            giftInfo = GameGiftInfo.parseFrom(getIntent().getByteArrayExtra("GameGifInfo"));
        } catch (Exception e) {
            Logger.e(TAG, "no gift in intent");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_gift_name)).setText(giftInfo.getName());
        ((TextView) findViewById(R.id.tv_gift_code)).setText(giftInfo.getCode());
        TextView useMethod = (TextView) findViewById(R.id.tv_use_method);
        useMethod.setText(giftInfo.getUseMethod());
        // An empty use method hides its line instead of leaving a blank gap.
        useMethod.setVisibility(TextUtils.isEmpty(giftInfo.getUseMethod()) ? View.GONE : View.VISIBLE);

        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copyText(GotGameGiftWindowActivity.this, giftInfo.getCode());
            }
        });
        View startButton = findViewById(R.id.btn_start_game);
        boolean hideStart = getIntent().getBooleanExtra("KEY_IS_HIDE_START_BTN", false);
        // Also hidden when the gift has no package name, since there would be nothing to launch.
        startButton.setVisibility(hideStart || TextUtils.isEmpty(giftInfo.getPackageName()) ? View.GONE : View.VISIBLE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is copied first, so it can be pasted inside the game.
                ClipboardUtil.copyText(GotGameGiftWindowActivity.this, giftInfo.getCode());
                // Falls back to this window's own application context when setAppContext was never
                // called or was given null.
                AppTool.launchGameAndMonitor(giftInfo.getPackageName(), appContext != null ? appContext : getApplicationContext());
                finish();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
