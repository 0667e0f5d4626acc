/*
 * Shows a one-time prompt before installing a downloaded package. It marks the tip as shown in
 * preferences, looks up the DownloadTask whose key arrives in the DOWNLOAD_DATA extra, and offers
 * two buttons. Both buttons call install() on that task and close the screen. The right button
 * also sets auto_install_download_finish when RootUtils reports root access, and otherwise shows a
 * toast. The back key is swallowed, so choosing a button is the only way out.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alnoVo.Utils.AppTool;
import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.download.DownloadController;
import com.alnoVo.request.DownloadTask;
import com.garrofen.utils.prefs.PrefsUtils;
import com.garrofen.utils.common.RootUtils;
import com.xxnews.R;

/**
 * 自动安装的时候，需要给用户一个提示
 */
public class AlertAutoInstallWindowActivity extends ProgressDialogFragment{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Once the tip has been shown, a later launch closes this screen and opens the main
		// activity.
		if (PrefsUtils.getBoolean("AUTO_INSTALL_TIP_HAD_SHOW", false)) {
			finish();
            AppTool.startMainActivity(AlertAutoInstallWindowActivity.this);
		}
		// Written before any button is tapped, so the tip counts as shown from its first display
		// on.
		PrefsUtils.putBoolean("AUTO_INSTALL_TIP_HAD_SHOW", true);
        
        setContentView(R.layout.view_auto_install_dialog);
        // The extra is the key DownloadController uses to find the task; the final copy below lets
        // the anonymous listeners reach it.
        DownloadTask downloadTask = DownloadController.getTask(getIntent().getStringExtra("DOWNLOAD_DATA"));

                final DownloadTask downloadInfo = downloadTask;
                findViewById(R.id.dialog_button_left).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Toast.makeText(AlertAutoInstallWindowActivity.this, getString(R.string.toast_do_not_open_install_slient_text), Toast.LENGTH_LONG).show();
                        downloadInfo.install();
                        finish();
                    }
                });

                findViewById(R.id.dialog_button_right).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if (RootUtils.isRooted()){
                            // Set only on rooted devices; elsewhere the toast says root is needed,
                            // and the install still goes ahead below.
                            PrefsUtils.putBoolean("auto_install_download_finish", true);
                        }else{
                            Toast.makeText(AlertAutoInstallWindowActivity.this, getString(R.string.need_root), Toast.LENGTH_LONG).show();
                        }

                        downloadInfo.install();
                        finish();
                    }
	            });
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the dialog cannot be left without choosing a
        // button.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void finish()
	{
		super.finish();
	}
	
}
