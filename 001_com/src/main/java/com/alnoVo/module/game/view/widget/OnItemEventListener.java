/*
 * Callback for an item event carrying a string value and an index.
 */
package com.alnoVo.module.game.view.widget;

public abstract interface OnItemEventListener {
    public abstract void onEvent(String value, int index);
}
