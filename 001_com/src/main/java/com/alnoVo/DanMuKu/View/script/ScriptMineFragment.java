package com.alnoVo.DanMuKu.View.script;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.app.protocol.BuyRecord;
import com.app.protocol.ScriptInfo;
import com.app.protocol.ScriptListResponse;
import com.alnoVo.DanMuKu.Main.CodeMessage;
import com.alnoVo.DanMuKu.Main.DanMuKuDataManager;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.ItemHolder;
import com.alnoVo.DanMuKu.Tool.PluginRunner;
import com.alnoVo.DanMuKu.Tool.SpeedTestManager;
import com.alnoVo.DanMuKu.View.adapter.AddedScriptAdapter;
import com.alnoVo.DanMuKu.model.ValueHolder;
import com.alnoVo.Model.ListItem;
import com.alnoVo.Model.ProgressInfo;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.UserModule.LoginActivity;
import com.alnoVo.dao.GameInstallChecker;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.speed.SpeedEvent;
import com.alnoVo.module.common.utils.DataReporter;
import com.alnoVo.download.PluginChangeListener;
import com.alnoVo.download.PluginEvent;
import com.alnoVo.download.PluginInstallCenter;
import com.alnoVo.request.GameScriptRequest;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.VersionUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.view.list.MessageHandler;
import com.garrofen.view.list.core.BaseListAdapter;
import com.garrofen.view.list.core.LoadCallback;
import com.garrofen.view.list.core.PullListView;
import com.garrofen.view.common.callback.ResultCallback;
import com.xxnews.R;
import com.fenbevik.main.ScriptRunner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "My scripts" tab. It lists the speed tool, installed plugins and user-added scripts, followed by
 * bought scripts fetched page by page.
 */
public class ScriptMineFragment extends ScriptRecommendFragment implements PluginChangeListener, MessageHandler
{
	/**
	 * Set when the user taps the login tip; onEvent uses it to report a login success.
	 */
	public boolean waitingLogin;
	GameInstallChecker installChecker;
	/**
	 * Number of bought records loaded so far. It is the offset for the next page and resets when a
	 * page starts at 0.
	 */
	int loadedCount;
	AddedScriptAdapter adapter;
	boolean hasMore;
	UserAddedScriptDao scriptDao;
	/**
	 * Filled on a worker thread in onRefresh and read on the UI thread in message 252 and the
	 * request callbacks.
	 */
	List localItems = new ArrayList();
	
