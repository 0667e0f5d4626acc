/*
 * Screen listing the scripts of one module. It reads the module name, id and display options from
 * the launching intent, inflates a layout holding a title bar and a container, and places a
 * ScriptListView in the container. The list view reads mModuleId and mWithIcon back from this
 * activity when it requests data and creates rows, which is why those two fields are
 * package-visible.
 */
package com.alnoVo.module.script.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alnoVo.View.base.ProgressDialogFragment;
import com.alnoVo.Widget.XxTopbar;
import com.garrofen.utils.StringUtils3;
import com.garrofen.utils.log.Logger;
import com.xxnews.R;

public class ModuleScriptListActivity extends ProgressDialogFragment {


    @Bind(R.id.xx_activity_module_script_list_title_bar)
    XxTopbar mTitleBar;

    @Bind(R.id.xx_activity_module_script_list_container)
    FrameLayout mContainer;

    int mModuleId = 0;
    private String mModuleName = "";
    private int mFromWhere;

    boolean mWithIcon = false;

    private int mTabType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModuleName = getIntent().getStringExtra("INTENT_KEY_MODULE_NAME");

        // A missing name extra becomes an empty string, so the title bar never receives null.
        if (StringUtils3.isEmpty(mModuleName)) {
            mModuleName = "";
        }

        mModuleId = getIntent().getIntExtra("INTENT_KEY_MODULE_ID", 0);
        setContentView(R.layout.xx_activity_module_script_list);

        // Binding must follow setContentView, since the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);

        mContainer.addView(new ScriptListView(this, this));

        mTitleBar.setTitle(mModuleName);
        mTitleBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.refreshLayout();

        mWithIcon = getIntent().getBooleanExtra("INTENT_KEY_MODULE_SCRIPT_WITH_ICON", false);
        mTabType = getIntent().getIntExtra("INTENT_KEY_TAB_TYPE", 0);

        mFromWhere = getIntent().getIntExtra("INTENT_KEY_FROM_WHERE", 0);
        Logger.debug("ModuleScriptListActivity", "TYPE:onCreate" + mModuleId + ", " + mModuleName);
    }

}
