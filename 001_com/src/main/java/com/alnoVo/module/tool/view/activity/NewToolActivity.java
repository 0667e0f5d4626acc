package com.alnoVo.module.tool.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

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
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        XxTopbar topBar = new XxTopbar(this);
        topBar.setTitle(R.string.xx_new_tool_title);
        topBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.xx_new_tool_content);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.xx_new_tool_content, new MainScriptFragment())
                    .commit();
        }
    }
}
