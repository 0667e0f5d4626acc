/*
 * Lists the games of one topic, whose id, name, description and picture URL come from intent
 * extras. Paging is handled by BaseListHelper, and both its first-page and next-page hooks call
 * loadModules. loadModules asks ModuleDataRequest for games starting at an offset and returns a
 * parsed GameInfo list through the LoadCallback, with the helper's page value passed on as the
 * limit. A header holding the picture and description is added only when a picture URL is given.
 * Tapping a game opens DownloadDetailActivity, and the adapter is refreshed on every resume.
 */
package com.alnoVo.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.protocol.GameInfo;
import com.app.protocol.ModuleDataListResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.request.ModuleDataRequest;
import com.garrofen.utils.ImageLoadListener;
import com.garrofen.utils.ImageLoader2;
import com.garrofen.view.list.ListConfig;
import com.garrofen.view.list.BaseListHelper;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏专题列表
 */
public class ModuleListActivity extends ProgressDialogFragment {

	private ViewGroup contentLayout;

	private XxTopbar topbar;

	DownloadTaskDao moduleStore;

	private int moduleId = 0;

	ModuleListAdapter moduleRefresher;

	Context context;

	String moduleName = "";
	
	String modulePic = "";
	
	ImageView picView;

	private String moduleDes = "";

	private TextView descView;
	
	View headView;

	/**
	 * Supplies layout ids, the adapter and the page loaders to BaseListHelper; initViews builds
	 * the list from it through createView.
	 */
	private BaseListHelper listHelper = new BaseListHelper() {

		@Override
		protected void initConfig(ListConfig config) {
			config.setLayoutId(R.layout.widget_listview_base_fragment);
			config.setListViewId(R.id.widget_list_view);
			config.setStateViewId(R.id.widget_universal_view_state);
			config.setNoMoreTextId(R.string.no_more);
			config.setNetErrorTextId(R.string.net_error);
		}

		@Override
		protected List parseResponse(Object developerApps, boolean result,
				Object additionParams) {
			// The loader already passes a List of GameInfo, so no parsing is needed here.
			return (List) developerApps;
		}

		@Override
		protected BaseListAdapter createAdapter() {
			return moduleRefresher;
		}
		
		@Override
		protected void initListView(PullListView listView) {
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(true);
			// The header is added only when the picture URL has at least 5 characters. Without it,
			// neither the picture nor the description is shown. A loaded bitmap becomes the
			// picture view's background.
			if (modulePic!=null&&modulePic.length()>=5) {
				listView.addHeaderView(headView);
				ImageLoader2.getInstance().displayImage(modulePic, picView, new ImageLoadListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onComplete(String imageUri, View loadedView,
							Bitmap loadedBitmap, boolean resultCode) {
						if (loadedBitmap!=null) {
							picView.setBackgroundDrawable(new BitmapDrawable(loadedBitmap));
						}
					}
				});
			}
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked row's position minus one is looked up in the adapter, and that
					// game's package name is passed to DownloadDetailActivity.
					GameInfo appInfo = (GameInfo) moduleRefresher
							.getItem(position - 1);
					Intent intent = new Intent(context,
							DownloadDetailActivity.class);
					intent.putExtra("INTENT_KEY_GAME_DETAIL_PKG_NAME", appInfo.getPackageName());
					context.startActivity(intent);
				}
			});
		}

		@Override
		protected void loadFirstPage(int page, LoadCallback responseListener) {
			loadModules(0, page, responseListener);
		}
		
		@Override
		protected void loadNextPage(BaseListAdapter adapter,
				int page, LoadCallback responseListener) {
			// The next page starts at the number of items already loaded; for example, 20 loaded
			// gives from = 20.
			loadModules(adapter.getCount(), page, responseListener);
		}

		@Override
		protected int getEmptyTextId() {
			return R.string.nogame_text_for_game_market;
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_module_list);
		// initData must run first. It creates moduleRefresher, which createAdapter returns when
		// initViews builds the list, and it sets modulePic, which initListView checks.
		initData();
		initViews();
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		context = this;
		// The module id defaults to 111 when the extra is missing. A missing name falls back to
		// the string 专题, and a missing description or picture falls back to empty strings.
		moduleId = getIntent().getIntExtra("module_id", 111);
		if (getIntent().hasExtra("module_name")) {
			moduleName = getIntent().getStringExtra("module_name");
		}else {
			moduleName = "专题";
		}
		if (getIntent().hasExtra("module_des")) {
			moduleDes = getIntent().getStringExtra("module_des");
		} else {
			moduleDes = "";
		}
		if (getIntent().hasExtra("module_pic")) {
			modulePic = getIntent().getStringExtra("module_pic");
		} else {
			modulePic = "";
		}
		moduleStore = new DownloadTaskDao(this);
		moduleRefresher = new ModuleListAdapter(this, context);
	}

	/**
	 * 初始化及网络请求专题的游戏列表
	 */
	private void loadModules(int from, int limit, final LoadCallback responseListener) {
		ModuleDataRequest.requestModuleDataList(this, moduleId, from, limit,
				new ResultCallback() {

					@Override
					public void onSuccess(int statusCode, Object responseObject) {

						if (statusCode == 0) {
							ModuleDataListResponse response = (ModuleDataListResponse) responseObject;
							// Each GameInfo is re-parsed from its own bytes into a new list, and
							// any item that fails to parse is skipped. An empty or missing list
							// still reports success with an empty page.
							if (response.getDataList() != null && response.getDataList().size() > 0) {
								List<GameInfo> moduleList = new ArrayList<GameInfo>();
								for (GameInfo item : response.getDataList()) {
									try {
										GameInfo appInfo = GameInfo
												.parseFrom(item.toByteArray());
										moduleList.add(appInfo);
									} catch (InvalidProtocolBufferException e) {
										e.printStackTrace();
									}
								}
								responseListener.onSuccess(statusCode, moduleList);
							} else {
								// An empty or missing list gives an empty page.
								responseListener.onSuccess(statusCode, new ArrayList<GameInfo>());
							}
						} else {
							// A non-zero status is reported as a failure, together with the raw
							// response object.
							responseListener.onFailure(statusCode, responseObject);
						}
					}

					@Override
					public void onNetError() {
						// A network error is reported to the list helper as having no network.
						responseListener.onNoNetwork();
					}

					@Override
					public void onFailure(int errorNumber, Object errorObject) {
						responseListener.onFailure(errorNumber, errorObject);
					}

				});
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		contentLayout = (ViewGroup) findViewById(R.id.layout_content);
		topbar = (XxTopbar) findViewById(R.id.topbar);
		topbar.reset();
		topbar.setLeftButton(R.drawable.icon_back_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		topbar.setTitle(moduleName);
		headView = View.inflate(context, R.layout.item_module_list_tophead, null);
		picView = (ImageView) headView.findViewById(R.id.module_pic);
		picView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				picView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		descView = (TextView) headView.findViewById(R.id.module_des);
		descView.setText(moduleDes);
		contentLayout.addView(listHelper.createView(contentLayout));
	}

	@Override
	protected void onPostResume() {
		// The adapter is refreshed on each resume, including the first one after onCreate.
		if (moduleRefresher != null) {
			moduleRefresher.refresh();
		}
		super.onPostResume();
	}

}
