/*
 * Base activity that gives its subclasses toast helpers, TCAgent pause and resume hooks, a report
 * flush on stop and one shared loading dialog. showDialog and hideDialog compare the calling
 * thread with the main looper's thread. On the main thread they call createDialog or dismissDialog
 * directly; from any other thread they post the call through runOnUiThread. createDialog dismisses
 * any showing dialog before it stores the new one, so the dialog field tracks one loading dialog
 * at a time.
 */
package com.alnoVo.View.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.alnoVo.DialogView.DialogUtils;
import com.alnoVo.Utils.DataReportUtil;

public class ProgressDialogFragment extends FragmentActivity {
    protected Dialog dialog;
    protected Resources resources;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cached for subclasses, and assigned before super.onCreate runs.
        resources = getResources();
        super.onCreate(savedInstanceState);
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    protected void showToastMessage(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pending report data is flushed each time the activity stops.
        DataReportUtil.flushReports(this);
    }

    /**
     * if current thread is ui thread, will execute right now.
     */
    public void hideDialog() {
        dismissDialogOnUiThread();
    }

    /**
     * if current thread is ui thread, will execute right now.
     */
    public void showDialog(final boolean cancelable, final String message, final DialogInterface.OnCancelListener listener) {
        // Thread ids are compared, so the check is the same whether or not a looper is bound to
        // the calling thread.
        boolean isOnUIThread = Thread.currentThread().getId() == getMainLooper().getThread().getId();
        if (isOnUIThread) {
            createDialog(cancelable, message, listener);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createDialog(cancelable, message, listener);
                }
            });
        }
    }

    public void dismissDialogOnUiThread() {
        boolean isOnUIThread = Thread.currentThread().getId() == getMainLooper().getThread().getId();
        if (isOnUIThread) {
            dismissDialog();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

    final void createDialog(boolean cancelable, String message, DialogInterface.OnCancelListener listener) {
        // A finishing activity gets no new dialog, since its window is going away.
        if (!isFinishing()) {
            // Without this the old dialog would stay on screen once the field is overwritten, with
            // no reference left to dismiss it.
            dismissDialog();
            dialog = DialogUtils.createLoadingDialog(this, cancelable, message, listener);
        }
    }

    private void dismissDialog() {
        // The field is cleared only when the dialog is showing; a dialog that is not showing keeps
        // its reference until createDialog replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
