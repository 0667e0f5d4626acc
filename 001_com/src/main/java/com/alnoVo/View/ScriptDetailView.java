/*
 * Shows one ScriptInfo as a detail page inside a FrameLayout. The two-argument constructor
 * inflates the layout, attaches click and layout listeners, then fills the widgets from the
 * script. bindData works out the price tag, trial text, resolution list and contact rows, then
 * calls updateState for the login-dependent status line and updateContactWeb for the web contact
 * entry. All clicks go through one onClick switch keyed by view id, which reports events and
 * copies text, opens QQ, a web page or a tag listing. Callers may later swap the plugin button for
 * a run button or call enableTaobaoMode, which changes how the Taobao link and the web contact
 * entry behave.
 */
package com.alnoVo.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.protocol.ScriptInfo;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Utils.QqChatUtils;
import com.alnoVo.Widget.LineBreakLayout;
import com.alnoVo.adapter.ScreenRatioAdapter;
import com.alnoVo.common.widget.PluginItem;
import com.alnoVo.common.widget.XXPluginButton;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.download.ScriptInstallCallback;
import com.alnoVo.download.ScriptInstallCenter;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.module.script.info.ScriptInfoUtils;
import com.garrofen.utils.ClipboardUtil;
import com.garrofen.utils.FormatUtils;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.TimeUtils;
import com.garrofen.utils.UrlSigner;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

