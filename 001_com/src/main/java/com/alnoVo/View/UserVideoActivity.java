/*
 * Screen with two pager tabs for local and shared videos, where the top bar's manage button puts
 * the local tab into edit mode. Upload work goes to FileUploadService over a bound interface.
 * Videos shared before the binding exists wait in pendingVideos and are handed over when the
 * connection arrives. The service reports back through UploadCallback, which forwards share states
 * and progress to the local fragment. Binding happens in onResume only when the service is already
 * running. onPause pauses the service and then unbinds it.
 */
package com.alnoVo.View;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Service.FileUploadService;
import com.alnoVo.Widget.viewpager.ViewPagerCompat;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.Widget.viewpager.TabPagerAdapter;
import com.alnoVo.Widget.viewpager.XXTabIndicator;
import com.alnoVo.Widget.viewpager.XXTabIndicator.TabInfo;
import com.alnoVo.aidl.FileShareCallbackStub;
import com.alnoVo.aidl.FileUploadServiceStub;
import com.alnoVo.aidl.IFileShareCallback;
import com.alnoVo.aidl.IFileUploadService;
import com.alnoVo.aidl.UserVideo;
import com.alnoVo.View.localvideo.LocalVideosFragment;
import com.alnoVo.View.localvideo.SharedPostFragment;
import com.alnoVo.dao.UserVideoDao;
import com.garrofen.utils.NetworkUtils2;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

import java.util.ArrayList;
import java.util.Observer;

public class UserVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener
{
	XxTopbar topBar;
	TabPagerAdapter pagerAdapter = null;

	private ViewPagerCompat viewPager;
	private XXTabIndicator tabIndicator;
	private boolean editMode = false;

	IFileUploadService uploadService ;

	Context context;
	UserVideoDao uploadHelper;
	
