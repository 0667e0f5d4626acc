package com.alnoVo.DanMuKu.View.script;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.protocol.ScriptList;
import com.app.protocol.ScriptListResponse;
import com.veltevio.sdk.group.post.ContentType;
import com.veltevio.sdk.group.post.Post;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.Main.EventCenter;
import com.alnoVo.DanMuKu.Main.GroupMember;
import com.alnoVo.DanMuKu.Main.ItemHolder;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.alnoVo.Model.ScriptItem;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.Widget.UniversalViewStateWidget;
import com.alnoVo.dao.UserAddedScriptDao;
import com.alnoVo.request.GameScriptRequest;
import com.garrofen.view.callback.FloatViewCallback;
import com.garrofen.view.common.callback.ResultCallback;
import com.garrofen.view.state.callback.OnViewClickListener;
import com.xxnews.R;
import com.fenbevik.main.ScriptRunner;

/**
 * Floating-window page showing one script's detail. When the holder carries only an id, the script
 * info is fetched from the network first.
 */
public class ScriptDetailView extends ActionBarPage implements FloatViewCallback
{
	ItemHolder itemHolder;
	private UserAddedScriptDao scriptDao;
	com.alnoVo.View.ScriptDetailView detailView;
	UniversalViewStateWidget stateWidget;
	// 1: network error, 2: show the detail panel, 3: no detail data
	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case 1:
				stateWidget.showError(R.string.net_error);
				break;
				
			// Case 2 reads itemHolder.scriptInfo, so every sender of 2 sets it before posting.
			case 2:
				createDetailPanel();
				container.addView(detailView);
				stateWidget.showContent();
				break;
				