public class ScriptDetailView extends FrameLayout implements
        View.OnClickListener {

	/**
	 * Kept from the constructor for string lookups, event reports and clipboard calls; the QQ and
	 * tag actions first check that it is an Activity before using it as one.
	 */
	public Context context;

	protected TextView titleView;
	protected TextView iconTagView;
	protected TextView tagView;
	protected TextView descView;
	protected TextView trialTimeView;
	protected TextView updateDescView;
	protected TextView versionView;
	protected TextView useCountView;
	protected TextView developerView;
	protected TextView updateTimeView;
	protected TextView qqView;
	protected TextView qqGroupView;
	protected TextView wangwangView;
	protected TextView taobaoView;
	protected View moreDescButton;
	protected View guideLayout;
	protected View matchLocalView;
	protected View moreUpdateDescButton;
	protected View contactLayout;
	protected View qqItemLayout;
	protected View qqLayout;
	protected View qqGroupLayout;
	protected View wangwangLayout;
	protected View taobaoLayout;
	protected View updateLayout;
	protected View screenRatioLayout;
	protected LineBreakLayout screenRatioWidget;
	protected View contactWebLayout;
	protected View stateLayout;
	protected TextView scriptStateView;
	protected TextView remainTimeView;
	protected XXPluginButton pluginButton;
	protected TextView runButton;

	private UserAddedScriptDao scriptHelper;
	ScriptInfo script;
	protected ScreenRatioAdapter screenRatioAdapter;
	/**
	 * Set through setOnClickGuideListener; a guide click is forwarded to it, and while it is null
	 * the click does nothing.
	 */
	protected OnClickListener guideClickListener;
	/**
	 * Stays false until enableTaobaoMode; once true, a Taobao click copies the text instead of
	 * opening it, and the web contact entry is hidden.
	 */
	private boolean taobaoMode = false;

	/**
	 * Sets only the context: no layout is inflated and script stays null, so every view field is
	 * still null after this constructor.
	 */
	public ScriptDetailView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The order matters: initViews must run before bindListeners and bindData because both
	 * dereference the found views, and script must be assigned before bindData reads it.
	 */
	public ScriptDetailView(Context context, ScriptInfo script) {
		super(context);
		this.context = context;
		scriptHelper = new UserAddedScriptDao(this.context);
		this.script = script;
		initViews();
		bindListeners();
		bindData();
	}

	/**
	 * Each id must exist in view_script_detail, since most fields are dereferenced later without a
	 * null check.
	 */
	protected void initViews() {
		inflate(getContext(), R.layout.view_script_detail, this);
		titleView = (TextView) findViewById(R.id.tv_title);
		iconTagView = (TextView) findViewById(R.id.xx_script_detail_icon_tag);
		tagView = (TextView) findViewById(R.id.tv_tag);
		descView = (TextView) findViewById(R.id.tv_desc);
		trialTimeView = (TextView) findViewById(R.id.xx_script_detail_trial_time);
		updateDescView = (TextView) findViewById(R.id.tv_update_desc);
		versionView = (TextView) findViewById(R.id.tv_version);
		useCountView = (TextView) findViewById(R.id.tv_use_count);
		developerView = (TextView) findViewById(R.id.tv_developer);
		updateTimeView = (TextView) findViewById(R.id.tv_update_time);
		qqView = (TextView) findViewById(R.id.tv_qq);
		qqGroupView = (TextView) findViewById(R.id.tv_qq_group);
		wangwangView = (TextView) findViewById(R.id.tv_wangwang);
		taobaoView = (TextView) findViewById(R.id.tv_taobao);
		moreDescButton = findViewById(R.id.btn_more_desc);
		moreUpdateDescButton = findViewById(R.id.btn_more_update_desc);
		guideLayout = findViewById(R.id.layout_guide);
		contactLayout = findViewById(R.id.layout_contact);
		qqItemLayout = findViewById(R.id.layout_item_qq);
		qqLayout = findViewById(R.id.layout_qq);
		qqGroupLayout = findViewById(R.id.layout_qq_group);
		wangwangLayout = findViewById(R.id.layout_item_wangwang);
		taobaoLayout = findViewById(R.id.layout_item_taobao);
		matchLocalView = findViewById(R.id.tv_match_local);
		updateLayout = findViewById(R.id.layout_update);
		screenRatioLayout = findViewById(R.id.layout_screen_ratio);
		screenRatioWidget = (LineBreakLayout) findViewById(R.id.widget_screen_ratio);
		contactWebLayout = findViewById(R.id.view_script_detail_layout_contact_web);

		stateLayout = findViewById(R.id.layout_state);
		// Hidden by default so nothing shows until updateState has checked login and price type.
		stateLayout.setVisibility(GONE);
		scriptStateView = (TextView) findViewById(R.id.tv_script_state);
		remainTimeView = (TextView) findViewById(R.id.tv_remain_time);
		pluginButton = (XXPluginButton) findViewById(R.id.xx_script_detail_btn);
		runButton = (TextView) findViewById(R.id.xx_script_detail_run_btn);
	}

	protected void bindListeners() {
		moreDescButton.setOnClickListener(this);
		moreUpdateDescButton.setOnClickListener(this);
		guideLayout.setOnClickListener(this);
		qqView.setOnClickListener(this);
		qqGroupView.setOnClickListener(this);
		wangwangView.setOnClickListener(this);
		taobaoView.setOnClickListener(this);
		tagView.setOnClickListener(this);
		contactWebLayout.setOnClickListener(this);
		// Line count is only known after layout, so truncation waits for the first global layout
		// pass.
		descView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Removes itself so the check runs once; if it stayed, the next layout
						// after the more button raised the limit to 100 would cap the text at 3
						// lines again.
						descView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						// A description that lays out as 5 lines is cut to 3 and gets a more
						// button; one of 3 or fewer lines hides the button.
						if (descView.getLineCount() > 3) {
							descView.setMaxLines(3);
							moreDescButton.setVisibility(VISIBLE);
						} else {
							moreDescButton.setVisibility(GONE);
						}
					}
				});
		updateDescView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						updateDescView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						if (updateDescView.getLineCount() > 3) {
							updateDescView.setMaxLines(3);
							moreUpdateDescButton.setVisibility(VISIBLE);
						} else {
							moreUpdateDescButton.setVisibility(GONE);
						}
					}
				});
	}

	/**
	 * Does nothing when script is null, leaving the inflated defaults in place.
	 */
	protected void bindData() {
		if (script != null) {
			titleView.setText(script.getName());
			tagView.setText(script.getTag());

			if (trialTimeView != null) {
				// A positive trial time is shown as the trial label followed by the formatted
				// duration; 0 or a negative value hides the row.
				if (script.getTrialTime() > 0) {
					trialTimeView.setText(StringUtils3.format("%s%s",
							context.getString(R.string.xx_script_detail_day_trial_time),
							FormatUtils.formatDuration(script.getTrialTime())));
					trialTimeView.setVisibility(VISIBLE);
				} else {
					trialTimeView.setVisibility(GONE);
				}
			}

			descView.setText(StringUtils3.toDisplayText(script.getDescription()));
			versionView.setText(script.getVersion());
			useCountView.setText(FormatUtils.formatCount(script.getUseCount(), 1));
			// An empty developer name falls back to the unknow string resource.
			developerView.setText(script.getDeveloper().getName().isEmpty() ? context.getString(R.string.unknow) : script.getDeveloper().getName());
			updateTimeView.setText(TimeUtils.formatDate((int) script.getUpdateTime()));

			// Wraps the script in a protocol item of type 1, which both setScriptTag and the
			// plugin button receive.
			com.app.protocol.ScriptItem scriptTag = com.app.protocol.ScriptItem.newBuilder().setScriptInfo(script).setType(1).build();
			setScriptTag(scriptTag);

			if (script.getUpdateDescription().isEmpty()) {
				updateLayout.setVisibility(GONE);
			} else {
				updateLayout.setVisibility(VISIBLE);
				updateDescView.setText(StringUtils3.toDisplayText(script.getUpdateDescription()));
			}

			if (TextUtils.isEmpty(script.getGuideUrl())) {
				guideLayout.setVisibility(GONE);
			} else {
				guideLayout.setVisibility(VISIBLE);
			}

			// The ratio list and its adapter are only built when the script lists at least one
			// resolution.
			if (script.getResolutionCount() > 0) {
				screenRatioLayout.setVisibility(VISIBLE);
				screenRatioAdapter = new ScreenRatioAdapter(context, script.getResolutionList());
				screenRatioWidget.setAdapter(screenRatioAdapter);

				// Hidden first and shown only when ScriptInstallCenter reports that one of the
				// listed resolutions is supported.
				matchLocalView.setVisibility(GONE);
				if (ScriptInstallCenter.isResolutionSupported(context, script.getResolutionList())) {
					matchLocalView.setVisibility(VISIBLE);
				}
			} else {
				screenRatioLayout.setVisibility(GONE);
			}

			// Every contact row is reset to GONE first so that only the non-empty fields below
			// reappear.
			contactLayout.setVisibility(GONE);
			qqItemLayout.setVisibility(GONE);
			qqLayout.setVisibility(GONE);
			qqGroupLayout.setVisibility(GONE);
			wangwangLayout.setVisibility(GONE);
			taobaoLayout.setVisibility(GONE);
			// Contact rows are filled only when ScriptInfoUtils.getTitle gives a valid string;
			// updateContactWeb hides the web entry under that same condition.
			if (script != null
					&& StringUtils3.isValid(ScriptInfoUtils.getTitle(script))) {
				// QQ and QQ group share qqItemLayout, so a non-empty value in either one makes it
				// visible.
				if (!TextUtils.isEmpty(script.getQq())) {
					qqView.setText(script.getQq());
					// The underline marks the number as tappable; onClick handles it.
					qqView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					contactLayout.setVisibility(VISIBLE);
					qqLayout.setVisibility(VISIBLE);
					qqItemLayout.setVisibility(VISIBLE);
				}
				if (!TextUtils.isEmpty(script.getQqGroup())) {
					qqGroupView.setText(script.getQqGroup());
					qqGroupView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					contactLayout.setVisibility(VISIBLE);
					qqGroupLayout.setVisibility(VISIBLE);
					qqItemLayout.setVisibility(VISIBLE);
				}
				if (!TextUtils.isEmpty(script.getWangwang())) {
					wangwangView.setText(script.getWangwang());
					wangwangView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					wangwangView.setVisibility(VISIBLE);
					wangwangLayout.setVisibility(VISIBLE);
				}
				if (!TextUtils.isEmpty(script.getTaobao())) {
					taobaoView.setText(script.getTaobao());
					taobaoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					taobaoView.setVisibility(VISIBLE);
					taobaoLayout.setVisibility(VISIBLE);
				}
			}

			if (pluginButton != null) {
				pluginButton.setData(new PluginItem().setInfo(scriptTag));
			}
			// Runs last so the status and web entry are set after the other widgets.
			updateState();
			updateContactWeb();
		}
	}

	private void updateState() {
		// Price type 1 is the value setScriptTag labels free, so free scripts and logged-out users
		// never see a status line.
		if (!LoginDataUtility.isLoginValid() || script.getPriceType() == 1) {
			stateLayout.setVisibility(GONE);
			return;
		}

		stateLayout.setVisibility(VISIBLE);
		// The countdown is hidden before the switch; only the in-trial and purchased branches with
		// time left below the threshold show it again.
		remainTimeView.setVisibility(GONE);
		switch (script.getState()) {
		// State 0: off-shelf wins over everything; otherwise zero trial count and zero trial time
		// mean purchase only, and any trial allowance means a trial is available.
		case 0:
			remainTimeView.setVisibility(GONE);
			if (script.getIsOff() == 1) {
				scriptStateView.setText(R.string.xx_script_state_of_off);
			} else if (script.getTrialCount() <= 0 && script.getTrialTime() <= 0) {
				scriptStateView.setText("可购买");
			} else {
				scriptStateView.setText("可试用");
			}
			break;
		case 1:
			// 试用中
			if (script.getRemainTime() > 0) {
				// Remaining time at or above 52704000 shows the permanent label with no countdown;
				// for example, 3600 shows the in-trial label plus a countdown built from that
				// duration.
				if (script.getRemainTime() >= 52704000) {
					scriptStateView.setText("永久");
				} else {
					remainTimeView.setVisibility(VISIBLE);
					scriptStateView.setText("试用中");
					remainTimeView.setText(StringUtils3.format("%s%s", "剩余",
							FormatUtils.formatDuration(script.getRemainTime())));
				}
			} else {
				// With no time left, an off-shelf script shows the off-shelf string; any other
				// script shows the purchasable label.
				if (script.getIsOff() == 1) {
					scriptStateView.setText(R.string.xx_script_state_of_off);
				} else {
					scriptStateView.setText("可购买");
				}
			}
			break;
		case 2:
			// 已购买
			if (script.getRemainTime() > 0) {
				// Same threshold as the trial branch; below it, the purchased label and the
				// countdown are shown.
				if (script.getRemainTime() >= 52704000) {
					scriptStateView.setText("永久");
				} else {
					remainTimeView.setVisibility(VISIBLE);
					scriptStateView.setText("已购买");
					remainTimeView.setText(StringUtils3.format("%s%s", "剩余",
							FormatUtils.formatDuration(script.getRemainTime())));
				}
			} else {
				if (script.getIsOff() == 1) {
					scriptStateView.setText(R.string.xx_script_state_of_off);
				} else {
					scriptStateView.setText("可购买");
				}
			}
			break;
		// Any other state leaves stateLayout visible with whatever text scriptStateView already
		// held.
		default:
			break;
		}
	}

	/**
	 * Picks the icon label and colour. For example, price type 1 gives free on green, trial count
	 * 0 and trial time 0 give charge on red, and trial time 3600 gives tryout on yellow.
	 */
	protected void setScriptTag(com.app.protocol.ScriptItem scriptTag) {
		if (scriptTag == null) {
			return;
		}
		ScriptInfo scriptInfo = scriptTag.getScriptInfo();
		if (scriptInfo != null) {
			if (scriptInfo.getPriceType() == 1) {
				iconTagView.setText(R.string.xx_tag_free);
				iconTagView
						.setBackgroundResource(R.drawable.xx_script_tag_green);
			} else if (scriptInfo.getTrialCount() <= 0 && scriptInfo.getTrialTime() <= 0) {
				iconTagView.setText(R.string.xx_tag_charge);
				iconTagView.setBackgroundResource(R.drawable.xx_script_tag_red);
			} else {
				iconTagView.setText(R.string.xx_tag_has_tryout);
				iconTagView
						.setBackgroundResource(R.drawable.xx_script_tag_yellow);
			}
		}
	}

	protected void onRefresh() {

	}

	/**
	 * Dispatches on the clicked view id; ids without a case fall through and nothing happens.
	 */
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.btn_install: {
			EventReporter
					.reportTEDetailAddClick(context, script.getId());
			// Installs a Model ScriptItem built from the protocol script, after the add click has
			// been reported.
			ScriptInstallCenter.getInstance().installScript(context,
					new ScriptItem(script), new ScriptInstallCallback() {
						@Override
						public void onInstalled(ScriptItem script) {

						}

						@Override
						public void onInstallFailed(ScriptItem script) {

						}

						@Override
						public void onUninstalled(ScriptItem script) {

						}
					});
			break;
		}

		case R.id.tv_tag: {
			// Opens the tag listing only from an Activity context, passing the current tag text
			// under KEY_PLUGIN_SCRIPT_TAG.
			if (context instanceof Activity) {
				Intent intent = new Intent(getContext(),
						PluginScriptListByTabActivity.class);
				intent.putExtra("KEY_PLUGIN_SCRIPT_TAG", tagView.getText());
				getContext().startActivity(intent);
			}
			break;
		}

		case R.id.btn_more_desc: {
			EventReporter
					.reportTEDetailDescMoreClick(context, script.getId());
			// Sets the text again and raises the limit to 100 lines so the full description shows;
			// the more button is then hidden for good.
			descView.setText(StringUtils3.toDisplayText(script.getDescription()));
			descView.setMaxLines(100);
			moreDescButton.setVisibility(GONE);
			break;
		}

		case R.id.layout_guide: {
			if (guideClickListener != null) {
				guideClickListener.onClick(v);
			}
			break;
		}

		case R.id.btn_more_update_desc: {
			updateDescView.setText(StringUtils3.toDisplayText(script.getUpdateDescription()));
			updateDescView.setMaxLines(100);
			moreUpdateDescButton.setVisibility(GONE);
			break;
		}

		case R.id.view_script_detail_layout_contact_web: {
			String url = script.getContactUrl();
			// Adds pid and uin query parameters: a URL that already has "?" gets "&pid=42&uin=7",
			// and one without gets "?pid=42&uin=7".
			if (url.contains("?")) {
				url += String.format("&pid=%d&uin=%d", script.getId(),
						script.getDeveloper().getUin());
			} else {
				url += String.format("?pid=%d&uin=%d", script.getId(), script
						.getDeveloper().getUin());
			}
			Logger.debug("ScriptDetailView", url);
			ActivityNavigator.openSimpleWebViewDefault("联系方式", url);
			DataReporter.getInstance().reportEventWithParams(
					"XXDREID_TE_Detail_Contact_Entrance", "scriptid",
					script.getId());
			break;
		}

		case R.id.tv_qq: {
			EventReporter
					.reportTEDetailQQClick(context, script.getId());

			// From an Activity, a confirm dialog is shown first; on confirm, if openQqChat returns
			// false, the number is copied as a fallback. From any other context the number is only
			// copied.
			if (context instanceof Activity) {
				DialogUtils.showTwoButtonDialog(context, "提示", "即将为你打开QQ客户端",
						"确认", "取消", new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!QqChatUtils.openQqChat(((Activity) context),
										script.getQq(), "wpa")) {
									ClipboardUtil.copy(
											context, script.getQq());
								}
							}

						}, null, false, true);
			} else {
				ClipboardUtil.copy(context, script.getQq());
			}
			break;
		}

		case R.id.tv_qq_group: {
			EventReporter
					.reportTEDetailQQGroupClick(context,
							script.getId());
			if (context instanceof Activity) {
				// Copies before trying to open the group, so the number is on the clipboard even
				// if QQ does not open.
				ClipboardUtil.copy(context, script.getQqGroup());
				QqChatUtils.openQqChat(((Activity) context),
						script.getQqGroup(), "group");
			} else {
				ClipboardUtil.copy(context, script.getQqGroup());
			}
			break;
		}

		case R.id.tv_wangwang: {
			EventReporter
					.reportTEDetailWangWangClick(context,
							script.getId());
			// WangWang has no app hand-off here; the id is only copied.
			ClipboardUtil.copy(context, script.getWangwang());
			break;
		}

		case R.id.tv_taobao: {
			EventReporter
					.reportTEDetailTaobaoLinkClick(context,
							script.getId());
			// In Taobao mode the text is copied; otherwise it is opened as a URL through
			// UrlSigner.
			if (taobaoMode) {
				ClipboardUtil.copy(context, script.getTaobao());
			} else {
				UrlSigner.openUrl(context, script.getTaobao());
			}
			break;
		}

		}
	}

	public void setOnClickGuideListener(OnClickListener listener) {
		guideClickListener = listener;
	}

	/**
	 * Replaces the plugin button with the run button, which gets the given listener; the null
	 * checks allow layouts that lack either button.
	 */
	public void setRunBtnVisible(OnClickListener onClickListener) {
		if (pluginButton != null) {
			pluginButton.setVisibility(View.GONE);
		}
		if (runButton != null) {
			runButton.setVisibility(View.VISIBLE);
			runButton.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Meant to be called after construction: it shows the plugin button status, sets the flag, and
	 * reapplies the web entry visibility that bindData already set.
	 */
	public void enableTaobaoMode() {
		if (pluginButton != null) {
			pluginButton.setShowStatus(true);
		}
		taobaoMode = true;
		updateContactWeb();
	}

	/**
	 * The web contact entry is visible only when Taobao mode is off, script is non-null and
	 * getTitle is not valid. A valid title or a null script hides it even outside Taobao mode.
	 */
	protected void updateContactWeb() {

		if (taobaoMode) {
			contactWebLayout.setVisibility(View.GONE);
		} else {
			contactWebLayout.setVisibility(View.VISIBLE);
		}
		
		if (script != null) {
			if (StringUtils3.isValid(ScriptInfoUtils.getTitle(script))) {
				contactWebLayout.setVisibility(View.GONE);
			}
		} else {
			contactWebLayout.setVisibility(View.GONE);
		}
	}

}
