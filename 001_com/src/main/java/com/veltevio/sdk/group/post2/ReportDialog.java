/*
 * Floating panel where the user picks or types a reason to report or remove the current post, with
 * isAdmin choosing the request. Checking one of three preset radio buttons copies its label into
 * the text box, and typing anything other than those three reason strings checks the fourth
 * button. OK shows a loading view and, 50 ms later, sends reportPost or removePost with handler,
 * which then reads msg.what as the result: 0 shows a success message and calls the store's
 * onPause, 103 only hides the loading view, any other code shows a failure message. Cancel and the
 * back key go through dismissDialog, which also calls the store's onPause.
 */
package com.veltevio.sdk.group.post2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds2;
import com.app.resources.ResourceIds3;
import com.veltevio.sdk.group.command.GroupConfig;
import com.veltevio.sdk.group.core.GroupManager;
import com.veltevio.sdk.group.request.GroupRequests;
import com.garrofen.utils.activity.ActivityStack;

public class ReportDialog extends FloatBaseView implements CompoundButton.OnCheckedChangeListener {

	private LayoutInflater inflater;

	private RadioGroup reasonGroup;
	RadioButton reason1Button;
	RadioButton reason2Button;
	RadioButton reason3Button;
	RadioButton reason4Button;
	private EditText reasonInput;

	private TextView titleText;
	private TextView okButton;
	private TextView cancelButton;
	
	View loadingView;
	
	boolean isAdmin;
	
	private Context context3;
	
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs the
	 * dialog; that thread must have one.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// The loading view is hidden for every result, including 103.
			loadingView.setVisibility(GONE);
			// isAdmin true labels the action report (举报), false labels it delete (删除), matching
			// the request chosen in onClickOk.
			String action = isAdmin ? "举报" : "删除";
			switch(msg.what) {
			case 0:// 成功.
				GroupManager.getInstance().getTracker().showMessage(action+"成功");
				if (isAdmin){
					GroupManager.getInstance().getStore().onPause();
				}else{
					GroupManager.getInstance().getStore().onPause();
				}
				break;
			case 103:
				break;
			default:
				// For example, code 5 with isAdmin false shows 删除失败(5).
				GroupManager.getInstance().getTracker().showMessage(action+"失败("+msg.what+")");
				break;
			}
		}
		
	};
	
	@Override
	public void attach() {
		setClickBlankType(5);
		super.attach();
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {

	}

	@Override
	public void detach() {

	}

	@Override
	public void destroy() {

	}

	public ReportDialog(Context context,boolean isAdmin) {
		super(context,isAdmin);

		this.context3 = context;
		this.isAdmin = isAdmin;
		inflater = LayoutInflater.from(context);
		// The layout is inflated into this view itself, so the findViewById calls below search its
		// children.
		inflater.inflate(LayoutIds.dialog_admin_delete_or_badreport_post, this);

		reasonGroup = (RadioGroup) this.findViewById(ResourceIds2.rg_reason);
		reason1Button = (RadioButton) this.findViewById(ResourceIds2.rb_reason_1);
		reason2Button = (RadioButton) this.findViewById(ResourceIds2.rb_reason_2);
		reason3Button = (RadioButton) this.findViewById(ResourceIds2.rb_reason_3);
		reason4Button = (RadioButton) this.findViewById(ResourceIds2.rb_reason_4);
		reasonInput = (EditText) this.findViewById(ResourceIds2.et_reason);

		titleText = (TextView) findViewById(ResourceIds2.tv_title);
		okButton = (TextView) findViewById(ResourceIds2.tv_ok);
		cancelButton = (TextView) findViewById(ResourceIds2.tv_cancel);
		loadingView = findViewById(ResourceIds2.view_loading);
		
		// Only the three presets get this listener, so checking reason4Button never rewrites the
		// text.
		reason1Button.setOnCheckedChangeListener(this);
		reason2Button.setOnCheckedChangeListener(this);
		reason3Button.setOnCheckedChangeListener(this);
		reasonInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 当前输入不是下面原因时，选中其他的.
				if(!s.toString().equals(getResources().getString(ResourceIds3.dialog_admin_delete_or_badreport_post_reason_1)) &&
						!s.toString().equals(getResources().getString(ResourceIds3.dialog_admin_delete_or_badreport_post_reason_2)) &&
						!s.toString().equals(getResources().getString(ResourceIds3.dialog_admin_delete_or_badreport_post_reason_3))) { 
					// Unchecking a preset skips the copy in onCheckedChanged, and reason4Button
					// has no listener, so these calls do not change the text or re-enter this
					// watcher.
					reason1Button.setChecked(false);
					reason2Button.setChecked(false);
					reason3Button.setChecked(false);
					reason4Button.setChecked(true);
				}
			}
		});
		titleText.setText(ResourceIds3.dialog_badreport_post_title);
		okButton.setText(ResourceIds3.dialog_badreport_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickOk(v);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickCancel(v);
			}
		});
	}

	public void onClickOk(View v) {		
		// Trimmed first, so empty or whitespace-only input sends nothing.
		final String  s = reasonInput.getText().toString().trim();
		if(!TextUtils.isEmpty(s)) {			
			hideKeyboard();
			loadingView.setVisibility(VISIBLE);
			// The request runs 50 ms later on the handler's thread, after the keyboard is hidden
			// and the loading view shown.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isAdmin)
						GroupRequests.reportPost(GroupConfig.UserSession.getInstance().getUserId(), GroupConfig.UserSession.getPostId(), s, handler);
					else
						GroupRequests.removePost(GroupConfig.UserSession.getInstance().getUserId(), GroupConfig.UserSession.getPostId(), s, handler);
				}
				
			}, 50);			
		}
	}

	public void onClickCancel(View v) {
		hideKeyboard();
		dismissDialog();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// This setText fires the watcher; if the label matches one of the three reason
			// strings, the buttons stay as they are.
			reasonInput.setText(buttonView.getText().toString());
			//将光标转到文本最后.  
			reasonInput.setSelection(Math.max(0, reasonInput.getText().length()));
			
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event is handled here, so one press dismisses once; the matching up event
		// goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			dismissDialog();
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}

	private void dismissDialog() {		
		if (context3 != null)
			GroupManager.getInstance().getStore().onPause();
	}

	private void hideKeyboard() {
		ActivityStack.hideSoftInput(context3, reasonInput);
	}
}
