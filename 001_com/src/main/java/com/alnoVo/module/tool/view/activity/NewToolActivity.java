/*
 * Hosts MainScriptFragment in a FrameLayout placed under a top bar that XxTopbar.page builds with
 * the tool title. This gives the script square a screen of its own.
 */
package com.alnoVo.module.tool.view.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.alnoVo.module.script.view.fragment.MainScriptFragment;
import com.xxnews.R;

/**
 * The script and plugin square (the home's script tab) as a page of its own, with a back button.
 */
public class NewToolActivity extends ProgressDialogFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.xx_new_tool_content);
        setContentView(XxTopbar.page(this, getString(R.string.xx_new_tool_title), content));
        // After recreation, the fragment manager restores the fragment into the container id set
        // above, so the fragment is added only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.xx_new_tool_content, new MainScriptFragment())
                    .commit();
        }
    }
}
