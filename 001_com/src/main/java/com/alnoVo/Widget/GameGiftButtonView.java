/*
 * Action buttons for one gift. Exactly one of seven text views is shown, chosen from the gift's
 * status, and a tap is handled by checking install, login and network before requesting the gift
 * code. bindGift must run before any tap, because the click handlers and updateButtonType all read
 * giftInfo. updateButtonType maps the status to giftState, and setButtonType shows the matching
 * view. The request's reply replaces giftInfo and redraws. It may then open a dialog or start
 * GotGameGiftWindowActivity, and it broadcasts the new gift and reports the outcome to the
 * GameGiftButtonListener. The requesting flag keeps requests from overlapping.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.protocol.GetGameGiftResponse;
import com.app.protocol.GameInfo;
import com.app.protocol.GameGiftInfo;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.DialogView.GotGameGiftWindowActivity;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.PackageUtils;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.common.utils.ReportNameKeys;
import com.alnoVo.request.GameGiftRequest;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

/**
 * 礼包操作按钮
 */
public class GameGiftButtonView extends LinearLayout {
    Context context;
    GameGiftInfo giftInfo;
    GameInfo gameInfo;
    String fromWhere;
    int position;
    GameGiftButtonListener giftButtonListener;

    // 礼包显示状态
    int giftState = 1;

    /**
     * True while a gift request is pending. requestGiftCode returns at once while it is set.
     */
    boolean requesting;

    private TextView overdueText;
    private TextView bookText;
    private TextView bookedText;
    TextView taohaoText;
    private TextView detailText;
    private TextView outOfCountText;
    private TextView copyText;

    public GameGiftButtonView(Context context) {
        super(context);
        this.context = context;

        inflate(this.context, R.layout.widget_gamegift_operation_button, this);
        initViews();
        bindListeners();
    }