			case 3:
				stateWidget.showError(R.string.no_script_detail_data);
				break;
			}
		}
	};
	
	/**
	 * Only an ItemHolder sets the page up. Any other data leaves it with no state widget, no dao
	 * and no content.
	 */
	public ScriptDetailView(Context activity, Object data)
	{
		super(activity, null);
		if(data instanceof ItemHolder)
		{
			this.itemHolder = (ItemHolder) data;
			this.scriptDao = new UserAddedScriptDao(this.context);
			// The state widget must be in the container before showContent, which calls
			// showLoading on it.
			this.setupStateWidget();
			this.showContent();
		}
	}
	
	private void setupStateWidget()
	{
		this.setupActionBar();
		this.stateWidget = new UniversalViewStateWidget(this.context);
		this.stateWidget.setOnViewClickListener(new OnViewClickListener()
		{

			@Override
			public void onRetryClick()
			{
				requestDetail();
			}

			@Override
			public void onEmptyClick()
			{
			}
		});
		this.stateWidget.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		container.addView(this.stateWidget);
	}
	
	private void showContent()
	{
		// Even with the info already at hand, the panel is built through the handler, so the
		// loading state is shown first and the panel is added on a later message.
		if(this.itemHolder.scriptInfo != null)
		{
			this.stateWidget.showLoading();
			this.handler.sendEmptyMessage(2);
		} else {
			this.requestDetail();
		}
	}
	
	final void requestDetail()
	{
		this.stateWidget.showLoading();
		// Asks for this single id; only the first returned script is used.
		GameScriptRequest.requestTouchProductIds(new int[] {this.itemHolder.scriptId}, new ResultCallback()
		{
			public void onNetError()
			{
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(int reason, Object data)
			{
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onSuccess(int statusCode, Object data)
			{
				ScriptList list = ((ScriptListResponse) data).getScriptList();
				if(list.getScriptCount() > 0)
				{
					// scriptInfo is written before posting 2, because createDetailPanel reads it.
					ScriptDetailView.this.itemHolder.scriptInfo = list.getScript(0);
					handler.sendEmptyMessage(2);
					return;
				}
				// An empty result is reported as "no detail data", not as a network error.
				handler.sendEmptyMessage(3);
			}
		});
	}
	
	/**
	 * Builds a new panel on every call and replaces detailView. The caller adds it to the
	 * container and removes any old one.
	 */
	final View createDetailPanel()
	{
		this.detailView = new com.alnoVo.View.ScriptDetailView(this.context, this.itemHolder.scriptInfo);
		this.detailView.setOnClickGuideListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				GroupMember item = new GroupMember();
				// item.url keeps the raw guide URL; only the shared post gets a scheme prefix.
				item.url = ScriptDetailView.this.itemHolder.scriptInfo.getGuideUrl();
				item.title = ScriptDetailView.this.context.getString(R.string.use_guide);
				Post post = new Post();
				post.setState(ContentType.ST_WEBPAGE);
				post.setTitle(ScriptDetailView.this.itemHolder.scriptInfo.getName() + "脚本使用教程");
				post.setSummary(ScriptDetailView.this.context.getString(R.string.script_share_to_weibo_content));
				if(!ScriptDetailView.this.itemHolder.scriptInfo.getGuideUrl().startsWith("http://") && !ScriptDetailView.this.itemHolder.scriptInfo.getGuideUrl().startsWith("https://"))
				{
					post.setUrl("http://" + ScriptDetailView.this.itemHolder.scriptInfo.getGuideUrl());
				} else
				{
					post.setUrl(ScriptDetailView.this.itemHolder.scriptInfo.getGuideUrl());
				}
				item.post = post;
				DanMuKuViewManager.showView(2101, item);
			}
			
		});
		this.detailView.setRunBtnVisible(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ScriptRunner.getInstance(ScriptDetailView.this.context).start2(new ScriptItem(ScriptDetailView.this.itemHolder.scriptInfo), new ScriptRunnerListenerImp(ScriptDetailView.this.context));
				EventReporter.reportFWindowTETabDetailRunClick(ScriptDetailView.this.context, ScriptDetailView.this.itemHolder.scriptInfo.getId());
			}
		});
		this.detailView.enableTaobaoMode();
		return this.detailView;
	}
	
	private void setupActionBar()
	{
		this.setActionBarTitle(this.context.getString(R.string.script_detail));
		this.hideActionBarRight();
	}
	
	@Override
	protected void onClickBack()
	{
		DanMuKuViewManager.backToLastView();
	}

	@Override
	public void hide()
	{
		// Event 1013 reaches onEvent only after this page has been hidden once; destroy() drops
		// the registration.
		EventCenter.getInstance().register(1013, this);
	}

	@Override
	public void destroy()
	{
		EventCenter.getInstance().unregister(1013, this);
	}

	@Override
	public void attach()
	{
		this.focusFlag = true;
		this.visibleFlag = false;
		this.winLayoutParams = new WindowManager.LayoutParams();
		this.winLayoutParams.type = 2002;
		this.winLayoutParams.format = 1;
		this.winLayoutParams.gravity = Gravity.CENTER;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result;
		// Back is acted on at key down only, so one press navigates once; the key up goes to
		// super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			this.onClickBack();
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void onBlankClick()
	{
		super.onBlankClick();
		// A blank click returns to the view tagged 1000, not just the previous one.
		DanMuKuViewManager.backToViewByTag(1000);
	}

	@Override
	public void onEvent(int what, Object... params)
	{
		// Reads itemHolder.scriptInfo's id, so scriptInfo must already be set when 1013 arrives.
		if(what == 1013 && this.scriptDao.existsBySid(this.itemHolder.scriptInfo.getId()))
		{
			ScriptItem item = this.scriptDao.getBySid(this.itemHolder.scriptInfo.getId());
			if(item != null)
			{
				// Stored update info wins over base info. If both are null, the current info is
				// kept, but the panel is still rebuilt.
				if(item.getBackup() != null)
				{
					this.itemHolder.scriptInfo = item.getBackup();
				} else if(item.getInfo() != null) {
					this.itemHolder.scriptInfo = item.getInfo();
				}
				// Exceptions while swapping the panel are swallowed, leaving the container as it
				// was at that point.
				try {
					this.container.removeView(this.detailView);
					this.createDetailPanel();
					this.container.addView(this.detailView);
				}catch(Exception ex){}
			}
		}
	}

	@Override
	public void pause()
	{
		this.applyStatusBarPadding();
	}
	
}
