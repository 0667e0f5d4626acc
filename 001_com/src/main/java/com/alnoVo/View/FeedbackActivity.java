/*
 * Feedback form with a content text, a contact field prefilled from the last saved contact and,
 * when opened from a game detail page, a choice between assist and script feedback. The top bar's
 * submit button checks that the content is not empty and calls dismissDialog. That method sends
 * the feedback through UserRequest, with FeedbackResultHandler as the reply target. The submitting
 * flag is set on sending and cleared by the handler, so a second tap cannot send again while a
 * request is in flight. A success reply closes the screen; any other reply shows a network error
 * and leaves the form open for another try.
 */
package com.alnoVo.View;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.protocol.FeedbackType;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.Utils.Utility;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.download.FloatPermissionManager;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.alnoVo.request.UserRequest;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class FeedbackActivity extends ProgressDialogFragment
{
	Context context;
	EditText contentEdit;
	private EditText contactEdit;
	ProgressBar progressBar;
	private View typeLayout;
	private ImageView assistImage;
	private ImageView scriptImage;
	private TextView advanceScriptText;
	/**
	 * True from the moment feedback is sent until the result message arrives.
	 */
	boolean submitting = false;
	/**
	 * Stays None unless the screen was opened from a game detail page or a type button is tapped.
	 */
	private FeedbackType feedbackType = FeedbackType.XXFeedBackTypeNone;
	/**
	 * Empty unless a game detail page passed PkgName; like appName, it is sent with every
	 * feedback.
	 */
	private String pkgName = "";
	private String appName = "";
	Handler handler = new FeedbackResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_feedback);
		context = this;
		contentEdit = (EditText) findViewById(R.id.content);
		contactEdit = (EditText) findViewById(R.id.contact);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		typeLayout = findViewById(R.id.layout_type);
		advanceScriptText = (TextView) findViewById(R.id.tv_type_advance_script);
		// The label's placeholder comes from a stored preference, with the given default text when
		// none is stored.
		advanceScriptText.setText(StringUtils3.format(getString(R.string.advance_script), new Object[]{PrefsUtils.getString("TEXT_SCRIPT_PLUGIN_ICON", "高级")}));
		// Prefills the contact saved by an earlier submit that recognised it.
		contactEdit.setText(PrefsUtils.getString("KEY_FEEDBACK_EMAIL", ""));
		assistImage = (ImageView) findViewById(R.id.iv_assist);
		scriptImage = (ImageView) findViewById(R.id.iv_script);
		findViewById(R.id.btn_check_float_permission).setOnClickListener(new FloatPermissionClickListener(this));

		XxTopbar topbar = (XxTopbar) findViewById(R.id.top_bar);
		topbar.setTitle(R.string.feedback_title);
		topbar.setLeftButton(R.drawable.icon_back_selector, new BackClickListener(this));

		topbar.setRightButton(R.string.submit, new SubmitClickListener(this));

		// Only when opened from a game detail page are the type buttons shown, with assist as the
		// default type.
		if (getIntent().hasExtra("isFromGameDetail") && getIntent().getBooleanExtra("isFromGameDetail", false))
		{
			typeLayout.setVisibility(View.VISIBLE);
			feedbackType = FeedbackType.XXFeedBackTypeAssist;
			if (getIntent().hasExtra("PkgName"))
			{
				pkgName = getIntent().getStringExtra("PkgName");
			}
			if (getIntent().hasExtra("AppName"))
			{
				appName = getIntent().getStringExtra("AppName");
			}
		}
		
		// The authorize entry, which opens a help web page, is shown only when Utility.isRoot is
		// false.
		if(!Utility.isRoot){
    		findViewById(R.id.xx_main_header_authorize_layout).setVisibility(View.VISIBLE);
    		findViewById(R.id.xx_main_header_authorize_layout).setOnClickListener(new AuthorizeClickListener(this));
    	}else{
    		findViewById(R.id.xx_main_header_authorize_layout).setVisibility(View.GONE);
    	}
	}

	/**
	 * Sends the form; it does not close a dialog. The contact is tested in order as a QQ number, a
	 * phone number and an email address, and the first match fills that field and is saved as the
	 * next prefill. Anything else, including an empty contact, is sent as the email field but not
	 * saved. A call while submitting is true does nothing.
	 */
	public void dismissDialog()
	{
		if (!submitting)
		{
			submitting = true;
			// The progress bar stays visible until FeedbackResultHandler hides it.
			progressBar.setVisibility(View.VISIBLE);
			String content = contentEdit.getText().toString().trim();
			String contract = contactEdit.getText().toString().trim();
			String qq = "";
			String phone = "";
			String email = "";
			if (StringUtils3.isQQNumber(contract))
			{
				qq = contract;
				PrefsUtils.putString("KEY_FEEDBACK_EMAIL",contract);
			}
			else if (StringUtils3.isPhoneNumber(contract))
			{
				phone = contract;
				PrefsUtils.putString("KEY_FEEDBACK_EMAIL",contract);
			}
			else if (StringUtils3.isEmail(contract))
			{
				email = contract;
				PrefsUtils.putString("KEY_FEEDBACK_EMAIL",contract);
			}
			else
			{
				email = contract;
			}
			UserRequest.sendFeedback(feedbackType, content, qq, phone, email, pkgName, appName, handler);
		}
	}

	/**
	 * Shows assist as selected and makes it the type sent with the next submit.
	 */
	public void onClickAssist(View view)
	{
		assistImage.setImageResource(R.drawable.icon_feedback_selected);
		scriptImage.setImageResource(R.drawable.icon_feedback_unselected);
		feedbackType = FeedbackType.XXFeedBackTypeAssist;
	}

	/**
	 * Shows script as selected and makes it the type sent with the next submit.
	 */
	public void onClickScript(View view)
	{
		assistImage.setImageResource(R.drawable.icon_feedback_unselected);
		scriptImage.setImageResource(R.drawable.icon_feedback_selected);
		feedbackType = FeedbackType.XXFeedBackTypeScript;
	}

	/**
	 * "Check the floating window": the permission dialog, as in the settings screen.
	 */
	static class FloatPermissionClickListener implements View.OnClickListener
	{
		final FeedbackActivity activity;

		FloatPermissionClickListener(FeedbackActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			FloatPermissionManager.showPermissionDialog(activity);
		}
	}

	/**
	 * The top bar's back button.
	 */
	static class BackClickListener implements View.OnClickListener
	{
		final FeedbackActivity activity;

		BackClickListener(FeedbackActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			activity.finish();
		}
	}

	/**
	 * The top bar's submit button: an empty text is not sent.
	 */
	static class SubmitClickListener implements View.OnClickListener
	{
		final FeedbackActivity activity;

		SubmitClickListener(FeedbackActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			// Content made only of whitespace counts as empty, matching the trim in dismissDialog.
			if (TextUtils.isEmpty(activity.contentEdit.getText().toString().trim()))
			{
				activity.showShortToast(activity.getString(com.xxnews.R.string.feedback_empty));
				return;
			}
			activity.dismissDialog();
		}
	}

	static class AuthorizeClickListener implements View.OnClickListener
	{
		final FeedbackActivity activity;

		AuthorizeClickListener(FeedbackActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onClick(View view)
		{
			// Opens faqUrl in a simple web view titled with the root-method string.
			ActivityNavigator.openSimpleWebViewDefault(activity.getString(R.string.xx_web_title_root_method), ApiUrls.faqUrl);
		}
	}

	static class FeedbackResultHandler extends Handler
	{
		final FeedbackActivity activity;

		FeedbackResultHandler(FeedbackActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg)
		{
			// Message 0 is success and any other code is an error; both paths hide the progress
			// and clear submitting so that a new submit is possible.
			switch (msg.what)
			{
			case 0:
				activity.progressBar.setVisibility(View.GONE);
				activity.submitting = false;
				activity.showShortToast(activity.context.getResources().getString(R.string.feedback_send_success));
				activity.finish();
				break;
			default:
				activity.progressBar.setVisibility(View.GONE);
				activity.submitting = false;
				activity.showShortToast(activity.context.getResources().getString(R.string.net_error));
				break;
			}
		}
	}
}
