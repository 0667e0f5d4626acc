/*
 * Shows a ScriptActivationView as the whole content on a transparent background and ends the
 * activity when the view reports that it closed. finish is overridden so every exit, including
 * that close, plays no enter animation and uses big_image_exit for the screen that is leaving.
 */
package com.alnoVo.View;

import android.os.Bundle;
import android.view.View;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.ScriptActivationView;
import com.xxnews.R;

public class ScriptActivateActivity extends ProgressDialogFragment {

    private ScriptActivationView activationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activationView = new ScriptActivationView(this);
        setContentView(activationView);
        activationView.setBackgroundColor(getResources().getColor(R.color.Transparent));

        activationView.setOnClosedListener(new ScriptActivationView.OnClosedListener() {

            @Override
            public void onClosed(View target) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.big_image_exit);
    }
}
