/*
 * Mutable holder that ViewFactory casts from the data of view 1401 before building ConfirmDialog.
 * The caller fills every field before showing the dialog; nothing here checks or copies them.
 */
package com.alnoVo.DanMuKu.Main;

import android.view.View;

/**
 * Content of the floating confirm dialog (view 1401): texts, button labels and the listener of
 * each button (null: the button does nothing).
 */
public class MenuItemData {
    public String title;
    public String content;
    /** Label of the left (cancel) button. */
    public String negativeText;
    /** Label of the right (confirm) button. */
    public String positiveText;
    /** Only the positive button is shown, across the whole bottom. */
    public boolean wholeButton;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
}
