/*
 * Screen that lists a module's games. It reads the module name, id, tab type and origin from the
 * launching intent, inflates a layout holding a title bar and a container, and places a
 * GameListView inside the container. The title bar shows the module name, and its back button
 * closes the screen.
 */
package com.alnoVo.module.game.view.activity;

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

public class ModuleGameListActivity extends ProgressDialogFragment {

    @Bind(R.id.xx_activity_module_list_title_bar)
    XxTopbar mTitleBar;

    @Bind(R.id.xx_activity_module_list_container)
    FrameLayout mContainer;

    private int tabType;

    int moduleId = 0;
    private String moduleName = "";

    private int fromWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        moduleName = getIntent().getStringExtra("INTENT_KEY_MODULE_NAME");
        // A name that StringUtils3 reports as empty is replaced with "", so the title bar always
        // gets a string.
        if (StringUtils3.isEmpty(moduleName))
            moduleName = "";

        moduleId = getIntent().getIntExtra("INTENT_KEY_MODULE_ID", 0);

        setContentView(R.layout.xx_activity_module_list);

        // Binding must follow setContentView, because the @Bind fields are looked up in the
        // inflated layout and are used straight after.
        ButterKnife.bind(this);

        mContainer.addView(new GameListView(this, this));

        mTitleBar.setTitle(moduleName);
        mTitleBar.setLeftButton(R.drawable.icon_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleBar.refreshLayout();

        // tabType and fromWhere default to 0 when the intent lacks them, and they are read only
        // after the view is set up.
        tabType = getIntent().getIntExtra("INTENT_KEY_TAB_TYPE", 0);
        fromWhere = getIntent().getIntExtra("INTENT_KEY_FROM_WHERE", 0);

        Logger.log("CategoryGameListActivity", "TYPE:onCreate" + moduleId + ", " + moduleName);
    }

}
