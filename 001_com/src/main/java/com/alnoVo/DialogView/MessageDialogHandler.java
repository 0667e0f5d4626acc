/*
 * Builds and shows the generic two-button dialog on the thread of the looper it is given.
 * DialogUtils.showTwoButtonDialog creates one per call with the context's main looper and sends
 * one empty message, so handleMessage runs once on the main thread. The constructor captures every
 * option up front, and the two button listeners later read positiveListener and negativeListener
 * back from this object.
 */
package com.alnoVo.DialogView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xxnews.R;

final class MessageDialogHandler extends Handler {
    final Context context;
    final boolean cancelable;
    final String title;
    final CharSequence message;
    final String positiveText;
    final String negativeText;
    final boolean hideNegative;
    final View.OnClickListener positiveListener;
    final View.OnClickListener negativeListener;

    MessageDialogHandler(Looper looper, Context context, boolean cancelable, String title, CharSequence message, String positiveText, String negativeText, boolean hideNegative, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        super(looper);
        this.context = context;
        this.cancelable = cancelable;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.hideNegative = hideNegative;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
    }

    /**
     * The message itself is ignored; its arrival only triggers the build.
     */
    public void handleMessage(Message message) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        // If show() throws, the method returns at once, and no layout or listeners are set up.
        try {
            dialog.show();
        } catch (Exception ex) {
            return;
        }
        dialog.setCancelable(cancelable);
        // One flag drives both the back key and an outside touch.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setContentView(R.layout.dialog_base_twobutton);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        TextView contentView = (TextView) dialog.findViewById(R.id.content);
        TextView rightButton = (TextView) dialog.findViewById(R.id.button_right);
        TextView leftButton = (TextView) dialog.findViewById(R.id.button_left);
        titleView.setText(title);
        contentView.setText(this.message);
        if (!TextUtils.isEmpty(positiveText)) {
            rightButton.setText(positiveText);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            leftButton.setText(negativeText);
        }
        // Hiding the left button also hides its divider and gives the right button the whole-width
        // background, so a single button fills the bottom.
        if (hideNegative) {
            leftButton.setVisibility(View.GONE);
            dialog.findViewById(R.id.dialog_divider_two).setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);
        }

        rightButton.setOnClickListener(new MessageDialogConfirmListener(this, dialog));
        leftButton.setOnClickListener(new MessageDialogCancelListener(this, dialog));
    }
}
