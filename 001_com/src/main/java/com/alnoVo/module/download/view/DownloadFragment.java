/*
 * Shows the stored download tasks in a recycler list and, when none exist, a bottom panel of up to
 * four recommended games not already installed. The list is reloaded from the task store on
 * resume, on app changes reported through the install receiver, on host requests and after a
 * removal, and refreshList switches between content and empty states. Item clicks come back
 * through DownloadActionListener and DownloadDeleteListener into the package-private pause, start,
 * resume and remove methods, which drive the download controller. Recommendations are fetched once
 * when the view is created.
 */
package com.alnoVo.module.download.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.protocol.FileType;
import com.app.protocol.GameInfo;
import com.app.protocol.RankListResponse;
import com.alnoVo.Model.UserGame;
import com.alnoVo.Receiver.InstallReceiver;
import com.alnoVo.View.DownloadManageBottomView;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.download.AppChangeListener;
import com.alnoVo.download.AppChangeType;
import com.alnoVo.download.DownloadCenter;
import com.alnoVo.download.DownloadController;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.dao.GameInfoManager;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.net.request.DataCallback;
import com.alnoVo.net.request.DataResult;
import com.alnoVo.module.common.view.XXStateLayout;
import com.alnoVo.module.download.adapter.DownloadListAdapter;
import com.alnoVo.module.download.callback.DownloadCallback;
import com.alnoVo.module.download.request.DownloadListRequest;
import com.garrofen.utils.NetworkUtils;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.install.InstallUtils;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DownloadFragment extends Fragment implements AppChangeListener
{
	/**
	 * Package-private because the delete listener uses it for its dialog; null until
	 * onViewCreated.
	 */
	Context context;

	private View rootView;
	private XXStateLayout stateLayout;
	private RecyclerView recyclerView;
	private DownloadListAdapter adapter;
	DownloadManageBottomView recommendView;
	private DownloadTaskDao taskStore;
	/**
	 * Snapshot of the task store's tasks, replaced rather than edited on every reload.
	 */
	private ArrayList downloadList;
	/**
	 * Null until a recommendation response survives filtering; showEmpty uses it to decide whether
	 * to show the panel.
	 */
	private ArrayList recommendList;
	/**
	 * Host callback; removeDownload tells it to reload the update list.
	 */
	private DownloadCallback downloadListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LayoutInflater factory = LayoutInflater.from(getContext());
		return factory.inflate(R.layout.xx_fragment_download, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Paired with the unregister call in onDestroyView(). While registered, app changes reload the list
		// through onAppChanged.
		InstallReceiver.register(this);
		rootView = view;
		context = getContext();
		
		// findViews must come first since loadData hides the recommend view and setupAdapter uses
		// the recycler view; loadData precedes setupAdapter, which wraps downloadList.
		findViews();
		loadData();
		setupAdapter();
		
		requestRecommend();

	}

	private void initRecyclerView()
	{
		recyclerView = (RecyclerView)rootView.findViewById(R.id.xx_download_list);
		if (recyclerView != null)
		{
			LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(manager);
		}
	}
	
	private void setupAdapter()
	{
		adapter = new DownloadListAdapter(context, downloadList);
		recyclerView.setAdapter(adapter);			
			
		adapter.setItemListener(new DownloadActionListener(this));
		adapter.setDeleteListener(new DownloadDeleteListener(this));
	}

	private void findViews()
	{
		if (rootView != null)
		{
			stateLayout = (XXStateLayout)rootView.findViewById(R.id.xx_download_state_layout);
			if (stateLayout != null)
			{
				stateLayout.setNoDataWording(R.string.xx_download_no_data_tips);
			}
			
			recommendView = (DownloadManageBottomView)rootView.findViewById(R.id.xx_download_bottom_recommend);
			initRecyclerView();
		}
	}

	private void loadData()
	{
		taskStore = new DownloadTaskDao(context);
		downloadList = (ArrayList)taskStore.getAll();
		// The recommend panel stays hidden until a recommendation response arrives.
		recommendView.setVisibility(View.GONE);
	}

	void pauseDownload(DownloadTask appInfo)
	{
		if (appInfo != null)
		{
			DownloadController.stopDownload(appInfo.getTag());
		}
	}
	
	/**
	 * Installs straight from the downloaded file when it exists; otherwise marks the task state
	 * 103, persists it, notifies download listeners, and starts the download again.
	 */
	void resumeDownload(final DownloadTask task)
	{
		if (task != null)
		{
			if (task.file.exists())
			{
				task.install();
			} 
			else
			{
				task.state = 103;
				task.saveState();

				DownloadCenter.getInstance().notifyListeners(task);
				startDownload(task);
			}
		}
	}
	
	/**
	 * Without a network only a toast is shown and nothing starts.
	 */
	void startDownload(final DownloadTask task)
	{
		if(!NetworkUtils.isNetworkAvailable(context)){
			ToastUtils.show(context, getResources().getString(R.string.net_error));
		}else{
			
			// Off Wi-Fi, ask before downloading unless the user turned the prompt off
			if(!NetworkUtils.isWifi(context) && PrefsUtils.getBoolean("SHOW_NET_CHANGE_DIALOG", true)){
				
				DialogUtils.showTwoButtonDialog(
						context,
						getResources().getString(R.string.tips),
						getResources().getString(R.string.dialog_wifitogprs_content), 
						getResources().getString(R.string.dialog_wifitogprs_continue), getResources().getString(R.string.cancel), new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {

								DownloadController.startDownload(task.getTag());
                                // Confirming once turns the prompt off, so later downloads off
                                // Wi-Fi start without asking; cancelling starts nothing.
                                PrefsUtils.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
							}
						}, null, false, true);
			}else{
				DownloadController.startDownload(task.getTag());
			}
		}
	}

	private void showList()
	{
		stateLayout.showContent();
		recyclerView.setVisibility(View.VISIBLE);
		recommendView.setVisibility(View.GONE);
	}

	private void showEmpty()
	{
		// The panel shows only when recommendations are loaded; otherwise it keeps its previous
		// visibility.
		stateLayout.showNoData();
		recyclerView.setVisibility(View.GONE);
		if(recommendList!=null&& recommendList.size()>0)
		{
			recommendView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stops the task first, then removes it from the controller and the store, reloads the list,
	 * drops the row from the adapter, refreshes the empty state, and finally asks the host to
	 * reload the update list.
	 */
	void removeDownload(final String key)
	{
		DownloadController.stopDownload(key);
		if (!DownloadController.getTaskMap().isEmpty() && DownloadController.getTaskMap().get(key) != null)
		{
			// The task is taken before the controller's removeDownload call below; file deletion,
			// plus XPK data for XPK packages, runs on a background thread and may finish after the
			// list has updated.
			final DownloadTask task = (DownloadTask) DownloadController.getTaskMap().get(key);
			// Delete the downloaded files off the UI thread
			new Thread(new Runnable()
			{
				@Override
				public void run() {
					DownloadTask.deleteFiles(task.getTag());
					if (task.softData != null && task.softData.getBaseInfo().getFileInfo().getFileType() == FileType.FT_XPK)
					{
						InstallUtils.deleteXpkData(task.getTag());
					}
				}
			}).start();
		}
		DownloadController.removeDownload(key);
		taskStore.delete(key);

		// Reload so refreshList sees the new count, e.g. removing the last task leaves size 0 and
		// shows the empty state.
		downloadList = (ArrayList)taskStore.getAll();

		if (adapter != null)
		{
			adapter.removeTask(key);
		}

		refreshList();

		if (downloadListener != null)
		{
			// The host forwards this to the update tab.
			downloadListener.notifyUpdateList();
		}
		
	}

	public void setDownloadCallback(DownloadCallback listner)
	{
		downloadListener = listner;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		InstallReceiver.unregister(this);
	}
	
	private void refreshList()
	{
		// Size 0 shows the empty state (and the recommend panel if loaded); any task shows the
		// list and hides the panel; the adapter redraws either way.
		if (downloadList.size() <= 0)
		{
			showEmpty();
		} 
		else
		{
			showList();
		}

		if (adapter != null)
		{
            adapter.refresh();
		}
	}

	@Override
	public void onAppChanged(AppChangeType type, String pkg)
	{
		// Any change type or package reloads the whole list and hands the new snapshot to the
		// adapter.
		downloadList = (ArrayList)taskStore.getAll();
		refreshList();

		if (adapter != null)
		{
			adapter.setDownloadList(downloadList);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The adapter gets the new list only when the count changed since the last load; otherwise
		// refreshList's adapter refresh redraws the items.
		int lastListSize = downloadList.size();
		downloadList = (ArrayList)taskStore.getAll();
		refreshList();
		if(lastListSize != downloadList.size() && adapter != null){
			adapter.setDownloadList(downloadList);
		}
	}

	private void requestRecommend(){
		boolean result = DownloadListRequest.requestDownloadList(new DataCallback() {
			@Override
			public void onSuccess(DataResult result) {
				// A missing result or payload counts as failure and hides the panel.
				if (result != null && result.data != null)
				{
					RankListResponse response = (RankListResponse)result.data;

					showRecommend(response.getGameList());
				} 
				else
				{
					onFailure(result);
				}
			}

			@Override
			public void onFailure(DataResult dataResult) {
				if (recommendView != null)
				{
					recommendView.setVisibility(View.GONE);
				}
			}
		});
		// A false return means the request was not sent, so the panel is hidden right away.
		if (!result)
		{
			if (recommendView != null)
			{
				recommendView.setVisibility(View.GONE);
			}
		}	
	}
	
	private void showRecommend(List<GameInfo> appInfos)
	{
		if (appInfos != null && appInfos.size() > 0)
		{
			// Works on a copy so filtering and trimming leave the response list as it was.
			ArrayList<GameInfo> recommendUninstalledList = new ArrayList<GameInfo>(appInfos);
			for (GameInfo game : recommendUninstalledList)
			{
				Logger.debug("DownloadFragment", "recommend:" + game.getSoftData().getBaseInfo().getName());
			}
			
			// 去除需要推荐的游戏中，已经安装的游戏
			recommendUninstalledList = filterInstalled(recommendUninstalledList);
			// Example: 20 games with 3 matching installed versions leave 17, and random trimming
			// keeps 4.
			recommendList = pickRandomItems(recommendUninstalledList);
			if (recommendList != null && recommendList.size() > 0)
			{
				recommendView.setRecommandGame(recommendList);
				
				// The panel only shows while the download list is empty; the adapter receives the
				// picks in either case.
				if (downloadList.size() > 0)
				{
					recommendView.setVisibility(View.GONE);
				}else{
					recommendView.setVisibility(View.VISIBLE);
				}
				if(adapter != null)
				{
					adapter.setRecommendList(recommendList);
				}
			} 
			else
			{
				recommendView.setVisibility(View.GONE);
				
			}
		} 
		else
		{
			if (recommendView != null)
			{
				recommendView.setVisibility(View.GONE);
			}
		}
	}

	// Randomly drops items until at most four are left
	private ArrayList pickRandomItems(ArrayList items)
	{
		Random random = new Random(System.currentTimeMillis());
		// Works in place on the given list; e.g. six items lose two random entries, and four or
		// fewer come back unchanged.
		while (items.size() > 4)
		{
			items.remove(random.nextInt(items.size()));
		}
		return items;

	}

	/**
	 * Removes recommendations whose version name equals the version string of an installed game
	 * from GameInfoManager. Each installed game marks at most the first matching recommendation,
	 * but removeAll then drops every element equal to a marked one.
	 */
	private ArrayList filterInstalled(ArrayList items)
	{
		GameInfoManager appInfoMgr = new GameInfoManager(context);
		ArrayList appList = new ArrayList(appInfoMgr.getAllGames());
		ArrayList removeList = new ArrayList();
		
		for (Object tmpApp : appList)
		{
			UserGame appInfo = (UserGame)tmpApp;
			for (Object recommend : items)
			{
				GameInfo recommendInfo = (GameInfo)recommend;
				Logger.debug("DownloadFragment", "compare:" + appInfo.getVersion() + ", "
						+ recommendInfo.getSoftData().getBaseInfo().getVersionName());
				if (appInfo.getVersion().equals(recommendInfo.getSoftData().getBaseInfo().getVersionName()))
				{
					removeList.add(recommend);
					break;
				}
			}
		}
		// Removing after the loops avoids changing items while iterating over it.
		items.removeAll(removeList);
		return items;
	}

	public void notifyDownloadList()
	{
		// taskStore is null until onViewCreated, so a host request arriving earlier is ignored.
		if (taskStore != null)
		{
			downloadList = (ArrayList)taskStore.getAll();
			refreshList();

			if (adapter != null)
			{
				adapter.setDownloadList(downloadList);
			}
		}
	}
	
}
