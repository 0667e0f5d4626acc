/*
 * Shows a floating search for guilds by name, with keywords of at most 10 characters. The search
 * button and the keyboard's search or enter action both hide the keyboard and call doSearch.
 * doSearch sends a request whose callback reports back to the handler: 101 for results, 103 for an
 * empty result and 102 for errors. searchResults and lastKeyword are static, so a new instance
 * restores the last successful search. back() clears both, and the clean button clears only the
 * keyword.
 */
package com.alnoVo.DanMuKu.View.guild;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.protocol.GuildMessage;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Tool.DanMuViewSizer;
import com.alnoVo.DanMuKu.View.adapter.GuildListAdapter;
import com.alnoVo.DanMuKu.View.floatview.BaseFloatView;
import com.alnoVo.DanMuKu.api.GuildRequest;
import com.alnoVo.Widget.ExListView.ExListView;
import com.garrofen.utils.PageState;
import com.garrofen.utils.PageStateBuilder;
import com.garrofen.utils.PageStateController;
import com.garrofen.utils.ToastUtil;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.activity.ActivityStack;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

public class GuildSearchView extends BaseFloatView {
	private LayoutInflater inflater;
	GuildListAdapter guildAdapter = null;
	/**
	 * Static, so results outlive the instance; setupGuildList keeps them only when lastKeyword is
	 * non-empty.
	 */
	static List searchResults = new ArrayList();
	/**
	 * Set only by a successful search; cleared by the clean button and by back().
	 */
	static String lastKeyword = "";
	boolean isSearching = false;
	PageStateController pageStatus;
	private View mainView, searchGuildView, loadingGuopanView, reconnectView,
			noDataView, loadingView;
	private ExListView guildListView;
	EditText keywordInput;
	View cleanButton;
	Context context;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_back: // 返回
				back();
				break;
			case R.id.btn_clean: // 清除
				keywordInput.setText("");
				lastKeyword = "";
				break;
			case R.id.tv_search_guild:
				hideKeyboard();
				doSearch();
				break;
			}
		}
	};

	public GuildSearchView(Context context, Object arg) {
		super(context, arg);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.inflater.inflate(R.layout.view_danmuku_guild_search, this);
		findViews();
		// 屏幕适配
		DanMuViewSizer.sizeDanMuView(this.context, mainView);
		bindListeners();
		setupGuildList();
		this.pageStatus = new PageStateBuilder().setPageLoadingView(loadingGuopanView)
				.setLoadingView(loadingView).setReconnectView(reconnectView).setNoDataView(noDataView)
				.setReconnectAction(searchTask).build();
		attach();
	}

	private void findViews() {
		this.mainView = findViewById(R.id.view_main);
		findViewById(R.id.root_main).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// When ActivityStack.hideSoftInput returns false, the tap on the root navigates
				// back to view 1000.
				if (!ActivityStack.hideSoftInput(context, GuildSearchView.this)) {
					DanMuKuViewManager.backToView(1000);
				}
			}
		});
		this.searchGuildView = findViewById(R.id.tv_search_guild);
		this.guildListView = ((ExListView) findViewById(R.id.lv_guild_list));
		this.loadingGuopanView = findViewById(R.id.view_loading_guopan);
		this.reconnectView = findViewById(R.id.view_reconnect);
		this.noDataView = findViewById(R.id.view_no_data);
		this.loadingView = findViewById(R.id.view_loading);
		this.keywordInput = ((EditText) findViewById(R.id.et_search_key));
		this.cleanButton = findViewById(R.id.btn_clean);
		this.cleanButton.setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tv_loading_sending)).setText("搜索中...");
	}

	private void bindListeners() {
		findViewById(R.id.view_back).setOnClickListener(clickListener);
		searchGuildView.setOnClickListener(clickListener);
		cleanButton.setOnClickListener(clickListener);
		keywordInput.addTextChangedListener(new TextWatcher() {
			// afterTextChanged trims anything beyond maxLen. For example, pasting 13 characters
			// keeps the first 10 and shows a toast. The delete triggers afterTextChanged again at
			// length 10, which then passes unchanged.
			int maxLen = 10;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (!s.toString().isEmpty()) {
					cleanButton.setVisibility(View.VISIBLE);
				} else {
					cleanButton.setVisibility(View.INVISIBLE);
				}
				if (s.length() > maxLen) {
					s.delete(maxLen, s.length());
					ToastUtil.show("搜索内容不能超过" + maxLen + "个字符");
				}
			}
		});
		keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME_NULL is the action reported for the enter key, so enter searches as well as
				// the keyboard's search button.
				if ((actionId == EditorInfo.IME_ACTION_SEARCH)
						|| (actionId == EditorInfo.IME_NULL)) {
					hideKeyboard();
					doSearch();
					return true;
				}
				return false;
			}
		});
		guildListView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard();
				// Returning false lets the list still scroll after the keyboard is hidden.
				return false;
			}
		});
	}

	private void setupGuildList() {
		guildListView.setPullRefreshEnable(false);
		guildListView.setPullLoadEnable(false);
		// An empty lastKeyword means no kept search, so leftover results are cleared. Otherwise
		// the keyword is restored, and the text watcher then shows the clean button.
		if (lastKeyword.equals("")) {
			searchResults.clear();
		} else {
			keywordInput.setText(lastKeyword);
		}
		guildAdapter = new GuildListAdapter(this.context, searchResults);
		guildListView.setAdapter(guildAdapter);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handleReturn = false;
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
		lastKeyword = "";
		searchResults.clear();
		DanMuKuViewManager.backToLastView();
	}

	final void doSearch() {
		// The keyword is trimmed, so input of only spaces counts as empty and gets a toast instead
		// of a request.
		final String keyword = keywordInput.getText().toString().trim();
		if (keyword.equals("")) {
			ToastUtils.show(context, "请输入搜索内容", true);
			return;
		}
		// Over 10 characters only shows a toast and the search still runs; the text watcher
		// normally keeps input within 10.
		if (keyword.length() > 10) {
			ToastUtil.show("搜索内容不能超过" + 10 + "个字符");
		}
		// A visible loadingView stops a second request from starting.
		if (this.loadingView.getVisibility() == View.VISIBLE) {
			return;
		}
		handler.sendEmptyMessage(100);
		GuildRequest.searchGuildByName(keyword,
				new ResultCallback() {
					@Override
					public void onSuccess(int requestType, Object retData) {
						// lastKeyword is updated on any successful reply, including one with no
						// guilds.
						lastKeyword = keyword;
						GuildMessage XYViewGuildListRsp = (GuildMessage) retData;
						List guilds = XYViewGuildListRsp.getGuildSearchRsp().getGuildList();
						// An empty list goes as 103, which clears the old results and shows
						// NoData.
						if (guilds.size() <= 0) {
							handler.sendEmptyMessage(103);
						} else {
							Message msg = handler.obtainMessage();
							msg.what = 101;
							msg.obj = guilds;
							msg.sendToTarget();
						}
					}

					@Override
					public void onNetError() {
						handler.sendEmptyMessage(102);
					}

					@Override
					public void onFailure(int requestType, Object retData) {
						handler.sendEmptyMessage(102);
					}
				});
	}

	final void hideKeyboard() {
		if ((this.mainView != null) && (this.keywordInput != null)) {
			// Focus moves to mainView so the EditText gives it up before the soft keyboard is
			// hidden.
			this.mainView.setFocusable(true);
			this.mainView.setFocusableInTouchMode(true);
			this.mainView.requestFocus();
			InputMethodManager imm = (InputMethodManager) this.context
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(this.keywordInput.getWindowToken(), 0);
		}
	}

	/**
	 * Used as the reconnect action: it shows Loading, and doSearch then sends 100, which switches
	 * to Sending.
	 */
	Runnable searchTask = new Runnable() {
		@Override
		public void run() {
			pageStatus.showState(PageState.Loading);
			doSearch();
		}
	};

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				pageStatus.showState(PageState.Sending);
				break;
			case 101:
				// The static list is replaced in place, then the adapter is notified.
				searchResults.clear();
				searchResults.addAll((List) msg.obj);
				guildAdapter.notifyDataSetChanged();
				pageStatus.showState(PageState.Finish);
				break;
			case 102:
				pageStatus.showState(PageState.NoNet);
				break;
			case 103:
				searchResults.clear();
				guildAdapter.notifyDataSetChanged();
				pageStatus.showState(PageState.NoData);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void hide() {
	}

	@Override
	public void destroy() {
		// Only the soft keyboard is hidden here; the static results stay until back() clears them.
		ActivityStack.hideSoftInput(context, this);
	}

	@Override
	public void attach() {
		this.setClickBlankType(5);
		this.focusFlag = true;
		this.winLayoutParams = new WindowManager.LayoutParams();
		this.winLayoutParams.type = 2002;
		this.winLayoutParams.format = 1;
		this.winLayoutParams.gravity = Gravity.CENTER;
		this.winLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
	}
}
