/*
 * Static helpers that build and show the app's dialogs: generic one- and two-button prompts, an
 * authorization prompt, an image chooser, a download confirmation, a gift-code dialog, a four-page
 * script guide, an install guide and a loading spinner. Most generic prompts end in
 * showTwoButtonDialog, which hands the work to a MessageDialogHandler on the context's main
 * looper, so the dialog is always built on the main thread. The other builders put a layout into
 * an AlertDialog directly and attach small listener classes from this package; most of these
 * dismiss the dialog before forwarding to caller callbacks. addDownloadTask is where the download
 * path ends, reached through NetChangeCheckListener or NetChangeContinueListener.
 */
package com.alnoVo.DialogView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameInfo;
import com.alnoVo.Utils.GuideDotUtils;
import com.alnoVo.View.RegisterModule.RegisterBaseActivity;
import com.alnoVo.request.DownloadTask;
import com.alnoVo.dao.DownloadTaskDao;
import com.alnoVo.download.DownloadController;
import com.alnoVo.download.DownloadCountCenter;
import com.garrofen.utils.GuidePageTransformer;
import com.garrofen.utils.ResourceUtils;
import com.garrofen.utils.prefs.PrefsUtils;
import com.xxnews.R;

import java.io.File;

public class DialogUtils {

    /**
     * Does nothing when context or message is null. The dialog is built later in
     * MessageDialogHandler.handleMessage, so it appears asynchronously and no Dialog is returned.
     * Null or empty button texts keep the layout's labels, hideNegative leaves a single button,
     * and cancelable covers both the back key and an outside touch.
     */
    public static void showTwoButtonDialog(Context context, String title, CharSequence message, String positiveButton, String negativeButton, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener, boolean hideNegative, boolean cancelable) {
        if ((context != null) && (message != null)) {
            new MessageDialogHandler(context.getMainLooper(), context, cancelable, title, message, positiveButton, negativeButton, hideNegative, positiveListener, negativeListener).sendEmptyMessage(0);
        }
    }

