/*
 * Floating action-bar page titled 辅助 whose body depends on the mode passed in. Modes 102 and 104
 * show the update layout with the current game's assist title, and mode 103 shows the install
 * layout. It is shown as a centered phone-type window. The back key and the right action-bar
 * button both return DanMuKuViewManager to the view tagged 1000.
 */
package com.alnoVo.DanMuKu.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.page.ActionBarPage;
import com.xxnews.R;

@SuppressLint("InflateParams")
public class AssistPopupView extends ActionBarPage {
	
	private View contentView;
	private int assistMode=101;
	
	private void isClickAllowed(){
		setActionBarTitle("辅助");
		hideActionBarLeft();
		setActionBarRightText("关闭");
	}
	
	public AssistPopupView(Context context, int mode) {
		super(context, mode);
		// Sets up the action bar before the body is added: the title, no left button, and 关闭 as
		// the right text.
		isClickAllowed();
		this.assistMode=mode;
		switch (assistMode) {
		case 102:
			contentView = createUpdateView();// 创建更新视图
			break; 
		case 103:
			contentView = createInstallView();// 创建安装视图
			break;
		case 104: 
			contentView = createUpdateView();
			break;
		default:
			break;
		}
		container.addView(contentView);
	}

	private View createInstallView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.view_float_assist_install, null);
		return contentView;
	}
	
	private View createUpdateView() {
		contentView = LayoutInflater.from(context).inflate(R.layout.float_view_assist_update, null);
		TextView mTv = (TextView) contentView.findViewById(R.id.tv_assist_function); 
		// Requires DanMuKuService.gameInfo and its assist to be set when the page is built in
		// modes 102 and 104.
		mTv.setText(DanMuKuService.gameInfo.getAssist().getTitle());
		return contentView;
	}
	@Override
	public void hide() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void attach() { 
		setClickBlankType(2);
		// A new LayoutParams is made on each attach; only type, pixel format and gravity are set,
		// and the rest keep their defaults.
		winLayoutParams = new WindowManager.LayoutParams();
		winLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		winLayoutParams.format = PixelFormat.RGBA_8888;
		winLayoutParams.gravity = android.view.Gravity.CENTER; 
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			DanMuKuViewManager.backToViewByTag(1000);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActionBarRightClick() { 
		DanMuKuViewManager.backToViewByTag(1000);
	}
}