	@Override
	protected void initListView(PullListView listView)
	{
		PluginInstallCenter.getInstance().addListener(this);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setDivider(new ColorDrawable(this.context.getResources().getColor(R.color.transparent)));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				// Positions include list headers, so the header count is subtracted to index
				// adapter data. Taps on headers do nothing.
				if(position >= listView.getHeaderViewsCount())
				{
					ListItem item = adapter.getScript(position - listView.getHeaderViewsCount());
					// The speed placeholder opens nothing here.
					if(!item.isFlagged())
					{
						if(item.hasGameState())
						{
							int gameId = item.getGameState().getSource().getId();
							// Starts as the plugin's own version and is replaced by the card's
							// version when VersionUtils.compare finds the card newer.
							String gameName = item.getGameState().getSource().getVersion();
							ProgressInfo info = DanMuKuDataManager.getInstance().getCardById(gameId);
							if(info != null && info.getSource() != null && VersionUtils.compare(gameName, info.getSource().getVersion()) < 0)
							{
								gameName = info.getSource().getVersion();
							}
							CodeMessage codeItem = new CodeMessage();
							codeItem.code = gameId;
							codeItem.text = gameName;
							DanMuKuViewManager.showView(1611, codeItem);
						} else {
							// Update info is preferred when present, so the detail page opens with
							// the newer version's id.
							ScriptInfo info = item.getScriptItem().getInfo();
							if(item.getScriptItem().getBackup() != null)
							{
								info = item.getScriptItem().getBackup();
							}
							ItemHolder holder = new ItemHolder();
							holder.scriptId = info.getId();
							DanMuKuViewManager.showView(1608, holder);
							EventReporter.reportFWindowTETabDetailClick(context, info.getId());
						}
					}
				}
			}
			
		});
		// When logged out, auto load is turned off and a login tip is shown instead.
		if(!LoginDataUtility.isLoginValid())
		{
			this.setLoadEnabled(false);
			this.showTip(StringUtils3.format(this.context.getString(R.string.need_login_my_script), new Object[] {PrefsUtils.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级")}), new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					EventReporter.reportFWindowTETabLoginClick(context);
					waitingLogin = true;
					if(ServiceFlags.serviceRunning)
					{
						ServiceFlags.isJumpOut = true;
					}
					Intent i = new Intent(DanMuKuService.serviceContext, LoginActivity.class);
					i.putExtra("isWarningLoginViewReturn", true);
					i.putExtra("packageName", DanMuKuService.gamePackageName);
					i.putExtra("float_view_call", true);
					i.putExtra("user_name", LoginDataUtility.getUsername());
					i.putExtra("phone_number", LoginDataUtility.getPhoneNum());
					i.putExtra("warning_login", true);
					// NEW_TASK is required because the activity is started from the application
					// context, not an Activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					DanMuKuService.serviceContext.startActivity(i);
				}
			});
		}
		// Created only when unset, so repeated configure calls reuse them.
		if(this.scriptDao == null)
		{
			this.scriptDao = new UserAddedScriptDao(this.context);
		}
		if(this.installChecker == null)
		{
			this.installChecker = new GameInstallChecker(this.context);
		}
	}
	
	@Override
	protected BaseListAdapter createAdapter()
	{
		// A single adapter is kept; handleUiMessage calls createAdapter() to read its count and
		// relies on getting this same instance.
		if(this.adapter == null)
		{
			this.adapter = new AddedScriptAdapter(this.context, new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					ListItem tag = (ListItem) v.getTag();
					int type;
					if(tag.hasGameState())
					{
						PluginRunner.getInstance().run(context, tag.getGameState().getSource().getId(), DanMuKuService.gamePackageName, false);
						type = tag.getGameState().getSource().getId();
					} else {
						// A bought script that was never added carries its info only in the buy
						// record, so the info is copied before running.
						if(tag.getScriptItem().getInfo() == null)
						{
							tag.getScriptItem().setInfo(tag.getScriptItem().getExtra().getScriptInfo());
						}
						ScriptRunner.getInstance(context).start2(tag.getScriptItem(), new ScriptRunnerListenerImp(context));
						type = tag.getScriptItem().getId();
					}
					// type holds the plugin's detail id or the script id and is reported as
					// ScriptID.
					DataReporter.getInstance().reportEventWithParams("XXDREID_FWindow_TE_Tab_Run_Click", "Location", "我的脚本", "Tape", tag.hasGameState() ? "高级脚本" : "普通脚本", "ScriptID", Integer.valueOf(type));
				}
			});
		}
		return this.adapter;
	}
	
	@Override
	protected void loadFirstPage(int refreshType, LoadCallback callback)
	{
		// Local entries are gathered off the UI thread. Message 252 carries the callback and
		// refreshType back to the UI handler.
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// Order: speed placeholder, installed plugins, then added scripts sorted.
				localItems.clear();
				if(SpeedTestManager.getInstance().isAvailable())
				{
					// placeholder entry for the speed tool
					localItems.add(new ListItem(new ProgressInfo()).setFlagged(true));
				}
				// With no game config, no plugins are listed.
				if(DanMuKuService.gameConfig != null)
				{
					for(Integer i : (List<Integer>) DanMuKuService.gameConfig.getPluginIdsList())
					{
						if(installChecker.exists(i))
						{
							localItems.add(new ListItem(installChecker.getProgressInfo(i)));
						}
					}
				}
				for(ScriptItem i : (List<ScriptItem>) scriptDao.getAllSorted(true))
				{
					localItems.add(new ListItem(i));
				}
				sendUiMessage(252, 0L, callback, refreshType, 0, null);
			}
		}).start();
	}
	
	@Override
	protected void loadNextPage(BaseListAdapter listAdapter, final int count, final LoadCallback callback)
	{
		// The next page starts after the records already loaded.
		this.requestRecommendList(this.loadedCount, count, callback);
	}
	
	@Override
	protected List parseResponse(Object response, boolean bheader, Object originalParams)
	{
		return ((List) response);
	}
	
	private void requestRecommendList(final int from, final int count, final LoadCallback callback)
	{
		GameScriptRequest.requestBuyRecords(from, count, 1, new ResultCallback()
		{

			@Override
			public void onNetError()
			{
				callback.onNoNetwork();
			}

			@Override
			public void onFailure(int statusCode, Object data)
			{
				callback.onFailure(statusCode, data);
			}

			@Override
			public void onSuccess(int statusCode, Object data)
			{
				Logger.debug("ScriptFloatMineFragment", "requestData requestScriptBuyList succ");
				List records = ((ScriptListResponse) data).getBuyRecordResult().getRecordList();
				if(records == null || records.size() == 0)
				{
					callback.onSuccess(statusCode, records);
				}
				// A full page means there may be more. With count 20, 20 records give true and 13
				// give false.
				hasMore = (records.size() >= count);
				List result = new ArrayList();
				// The first page resets the offset and puts the local items ahead of the bought
				// ones.
				if(from == 0)
				{
					loadedCount = 0;
					for(ListItem item : (List<ListItem>) localItems)
					{
						result.add(item);
					}
				}
				loadedCount += records.size();
				for(BuyRecord record : (List<BuyRecord>) records)
				{
					// a bought script that is already in the local list only gets its newer version stored
					boolean found = false;
					for(ListItem item : (List<ListItem>) localItems)
					{
						if(item.hasGameState())
						{
							continue;
						}
						// Matched by script id; plugin entries are skipped since they hold no
						// script.
						if(item.getScriptItem().getInfo().getId() == record.getScriptInfo().getId())
						{
							found = true;
							// The update is stored and persisted only when the local version
							// compares strictly older.
							if(VersionUtils.compare(item.getScriptItem().getInfo().getVersion(), record.getScriptInfo().getVersion()) == -1)
							{
								item.getScriptItem().setBackup(record.getScriptInfo());
								scriptDao.update(item.getScriptItem());
							}
							break;
						}
					}
					if(found)
					{
						continue;
					}
					// An unmatched record becomes a new entry holding its buy record, which
					// message 252 uses to keep it across refreshes.
					ScriptItem script = new ScriptItem(record.getScriptInfo());
					script.setExtra(record);
					result.add(new ListItem(script));
				}
				callback.onSuccess(statusCode, result);
			}
			
		}, true);
	}
	
	@Override
	public void onEvent(int what, Object... params)
	{
		if(what == 1013)
		{
			if(!LoginDataUtility.isLoginValid())
			{
				this.showTip(StringUtils3.format(this.context.getString(R.string.need_login_my_script), new Object[] {PrefsUtils.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级")}), new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if(ServiceFlags.serviceRunning)
						{
							ServiceFlags.isJumpOut = true;
						}
						Intent i = new Intent(DanMuKuService.serviceContext, LoginActivity.class);
						i.putExtra("isWarningLoginViewReturn", true);
						i.putExtra("packageName", DanMuKuService.gamePackageName);
						i.putExtra("float_view_call", true);
						i.putExtra("user_name", LoginDataUtility.getUsername());
						i.putExtra("phone_number", LoginDataUtility.getPhoneNum());
						i.putExtra("warning_login", true);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						DanMuKuService.serviceContext.startActivity(i);
					}
				});
			} else {
				if(this.waitingLogin)
				{
					EventReporter.reportFWindowTETabLoginSuccess(this.context);
				}
				this.resetViewState();
				this.reload();
			}
		}
	}
	
	@Override
	public void handleDelayedMessage(Message message)
	{
	}
	
	@Override
	public void handleBackgroundMessage(Message message)
	{
	}
	
	@Override
	public void handleUiMessage(Message message)
	{
		switch(message.what)
		{
			// installed scripts to append
			case 251:
				List list = (List) message.obj;
				if(list.size() == 0)
				{
					return;
				}
				this.adapter.addData(list);
				break;
			// local items are ready, show them and then load the bought scripts
			case 252:
				// Fresh local items, plus previously shown bought scripts not already present. Old
				// entries without a buy record, and old plugin entries, are dropped because the
				// fresh local list supplies them.
				List temp = new ArrayList(this.localItems);
				for(ListItem item : (List<ListItem>) this.adapter.getScripts())
				{
					if(item.hasGameState())
					{
						continue;
					}
					if(!temp.contains(item))
					{
						if(item.getScriptItem().getExtra() == null)
						{
							continue;
						}
						temp.add(item);
					}
				}
				this.adapter.setData(temp, new Object[0]);
				this.adapter.refresh();
				// Local items are shown before the bought page arrives.
				if(this.createAdapter().getCount() != 0)
				{
					this.stateView.showContent();
					this.listView.setVisibility(View.VISIBLE);
				}
				this.requestRecommendList(0, message.arg1, (LoadCallback) message.obj);
				break;
		}
	}
	
	@Override
	protected int getEmptyTextId()
	{
		return R.string.float_script_no_data_mine;
	}
	
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventIPC(SpeedEvent what)
	{
		// A type 1 speed event refreshes only when the speed tool is available and the user is
		// logged in.
		if(what.getType() == 1)
		{
			if(SpeedTestManager.getInstance().isAvailable() && LoginDataUtility.isLoginValid())
			{
				this.reload();
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRecommendPlugin(ValueHolder what)
	{
		if(what.getValue() == 1001)
		{
			this.adapter.refresh();
		}
	}
	
	@Override
	public void onPluginChanged(PluginEvent what, Object... params)
	{
		this.reload();
	}

	@Override
	protected MessageHandler getMessageHandler()
	{
		return this;
	}

	@Override
	protected boolean canLoadMore()
	{
		Logger.debug("jdoe", "isCanLoadMore" + hasMore);
		return hasMore;
	}
	
}