	/**
	 * True keeps the manage button hidden. notifyDeletedMode sets it, and exitEditMode and
	 * onPageSelected read it before showing the button.
	 */
	boolean manageHidden = false;
	/**
	 * Handed to the local fragment in initPager, so fragment events come back into this activity.
	 */
	private ShareDialogListener fragmentListener = new UserVideoActivity.UserVideoFragmentListener();
	Observer observer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_user_video);
		this.context = this;
		uploadHelper = new UserVideoDao(this);
		// Runs before the pager is built, so upload states in the DAO are reset before any
		// fragment exists.
		initUploadState();
		initTopBar();
		initPager();
	}

	private void initUploadState() {
		if(!NetworkUtils2.isUploadServiceRunning(this)){
			Logger.logInfo("UserVideoActivity","检测到uploaderService 不在运行");
			/**
			 * 服务未开启，如果上次退出也没有完成的状态，将其重置
			 * */
			try
			{
				// The order counts: each call acts on the states left by the one before, so
				// reordering changes which records end up in which state.
				UserVideoDao dao =  new UserVideoDao(this);
				dao.markUploadingAsFailed(this);
				dao.markPendingAsUploading(this);
				dao.markFailedAsDeleted(this);
			}
			catch (Exception e)
			{
				Logger.logInfo("UserVideoActivity", "initUserVideoState");
			}	
		}
	}

	@Override
	protected void onResume()
	{
		Logger.logDebug("UserVideoActivity", "onResume");
		// Binds only to a service that already runs. When it is not running, startUpload starts it
		// on demand.
		if(NetworkUtils2.isUploadServiceRunning(UserVideoActivity.this)){
			bindUploadService();
		}
		// Each resume dismisses the fragment's dialog and leaves edit mode, so the screen always
		// comes back in browse state.
		resumeLocalVideos();
		exitEditMode();
		super.onResume();
	}

	private void initTopBar()
	{
		topBar = (XxTopbar) findViewById(R.id.top_bar);
		topBar.setTitle(R.string.my_videos);
		topBar.setRightButton(R.string.manage, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				enterEditMode();
			}
		});
		topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Called after both buttons are set, so the bar lays out with them.
		topBar.refreshLayout();
	}

	private void initPager()
	{
		ArrayList<TabInfo> infos = new ArrayList<TabInfo>();
		infos.add(new TabInfo(0, getResources().getString(R.string.local_videos), false, LocalVideosFragment.class));
		infos.add(new TabInfo(1, getResources().getString(R.string.shared_videos), false, SharedPostFragment.class));
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), infos);
		viewPager = (ViewPagerCompat) findViewById(R.id.pager);
		
		// Starts in the same touch mode that exitEditMode restores, matching editMode being false.
		viewPager.mViewTouchMode = false;
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		tabIndicator = (XXTabIndicator) findViewById(R.id.pagerindicator);
		tabIndicator.init(0, infos, viewPager, this);
		
		// getFragment(0) may give null, and every caller in this class checks for that before
		// using the fragment.
		LocalVideosFragment localFragment = ((LocalVideosFragment)pagerAdapter.getFragment(0));
		if(localFragment!=null){
			localFragment.setShareDialogListener(fragmentListener);
		}
	}

	private void filterLocalVideos(String deletedPath)
	{
		LocalVideosFragment localFragment = ((LocalVideosFragment)pagerAdapter.getFragment(0));
		Logger.logDebug("UserVideoActivity","LocalVideosFragment:"+localFragment);
		if(localFragment!=null){
			localFragment.handleDeletedVideo(deletedPath);
		}
	}

	/**
	 * Swaps the back button for a cancel button that calls exitEditMode, hides the tab strip and
	 * switches the pager's touch mode until exitEditMode resets it.
	 */
	final void enterEditMode()
	{
		topBar.hideLeftButton();
		
		topBar.setRightButton(R.string.cancel, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				exitEditMode();
			}
		});
		
		LocalVideosFragment localFragment = ((LocalVideosFragment)pagerAdapter.getFragment(0));		
		Logger.logDebug("UserVideoActivity","LocalVideosFragment:"+localFragment);
		if(localFragment!=null){
			localFragment.enterEditMode();
		}
		
		tabIndicator.setVisibility(View.GONE);
		viewPager.setViewTouchMode(true);

		editMode = true;
	}

	/**
	 * Also called from onResume and onBackPressed. Each step undoes one step of enterEditMode,
	 * except that the manage button comes back only while manageHidden is false.
	 */
	final void exitEditMode()
	{
		topBar.showLeftButton();
		if(!manageHidden){
			topBar.setRightButton(R.string.manage, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					enterEditMode();
				}
			});
		}
		
		// On the shared tab (index 1) the right button is hidden even if it was just set above.
		if (viewPager.getCurrentItem() == 1)
		{
			topBar.hideRightButton();
		}
		
		LocalVideosFragment localVideosFragment = (LocalVideosFragment)pagerAdapter.getFragment(0);
		if(localVideosFragment!=null){
			localVideosFragment.exitEditMode();
		}
	
		tabIndicator.setVisibility(View.VISIBLE);
		viewPager.setViewTouchMode(false);
		editMode = false;
	}

	private void resumeLocalVideos()
	{
		LocalVideosFragment localVideosFragment = (LocalVideosFragment) pagerAdapter.getFragment(0);
		if(localVideosFragment != null)
		{
			localVideosFragment.dismissDialog();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// The right button shows only on tab 0 and only while manage is not hidden, for example
		// position 1 always hides it.
		if (position == 0 && !manageHidden)
		{
			topBar.showRightButton();
		}
		else
		{
			topBar.hideRightButton();
		}
	}

	@Override
	protected void onPause()
	{
		Logger.logDebug("UserVideoActivity", "onPause");
		super.onPause();
		if(uploadService!=null){
			try
			{
				// The service is paused before unbinding, and onServiceConnected unpauses it when
				// the next resume binds again.
				uploadService.setPaused(true);
				unbindUploadService();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * BIND_AUTO_CREATE makes bindService create the service if it is not already running.
	 */
	private final static int BIND_FLAGS = BIND_AUTO_CREATE;

	final void bindUploadService()
	{
		bindService(new Intent(this, FileUploadService.class), uploadConnection, BIND_FLAGS);
	}
	
	private void unbindUploadService(){
		try
		{
			if(uploadConnection != null ){
				context.unbindService(uploadConnection);
			}
		}
		catch (Exception e)
		{
			Logger.logDebug("UserVideoActivity", "unbind 失败");
		}
	}
	
	/**
	 * Clearing uploadService first sends later startUpload calls to the pending queue. The loop
	 * then blocks the calling thread until isUploadServiceActive returns false.
	 */
	final void killUploadService(){
		Logger.logDebug("UserVideoActivity", "killUploadService");
		uploadService = null;
		unbindUploadService();
		// wait until the upload service has stopped
		while(NetworkUtils2.isUploadServiceActive(this)){
		}
	}

	private ServiceConnection uploadConnection = new ServiceConnection()
	{
		public void onServiceDisconnected(ComponentName name)
		{
			Logger.logDebug("UserVideoActivity", "Disconnected from uploader service");
		}

		// The order is: keep the interface, flush the queued videos, unpause, then register the
		// callback. A RemoteException at any step skips the steps after it.
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			try
			{
				uploadService = FileUploadServiceStub.asInterface(service);
				uploadIfPending();
				uploadService.setPaused(false);

				uploadService.registerCallback(uploadCallback);
				Logger.logDebug("UserVideoActivity", "Bind uploadService success");
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Videos to upload that were shared before the service was bound; handed over on connection.
	 */
	final ArrayList<UserVideo> pendingVideos = new ArrayList<UserVideo>();

	/**
	 * Sends queued videos in the order they were added, removing each one as it is sent. An empty
	 * list or a null service does nothing.
	 */
	final void uploadIfPending() throws RemoteException
	{
		while (uploadService != null && !pendingVideos.isEmpty())
		{
			uploadService.upload(pendingVideos.remove(0));
		}
	}

	/**
	 * Registered with the service in onServiceConnected, and it is the path for all
	 * service-to-screen reports.
	 */
	IFileShareCallback uploadCallback = new UploadCallback();

	/**
	 * Maps a share state code to one fragment call, for example reportResult(path, 7, url) ends in
	 * shareSuccess(path). Codes not listed are ignored, and nothing happens while the fragment is
	 * not added.
	 */
	private void updateShareState(final String videoPath, int shareState,String videoUrl)
	{
		final LocalVideosFragment localVideosFragment = (LocalVideosFragment) pagerAdapter.getFragment(0);
		if(localVideosFragment !=null&&localVideosFragment.isAdded()){
			switch(shareState){
			// The uploader reports the stored share states (UserVideo.getStatus).
			case 7:
				localVideosFragment.shareSuccess(videoPath);
				break;
			case 8:
				localVideosFragment.shareFailed(videoPath);
				break;
			case 1:
				localVideosFragment.waiting(videoPath);
				break;
			case 5:
				localVideosFragment.uploadFailed(videoPath);
				break;
			case 2:
				localVideosFragment.waitingPause(videoPath);
				break;
			case 4:
				localVideosFragment.userPause(videoPath);
				break;
			case 6:
				localVideosFragment.isSharing(videoPath);
				break;
			}
		}else{
			Logger.logDebug("UserVideoActivity","LocalVideosFragment is not add");
		}
	}
	
	private void updateUploadProgress(final String videoPath, final double progress)
	{
		LocalVideosFragment localVideosFragment = (LocalVideosFragment)pagerAdapter.getFragment(0);
		if(localVideosFragment !=null&&localVideosFragment.isAdded()){
			localVideosFragment.notifyProcess(videoPath,progress);
		}else{
			Logger.logDebug("UserVideoActivity","LocalVideosFragment is not add");
		}
	}
	
	

	@Override
	public void onBackPressed()
	{
		// While editing, back only leaves edit mode and the activity stays open.
		if (editMode)
		{
			exitEditMode();
		}
		else
		{
			super.onBackPressed();
		}
	}

	
	/**
	 * Every method returns null, and the service's calls are turned into screen updates or actions
	 * on this activity.
	 */
	class UploadCallback extends FileShareCallbackStub{

		@Override
		public String getShareUrl(String filePath)
				throws RemoteException
		{
			Logger.logDebug("UserVideoActivity","loginStateInvalid videoPath :" + filePath);
			Logger.logDebug("UserVideoActivity", "mHandler sendMessage: XXUnityCS_Err_Not_Login_VALUE");
			// Sends empty message 1002 to xxApplication.mainHandler, then marks the file as share
			// failed with state 8.
			xxApplication.mainHandler.sendEmptyMessage(1002);
			updateShareState(filePath, 8, "");
			return null;
		}

		@Override
		public String reportResult(String videoPath, int shareState, String videoUrl)
				throws RemoteException
		{
			Logger.logDebug("UserVideoActivity", "updapeShareState videoPath :" + videoPath);
			Logger.logDebug("UserVideoActivity", "shareState :" + shareState);
			Logger.logDebug("UserVideoActivity", "videoUrl :" + videoUrl);
			updateShareState(videoPath, shareState, videoUrl);
			return null;
		}

		@Override
		public String reportProgress(String videoPath, double progress)
				throws RemoteException
		{
			updateUploadProgress(videoPath, progress);
			return null;
		}

		@Override
		public String getShareStatus()
				throws RemoteException
		{
			Logger.logDebug("UserVideoActivity","unBindUploadService");
			// Drops the reference, unbinds and waits for the service to stop, all through
			// killUploadService.
			killUploadService();
			return null;
		}

		@Override
		public String getLastError()
				throws RemoteException
		{
			// Shows a two-button dialog with the upload_not_wifi text and the float_dialog_i_see
			// button label.
			String msgInfo = context.getString(R.string.upload_not_wifi);
			String okText = context.getString(R.string.float_dialog_i_see);
			
			DialogUtils.showTwoButtonDialog(context, context.getString(R.string.tips), msgInfo, okText, null);
			
			return null;
		}
	}
	/**
	 * Routes the local fragment's events into the activity's top bar, edit mode and upload
	 * handling.
	 */
	class UserVideoFragmentListener implements ShareDialogListener{

		@Override
		public void onVideoDeleted(String localPath)
		{
			filterLocalVideos(localPath);
		}

		/**
		 * The share id is known: the video joins the upload queue and shows as waiting.
		 */
		@Override
		public void onShareReady(UserVideo video)
		{
			// startUpload runs before the fragment is told to show the video as waiting.
			startUpload(video);
			LocalVideosFragment localFragment = (LocalVideosFragment) pagerAdapter.getFragment(0);
			if (localFragment != null)
			{
				localFragment.waiting(video.getPath());
			}
		}

		@Override
		public void onShareCancelled()
		{
			// The dialog closes by itself; nothing to undo.
		}

		@Override
		public void onDialogClosed()
		{
			// Nothing is held open for the dialog.
		}

		@Override
		public void onVideoStateChanged(String videoPath, int state)
		{
			updateShareState(videoPath, state, "");
		}

		/**
		 * Starts (and binds) the upload service when needed; the video is handed over once bound.
		 */
		@Override
		public void startUpload(UserVideo video)
		{
			// If the direct upload throws, control falls through to the queue path, so the video
			// is queued and the service is started and bound again.
			if (uploadService != null)
			{
				try
				{
					uploadService.upload(video);
					return;
				}
				catch (RemoteException e)
				{
					Logger.logDebug("UserVideoActivity", "upload failed: " + e);
				}
			}
			pendingVideos.add(video);
			// startService keeps the service running apart from this binding. Binding then
			// triggers onServiceConnected, which flushes the queue.
			startService(new Intent(UserVideoActivity.this, FileUploadService.class));
			bindUploadService();
		}

		@Override
		public void cancelTask(String videoPath, int state)
		{
			// The cancel reaches both the running service and the local queue, so a video not yet
			// handed over is also dropped.
			if (uploadService != null)
			{
				try
				{
					uploadService.cancel(videoPath, state);
				}
				catch (RemoteException e)
				{
					Logger.logDebug("UserVideoActivity", "cancel failed: " + e);
				}
			}
			// Walks backwards so that removing an entry does not skip the next one. Every queued
			// entry with this path is removed.
			for (int i = pendingVideos.size() - 1; i >= 0; i--)
			{
				if (videoPath.equals(pendingVideos.get(i).getPath()))
				{
					pendingVideos.remove(i);
				}
			}
		}

		@Override
		public void onVideoListEmpty()
		{
			// An empty list hides the manage button by passing false.
			notifyDeletedMode(false);
		}

		@Override
		public void onDeleteFinished()
		{
			exitEditMode();
		}

		/**
		 * true shows the manage button and false hides it, for example false sets manageHidden to
		 * true and hides the right button.
		 */
		public void notifyDeletedMode(boolean notHidePagerTitle)
		{
			manageHidden = !notHidePagerTitle;
			if(manageHidden){
				topBar.hideRightButton();
			}else{
				topBar.showRightButton();
			}
		}
		
	}
	
}
