/*
 * Button listener for the failure dialog MessageHandler shows for messages 4 and 5; it opens
 * ApiUrls.faqUrl in a simple web view with the root-method title, passing true and the runner's
 * pluginKey.
 */
package com.alnoVo.DanMuKu.Tool;

import android.view.View;

import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.module.common.navigation.ActivityNavigator;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

class RootMethodClickListener implements View.OnClickListener {

    final MessageHandler handler;

    RootMethodClickListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.openSimpleWebView(AppContext
                .getContext().getString(
                        R.string.xx_web_title_root_method),
                ApiUrls.faqUrl, true, handler.runner.pluginKey);
    }

}
