/*
 * Modal dialog that shows plugin or script install progress on a round bar. On failure it swaps
 * the bar and status texts for a failure message, then closes itself after one second. Callers
 * build it, call show, feed setProgress while downloading, then end it with showFailure or
 * scheduleDismiss.
 */
package com.alnoVo.download;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrofen.widget.RoundProgressBar;
import com.xxnews.R;

public class InstallLoadingDialog extends Dialog {
    RoundProgressBar progressBar;
    TextView installingText;
    TextView succeededText;
    TextView failedText;

    public InstallLoadingDialog(Context context) {
        super(context);
        initViews();
    }

    /**
     * Back and outside touches cannot close it, so it only closes through scheduleDismiss. The
     * no-title feature is requested before setContentView because Android rejects requestFeature
     * once content is set. Max starts at 1 and progress at 0, so the bar reads empty until the
     * first setProgress.
     */
    private void initViews(){
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_plugin_install_loading);

        installingText = (TextView)findViewById(R.id.tv_installing);
        succeededText = (TextView)findViewById(R.id.tv_install_succ);
        failedText  = (TextView)findViewById(R.id.tv_install_failed);
        progressBar = (RoundProgressBar)findViewById(R.id.pb_loading);
        progressBar.setMax(1);
        progressBar.setProgress(0);
    }

    public void setProgress(int total, int progress){
        progressBar.setMax(total);
        progressBar.setProgress(progress);
    }

    /**
     * Shows the dialog itself when needed, so a dialog that was never shown can still display the
     * failure and then dismiss.
     */
    public void showFailure(String text){
        failedText.setVisibility(View.VISIBLE);
        failedText.setText(text);
        progressBar.setVisibility(View.GONE);
        installingText.setVisibility(View.GONE);
        succeededText.setVisibility(View.GONE);
        if(!isShowing()){
            show();
        }
        scheduleDismiss();
    }

    /**
     * Posts to the main looper, so it can be called from any thread; the dialog stays for 1000 ms
     * before it is dismissed.
     */
    final void scheduleDismiss(){
        Handler handler = new Handler(getContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1000);
    }
}
