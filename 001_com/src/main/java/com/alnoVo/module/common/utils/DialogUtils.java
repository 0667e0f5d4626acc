/*
 * Builds and shows the app's dialogs. A DialogConfig reaches a generic two-button dialog either
 * directly, through a post to the main looper, or through XXDialogActivity, which receives the
 * config in a static field. The multi-launch dialog collects a name and an optional check box and
 * hands them to MultiLaunchConfirmListener, which may later show the one-time tip dialog. Every
 * dialog here is shown first and then given its own layout.
 */
package com.alnoVo.module.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoVo.module.common.view.XXDialogActivity;
import com.alnoVo.module.game.launch.MultiLaunchTarget;
import com.garrofen.utils.AppContext;
import com.xxnews.R;

public class DialogUtils {

    public static void showDialogOnMainThread(Context context, DialogConfig config) {
        // Posting to the context's main looper lets callers on any thread show the dialog, since
        // Android views must be built on the UI thread.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new ShowDialogRunnable(context, config));
    }

    public static void showDialogActivity(DialogConfig config) {
        // The config is stored statically before the activity starts, because the Intent carries
        // no reference to it.
        XXDialogActivity.setDialogConfig(config);
        Intent intent = new Intent(AppContext.getContext(), XXDialogActivity.class);
        // NEW_TASK is needed because the start comes from the application Context, not from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    public static void showCommonDialog(Context context, DialogConfig config) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        try {
            // show() runs before setContentView, so the custom layout replaces the view
            // AlertDialog installs on first show; a failed show is only logged and setup goes on.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(config.cancelable);
        dialog.setCanceledOnTouchOutside(config.cancelable);
        dialog.setContentView(R.layout.xx_activity_common_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.xx_dialog_title);
        TextView content = (TextView) dialog.findViewById(R.id.xx_dialog_content);
        TextView negative = (TextView) dialog.findViewById(R.id.xx_dialog_btn_neg);
        TextView positive = (TextView) dialog.findViewById(R.id.xx_dialog_btn_pos);
        LinearLayout extendLayout = (LinearLayout) dialog.findViewById(R.id.xx_dialog_extend);

        if (config.hasTitle && !TextUtils.isEmpty(config.title)) {
            title.setText(config.title);
        } else {
            title.setText(R.string.tips);
        }

        if (TextUtils.isEmpty(config.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(config.content);
        }

        // Button labels change only when text is given; otherwise the layout's own labels stay.
        if (!TextUtils.isEmpty(config.positiveText)) {
            positive.setText(config.positiveText);
        }

        if (!TextUtils.isEmpty(config.negativeText)) {
            negative.setText(config.negativeText);
        }

        if (config.hideNegative) {
            negative.setVisibility(View.GONE);
        }

        // The extra view is appended into the extension area, which stays hidden when none is set.
        if (config.getExtendView() != null) {
            extendLayout.setVisibility(View.VISIBLE);
            extendLayout.addView(config.getExtendView());
        } else {
            extendLayout.setVisibility(View.GONE);
        }

        // Neither button listener dismisses the dialog itself; the callback receives the dialog
        // for that.
        negative.setOnClickListener(new NegativeClickListener(config, dialog, context));
        positive.setOnClickListener(new PositiveClickListener(config, dialog, context));
    }


    public static void showMultiLaunchDialog(Activity activity, MultiLaunchTarget target, View clickView) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.xx_dialog_multi_launch);

        // let the dialog's EditText take focus and show the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard starts hidden and the window resizes when it opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        TextView confirm = (TextView) dialog.findViewById(R.id.xx_dialog_btn_pos);
        TextView cancel = (TextView) dialog.findViewById(R.id.xx_dialog_btn_neg);
        View checkBoxContainer = dialog.findViewById(R.id.xx_dialog_multi_launch_check_box);
        final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.xx_dialog_check_box);
        checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText input = (EditText) dialog.findViewById(R.id.xx_dialog_et);
        // The default name is a fixed prefix plus the target's name, placed in the field with the
        // cursor at its end; it is also the fallback when the user clears the field.
        String defaultGameName = "多开-" + (target.getName());

        input.setText(defaultGameName);
        input.setSelection(defaultGameName.length());

        // Flag bit 1 shows the check box, checked by default; taps go to the whole container, and
        // the box itself is made unclickable so the container's listener is the only thing
        // toggling it.
        if ((target.getGameInfo().getFlags() & 1) == 1) {
            checkBoxContainer.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            checkBoxContainer.setOnClickListener(new CheckBoxToggleListener(checkBox));
            checkBox.setClickable(false);
        } else {
            checkBoxContainer.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(new DismissDialogListener(dialog));

        confirm.setOnClickListener(new MultiLaunchConfirmListener(confirm, dialog, input, defaultGameName, target, checkBox, clickView, activity));
    }

    static void showFirstMultiAppDialog(Context context) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.xx_dialog_first_multi_app);
        TextView btmConent = (TextView) dialog.findViewById(R.id.xx_dialog_content_bottom);
        String mContent = context.getResources().getString(R.string.xx_multi_app_first_tip_bottom);
        int index = mContent.indexOf("“首页-启动-更多”");
        int length = "“首页-启动-更多”".length();
        SpannableString spannable = new SpannableString(mContent);
        // The highlight spans [index, index + length) around the quoted phrase found in the string
        // resource, in colour Blue2.
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Blue2)), index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        btmConent.setText(spannable);
        dialog.findViewById(R.id.xx_dialog_btn_pos).setOnClickListener(new DismissMultiDialogListener(dialog));
    }

}
