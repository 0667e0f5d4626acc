/*
 * Listener with one callback for showing and one for hiding.
 */
package com.alnoVo.Widget;

public interface ViewVisibilityListener {
    public void onShow();

    public void onHide();
}
