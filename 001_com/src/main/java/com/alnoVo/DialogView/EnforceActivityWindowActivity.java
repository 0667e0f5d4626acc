/*
 * Shows a message that the back key cannot dismiss. The ACTIVITY_TITLE extra becomes the text, and
 * ACTIVITY_URL, when present, is signed with SignatureUtils.signRequest. ok() opens the signed URL
 * with an ACTION_VIEW intent if there is one, then closes with a custom animation.
 */
package com.alnoVo.DialogView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.Utils.SignatureUtils;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.xxnews.R;

/**
 * 强制用户执行动作的弹出框
 */
public class EnforceActivityWindowActivity extends ProgressDialogFragment {

	private TextView okButton;
	private TextView contentText;
	
	String title;
	String targetUrl;
	String activityUrl;

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.dialog_enforce_activity);
			title = getIntent().getStringExtra("ACTIVITY_TITLE");
			activityUrl = getIntent().getStringExtra("ACTIVITY_URL");
			
			
			okButton = (TextView)this.findViewById(R.id.ok);
			
			contentText = (TextView)this.findViewById(R.id.content);
			
			// A null or empty URL becomes an empty string, which ok() treats as nothing to open.
			if(activityUrl == null || activityUrl.length() == 0)
				targetUrl = "";
			else 
				targetUrl = SignatureUtils.signRequest(activityUrl);
			
			okButton.setText(getResources().getString(R.string.ok));
			contentText.setText(title);
		}

	public void ok(View view){
		// An empty targetUrl skips the view intent, but the screen still closes.
		if(targetUrl.length() != 0){
			Uri uri = Uri.parse(targetUrl);
			Intent it = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(it);
		}
		finish();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
		public void finish() {
			super.finish();
			// Runs after super.finish(), so these animations replace the default close transition.
			this.overridePendingTransition(R.anim.loginwindow_appear, R.anim.loginwindow_disappear);
		}
}
