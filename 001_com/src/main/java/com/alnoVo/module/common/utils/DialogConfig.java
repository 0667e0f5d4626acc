/*
 * Mutable settings read by DialogUtils.showCommonDialog; setters return this so calls can be
 * chained, while hasTitle and extendView have no setter and are assigned directly.
 */
package com.alnoVo.module.common.utils;

import android.view.View;

public class DialogConfig {

    public boolean hideNegative;

    /**
     * Applies to both the back key and touches outside the dialog.
     */
    public boolean cancelable;

    /**
     * The title is shown only when this is true and title is non-empty; otherwise the dialog uses
     * a default title string.
     */
    public boolean hasTitle;

    public CharSequence content; //内容文字

    public String title;

    public String positiveText;

    public String negativeText;

    public View extendView;

    public DialogClickListener callback;

    public DialogConfig setCallback(DialogClickListener callback) {
        this.callback = callback;
        return this;
    }

    public DialogConfig setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogConfig setHideNegative(boolean hideNegative) {
        this.hideNegative = hideNegative;
        return this;
    }

    public DialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public DialogConfig setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DialogConfig setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public DialogConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public View getExtendView() {
        return extendView;
    }
}