    /**
     * Same dialog with callbacks: the positive button calls callback.onOk, the negative one
     * callback.onCancel; extra (may be null) is told the same after callback.
     */
    public static void showTwoButtonCallbackDialog(Context context, String title, CharSequence message, String positiveButton, String negativeButton, final OkCancelCallback callback, final OkCancelCallback extra, boolean hideNegative, boolean cancelable) {
        View.OnClickListener positive = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onOk(v);
                if (extra != null) extra.onOk(v);
            }
        };
        View.OnClickListener negative = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCancel(v);
                if (extra != null) extra.onCancel(v);
            }
        };
        // Both wrappers go in as plain listeners, so the dialog is already dismissed by the time
        // callback and extra run.
        showTwoButtonDialog(context, title, message, positiveButton, negativeButton, positive, negative, hideNegative, cancelable);
    }

    /**
     * Null button texts keep the layout's default labels on both buttons, and the dialog cannot be
     * cancelled by the back key or an outside touch.
     */
    public static void showCancelableDialog(final Context context, String title, String message, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        showTwoButtonDialog(context, title, message, null, null, positiveListener, negativeListener, false, false);
    }

    /**
     * A null negative listener with hideNegative true leaves one full-width positive button.
     */
    public static void showConfirmDialog(final Context context, String title, String message, final View.OnClickListener positiveListener) {
        showTwoButtonDialog(context, title, message, null, null, positiveListener, null, true, false);
    }

    /**
     * Context must be non-null here, because getString is called on it before showTwoButtonDialog
     * does its own null check.
     */
    public static void showCancelableDialog(final Context context, String title, CharSequence message, String positiveButton, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener) {
        showTwoButtonDialog(context, title, message, positiveButton, context.getString(R.string.cancel), positiveListener, negativeListener, false, false);
    }

    /**
     * Single-button confirm: the negative button is hidden and has no listener.
     */
    public static void showConfirmDialog2(final Context context, String title, String message, final View.OnClickListener positiveListener) {
        showTwoButtonDialog(context, title, message, null, null, positiveListener, null, true, false);
    }

    /**
     * Builds the dialog on the calling thread and returns it already shown, or returns null when
     * context is null; both buttons dismiss it before running their listener.
     */
    public static Dialog createTwoButtonDialog(Context context, String title, String message, String positiveButton, final View.OnClickListener positiveListener, String negativeButton, final View.OnClickListener negativeListener) {
        Dialog dialog = null;
        if (context != null) {
            dialog = new AlertDialog.Builder(context).create();
            // show() comes before setContentView because AlertDialog installs its own layout when
            // it is first shown, which would replace content set any earlier.
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_base_twobutton);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            TextView contentView = (TextView) dialog.findViewById(R.id.content);
            TextView rightButton = (TextView) dialog.findViewById(R.id.button_right);
            TextView leftButton = (TextView) dialog.findViewById(R.id.button_left);
            titleView.setText(title);
            contentView.setText(message);
            // Null or empty labels keep the text that the layout defines.
            if (!TextUtils.isEmpty(positiveButton)) {
                rightButton.setText(positiveButton);
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                leftButton.setText(negativeButton);
            }
            rightButton.setOnClickListener(new TwoButtonRightClickListener(dialog, positiveListener));
            leftButton.setOnClickListener(new TwoButtonLeftClickListener(dialog, negativeListener));
        }
        return dialog;
    }

    /**
     * The positive button opens the login screen through LoginRedirectListener, so context must be
     * an Activity; the negative button keeps its default label and only dismisses.
     */
    public static void showLoginPrompt(Context context, String message) {
        showTwoButtonDialog(context, "提示", message, "马上登录", null, new LoginRedirectListener(context), null, false, false);
    }

    /**
     * The empty negative text is moot, because hideNegative true hides that button and leaves a
     * single-button prompt.
     */
    public static void showTwoButtonDialog(Context context, String title, String message, String positiveButton, View.OnClickListener positiveListener) {
        showTwoButtonDialog(context, title, message, positiveButton, "", positiveListener, null, true, false);
    }

    public static void showVerifyRetryDialog(Context context, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Apart from showDownloadDialog, this is the only fixed-argument wrapper here that passes
        // cancelable true.
        showTwoButtonDialog(context, "提示", "验证码信息可能略有延迟，确定返回并重新开始？", null, null, positiveListener, negativeListener, false, true);
    }

    /**
     * Does nothing for a null context. The link gets moreListener unwrapped, so tapping it leaves
     * the dialog open, while both buttons dismiss first and then call their listeners.
     */
    public static void showAuthorizeDialog(Context context, View.OnClickListener moreListener, View.OnClickListener continueListener, View.OnClickListener cancleListener) {
        if (context != null) {
            Dialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_authorize);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            TextView contentView = (TextView) dialog.findViewById(R.id.content);
            TextView link = (TextView) dialog.findViewById(R.id.link);
            TextView rightButton = (TextView) dialog.findViewById(R.id.button_right);
            TextView leftButton = (TextView) dialog.findViewById(R.id.button_left);
            link.setVisibility(View.VISIBLE);
            titleView.setText(R.string.authorize_dialog_title);
            contentView.setText(R.string.authorize_dialog_content);
            link.setText(R.string.authorize_dialog_content2);
            rightButton.setText(R.string.authorize_dialog_ok);
            leftButton.setText(R.string.authorize_dialog_cancel);
            link.setOnClickListener(moreListener);
            rightButton.setOnClickListener(new AuthorizeConfirmListener(dialog, continueListener));
            leftButton.setOnClickListener(new ConfirmDismissListener(dialog, cancleListener));
        }
    }

    /**
     * A one-button form of the two-button layout: the left button and its divider are hidden and
     * the right button takes the whole-width background.
     */
    public static void showSingleButtonDialog(RegisterBaseActivity context, String title, String message, View.OnClickListener positiveListener) {
        if (context != null) {
            Dialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_base_twobutton);
            TextView titleView = (TextView) dialog.findViewById(R.id.title);
            TextView contentView = (TextView) dialog.findViewById(R.id.content);
            TextView rightButton = (TextView) dialog.findViewById(R.id.button_right);
            TextView leftButton = (TextView) dialog.findViewById(R.id.button_left);
            titleView.setText(title);
            contentView.setText(message);
            leftButton.setVisibility(View.GONE);
            dialog.findViewById(R.id.dialog_divider_two).setVisibility(View.GONE);
            rightButton.setBackgroundResource(R.drawable.bg_dialog_bottom_whole_btn);
            rightButton.setOnClickListener(new TwoButtonRightListener(dialog, positiveListener));
        }
    }

    /**
     * Activity must be non-null, since it is used directly. The camera and gallery buttons dismiss
     * the dialog and start activities for result under request codes 0 and 1.
     */
    public static void showChooseImageDialog(Activity activity, File file, final View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(activity, R.style.ChooseImageDialogTheme);
        View view = View.inflate(activity, R.layout.dialog_choose_image, null);
        dialog.setContentView(view);
        final View cameraButton = view.findViewById(R.id.choose_camera);
        final View galleryButton = view.findViewById(R.id.choose_gallery);
        final View cancelBtn = view.findViewById(R.id.btn_cancel);
        // Cancelling, for example with the back key, reaches cancelListener with a null view,
        // while the cancel button passes its own view; dismiss() alone does not trigger this.
        dialog.setOnCancelListener(new ImageChooserCancelListener(cancelListener));
        cancelBtn.setOnClickListener(new ChooseImageCancelClickListener(dialog, cancelListener));
        cameraButton.setOnClickListener(new CameraCaptureListener(dialog, file, activity));
        galleryButton.setOnClickListener(new GalleryChooseListener(dialog, activity));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The full-width bottom-sheet size is applied only on API 11 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /**
     * The title argument is shown as the message body under a fixed heading. The task's soft data,
     * file info and download info must all be non-null. With an empty download URL,
     * isHttpDownloadLink is true and the dialog becomes one acknowledgement button. Otherwise the
     * positive button runs downloadListener, or NetChangeCheckListener when that is null.
     */
    public static void showDownloadDialog(Context context, String title, GameInfo task, View.OnClickListener downloadListener) {
        boolean isHttpDownloadLink = TextUtils.isEmpty(task.getSoftData().getFileInfo().getDownloadInfo().getUrl());
        String buttonPositiveStr = isHttpDownloadLink ? "我知道了" : context.getString(R.string.dialog_button_download_now);
        View.OnClickListener realDownloadListener = downloadListener == null ? new NetChangeCheckListener(context, task) : downloadListener;
        if (isHttpDownloadLink) {
            // With no listener, the acknowledgement button only dismisses.
            realDownloadListener = null;
        }

        DialogUtils.showTwoButtonDialog(
                context,
                "提示",
                title,
                buttonPositiveStr,
                context.getString(R.string.cancel),
                realDownloadListener,
                null,
                isHttpDownloadLink,
                true);
    }

    /**
     * Sets the red-dot flag on every call but shows the guide only once. The first-install flag
     * defaults to true and is cleared before showRunScriptGuide runs, so later calls skip it.
     */
    public static void showFirstInstallGuide(Context context) {
        PrefsUtils.putBoolean("IS_SHOW_SMALL_FLOAT_VIEW_RED_DOT", true);
        if (PrefsUtils.getBoolean("IS_FIRST_INSTALL_SCRIPT", true)) {
            PrefsUtils.putBoolean("IS_FIRST_INSTALL_SCRIPT", false);
            showRunScriptGuide(context);
        }
    }

    /**
     * Does nothing when context or gift is null. The exchange button keeps the dialog open and
     * refreshes the code text through GiftCodeExchangeListener; the dialog is dismissed there only
     * when the gift has expired.
     */
    public static void showGiftCodeDialog(Context context, GameGiftInfo gift) {
        if ((context != null) && (gift != null)) {
            Dialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_gift_taohao);
            View button_left = dialog.findViewById(R.id.button_left);
            View button_right = dialog.findViewById(R.id.button_right);
            TextView tv_code = (TextView) dialog.findViewById(R.id.tv_code);
            View tv_copy = dialog.findViewById(R.id.tv_copy);
            tv_code.setText(gift.getCode());
            tv_copy.setOnClickListener(new CopyGiftCodeListener(context, gift));
            button_left.setOnClickListener(new DismissOnClickListener(dialog));
            button_right.setOnClickListener(new GiftCodeExchangeListener(context, gift, tv_code, dialog));
        }
    }

    /**
     * A four-page pager guide. The next button's tag holds the current page index, which
     * GuidePageChangeListener updates and GuideNextClickListener reads to advance, or to close on
     * index 3. count must match the four drawables below and the four cases in both listeners.
     */
    public static void showRunScriptGuide(Context context) {
        if (context != null) {
            Dialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_run_script_guide);
            final ViewPager pager = (ViewPager) dialog.findViewById(R.id.vp_content);
            final TextView tips = (TextView) dialog.findViewById(R.id.tv_tips);
            final int count = 4;
            LinearLayout guide_container = (LinearLayout) dialog.findViewById(R.id.layout_bottom_dot);
            final TextView next = (TextView) dialog.findViewById(R.id.btn_next);
            View close = dialog.findViewById(R.id.btn_close);
            close.setOnClickListener(new DismissDialogListener(dialog));
            // onPageSelected never fires for the first page, so without this preset the first Next
            // tap would hit a null tag, and the exception would be caught and nothing would
            // happen.
            next.setTag(0);
            next.setOnClickListener(new GuideNextClickListener(dialog, pager));
            // Add dots
            final ImageView[] dots = new ImageView[count];
            for (int i = 0; i < count; i++) {
                dots[i] = GuideDotUtils.createGuideDot(context);
                guide_container.addView(dots[i]);
            }


            View[] viewContainer = new View[count];
            for (int i = 0; i < count; i++) {
                ImageView image = new ImageView(context);
                int res = 0;
                switch (i) {
                    case 0:
                        res = R.drawable.bg_run_script_guide_1;
                        break;
                    case 1:
                        res = R.drawable.bg_run_script_guide_2;
                        break;
                    case 2:
                        res = R.drawable.bg_run_script_guide_3;
                        break;
                    case 3:
                        res = R.drawable.bg_run_script_guide_4;
                        break;
                }
                // A drawable that fails to load leaves that page blank rather than stopping the
                // dialog.
                try {
                    image.setImageDrawable(ResourceUtils.getDrawable(context, res));
                } catch (Exception io) {
                }
                viewContainer[i] = image;
            }

            // The first dot is highlighted here for the same reason the tag is preset: page 0 gets
            // no selection callback.
            GuideDotUtils.selectBlueGuideDot(context, dots, 0);
            PagerAdapter pagerAdapter = new GuidePagerAdapter(viewContainer);
            pager.setAdapter(pagerAdapter);
            pager.setPageTransformer(true, new GuidePageTransformer());
            // This listener is attached after the adapter, so it reacts only to later page
            // changes.
            pager.setOnPageChangeListener(new GuidePageChangeListener(context, dots, next, tips));
        }
    }

    /**
     * Close reports a false flag, dismisses, then calls listener. Download reports a true flag,
     * puts the bundled APK in place if it is missing, and opens the installer.
     */
    public static void showInstallGuideDialog(Context context, View.OnClickListener listener) {
        if (context != null) {
            Dialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_guide_install_guopan);
            final View btnClose = dialog.findViewById(R.id.btn_close);
            final View btnDownload = dialog.findViewById(R.id.btn_download);
            btnClose.setOnClickListener(new GuideInstallCancelListener(context, dialog, listener));
            btnDownload.setOnClickListener(new GuideDownloadListener(context, dialog));
        }
    }


    /**
     * Only a download tag not yet in DownloadController's map is saved through DownloadTaskDao,
     * registered as a new DownloadTask, and has its package's download count raised by one; for
     * example, a count of 41 is stored as 42.
     */
    public static void addDownloadTask(Context context, GameInfo task) {
        String taskId = DownloadTask.getDownloadTag(task.getSoftData());
        if (!DownloadController.getTaskMap().containsKey(taskId)) {
            DownloadTaskDao downloadDao = new DownloadTaskDao(context);
            downloadDao.add(taskId, task);
            DownloadController.addDownload(taskId, new DownloadTask(context, task.getSoftData()));
            DownloadCountCenter.getInstance(context).updateCount(task.getPackageName(), task.getSoftData().getDownloadCount() + 1);
        }
        // Runs for both new and already-registered tags, so a repeated call starts the existing
        // entry without adding a duplicate.
        DownloadController.startDownload(taskId);
    }

    /**
     * Returns a plain Dialog with the loading theme, already shown, centred and sized to its
     * content. A blank message keeps the layout's text, and a null listener leaves no cancel
     * callback.
     */
    public static Dialog createLoadingDialog(Activity context, boolean isCancelable, String message, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(context, R.style.LoadingDialogTheme);
        try {
            // A failing show() is only logged; setup still continues and the dialog is still
            // returned.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.xx_dialog_loading);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.xx_dialog_loading_msg);
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
