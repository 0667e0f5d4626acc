/*
 * Floating settings panel for the danmaku overlay. It shows the user's avatar, nickname,
 * consecutive-login count and an energy bar, offers six colour radios that become selectable at
 * five or more login days, and holds toggles for the volume-key script switch and instant
 * screenshot sharing. The constructor binds views, sizes the root and wires clicks. initState then
 * renders login data from DanMuKuService statics or from saved prefs, or starts a fresh load.
 * Later updates arrive as events 1008 and 1009 once hide has registered the view. Leaving by back,
 * blank tap or feedback calls saveColorSetting, which publishes the chosen colour and uploads it
 * in the background if it changed.
 */
package com.alnoVo.DanMuKu.View.slot;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.DanmuColor;
import com.tencent.bugly.crashreport.CrashReport;
import com.alnoVo.Configs.Params;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.api.HomeInfoRequest;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.View.xxApplication;
import com.alnoVo.Widget.ColorRadio;
import com.alnoVo.Widget.RoundAngleImageView;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.CommandResult;
import com.garrofen.utils.SuShellTool;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.plugin.ProcessManager;
import com.garrofen.view.callback.FloatViewCallback;
import com.xxnews.R;

import java.util.Date;

@SuppressLint("SdCardPath")
public class SettingView extends BaseFloatView implements
        View.OnClickListener, FloatViewCallback {

    private RoundAngleImageView avatarView;

    private TextView nicknameText;
    private TextView loginCountText;
    public View loginProgress;

    private View loggedInView;
    private View notLoggedInView;

    public View scriptSwitch;
    private ImageView screenshotSwitch;
    private TextView videoPathText;

    private TextView sharePathText;
    /**
     * Mirrors the pref "isScreenshotShareRightNow"; onClick flips it and writes it back at once.
     */
    private boolean screenshotShareRightNow;

    View energyBar;
    View energyBarBg;

    /**
     * One radio per colour index 0 to 5. The same index serves as the array position and as the
     * colour value held in savedColor and selectedColor.
     */
    ColorRadio[] radioArray = new ColorRadio[6];

    private View rootView;

    TextView energyValueText;

    Context context;
    /**
     * -1 means no colour was picked in this view, so saveColorSetting falls back to savedColor and
     * skips the upload.
     */
    int selectedColor = -1;
    /**
     * The colour loaded by refreshLoginState or refreshLoggedInState. A selectedColor equal to it
     * needs no upload.
     */
    private int savedColor;

    /**
     * Avatar decoded in refreshUserInfo and kept so saveColorSetting can recycle it when the panel
     * is left.
     */
    Bitmap avatarBitmap;

    private LayoutInflater inflater;

    /**
     * Order matters: bindViews assigns rootView before sizing, bindClickListeners needs the radios
     * and notLoggedInView, and initState needs screenshotSwitch, which bindClickListeners assigns.
     */
    public SettingView(Context context, Object data) {
        super(context, data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_danmuku_setting, this);

        bindViews();

        DanMuViewSizer.sizeDanMuView(this.context, rootView);

        bindClickListeners();

        initState();
        attach();

        findViewById(R.id.btn_test_inject).setVisibility(View.GONE);
    }

    private void bindViews() {
        rootView = findViewById(R.id.danmu_setting_root_view);
        avatarView = (RoundAngleImageView) findViewById(R.id.iv_user_photo);
        nicknameText = (TextView) findViewById(R.id.tv_user_name);
        loginCountText = (TextView) findViewById(R.id.tv_user_login_count);
        videoPathText = (TextView) findViewById(R.id.video_path);
        sharePathText = (TextView) findViewById(R.id.see_path);

        loggedInView = findViewById(R.id.view_setting_logined);
        notLoggedInView = findViewById(R.id.view_setting_not_logined);

        loginProgress = findViewById(R.id.login_progress);
        loginProgress.setVisibility(View.GONE);

        radioArray[0] = (ColorRadio) findViewById(R.id.radio_color0);
        radioArray[1] = (ColorRadio) findViewById(R.id.radio_color1);
        radioArray[2] = (ColorRadio) findViewById(R.id.radio_color2);
        radioArray[3] = (ColorRadio) findViewById(R.id.radio_color3);
        radioArray[4] = (ColorRadio) findViewById(R.id.radio_color4);
        radioArray[5] = (ColorRadio) findViewById(R.id.radio_color5);

        energyBar = findViewById(R.id.bar_energy);
        energyBarBg = findViewById(R.id.bar_energy_bg);
        energyValueText = (TextView) findViewById(R.id.tv_energy_bar_value);

        scriptSwitch = findViewById(R.id.btn_switch_script);
        // Defaults to on when the pref has never been written.
        scriptSwitch.setSelected(PrefsUtils.getBoolean("IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW", true, PrefsUtils.PREFS_NAME));
        scriptSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips and persists the switch. Turning it off also clears IS_FIRST_RUN_SCRIPT.
                // The reported value is 1 when the switch has just turned off and 0 when it has
                // turned on.
                scriptSwitch.setSelected(!scriptSwitch.isSelected());
                PrefsUtils.putBoolean("IS_ENABLE_VOLUME_CTR_SCRIPT_STOP_VIEW", scriptSwitch.isSelected(), PrefsUtils.PREFS_NAME);
                if (!scriptSwitch.isSelected()) {
                    PrefsUtils.putBoolean("IS_FIRST_RUN_SCRIPT", false, PrefsUtils.PREFS_NAME);
                }
                EventReporter.reportFWindowTEVoiceControlToggle(context, !scriptSwitch.isSelected() ? 1 : 0);
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.view_back).setOnClickListener(this);
        screenshotSwitch = (ImageView) findViewById(R.id.screenshot_switch);
        screenshotSwitch.setOnClickListener(this);
        findViewById(R.id.btn_danmu_setting_feedback).setOnClickListener(this);
        notLoggedInView.setOnClickListener(this);
        // Each radio gets a SlotClickListener holding this view and its own index 0 to 5.
        for (int i = 0; i <= 5; i++) {
            radioArray[i].setOnClickListener(new SlotClickListener(this, i));
        }

        // A click on the panel itself, outside the child views, saves the colour and returns to
        // view tag 1000.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveColorSetting();
                DanMuKuViewManager
                        .backToViewByTag(1000);
            }
        });
    }

    private void initState() {
        screenshotShareRightNow = PrefsUtils.getBoolean("isScreenshotShareRightNow", true, PrefsUtils.PREFS_NAME);
        screenshotSwitch.setSelected(screenshotShareRightNow);

        // Placeholder state: spinner shown, count 0, empty bar, only radio 0 active. The refresh
        // methods overwrite it when the login is valid.
        loginProgress.setVisibility(View.VISIBLE);
        loginCountText.setText("(已连续登录0天)");

        setEnergyBar(0);

        updateColorRadios(false, 0);

        boolean isEnterSettingFromHome = DanMuView.eventCode == 1002;
        // Evaluates as (fromHome && !newDay) || !loginValid. isNewLoginDay runs, and stores the
        // day, only when entering from home. Invalid login, or from home on the same day, renders
        // from service statics. From home on a new day forces a reload and leaves the spinner up.
        // Otherwise the view renders from prefs.
        if (isEnterSettingFromHome && !isNewLoginDay() || !LoginDataUtility.isLoginValid()) {
            refreshLoginState();
        } else {
            if (isEnterSettingFromHome) {
                // 首页进入且是新的一天：重新请求登录信息
                DanMuKuService.loginInfoLoaded = false;
                // Clearing loginInfoLoaded first makes the service fetch again; onEvent handles
                // the outcome once events are registered.
                DanMuKuService.loadLoginInfo();
            } else {
                refreshLoggedInState();
            }
        }


        videoPathText.setText("/sdcard/" + Params.packageName + "/videos");
        sharePathText.setText(context
                .getString(R.string.float_share_path));
    }

    /**
     * Renders from DanMuKuService statics. The colour radios are enabled only at five or more
     * days; below that, the placeholder radio state from initState stays.
     */
    private void refreshLoginState() {
        if (!LoginDataUtility.isLoginValid()) {
            notLoggedInView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);
        } else {
            notLoggedInView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);

            refreshUserInfo();

            loginProgress.setVisibility(View.GONE);
            loginCountText.setText("(已连续登录" + DanMuKuService.loginDayCount
                    + "天)");
            setEnergyBar(DanMuKuService.loginDayCount);
            savedColor = DanMuKuService.danmuColor;

            if (DanMuKuService.loginDayCount >= 5) {
                updateColorRadios(true, savedColor);
            }
        }
    }

    /**
     * Same rendering as refreshLoginState, but the day count and colour come from saved prefs
     * instead of the service.
     */
    private void refreshLoggedInState() {
        int loginDayCount = PrefsUtils.getSavedInt("DANMU_SETTING_LOGIN_DAY_COUNT");
        int colorValue = PrefsUtils.getSavedInt("DANMU_SETTING_COLOR_VALUE");
        if (!LoginDataUtility.isLoginValid()) {
            notLoggedInView.setVisibility(View.VISIBLE);
            loggedInView.setVisibility(View.GONE);
        } else {
            notLoggedInView.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);

            refreshUserInfo();

            loginProgress.setVisibility(View.GONE);
            loginCountText.setText("(已连续登录" + loginDayCount + "天)");
            setEnergyBar(loginDayCount);
            savedColor = colorValue;

            if (loginDayCount >= 5) {
                updateColorRadios(true, savedColor);
            }
        }
    }

    /**
     * Every way out through back saves the colour first so the service holds the final choice.
     */
    private void exitView() {
        saveColorSetting();

        DanMuKuViewManager.backToLastView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitView();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                exitView();
                break;
            case R.id.view_setting_not_logined:
                // Clears loginInfoLoaded and sets isJumpOut before opening the login screen.
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // service context, not from an activity.
                DanMuKuService.loginInfoLoaded = false;
                ServiceFlags.isJumpOut = true;

                Logger.log("DanmuSettingView", "case R.id.view_setting_not_logined---mIsJumpOut" + ServiceFlags.isJumpOut);
                Intent intent = new Intent(DanMuKuService.serviceContext, LoginActivity.class);
                intent.putExtra("isWarningLoginViewReturn", true);
                intent.putExtra("packageName", DanMuKuService.gamePackageName);
                intent.putExtra("float_view_call", true);
                intent.putExtra("user_name", LoginDataUtility.getUsername());
                intent.putExtra("phone_number", LoginDataUtility.getPhoneNum());
                intent.putExtra("warning_login", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DanMuKuService.serviceContext.startActivity(intent);
                break;
            case R.id.screenshot_switch:
                // Flips the flag, persists it and updates the switch image in one step.
                screenshotShareRightNow = screenshotShareRightNow ? false : true;
                PrefsUtils.putBoolean("isScreenshotShareRightNow",
                        screenshotShareRightNow, PrefsUtils.PREFS_NAME);
                screenshotSwitch.setSelected(screenshotShareRightNow);
                break;
            case R.id.btn_danmu_setting_feedback:
                // This path leaves the panel without going through exitView, so it saves the
                // colour itself before showing view 1013.
                saveColorSetting();
                DanMuKuViewManager.showView(1013);
                break;
            case R.id.btn_test_inject:
                showInjectInfo();
                break;
        }
    }

    /**
     * Debug report: toasts both injection checks, runs two root shell commands that filter process
     * memory maps, and posts the combined output as a caught exception.
     */
    private void showInjectInfo() {
        boolean isInject = Utility.isInjected();
        int checkInject = Utility.checkIsInject();
        ToastUtils.showText((isInject ? "成功" : "失败") + ".检查结果：" + checkInject);
        String cmd = String.format("cat /proc/%d/smaps | grep app_plugin", ProcessManager.getInstance().getPid(DanMuKuService.gamePackageName));
        CommandResult shellResult = SuShellTool.getInstance().execCommand(cmd, true);
        String cmd2 = String.format("cat /proc/%d/smaps | grep Loader", Utility.getppIdProxy());
        CommandResult shellResult2 = SuShellTool.getInstance()
                .execCommand(cmd2, true);
        String errorMsg = cmd + "\n" + shellResult.output + "\n" + cmd2 + "\n" + shellResult2.output;
        CrashReport.postCatchedException(new Exception(errorMsg));
    }

    /**
     * Example: savedColor 2, selectedColor -1 sets danmuColor to 2 with no upload; selectedColor 4
     * sets danmuColor to 4 and starts saveColorAsync. The avatar bitmap is recycled on each call.
     */
    final void saveColorSetting() {
        if (context != null) {
            if (avatarBitmap != null) {
                avatarBitmap.recycle();
                avatarBitmap = null;
            }

            if (selectedColor == -1) {
                DanMuKuService.danmuColor = savedColor;
            } else {
                DanMuKuService.danmuColor = selectedColor;
            }

            if (selectedColor == -1 || selectedColor == savedColor) {
                return;
            }

            saveColorAsync();
        }

    }

    /**
     * If decodeFile returns null, such as for a missing or undecodable file, the bundled default
     * picture is shown. A null or empty nickname falls back to a fixed name.
     */
    public void refreshUserInfo() {
        String headPath = LoginDataUtility.getHeadImagePath(false);
        avatarBitmap = BitmapFactory.decodeFile(headPath);
        if (avatarBitmap != null) {
            avatarView.setImageBitmap(avatarBitmap);
        } else {
            avatarView.setImageBitmap(BitmapFactory.decodeResource(getContext()
                    .getResources(), R.drawable.icon_default_person_pic));
        }
        if (LoginDataUtility.getLoginedInfo().getNickName() != null
                && !LoginDataUtility.getLoginedInfo().getNickName().equals("")) {
            nicknameText.setText(LoginDataUtility.getLoginedInfo().getNickName());
        } else {
            nicknameText.setText("果果");
        }
    }

    /**
     * When true, all six radios get status 2, then the one at selectedIndex gets status 1, so
     * selectedIndex must be 0 to 5. When false, radio 0 gets status 1 and the rest get status 0.
     */
    private void updateColorRadios(boolean isLoginValid, int selectedIndex) {
        if (isLoginValid) {
            for (int i = 0; i <= 5; i++) {
                radioArray[i].setStatusColor(2, i);
            }
            radioArray[selectedIndex].setStatusColor(1, selectedIndex);
        } else {
            radioArray[0].setStatusColor(1, 0);
            for (int i = 1; i <= 5; i++) {
                radioArray[i].setStatusColor(0, i);
            }
        }

    }

    /**
     * Clamps the count to 0 to 5. Width uses integer maths: with a 300 px background, count 3
     * gives 300/5*3 = 180 px and shows 60; count 7 is clamped to 5 and shows 100.
     */
    private void setEnergyBar(int count) {
        int energy = count;
        if (count <= 0) {
            energy = 0;
        } else if (energy >= 5) {
            energy = 5;
        }
        ViewGroup.LayoutParams p = energyBar.getLayoutParams();
        p.width = energyBarBg.getLayoutParams().width / 5 * energy;

        energyBar.setLayoutParams(p);

        energyValueText.setText("能量值:" + (energy * 20));
    }

    /**
     * Runs the request off the UI thread. The Handler is bound to the main looper so the reply
     * runs on the UI thread, and the toasts use the application context rather than the panel's.
     * selectedColor is read from the field when the thread runs.
     */
    private void saveColorAsync() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                HomeInfoRequest.fetchUserInfo(DanmuColor.valueOf(selectedColor),
                        new Handler(context.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 0) {
                                    DanMuKuService.danmuColor = selectedColor;
                                    ToastUtils.showToast(xxApplication.appContext,
                                            "弹幕颜色保存成功!", true);
                                } else {
                                    ToastUtils.showToast(xxApplication.appContext,
                                            "弹幕颜色保存失败!", true);
                                }
                            }

                        });

            }
        }.start();
    }

    /**
     * Date.getDay returns the day of the week, 0 to 6, and the stored default is 0. On a mismatch
     * the new value is saved and true is returned, so a second call on the same day returns false.
     */
    private boolean isNewLoginDay() {
        int lastLoginDay = PrefsUtils.getInt("theLoginDay", 0);

        if (lastLoginDay != new Date().getDay()) {
            PrefsUtils.putInt("theLoginDay", new Date().getDay());
            return true;
        }
        return false;
    }

    @Override
    public void hide() {
        // Events reach this view only after hide has registered it; destroy removes both
        // registrations.
        EventCenter.getInstance().register(1008, this);
        EventCenter.getInstance().register(1009, this);

    }

    @Override
    public void destroy() {
        EventCenter.getInstance().unregister(1008, this);
        EventCenter.getInstance().unregister(1009, this);
    }

    @Override
    protected void onBlankClick() {
        saveColorSetting();
        DanMuKuViewManager.backToViewByTag(1012);
    }

    @Override
    public void attach() {
        // Builds new window params on each call: a TYPE_PHONE overlay, 32-bit pixels with alpha,
        // centred on screen.
        winLayoutParams = new WindowManager.LayoutParams();
        winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        winLayoutParams.format = PixelFormat.RGBA_8888;
        winLayoutParams.gravity = Gravity.CENTER;

    }

    @Override
    public void onEvent(int eventCode, Object... params) {
        // 1008 only hides the spinner; 1009 re-renders from service statics through
        // refreshLoginState; all other codes are ignored.
        switch (eventCode) {
            case 1008:
                loginProgress.setVisibility(View.GONE);
                break;
            case 1009:
                refreshLoginState();
                break;
            default:
                break;
        }

    }
}
