/*
 * Plain holder for a button's enabled flag, label text and click listener. Each setter returns
 * this, so a ButtonItem can be built in one chained expression.
 */
package com.alnoVo.module.game.view.holder.model;

import android.view.View;

public class ButtonItem {

    /**
     * Fields are public, so callers may also set them directly without the setters.
     */
    public boolean enabled;

    public String text;

    public View.OnClickListener clickListener;

    public boolean isEnabled() {
        return enabled;
    }

    public ButtonItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getText() {
        return text;
    }

    public ButtonItem setText(String text) {
        this.text = text;
        return this;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public ButtonItem setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

}
