/*
 * Listener for the dialog MessageHandler shows when the plugin returns no view; like
 * RootMethodClickListener it opens ApiUrls.faqUrl in a simple web view with the root-method title
 * and the runner's pluginKey.
 */
package com.alnoVo.DanMuKu.Tool;

import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

class RootMethodRetryListener implements View.OnClickListener {

    final MessageHandler handler;

    RootMethodRetryListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSimpleWebView(AppContext
                        .getContext().getString(R.string.xx_web_title_root_method), ApiUrls.faqUrl, true,
                handler.runner.pluginKey);
    }
}
