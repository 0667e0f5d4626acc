/*
 * Shows one gift and runs its single action. onCreate parses the extras and closes the page when
 * the gift bytes are missing or invalid. It then wires the views, and bindGame and bindGift fill
 * them. onActionButtonClick picks one of three outcomes: delete, copy, or a server request.
 * requestGift and deleteGift post through GameGiftRequest to a Handler, where msg.what 0 means
 * success. Their replies update giftInfo, set the activity result and may broadcast
 * giftChangeAction. The requesting flag is set before each request and cleared in its reply, so
 * only one request runs at a time.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameInfo;
import com.app.protocol.GetGameGiftResponse;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xxnews.R;

/**
 * Detail of one gift: game, gift, code, periods, contents and how to use it, with one action
 * button (book / get / taohao / copy, or delete for an expired gift).
 * Extras: GameGifInfo (GameGiftInfo bytes, required), GameSoftObject (GameInfo bytes, optional),
 * isFromMyGift (hides the "my gifts" link), isOutOfDate (the action deletes the gift).
 * Results: RESULT_OK with the changed GameGifInfo bytes, or with int deleteId after a delete.
 */
public class GameGiftDetailActivity extends Activity {
    private static final String TAG = "GameGiftDetailActivity";

    GameGiftInfo giftInfo;
    GameInfo gameInfo;
    boolean isFromMyGift;
    boolean isOutOfDate;
    /** Blocks a second request while one is running. */
    boolean requesting;

