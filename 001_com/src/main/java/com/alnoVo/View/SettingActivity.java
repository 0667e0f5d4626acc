/*
 * Settings screen that shows two switches stored in preferences (install after download, clean
 * memory), a red dot driven by the "is_need_update" flag, and buttons for update check, about,
 * feedback and the floating-window permission. onCreate runs initViews, then initSwitches, then
 * bindListeners, and that order matters because the later two use the views found by the first.
 * Each switch click flips its preference, repaints the switch and reports an event whose "label"
 * is "1" for on and "0" for off. Buttons for update, about, feedback and both float-permission
 * actions all route through the shared onClick(View). Opening the float-permission page branches
 * by phone ROM.
 */
package com.alnoVo.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.app.protocol.ReleaseType;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.UpdateChecker;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.download.FloatPermissionManager;
import com.alnoVo.module.common.utils.DataReporter;
import com.garrofen.utils.SdCardUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.common.RootUtils;
import com.garrofen.utils.http.AppConfig;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.rom.HuaweiUtils;
import com.garrofen.utils.rom.MeizuUtils;
import com.garrofen.utils.rom.MiuiUtils;
import com.garrofen.utils.rom.OppoUtils;
import com.garrofen.utils.rom.RomVivo;
import com.xxnews.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingActivity extends ProgressDialogFragment implements View.OnClickListener {
	private View openFloatPermissionButton;
	ImageButton autoInstallButton;
	ImageButton cleanButton;
	private ImageView redDot;
	/**
	 * Time in milliseconds of the last accepted update click; it starts at 0, so the first click
	 * always passes the two-second check.
	 */
	private long lastUpdateClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setting);

		initViews();
		initSwitches();
		bindListeners();

		// When this config flag is true the update button is hidden, though its click listener is
		// still bound.
		if(AppConfig.getBoolean("is_check_update_hide",false)){
			findViewById(R.id.btn_update).setVisibility(View.GONE);
		}
	}

	private void initViews() {
		autoInstallButton = (ImageButton) findViewById(R.id.auto_install_button);
		cleanButton = (ImageButton)findViewById(R.id.clean_button);
		redDot = (ImageView) findViewById(R.id.show_hava_not_read);
		XxTopbar xxTopBar = (XxTopbar) findViewById(R.id.xx_setting_top_bar);
		xxTopBar.setTitle(R.string.setting);
		xxTopBar.showLeftButton();
		xxTopBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xxTopBar.hideRightButton();

		openFloatPermissionButton = findViewById(R.id.btn_open_float_permission);
		openFloatPermissionButton.setOnClickListener(this);
	}

	private void initSwitches() {
		if (PrefsUtils.getBoolean("auto_install_download_finish", false)) {
			autoInstallButton.setBackgroundResource(R.drawable.icon_switch_on);
		} else {
			autoInstallButton.setBackgroundResource(R.drawable.icon_switch_off);
		}
		if (PrefsUtils.getBoolean("auto_clean_memory", true)) {
			cleanButton.setBackgroundResource(R.drawable.icon_switch_on);
		} else {
			cleanButton.setBackgroundResource(R.drawable.icon_switch_off);
		}
		// Refreshes the red dot from the stored flag once the switches are painted.
		dismissDialog();

	}

	/**
	 * Shows the red dot when the "is_need_update" flag is set and hides it otherwise; the null
	 * check skips the work if the views are not yet found.
	 */
	public void dismissDialog() {
		if (redDot != null) {
			if (PrefsUtils.getFlag("is_need_update")) {
				redDot.setVisibility(View.VISIBLE);
			} else {
				redDot.setVisibility(View.GONE);
			}
		}
	}

	private void bindListeners() {
		cleanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends true only when the switch is turned on, so the reported label is "1" for on
				// and "0" for off.
				boolean isClean = false;
				if (PrefsUtils.getBoolean("auto_clean_memory", true)) {
					cleanButton.setBackgroundResource(R.drawable.icon_switch_off);
					PrefsUtils.putBoolean("auto_clean_memory", false);
				} else {
					cleanButton.setBackgroundResource(R.drawable.icon_switch_on);
					PrefsUtils.putBoolean("auto_clean_memory", true);
					isClean = true;
				}

				Map<String,String> map = new LinkedHashMap<>();
				if(isClean){
					map.put("label", "1");
				}else {
					map.put("label", "0");
				}
				DataReporter.getInstance().reportEventWithMap("XXDREID_Setting_ClickSwitch_AutoClean",map);
			}
		});

		autoInstallButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isAutoInstall = false;

						if (PrefsUtils.getBoolean("auto_install_download_finish", false)) {
							autoInstallButton.setBackgroundResource(R.drawable.icon_switch_off);
							PrefsUtils.putBoolean("auto_install_download_finish", false);
						} else {
							// Only turning the switch on needs root; without root a toast is shown
							// and the method returns before any preference write or event, so the
							// switch stays off. Turning it off has no such check.
							if(!RootUtils.isRooted()){
								ToastUtils.showResource(SettingActivity.this,R.string.need_root);
								return;
							}
							autoInstallButton.setBackgroundResource(R.drawable.icon_switch_on);
							PrefsUtils.putBoolean("auto_install_download_finish", true);
							isAutoInstall = true;
						}

						Map<String,String> map = new LinkedHashMap<>();
						if(isAutoInstall){
							map.put("label", "1");
						}else {
							map.put("label", "0");
						}
						DataReporter.getInstance().reportEventWithMap("XXDREID_Manage_Settings_Click_Quick_Install",map);

						// Reads the preference back after the write above, so it passes the new
						// state.
						EventReporter.reportQuickInstallToggle(SettingActivity.this,PrefsUtils.getBoolean("auto_install_download_finish", false));
					}
				});

		// These four buttons and the float-permission button from initViews share the
		// onClick(View) below.
		findViewById(R.id.btn_update).setOnClickListener(this);
		findViewById(R.id.btn_about).setOnClickListener(this);
		findViewById(R.id.btn_feedback).setOnClickListener(this);
		findViewById(R.id.btn_check_float_permission).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id; the feedback branch sends no event here, unlike the other actions.
		switch (v.getId()) {
			case R.id.btn_update:
				checkUpdate();
				break;
			case R.id.btn_check_float_permission:
				openFloatPermissionCheck();
				DataReporter.getInstance().reportEvent("XXDREID_Setting_ClickSwitch_Fwindow_Check");
				break;
			case R.id.btn_open_float_permission:
				openFloatPermissionSettings();
				DataReporter.getInstance().reportEvent("XXDREID_Setting_ClickSwitch_Fwindow_Setting");
				break;
			case R.id.btn_feedback:
				openFeedback();
				break;
			case R.id.btn_about:
				openAbout();
				break;
			default:
				break;
		}
	}

	/**
	 * The first matching ROM wins, and a device that matches none gets no action. Meizu takes the
	 * V3 page only for Flyme 3 and the newer page above 3, so older Flyme versions fall through.
	 * The Oppo branch runs only while the app lacks the float permission.
	 */
	private void openFloatPermissionSettings() {
		if(MiuiUtils.isMiui()){
			String miuiVersion = MiuiUtils.getMiuiVersion() ;
			Logger.debug(SettingActivity.class.getSimpleName(),"miuiVersion " + miuiVersion);
			// compareToIgnoreCase compares strings character by character: "V6" is greater than
			// "V5" and tries the V6 editor first, falling back to the V5 page if it fails; "V5"
			// compares equal (0) and goes straight to V5.
			if (miuiVersion.compareToIgnoreCase("V5") > 0) {
				if(!openMiuiPermissionV6()){
					openMiuiPermissionV5();
				}
			} else {
				openMiuiPermissionV5();
			}
		}else if(HuaweiUtils.isHuawei()){
			HuaweiUtils.prepareFloatPermission(this);
			HuaweiUtils.openFloatPermissionPage(this);
		}else if(MeizuUtils.isMeizu() && MeizuUtils.getFlymeVersion() == 3){
			MeizuUtils.prepareFloatPermission(this);
			MeizuUtils.openFloatPermissionPageV3(this);
		}else if(MeizuUtils.isMeizu() && MeizuUtils.getFlymeVersion() > 3){
			MeizuUtils.prepareFloatPermission(this);
			MeizuUtils.openFloatPermissionPage(this);
		}else if(RomVivo.isVivo()){
			showGuideDialog(R.string.xx_vivo_guide_content_str, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RomVivo.openFloatPermissionPage(SettingActivity.this);
				}
			});
		}else if(OppoUtils.isOppo() && !OppoUtils.hasFloatPermission(this)){
			showGuideDialog(R.string.xx_oppo_guide_content_str, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RomVivo.openFloatPermissionPage(SettingActivity.this);
				}
			});
		}
	}

	/**
	 * The text from the first blank line ("\n\n") to the end is colored blue_common, so the string
	 * resource must contain that blank line for indexOf to give a valid start.
	 */
	private void showGuideDialog(int resId, View.OnClickListener clickListener){
		String str = getString(resId);
		int tipPos = str.indexOf("\n\n");
		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_common)),
				tipPos, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		// Both the vivo and Oppo dialogs use the same confirm label, and the given listener runs
		// when that button is pressed.
		DialogUtils.showCancelableDialog(this, getString(R.string.tips), spannableString ,getString(R.string.xx_vivo_guide_ok_str), clickListener,null);
	}

	/**
	 * Opens the system app-details page for the fixed package "com.alnoVo". Returns false if
	 * startActivity throws.
	 */
	private boolean openMiuiPermissionV5(){
		boolean result = true;
		try {
			Logger.debug(SettingActivity.class.getSimpleName(),"openMiuiFloatPermissionV5");
			Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			appIntent.setData(Uri.fromParts("package",
					"com.alnoVo", null));
			startActivity(appIntent);

		} catch (Exception ex) {
			Logger.error(SettingActivity.class.getSimpleName(), "openMiuiFloatPermissionV5 ex " + ex.toString());
			result = false;
		}
		return result;
	}

	/**
	 * Opens the MIUI security center permission editor for this app's own package. It returns
	 * false when startActivity throws, for example when that activity is absent, and the caller
	 * then falls back to the V5 details page.
	 */
	private boolean openMiuiPermissionV6(){
		boolean result = true;
		try {
			Logger.debug(SettingActivity.class.getSimpleName(),"openMiuiFloatPermissionV6");
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			intent.setClassName("com.miui.securitycenter",
					"com.miui.permcenter.permissions.AppPermissionsEditorActivity");
			intent.putExtra("extra_pkgname", getPackageName());
			startActivity(intent);
		} catch (Exception ex) {
			Logger.error(SettingActivity.class.getSimpleName(), "openMiuiFloatPermissionV6 ex " + ex.toString());
			result = false;
		}
		return result;
	}

	private void openFloatPermissionCheck(){
		FloatPermissionManager.showPermissionDialog(SettingActivity.this);
	}

	public void checkUpdate() {
		// ignore clicks within two seconds of the previous one
		if (System.currentTimeMillis() - lastUpdateClickTime < 2000L) {
			return;
		}
		// Only accepted clicks update the timestamp. For example, if a click is accepted at 10000
		// ms, one at 11500 is ignored and one at 12100 is accepted.
		lastUpdateClickTime = System.currentTimeMillis();

		// The script update check always runs. The full update request needs an SD card; otherwise
		// a toast is shown. The event at the end is reported in both cases.
		UpdateChecker.checkScriptUpdate(this);
		boolean isSDCardExist = SdCardUtils.hasSdCard();
		if (isSDCardExist) {
			UpdateChecker.requestUpdate(this, ReleaseType.RT_User);
		} else {
			ToastUtils.show(this,getString(R.string.update_nosdcard));
		}

		DataReporter.getInstance().reportEvent("XXDREID_Setting_ClickSwitch_CheckUpdate");
	}

	public void openFeedback() {
		startActivity(new Intent(this,FeedbackActivity.class));
	}

	public void openAbout() {
		startActivity(new Intent(this,AboutActivity.class));

		DataReporter.getInstance().reportEvent("XXDREID_Setting_ClickSwitch_About");
	}
}