    public GameGiftButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        inflate(this.context, R.layout.widget_gamegift_operation_button, this);
        initViews();
        bindListeners();
    }

    @SuppressLint("NewApi")
    public GameGiftButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        inflate(this.context, R.layout.widget_gamegift_operation_button, this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        overdueText = (TextView) findViewById(R.id.tv_overdue);
        bookText = (TextView) findViewById(R.id.tv_book);
        bookedText = (TextView) findViewById(R.id.tv_booked);
        taohaoText = (TextView) findViewById(R.id.tv_taohao);
        detailText = (TextView) findViewById(R.id.tv_get);
        outOfCountText = (TextView) findViewById(R.id.tv_outof_count);
        copyText = (TextView) findViewById(R.id.tv_copy);
    }

    final void updateButtonType() {
        if(!TextUtils.isEmpty(giftInfo.getCode()) && giftInfo.getStatus() != 4) {
            giftState = 8;
        }
        // Maps status to state: 0 gives 3 (book), 1 gives 6 (booked), 2 gives 2 (get) or 8 (copy)
        // when a code is present, 3 gives 7, 4 gives 4 (taohao), and any other status gives 5
        // (overdue).
        switch (giftInfo.getStatus()) {
            case 0:
                giftState = 3;
                break;
            case 1:
                giftState = 6;
                break;
            case 2:
                giftState = 2;
                if(!TextUtils.isEmpty(giftInfo.getCode())) {
                    giftState = 8;
                }
                break;
            case 3:
                giftState = 7;
                break;
            case 4:
                giftState = 4;
                break;
            default:
                giftState = 5;
                break;
        }

        setButtonType(giftState);
    }

    private void bindListeners() {
        detailText.setOnClickListener(clickListener);
        taohaoText.setOnClickListener(clickListener);
        bookText.setOnClickListener(clickListener);
        copyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the copy tap only when fromWhere is exactly "Gift_Center". The code is
                // copied either way.
                if(TextUtils.equals(fromWhere, "Gift_Center")) {
                    DataReporter.getInstance().reportEventWithParams("XXDREID_GiftCenter_Click_Hot_Copy","Index",position, ReportNameKeys.giftNameKey, giftInfo.getName());
                }
                ClipboardUtil.copyText(context, giftInfo.getCode());
            }
        });
    }
    /**
     * Shared by the get, taohao and book views. The checks run in order: game installed, then
     * login, then network.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the game is not installed and gameInfo is null, an info dialog is shown. When
            // gameInfo has file info, a download dialog is shown. When gameInfo lacks file info,
            // the tap carries on to the login check.
            if (!PackageUtils.isPackageInstalled(context, giftInfo.getPackageName())) {
                if (gameInfo == null) {
                    DialogUtils.showTwoButtonDialog(context, "\u63d0\u793a", "\u9700\u8981\u5b89\u88c5\u6e38\u620f\u624d\u80fd" + getButtonText(giftState), context.getString(R.string.ok), "", (View.OnClickListener) null, (View.OnClickListener) null, true, true);
                    return;
                } else {
                    if (gameInfo.getSoftData().getBaseInfo().hasFileInfo()) {
                        DialogUtils.showDownloadDialog(context, "\u9700\u8981\u5b89\u88c5\u6e38\u620f\u624d\u80fd" + getButtonText(giftState), gameInfo, null);
                        return;
                    }
                }
            }

            // Taps on the taohao view skip the login check. Every other view requires a valid
            // login.
            if (v != taohaoText && !LoginDataUtility.isLoginValid()) {
                DialogUtils.showLoginPrompt(context, "\u9700\u8981\u767b\u5f55\u540e\u624d\u80fd" + getButtonText(giftState));
                return;
            }

            if (NetworkUtils.isNetworkAvailable(context)) {
                if (TextUtils.equals(fromWhere, "Gift_Center")) {
                    DataReporter.getInstance().reportEventWithParams("XXDREID_GiftCenter_Click_Hot_Get","Index",position, ReportNameKeys.giftNameKey, giftInfo.getName());
                }
                // The listener hears about the tap before the request is sent, and it hears again
                // later through onGiftResult.
                if (giftButtonListener != null) {
                    giftButtonListener.onGiftClick(giftInfo);
                }

                requestGiftCode(giftInfo);
            } else {
                ToastUtils.showShortToast(R.string.net_error);
            }
        }
    };

    /**
     * Returns the label for a state: book for 3, taohao for 4, and get for any other state. For 3
     * and 4 it also makes the matching view visible.
     */
    private String getButtonText(int state) {
        String result = null;
        switch (state) {
            case 3:
                result = context.getString(R.string.book);
                bookText.setVisibility(VISIBLE);
                break;
            case 4:
                result = context.getString(R.string.taohao);
                taohaoText.setVisibility(VISIBLE);
                break;
            default:
                result = context.getString(R.string.get);
                break;
        }
        return result;
    }

    /**
     * Hides all seven views and then shows one. State 7 and any state not listed fall to the
     * out-of-count view.
     */
    private void setButtonType(int operationType) {
        this.giftState = operationType;
        overdueText.setVisibility(GONE);
        bookText.setVisibility(GONE);
        bookedText.setVisibility(GONE);
        taohaoText.setVisibility(GONE);
        detailText.setVisibility(GONE);
        outOfCountText.setVisibility(GONE);
        copyText.setVisibility(GONE);
        switch (operationType) {
            case 3:
                bookText.setVisibility(VISIBLE);
                break;
            case 6:
                bookedText.setVisibility(VISIBLE);
                break;
            case 2:
                detailText.setVisibility(VISIBLE);
                break;
            case 5:
                overdueText.setVisibility(VISIBLE);
                break;
            case 4:
                taohaoText.setVisibility(VISIBLE);
                break;
            case 8:
                copyText.setVisibility(VISIBLE);
                break;
            default:
                outOfCountText.setVisibility(VISIBLE);
                break;
        }
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Stores the gift and game and redraws at once. gameInfo may be null, which the click handler
     * allows for.
     */
    public void bindGift(GameGiftInfo giftInfo, GameInfo gameInfo) {
        this.giftInfo = giftInfo;
        this.gameInfo = gameInfo;
        updateButtonType();
    }

    /**
     * 获取礼包码结果
     */
    private void requestGiftCode(GameGiftInfo gift) {

        // A tap while a request is pending is dropped without any message.
        if (requesting) {
            return;
        }
        requesting = true;
        GameGiftRequest.requestGiftDetail(context, gift.getId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The value passed to onGiftResult. It becomes false for a failed request or a
                // taohao code dialog.
                boolean succ = true;
                super.handleMessage(msg);
                String message = context.getString(R.string.game_gif_get_fail) + "(" + msg.what + ")";
                Logger.d("GameGiftButtonView", "requestGiftCode " + msg.what);
                switch (msg.what) {
                    case 0:
                        GetGameGiftResponse response = (GetGameGiftResponse) msg.obj;
                        // The server's copy replaces giftInfo before the result is handled, so
                        // updateButtonType and the broadcast use the new status and code.
                        giftInfo = response.getGiftInfo();
                        Logger.d("GameGiftButtonView", "requestGiftCode result " + response.getResult());
                        switch (response.getResult()) {
                            case XXGetGameGiftResult_CanGet:
                                updateButtonType();
                                requesting = false;
                                break;
                            case XXGetGameGiftResult_Got:
                                // For a taohao gift, where giftState or the new status is 4, the
                                // code dialog is shown and the result reports false. Otherwise the
                                // buttons are redrawn and the success window is started with the
                                // serialized gift.
                                if (giftState == 4
                                        || giftInfo.getStatus() == 4) {// 如果是淘号礼包  直接显示  礼包码下面的确定  取消
                                    DialogUtils.showGiftCodeDialog(context, giftInfo);
                                    succ = false;
                                } else {
                                    updateButtonType();

                                    // 启动领取成功悬浮窗
                                    Intent intent = new Intent(context, GotGameGiftWindowActivity.class);
                                    // Asks the window to hide its start button when there is no
                                    // gameInfo or it has no file info.
                                    if (gameInfo == null || !gameInfo.getSoftData().getBaseInfo().hasFileInfo()) {
                                        intent.putExtra("KEY_IS_HIDE_START_BTN", true);
                                    }
                                    intent.putExtra("GameGifInfo", giftInfo.toByteArray());
                                    GotGameGiftWindowActivity.setAppContext(context);
                                    context.startActivity(intent);
                                    succ = true;
                                }
                                // Clears the flag only after 500 ms, so a quick second tap after a
                                // got result is still dropped.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requesting = false;
                                    }
                                }, 500);
                                break;
                            case XXGetGameGiftResult_HadBook:
                                DialogUtils.createTwoButtonDialog(context, "\u63d0\u793a", context.getString(R.string.dialog_gift_book_succ), "\u7acb\u5373\u67e5\u770b",
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        requesting = false;
                                                    }
                                                }, 500);
                                            }
                                        }, "\u5173\u95ed", null);
                                // The dialog is created before this line runs, and requesting is
                                // cleared here right away.
                                updateButtonType();
                                requesting = false;
                                break;
                            case XXGetGameGiftResult_OutOfCount:
                                ToastUtils.showShortToast(context.getString(R.string.game_gif_get_fail_outof_count));
                                updateButtonType();
                                requesting = false;
                                break;
                            case XXGetGameGiftResult_OutOfDate:
                                ToastUtils.showShortToast(context.getString(R.string.game_gif_get_fail_outof_date));
                                updateButtonType();
                                requesting = false;
                                break;
                            default:
                                requesting = false;
                                break;
                        }
                        // Runs after every reply with code 0, whatever the result. It broadcasts
                        // giftChangeAction carrying the serialized gift so other views can update.
                        Intent intent = new Intent(BroadcastActions.giftChangeAction);
                        intent.putExtra("giftInfoExtraKey", giftInfo.toByteArray());
                        context.sendBroadcast(intent);
                        break;
                    default:
                        // A nonzero code shows a failure toast that uses the current state's label
                        // twice and reports false.
                        ToastUtils.showShortToast(context, getButtonText(giftState) + "\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0" + getButtonText(giftState));
                        requesting = false;
                        succ = false;
                        break;
                }
                // The listener gets onGiftResult after every reply, with the gift as it stands
                // after the reply is handled.
                if (giftButtonListener != null) {
                    giftButtonListener.onGiftResult(giftInfo, succ);
                }
            }
        });
    }

    public void setGameGiftButtonListener(GameGiftButtonListener listener) {
        this.giftButtonListener = listener;
    }

    /**
     * Returns the state last set by setButtonType, or 1 if no gift has been bound.
     */
    public int getGiftState() {
        return giftState;
    }
}
