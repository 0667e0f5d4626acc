/*
 * Shows the user's profile page: a header with avatar, name and description, and menu rows that
 * open other screens or send a report request. onCreate sets the layout and binds views, then
 * subscribes to user-info broadcasts and unread-count changes before filling the views; onDestroy
 * removes both subscriptions. The header is redrawn from LoginDataUtility whenever
 * UserInfoReceiver fires. The mail row's badge follows the count AccountManager pushes, and the
 * setting row's dot follows a stored preference. A hidden row flips a stored test-URL flag and
 * restarts the process.
 */
package com.alnoVo.module.my;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.UserInfoProvider;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.download.AccountManager;
import com.alnoVo.download.LoginChecker;
import com.alnoVo.download.MessageCountListener;
import com.alnoVo.common.widget.XXImageView;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.garrofen.report.model.HttpClient;
import com.garrofen.report.model.HttpClient2;
import com.garrofen.report.model.ReportEntry;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class MyActivity extends ProgressDialogFragment implements View.OnClickListener, MessageCountListener {

    @Bind(R.id.xx_my_top_bar)
    XxTopbar mTopBar;
    @Bind(R.id.xx_my_head_img)
    XXImageView mHeadImg;
    @Bind(R.id.xx_my_name)
    TextView mName;
    @Bind(R.id.xx_my_desc)
    TextView mDesc;
    /**
     * Created in registerUserInfoReceiver and set to null in onDestroy after unregistering, so the
     * null check there prevents a second unregister.
     */
    private UserInfoReceiver mUserInfoReceiver;
    @Bind(R.id.xx_manager_switch_test_url)
    RelativeLayout mRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which finds the annotated fields' views
        // in it.
        setContentView(R.layout.xx_activity_my);
        ButterKnife.bind(this);
        registerUserInfoReceiver();
        // Registers this page so onUnreadCountChanged can update the mail badge; onDestroy removes
        // it again.
        AccountManager.getInstance().addListener(this);
        initViews();
    }


    /**
     * Unlike the other rows, these two are kept as fields so their badge and dot can be updated
     * after setup.
     */
    private MyCommonItem mMailItem;
    private MyCommonItem mSettingItem;

    private void registerUserInfoReceiver() {
        mUserInfoReceiver = new UserInfoReceiver(this);
        IntentFilter intentFilter = new IntentFilter(BroadcastActions.userInfoChangeAction);
        registerReceiver(mUserInfoReceiver, intentFilter);
    }

    private void initViews() {
        initTopBar();
        initHeader();
        initMenuItems();
        // The switch-URL row is set to GONE here, so its toggle-and-restart handler cannot be
        // tapped while the row stays hidden.
        findViewById(R.id.xx_manager_switch_test_url).setVisibility(View.GONE);
    }

    private void initTopBar() {
        if(null != mTopBar) {
            mTopBar.setTitle(R.string.xx_my_title);
            // Passing this as the listener routes the left button's clicks to onClick, which
            // matches xx_widget_topbar_left and finishes the page.
            mTopBar.setLeftButton(R.drawable.icon_back_selector, this);
            mTopBar.hideRightButton();
        }
    }

    private void initHeader() {
        findViewById(R.id.xx_my_head_layout).setOnClickListener(this);
        if(null != mHeadImg) mHeadImg.setOval(true);
        refreshUserInfo();
    }

    /**
     * Package-private so UserInfoReceiver can call it on login, logout or profile-change
     * broadcasts. Each of the three views is set from the current login state. For example, a
     * logged-in user with an empty image URL gets the default icon, and one with an empty nickname
     * gets the no-nickname string in black.
     */
    final void refreshUserInfo() {
        if(null != mHeadImg) {
            if(LoginDataUtility.isLoginValid() && !TextUtils.isEmpty(LoginDataUtility.getLoginedInfo().getImgurl())) {
                mHeadImg.loadImage(LoginDataUtility.getLoginedInfo().getImgurl(), R.drawable.xx_my_head_default_icon);
            } else {
                mHeadImg.setImageResource(R.drawable.xx_my_head_default_icon);
            }
        }

        if(null != mName) {
            if(LoginDataUtility.isLoginValid()) {
                if(!TextUtils.isEmpty(LoginDataUtility.getNickName())) {
                    mName.setText(LoginDataUtility.getNickName());
                } else {
                    mName.setText(getResources().getString(R.string.xx_no_nick_name));
                }
                mName.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                // When logged out, the name slot becomes a login prompt in the top-bar text
                // colour.
                mName.setText(R.string.xx_my_click_to_login);
                mName.setTextColor(getResources().getColor(R.color.xx_top_bar_text));
            }
        }

        if(null != mDesc) {
            if(LoginDataUtility.isLoginValid()) {
                mDesc.setText(R.string.xx_my_click_to_edit_info);
            } else {
                mDesc.setText(R.string.xx_my_login_to_get_welfare);
            }
        }
    }

    /**
     * Each row is looked up by id and given this page as click listener plus an icon and title; a
     * row that is missing from the layout is skipped.
     */
    private void initMenuItems() {
        MyCommonItem item;

        item = (MyCommonItem) findViewById(R.id.xx_my_item_make_money);
        if(null != item) {
            item.setOnClickListener(this);
            item.setItemIconAndTitle(R.drawable.xx_my_icon_money, R.string.xx_my_make_money);
        }

        item = (MyCommonItem) findViewById(R.id.xx_my_item_script);
        if(null != item) {
            item.setOnClickListener(this);
            item.setItemIconAndTitle(R.drawable.xx_my_icon_script, R.string.xx_my_script);
        }

        item = (MyCommonItem) findViewById(R.id.xx_my_item_gift);
        if(null != item) {
            item.setOnClickListener(this);
            item.setItemIconAndTitle(R.drawable.xx_my_icon_gift, R.string.xx_my_gift);
        }

        item = (MyCommonItem) findViewById(R.id.xx_my_item_video);
        if(null != item) {
            item.setOnClickListener(this);
            item.setItemIconAndTitle(R.drawable.xx_my_icon_video, R.string.xx_my_video);
        }

        mMailItem = (MyCommonItem) findViewById(R.id.xx_my_item_mail);
        if(null != mMailItem) {
            mMailItem.setOnClickListener(this);
            mMailItem.setItemIconAndTitle(R.drawable.xx_my_icon_mail, R.string.xx_my_mail);
            // Seeds the badge with the current unread count; later changes arrive through
            // onUnreadCountChanged.
            updateMailCount(AccountManager.getInstance().getUnreadCount());
        }

        mSettingItem = (MyCommonItem) findViewById(R.id.xx_my_item_setting);
        if(null != mSettingItem) {
            mSettingItem.setOnClickListener(this);
            mSettingItem.setItemIconAndTitle(R.drawable.xx_my_icon_setting, R.string.xx_my_setting);
            updateSettingRedPoint();
        }
    }

    /**
     * Dispatches on view id. Every branch except the mail row and the back button also reports a
     * named event to DataReporter.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(R.id.xx_my_item_make_money == id) {
            requestMoneyTask();
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Earn");
        } else if(R.id.xx_my_item_script == id) {
            ActivityNavigator.openMyScript();
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_MyScript");
        } else if(R.id.xx_my_item_gift == id) {
            ActivityNavigator.openMyGameGift();
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_MyGift");
        } else if(R.id.xx_my_item_video == id) {
            ActivityNavigator.openUserVideo();
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_MyVideo");
        } else if(R.id.xx_my_item_mail == id) {
            ActivityNavigator.openMessageCenter();
        } else if(R.id.xx_my_item_setting == id) {
            ActivityNavigator.openSetting();
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Setting");
        } else if(R.id.xx_my_head_layout == id) {
            ActivityNavigator.openMyDetail();
            DataReporter.getInstance().reportEvent("XXDREID_Mine_Detail_Click_Portrait");
        } else if(R.id.xx_widget_topbar_left == id) {
            finish();
        }
    }

    /**
     * Runs only when LoginChecker.checkLogin passes. It builds a ReportEntry of type 1 and
     * category 1 from the login key, profile code, uin and username, then sends it with
     * HttpClient2.
     */
    private void requestMoneyTask() {
        if(LoginChecker.checkLogin(this, null)) {
            final ReportEntry entry = new ReportEntry();
            entry.setType(1).setCategory(1).setLoginKey(LoginDataUtility.getLoginKey()).setCode(UserInfoProvider.getUserInfo(this).getProfile().getCode()).setUin(LoginDataUtility.getUin().longValue()).setUsername(LoginDataUtility.getUsername());
            final HttpClient2 httpClient2 = new HttpClient2();
            httpClient2.request(entry, new HttpClient.HttpCallback() {
                public void onSuccess(HttpClient.UrlRequest r, Object data) {

                }

                public void onFailure(HttpClient.UrlRequest r, Object data) {

                }
            });
        }
    }

    /**
     * Zero or negative counts hide the badge; any positive count shows it. For example, 5 shows
     * "5" and 120 shows "99+" through MyCommonItem.
     */
    private void updateMailCount(int count) {
        if(null != mMailItem) {
            if(count <= 0) {
                mMailItem.hideRedTips();
            } else {
                mMailItem.showRedTips(count);
            }
        }
    }

    private void updateSettingRedPoint() {
        if(null != mSettingItem) {
            // The dot reflects the stored is_need_update flag as read during setup; nothing in
            // this class refreshes it afterwards.
            if(PrefsUtils.getBoolean("is_need_update")) {
                mSettingItem.showRedPoint();
            } else {
                mSettingItem.hideRedPoint();
            }
        }
    }

    /**
     * AccountManager calls this once onCreate has registered the page as a listener.
     */
    @Override
    public void onUnreadCountChanged(int count) {
        updateMailCount(count);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: drops the AccountManager listener and unregisters the receiver, so
        // neither calls back into a destroyed page.
        AccountManager.getInstance().removeListener(this);
        if(null != mUserInfoReceiver) {
            this.unregisterReceiver(mUserInfoReceiver);
            mUserInfoReceiver = null;
        }
    }

    @OnClick(R.id.xx_manager_switch_test_url)
    public void onClickSwitchUrl() {
        toggleTestUrlAndRestart();
    }

    private void toggleTestUrlAndRestart() {
        // Reads the flag with a default of false, so the first toggle stores true.
        final boolean isTestUrl = PrefsUtils.getBoolean("SPKEY_IS_TEST_URL_KEY", false);
        PrefsUtils.putBoolean("SPKEY_IS_TEST_URL_KEY", !isTestUrl);

        // Starts the app's launch intent with FLAG_ACTIVITY_CLEAR_TOP, then kills the current
        // process, so the app starts again in a fresh process.
        Intent restartIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