    private ImageView iconView;
    private TextView giftNameText;
    private TextView gameNameText;
    private TextView remainText;
    private View codeLayout;
    private TextView codeText;
    private TextView receiveTimeText;
    private TextView useTimeText;
    private TextView descText;
    private TextView useMethodText;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // Missing or unparsable gift bytes end in the catch below, so giftInfo is never null
            // once the views are bound.
            giftInfo = GameGiftInfo.parseFrom(intent.getByteArrayExtra("GameGifInfo"));
            byte[] soft = intent.getByteArrayExtra("GameSoftObject");
            if (soft != null) {
                gameInfo = GameInfo.parseFrom(soft);
            }
        } catch (InvalidProtocolBufferException | NullPointerException e) {
            Logger.e(TAG, "bad gift extra: " + e);
            // Returning before setContentView means no view is touched for a bad gift.
            finish();
            return;
        }
        isFromMyGift = intent.getBooleanExtra("isFromMyGift", false);
        isOutOfDate = intent.getBooleanExtra("isOutOfDate", false);

        setContentView(R.layout.activity_game_gift_detail);
        iconView = (ImageView) findViewById(R.id.game_gift_detail_icon);
        giftNameText = (TextView) findViewById(R.id.game_gift_detail_gift_name);
        gameNameText = (TextView) findViewById(R.id.game_gift_detail_game_name);
        remainText = (TextView) findViewById(R.id.game_gift_detail_remain);
        codeLayout = findViewById(R.id.game_gift_detail_code_layout);
        codeText = (TextView) findViewById(R.id.game_gift_detail_code);
        receiveTimeText = (TextView) findViewById(R.id.game_gift_detail_receive_time);
        useTimeText = (TextView) findViewById(R.id.game_gift_detail_use_time);
        descText = (TextView) findViewById(R.id.game_gift_detail_desc);
        useMethodText = (TextView) findViewById(R.id.game_gift_detail_use_method);
        actionButton = (Button) findViewById(R.id.game_gift_detail_action);

        findViewById(R.id.game_gift_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.game_gift_detail_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyCode();
            }
        });
        View myGiftView = findViewById(R.id.game_gift_detail_my_gift);
        // The "my gifts" link is hidden when the page was opened from that list.
        myGiftView.setVisibility(isFromMyGift ? View.GONE : View.VISIBLE);
        myGiftView.setOnClickListener(new GameGiftDetailActionListener(this));
        actionButton.setOnClickListener(new GameGiftDetailClickListener(this));

        bindGame();
        bindGift();
    }

    private void bindGame() {
        String name = null;
        String iconUrl = null;
        if (gameInfo != null) {
            // The icon comes from SoftData's icon first and falls back to the base info icon URL
            // when that is empty.
            name = gameInfo.getSoftData().getBaseInfo().getName();
            iconUrl = gameInfo.getSoftData().getIcon().getUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = gameInfo.getSoftData().getBaseInfo().getIconUrl();
            }
        }
        // Without the game object the gift's own game summary is used.
        if (TextUtils.isEmpty(name) && giftInfo.hasGameInfo()) {
            name = giftInfo.getGameInfo().getName();
            iconUrl = giftInfo.getGameInfo().getIconUrl();
        }
        gameNameText.setText(name);
        ImageLoader2.getInstance().displayImage(iconUrl, iconView, R.drawable.icon_default_logo);
    }

    private void bindGift() {
        giftNameText.setText(giftInfo.getName());
        remainText.setText(getString(R.string.gift_detail_remain, giftInfo.getRemainCount(), giftInfo.getTotalCount()));
        receiveTimeText.setText(getString(R.string.my_gift_receive_time,
                TimeUtils.formatDate(giftInfo.getReceiveStartTime()), TimeUtils.formatDate(giftInfo.getReceiveEndTime())));
        useTimeText.setText(getString(R.string.my_gift_use_time,
                TimeUtils.formatDate(giftInfo.getUseStartTime()), TimeUtils.formatDate(giftInfo.getUseEndTime())));
        descText.setText(giftInfo.getDesc());
        useMethodText.setText(giftInfo.getUseMethod());

        // The code row is shown only when the gift carries a code.
        if (TextUtils.isEmpty(giftInfo.getCode())) {
            codeLayout.setVisibility(View.GONE);
        } else {
            codeLayout.setVisibility(View.VISIBLE);
            codeText.setText(getString(R.string.my_gift_code, giftInfo.getCode()));
        }

        // Same status mapping as GameGiftButtonView: 0 book, 1 booked, 2 get (copy once a code
        // exists), 3 all taken, 4 taohao, anything else expired.
        boolean enabled = true;
        int textId;
        // Precedence is out-of-date, then an existing code, then the status. For example, status 2
        // with code "ABC" shows Copy, while status 4 with a code still shows Taohao, because
        // hasCode excludes status 4.
        if (isOutOfDate) {
            textId = R.string.my_gift_delete;
        } else if (hasCode()) {
            textId = R.string.my_gift_copy;
        } else {
            switch (giftInfo.getStatus()) {
                case 0:
                    textId = R.string.gift_detail_book;
                    break;
                case 1:
                    textId = R.string.my_gift_booked;
                    enabled = false;
                    break;
                case 2:
                    textId = R.string.gift_detail_get;
                    break;
                case 3:
                    textId = R.string.gift_detail_out_of_count;
                    enabled = false;
                    break;
                case 4:
                    textId = R.string.gift_detail_taohao;
                    break;
                default:
                    textId = R.string.gift_detail_overdue;
                    enabled = false;
                    break;
            }
        }
        actionButton.setText(textId);
        // Booked, all-taken and expired states leave the button disabled.
        actionButton.setEnabled(enabled);
    }

    /** A code that is not a taohao (status 4) one is copied instead of fetched again. */
    private boolean hasCode() {
        // For example, code "ABC" with status 2 returns true, so the code is copied. The same code
        // with status 4 returns false, so another taohao request is made.
        return !TextUtils.isEmpty(giftInfo.getCode()) && giftInfo.getStatus() != 4;
    }

    private void copyCode() {
        ClipboardUtil.copy(this, giftInfo.getCode(), getString(R.string.my_gift_code_copied));
    }

    /** The action button: delete, copy, or book / get / taohao through the server. */
    void onActionButtonClick() {
        // Taps during a running request are ignored. Each reply handler clears the flag.
        if (requesting) {
            return;
        }
        if (isOutOfDate) {
            deleteGift();
            return;
        }
        if (hasCode()) {
            copyCode();
            return;
        }
        // Taohao is the only action allowed without login.
        if (giftInfo.getStatus() != 4 && !LoginDataUtility.isLoginValid()) {
            ToastUtils.showShortToast(this, R.string.gift_detail_need_login);
            ActivityNavigator.openLogin();
            return;
        }
        // The network check comes after the login check, so a logged-out user is sent to log in
        // even when offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showShortToast(this, R.string.net_error);
            return;
        }
        requestGift();
    }

    private void requestGift() {
        requesting = true;
        // The status from before the request is kept so the reply can tell whether anything
        // changed.
        final int oldStatus = giftInfo.getStatus();
        // new Handler() binds to the looper of the calling thread, so handleMessage runs on the UI
        // thread that made the request.
        GameGiftRequest.requestGiftDetail(this, giftInfo.getId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The flag is cleared before the finishing check, so it never stays set.
                requesting = false;
                if (isFinishing()) {
                    return;
                }
                // A non-zero what is shown in the failure toast. For example, what 3 formats
                // gift_detail_get_fail with 3.
                if (msg.what != 0 || !(msg.obj instanceof GetGameGiftResponse)) {
                    ToastUtils.showShortToast(GameGiftDetailActivity.this,
                            getString(R.string.gift_detail_get_fail, msg.what));
                    return;
                }
                GetGameGiftResponse response = (GetGameGiftResponse) msg.obj;
                Logger.d(TAG, "requestGift result " + response.getResult());
                // The server's gift replaces the local copy only when the reply carries one.
                // Otherwise bindGift redraws the old data.
                if (response.hasGiftInfo()) {
                    giftInfo = response.getGiftInfo();
                }
                // Only these four results produce a toast. Any other result updates the page
                // silently.
                switch (response.getResult()) {
                    case XXGetGameGiftResult_Got:
                        ToastUtils.showShortToast(GameGiftDetailActivity.this, R.string.gift_detail_get_ok);
                        break;
                    case XXGetGameGiftResult_HadBook:
                        ToastUtils.showShortToast(GameGiftDetailActivity.this, R.string.gift_detail_book_ok);
                        break;
                    case XXGetGameGiftResult_OutOfCount:
                        ToastUtils.showShortToast(GameGiftDetailActivity.this, R.string.gift_detail_out_of_count);
                        break;
                    case XXGetGameGiftResult_OutOfDate:
                        ToastUtils.showShortToast(GameGiftDetailActivity.this, R.string.gift_detail_overdue);
                        break;
                    default:
                        break;
                }
                bindGift();
                // The caller replaces its copy of the gift; other gift lists hear the broadcast.
                Intent data = new Intent();
                data.putExtra("GameGifInfo", giftInfo.toByteArray());
                // The result is set after every successful reply, so the caller always receives
                // the latest gift bytes.
                setResult(RESULT_OK, data);
                // Other lists are told about the gift when its status changed or it now has a
                // code. For example, booking moves status 0 to 1, and a get that returns a code
                // also triggers the broadcast.
                if (giftInfo.getStatus() != oldStatus || !TextUtils.isEmpty(giftInfo.getCode())) {
                    Intent change = new Intent(BroadcastActions.giftChangeAction);
                    change.putExtra("giftInfoExtraKey", giftInfo.toByteArray());
                    sendBroadcast(change);
                }
            }
        });
    }

    private void deleteGift() {
        requesting = true;
        // The id is captured before the request, so the reply reports the gift that was deleted.
        final int giftId = giftInfo.getId();
        // false plus the gift id removes this one gift (see MyOutOfDateGiftFragment).
        GameGiftRequest.requestGiftSwitch(this, false, giftId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                requesting = false;
                if (isFinishing()) {
                    return;
                }
                // On success the caller gets deleteId and the page closes. On failure the page
                // stays open and the button can be tried again.
                if (msg.what == 0) {
                    ToastUtils.showShortToast(GameGiftDetailActivity.this, R.string.gift_detail_delete_ok);
                    Intent data = new Intent();
                    data.putExtra("deleteId", giftId);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ToastUtils.showShortToast(GameGiftDetailActivity.this, R.string.gift_detail_delete_fail);
                }
            }
        });
    }
}
