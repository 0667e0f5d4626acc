/*
 * Stops all downloads and asks the user whether to resume them, setting SHOW_NET_CHANGE_DIALOG to
 * true while the dialog is up. The right button clears the pause-all flag and restarts downloads
 * on a background thread, then resets the preference to false. The left button clears
 * DownloadController.finishedNames, stops everything again and closes, leaving the preference
 * true.
 */
package com.alnoVo.DialogView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.download.DownloadController;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

public class ConnectyChangeWindowActivity extends ProgressDialogFragment {

    private TextView rightButton;
    private TextView leftButton;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadController.stopAll();
        setContentView(R.layout.dialog_base_twobutton);

        contentText = (TextView) this.findViewById(R.id.content);
        rightButton = (TextView) this.findViewById(R.id.button_right);
        leftButton = (TextView) this.findViewById(R.id.button_left);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok(v);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(v);
            }
        });

        PrefsUtils.putBoolean("SHOW_NET_CHANGE_DIALOG", true);
        contentText.setText(R.string.dialog_wifitogprs_content);

    }

    public void ok(View view) {

        // autoDownloadAll runs off the UI thread, so the dialog can close at once instead of
        // waiting for it.
        Thread t = new Thread() {

            public void run() {
                if (DownloadController.isPauseAll) {
                    DownloadController.isPauseAll = false;
                }
                DownloadController.autoDownloadAll();
            }
        };

        t.start();

        // Reset to false only on this path; cancel leaves it true.
        PrefsUtils.putBoolean("SHOW_NET_CHANGE_DIALOG", false);
        finish();
    }

    public void cancel(View view) {
        DownloadController.finishedNames.clear();
        DownloadController.stopAll();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
