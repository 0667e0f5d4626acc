/*
 * Floating tip that shows one chat partner's avatar, name and sex from a ChatTipInfo and lets the
 * user either open a conversation with that partner or dismiss the tip. The constructor copies the
 * info's nickname, head URL, user id and unread flag into fields. The up button later uses those
 * fields to build a ChatUserInfo for view 1101. The down button, a tap on the root view and the
 * back key each return to the previous floating view.
 */
package com.alnoVo.DanMuKu.View.chat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.ChatUserInfo;
import com.app.protocol.SexType;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.SessionState;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.ImageLoader2;
import com.xxnews.R;

public class PrivateChatTipView extends BaseFloatView {

    public boolean locked = false;
    /**
     * Copied from ChatTipInfo and passed on as the session's connected flag when the chat is
     * opened.
     */
    public boolean hasUnread = false;
    ImageLoader2 imageLoader = ImageLoader2.getInstance();
    String nickname;
    String headUrl;
    int userId;
    private Context mContext;
    private ImageView headImage;
    private TextView nameText;
    private View sexIcon;

    public PrivateChatTipView(Context context, ChatTipInfo info) {
        super(context);
        visibleFlag = true;

        LayoutInflater.from(context).inflate(R.layout.view_danmuku_chat_privatechattip, this);

        DanMuViewSizer.sizeDanMuView(context, this.findViewById(R.id.root_view));

        mContext = context;

        nickname = info.nickname;
        headUrl = info.headUrl;
        userId = info.userId;
        hasUnread = info.hasUnread;

        headImage = (ImageView) this.findViewById(R.id.head);
        nameText = (TextView) this.findViewById(R.id.name);
        sexIcon = this.findViewById(R.id.sex);

        // Name and avatar are set only when present. The avatar is loaded with
        // icon_default_person_pic as the loader's default image.
        if (nickname != null) {
            nameText.setText(info.nickname);
        }

        if (headUrl != null) {
            imageLoader.displayImage(headUrl, headImage, R.drawable.icon_default_person_pic);
        }

        // Only boy and girl set a sex icon; any other value keeps the layout's background.
        if (info.sex == SexType.XXSex_Boy) {
            sexIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_male));
        } else if (info.sex == SexType.XXSex_Girl) {
            sexIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_female));
        }

        this.findViewById(R.id.button_up).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LoginDataUtility.isLoginValid()) {
                    DanMuKuViewManager.showDefaultLoginDialog();
                } else {
                    // The tip is closed before the chat view opens. The session state carries only
                    // the uin, head URL and nickname, plus hasUnread as connected.
                    DanMuKuViewManager.backToLastView();
                    // 进入对话
                    SessionState state = new SessionState();
                    state.packet = ChatUserInfo.newBuilder().setUin(userId).setHeadUrl(headUrl).setNickname(nickname).build();
                    state.connected = hasUnread;
                    DanMuKuViewManager.showView(1101, state);
                }
            }
        });

        this.findViewById(R.id.button_down).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeView();
            }
        });

        // A tap on the root view also closes the tip, without opening the chat.
        this.findViewById(R.id.root_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DanMuKuViewManager.backToLastView();
            }
        });
    }

    final void closeView() {
        DanMuKuViewManager.backToLastView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void attach() {
        // Sets up a centred, full-width TYPE_PHONE window, and marks the view visible and
        // focusable on every attach.
        winLayoutParams = new WindowManager.LayoutParams();

        visibleFlag = true;
        focusFlag = true;

        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;
        winLayoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
    }

    @Override
    public void pause() {
        // Re-applies to root_view, on pause, the sizing done in the constructor.
        DanMuViewSizer.sizeDanMuView(mContext, this.findViewById(R.id.root_view));
    }
}
