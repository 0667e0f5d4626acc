/*
 * Shows a floating, ranked list of guilds with a menu to switch between the heat and fast
 * rankings, plus entries for searching and creating a guild. switchRankType updates the header and
 * tip icons, sends message 100 to show the loading state, and 400 ms later requests the ranking.
 * The reply callback stores the user's own guild in static DanMuKuService fields and passes the
 * list back through the handler, where updateGuildList rebuilds the shown list. The current
 * ranking is read back from hotTipIcon's visibility, so every reload path keeps the chosen type.
 * These reload paths are refreshTask, the broadcast receiver and event 1012.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GuildInfo;
import com.app.protocol.GuildRankType;
import com.app.protocol.GuildMessage;
import com.alnoVo.Configs.BroadcastActions;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.adapter.GuildListAdapter;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.Widget.ExListView.ExListView;
import com.garrofen.utils.PageState;
import com.garrofen.utils.PageStateBuilder;
import com.garrofen.utils.PageStateController;
import com.garrofen.view.callback.FloatViewCallback;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuildListView extends BaseFloatView implements FloatViewCallback {
	private LayoutInflater inflater;
	private GuildListAdapter guildAdapter = null;
	/**
	 * Filled in place by updateGuildList and handed to the adapter in setupGuildList; the field is
	 * never reassigned.
	 */
	private List guilds = new ArrayList();
	View chooseTypeView, hotTipIcon, newTipIcon;
	ImageView selectTypeTipIcon;
	PageStateController pageStatus;
	private View mainView, selectTypeLayout, searchGuildLayout,
			createGuildLayout, hotTypeButton, newTypeButton, loadingGuopanView,
			reconnectView, loadingView, noDataView;
	private ExListView guildListView;
	private TextView guildNameText, hotGuildText, newGuildText;
	private Context context;
	private GuildRefreshReceiver guildReceiver;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_back: // 返回
				back();
				break;
			case R.id.layout_select_guild_type:
				toggleTypeMenu();
				break;
			case R.id.btn_choose_guild_type_hot:
				// The hot button reloads only when hot is not already the current type, that is
				// when its tip icon is hidden; the menu is toggled closed either way.
				if (hotTipIcon.getVisibility() != View.VISIBLE) {
					switchRankType(GuildRankType.XXGuildRankTypeHeat);
				}
				toggleTypeMenu();
				break;
			case R.id.btn_choose_guild_type_new:
				if (newTipIcon.getVisibility() != View.VISIBLE) {
					switchRankType(GuildRankType.XXGuildRankTypeFast);
				}
				toggleTypeMenu();
				break;
			case R.id.layout_search_guild: // 搜索公会
				DanMuKuViewManager.showView(1003);
				break;
			case R.id.layout_create_guild: // 创建公会
				// Creating a guild needs a valid login; without one the default login dialog is
				// shown instead.
				if (!LoginDataUtility.isLoginValid()) {
					DanMuKuViewManager.showDefaultLoginDialog();
				} else {
					DanMuKuViewManager.showView(1005);
				}
				break;
			}
		}
	};

	public GuildListView(Context context, Object arg) {
		super(context, arg);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.inflater.inflate(R.layout.view_danmuku_guild_list, this);
		findViews();
		// 屏幕适配
		DanMuViewSizer.sizeDanMuView(this.context, mainView);
		bindClickListeners();
		setupGuildList();
		// The first load uses the heat ranking, which also makes hotTipIcon visible so later
		// getGuildRankType calls start from heat.
		switchRankType(GuildRankType.XXGuildRankTypeHeat);
		// Registered once for each instance. releaseReceiver, called from destroy, is the only
		// place it gets unregistered.
		guildReceiver = new GuildRefreshReceiver(this);
		this.context.registerReceiver(guildReceiver, new IntentFilter(
				BroadcastActions.guildInfoChangedAction));
	}

	private void bindClickListeners() {
		findViewById(R.id.view_back).setOnClickListener(clickListener);
		selectTypeLayout.setOnClickListener(clickListener);
		searchGuildLayout.setOnClickListener(clickListener);
		createGuildLayout.setOnClickListener(clickListener);
		hotTypeButton.setOnClickListener(clickListener);
		newTypeButton.setOnClickListener(clickListener);
		// A touch on the dark area behind the type menu closes it, resets the arrow and returns
		// true so the touch is consumed there.
		findViewById(R.id.view_choose_guild_type_black).setOnTouchListener(
				new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						chooseTypeView.setVisibility(View.GONE);
						selectTypeTipIcon
								.setBackgroundResource(R.drawable.icon_guild_rank_down);
						return true;
					}
				});
		// refreshTask is a field initializer, so it is already set when the constructor reaches
		// this call; reconnecting reloads the current ranking.
		pageStatus = new PageStateBuilder().setPageLoadingView(loadingGuopanView)
				.setLoadingView(loadingView).setReconnectView(reconnectView)
				.setNoDataView(noDataView).setReconnectAction(refreshTask).build();
	}

	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			switchRankType(getGuildRankType());
		}
	};

	private void setupGuildList() {
		guildListView.setPullRefreshEnable(false);
		guildListView.setPullLoadEnable(false);
		guildAdapter = new GuildListAdapter(this.context, guilds);
		guildListView.setAdapter(guildAdapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handleReturn = false;
		// Only the back key's ACTION_DOWN is consumed and triggers back(); the matching up event
		// and all other keys go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			back();
			handleReturn = true;
		} else {
			handleReturn = super.dispatchKeyEvent(event);
		}
		return handleReturn;
	}

	final void back() {
		DanMuKuViewManager.backToLastView();
	}

	/**
	 * The shown list is capped at 50 entries. With an own guild, it goes first, followed by up to
	 * 49 others whose names differ from it, and the create entry is hidden. For example, 60
	 * results that include the own guild give the own guild plus the first 49 others. Without an
	 * own guild, the first 50 results are shown and the create entry is visible.
	 */
	private void updateGuildList(List guildList, int messageId) {
		guilds.clear();
		// 自己有加入公会
		if (DanMuKuService.selfGuild != null && DanMuKuService.selfGuild.getGuildId() != 0) {
			guilds.add(DanMuKuService.selfGuild);
			int total = 1;
			for (Iterator localIterator = guildList.iterator(); localIterator
					.hasNext();) {
				GuildInfo guild = (GuildInfo) localIterator.next();
				// total already counts the own guild, so the loop stops once 49 others have been
				// added.
				if (total >= 50) {
					break;
				}
				// The own guild is left out of the fetched list by matching its name, not its id.
				if (!guild.getGuildName().equals(DanMuKuService.selfGuild.getGuildName())) {
					guilds.add(guild);
					total++;
				}
			}
			createGuildLayout.setVisibility(View.GONE);
		} else {
			if (guildList.size() > 50) {
				// addAll copies the first 50 elements of the subList view into guilds.
				guilds.addAll(guildList.subList(0, 50));
			} else {
				guilds.addAll(guildList);
			}
			createGuildLayout.setVisibility(View.VISIBLE);
		}
		// 不空屏加载即可
		if (guilds.size() > 0) {
			guildAdapter.notifyDataSetChanged();
			pageStatus.showState(PageState.Finish);
		} else { // 空屏
			pageStatus.showState(PageState.NoData);
		}
	}

	/**
	 * The rank type is derived from the tip icon: a visible hot icon means heat, and anything else
	 * means fast.
	 */
	final GuildRankType getGuildRankType() {
		if (hotTipIcon.getVisibility() == View.VISIBLE) {
			return GuildRankType.XXGuildRankTypeHeat;
		} else {
			return GuildRankType.XXGuildRankTypeFast;
		}
	}

	/**
	 * The header changes at once, but the request is posted 400 ms later; each call posts its own
	 * delayed request.
	 */
	void switchRankType(final GuildRankType rankType) {
		setGuildType(rankType);
		handler.sendEmptyMessage(100);
		handler.postDelayed(new Runnable() {
			public void run() {
				GuildRequest.requestGuildApplyByUser(rankType,
						new ResultCallback() {
							@Override
							public void onSuccess(int requestType, Object retData) {
								GuildMessage XYViewGuildListRsp = (GuildMessage) retData;
								List guilds = XYViewGuildListRsp.getGuildRankRsp().getGuildList();
								// selfGuild is overwritten on every successful reply, before
								// message 109 is handled, so updateGuildList reads this reply's
								// value.
								DanMuKuService.selfGuild = XYViewGuildListRsp.getGuildRankRsp().getSelfGuild();
								// the user's own guild, as the chat, guild page and member screens read it
								DanMuKuService.guildInfo = DanMuKuService.currentGuild = DanMuKuService.selfGuild;
								// The list travels as msg.obj, so updateGuildList runs in
								// handleMessage rather than inside the request callback.
								Message msg = handler.obtainMessage(109, guilds);
								handler.sendMessage(msg);
							}

							@Override
							public void onNetError() {
								handler.sendEmptyMessage(111);
							}

							@Override
							public void onFailure(int requestType, Object retData) {
								handler.sendEmptyMessage(112);
							}
						});
			}
		}, 400);
	}

	/**
	 * Any rank type other than heat or fast leaves the header, colors and icons unchanged.
	 */
	private void setGuildType(GuildRankType rankType) {
		if (rankType == GuildRankType.XXGuildRankTypeHeat) {
			guildNameText.setText("热门公会");
			hotGuildText.setTextColor(context.getResources().getColor(
					R.color.bg_danmu_title));
			newGuildText.setTextColor(context.getResources().getColor(
					R.color.black));
			hotTipIcon.setVisibility(View.VISIBLE);
			newTipIcon.setVisibility(View.INVISIBLE);
		} else if (rankType == GuildRankType.XXGuildRankTypeFast) {
			guildNameText.setText("新锐公会");
			hotGuildText.setTextColor(context.getResources().getColor(
					R.color.black));
			newGuildText.setTextColor(context.getResources().getColor(
					R.color.bg_danmu_title));
			hotTipIcon.setVisibility(View.INVISIBLE);
			newTipIcon.setVisibility(View.VISIBLE);
		}
	}

	final void toggleTypeMenu() {
		if (chooseTypeView.getVisibility() == View.VISIBLE) {
			chooseTypeView.setVisibility(View.GONE);
			selectTypeTipIcon
					.setBackgroundResource(R.drawable.icon_guild_rank_down);
		} else {
			chooseTypeView.setVisibility(View.VISIBLE);
			selectTypeTipIcon
					.setBackgroundResource(R.drawable.icon_guild_rank_up);
		}
	}

	/**
	 * Message 111 (network error) and 112 (failure) both end in the NoNet state, whose reconnect
	 * action is refreshTask.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				pageStatus.showState(PageState.Loading);
				break;
			case 109: // 加载完毕
				updateGuildList((List) msg.obj, msg.what);
				break;
			case 112:
			case 111: // 失败
				pageStatus.showState(PageState.NoNet);
				break;
			}
		}
	};

	private void findViews() {
		this.mainView = findViewById(R.id.view_main);
		this.selectTypeLayout = findViewById(R.id.layout_select_guild_type);
		this.guildNameText = ((TextView) findViewById(R.id.tv_guild_name));
		this.selectTypeTipIcon = ((ImageView) findViewById(R.id.iv_select_guild_type_tip));
		this.searchGuildLayout = findViewById(R.id.layout_search_guild);
		this.createGuildLayout = findViewById(R.id.layout_create_guild);
		this.guildListView = ((ExListView) findViewById(R.id.lv_guild_list));
		this.loadingGuopanView = findViewById(R.id.view_loading_guopan);
		this.reconnectView = findViewById(R.id.view_reconnect);
		this.noDataView = findViewById(R.id.view_no_data);
		this.loadingView = findViewById(R.id.view_loading);
		this.chooseTypeView = findViewById(R.id.view_choose_guild_type);
		this.hotTypeButton = findViewById(R.id.btn_choose_guild_type_hot);
		this.newTypeButton = findViewById(R.id.btn_choose_guild_type_new);
		this.hotTipIcon = findViewById(R.id.iv_hot_guild_tip);
		this.newTipIcon = findViewById(R.id.iv_new_guild_tip);
		this.hotGuildText = ((TextView) findViewById(R.id.tv_hot_guild));
		this.newGuildText = ((TextView) findViewById(R.id.tv_new_guild));
	}

	/**
	 * Nulling the field makes a second call a no-op, because unregistering the same receiver twice
	 * throws IllegalArgumentException.
	 */
	public void releaseReceiver() {
		if (guildReceiver != null) {
			context.unregisterReceiver(guildReceiver);
			guildReceiver = null;
		}
	}

	@Override
	public void hide() {
		// Reloads on event 1012 only while shown. destroy unregisters it.
		EventCenter.getInstance().register(1012, this);
	}

	@Override
	public void destroy() {
		EventCenter.getInstance().unregister(1012, this);
		releaseReceiver();
	}

	@Override
	public void attach() {
		// A new set of window params is built on each call, centered on screen.
		this.winLayoutParams = new WindowManager.LayoutParams();
		this.winLayoutParams.type = 2002;
		this.winLayoutParams.format = 1;
		this.winLayoutParams.gravity = Gravity.CENTER;
	}

	private void refreshCurrentType() {
		switchRankType(getGuildRankType());
	}

	@Override
	public void onEvent(int eventId, Object... argv) {
		// Only event 1012 is handled, and it reloads the current ranking type.
		if (eventId == 1012) {
			refreshCurrentType();
		}
	}
}
