/*
 * Builds a centred Toast whose view is inflated from a fixed layout; the caller picks the duration
 * and must call show on the returned Toast.
 */
package com.alnoVo.Widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.xxnews.R;

public class ToastMaker {
    @SuppressLint("InflateParams")
    public static Toast makeToast(Context context, int duration) {
        Toast toast = new Toast(context);
        // Inflated with a null parent, which is the reason for the lint suppression.
        toast.setView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast_layout_unjoin_guild, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }
}
