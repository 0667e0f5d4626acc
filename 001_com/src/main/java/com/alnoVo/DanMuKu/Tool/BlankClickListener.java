/*
 * Passed to a plugin's getView by MessageHandler; a tap on blank space sends the view manager back
 * to the view tagged 1000.
 */
package com.alnoVo.DanMuKu.Tool;

import com.alnoVo.DanMuKu.plugin.apk.IXXClickBlankListener;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;

class BlankClickListener implements
        IXXClickBlankListener {

    final MessageHandler handler;

    BlankClickListener(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClickBlank() {
        DanMuKuViewManager
                .backToViewByTag(1000);
    }

}
