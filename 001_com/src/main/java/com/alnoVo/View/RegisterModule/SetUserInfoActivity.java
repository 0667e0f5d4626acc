/*
 * Screen for completing a profile. The nickname field starts with the stored nickname, and the
 * type extra hides the nickname part (4) or the avatar button (3); any other value shows both.
 * Saving checks the nickname, shows an in-page loading layout and sends the name through
 * UserRequest with resultHandler. The handler reads the reply code and shows a toast or dialog, or
 * finishes on success. Every way out (top bar, back, successful save) goes through done, so the
 * RESULT_OK rule holds for each.
 */
package com.alnoVo.View.RegisterModule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.MyDetailActivity;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.request.UserRequest;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.utils.helper.InputValidator;
import com.xxnews.R;

/**
 * Completes the profile after registering or binding (RegisterHandler) or when the lack-info
 * prompt asks for it (UserLackInfoAlertActivity, extra "type": 3 nickname missing, 4 avatar
 * missing, 5 both). The nickname is saved like on MyDetailSetNicknameActivity; the avatar is set
 * on the profile screen. A caller that passed "fromActivity" gets RESULT_OK back.
 */
public class SetUserInfoActivity extends ProgressDialogFragment {
    private EditText nicknameInput;
    private LinearLayout loadingLayout;

    /** Codes as for the nickname screen: 0 saved, 2 network error, 1004/1032 login expired, 1005 rules, 1006 same name. */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden first for every code, so any reply ends the loading state.
            loadingLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    showShortToast(getString(R.string.user_info_saved));
                    // The stored nickname is read back from the field, not taken from the reply,
                    // and is trimmed the same way as when it was sent.
                    LoginDataUtility.setNickName(nicknameInput.getText().toString().trim());
                    // Other screens learn of the change from this broadcast with its flag set to
                    // true.
                    Intent intent = new Intent(BroadcastActions.userInfoChangeAction);
                    intent.putExtra("EXTRA_IS_USER_INFO_CHANGE", true);
                    sendBroadcast(intent);
                    done();
                    break;
                case 2:
                    showShortToast(getString(R.string.net_error));
                    break;
                case 1004:
                case 1032:
                    UserRequest.showLoginExpired(SetUserInfoActivity.this);
                    break;
                case 1005:
                    UserRequest.showNicknameTips(SetUserInfoActivity.this);
                    break;
                case 1006:
                    DialogUtils.showConfirmDialog(SetUserInfoActivity.this, getString(R.string.tips),
                            getString(R.string.tips_nickname_same), null);
                    break;
                // Any unlisted code ends here, including 1002, which the password change screen
                // treats as an expired login.
                default:
                    showShortToast(getString(R.string.user_info_failed));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(R.string.user_info_title);
        topbar.showLeftButton();
        topbar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });

        // 0 when the extra is missing, which shows both the nickname and the avatar parts.
        int type = getIntent().getIntExtra("type", 0);
        nicknameInput = (EditText) findViewById(R.id.et_user_info_nickname);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_user_info_loading);
        nicknameInput.setText(LoginDataUtility.getNickName());

        View saveButton = findViewById(R.id.btn_user_info_save);
        View avatarButton = findViewById(R.id.btn_user_info_avatar);
        // only the avatar is missing: no nickname to save
        if (type == 4) {
            nicknameInput.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
        // only the nickname is missing: no way to the avatar
        if (type == 3) {
            avatarButton.setVisibility(View.GONE);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });
        avatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar is chosen on the profile screen, and this screen stays open beneath
                // it.
                startActivity(new Intent(SetUserInfoActivity.this, MyDetailActivity.class));
            }
        });
    }

    private void saveNickname() {
        String nickname = nicknameInput.getText().toString();
        // Text that is blank after trimming is rejected. The untrimmed text goes to the validator,
        // and the trimmed text goes to the server.
        if (nickname.trim().equals("")) {
            showShortToast(getString(R.string.user_info_nickname_empty));
            return;
        }
        if (!InputValidator.isValidNickname(nickname)) {
            showShortToast(getString(R.string.user_info_nickname_invalid));
            return;
        }
        ActivityStack.hideSoftInput(this);
        loadingLayout.setVisibility(View.VISIBLE);
        // The reply comes back on resultHandler, with its code in msg.what.
        UserRequest.requestLoginCheck(this, nickname.trim(), resultHandler);
    }

    /** leaves the screen; a caller that passed "fromActivity" learns the profile step is over */
    private void done() {
        // RESULT_OK is set whether or not a nickname was saved; leaving by back or the top bar
        // sets it too.
        if (getIntent().hasExtra("fromActivity")) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        done();
    }
}
