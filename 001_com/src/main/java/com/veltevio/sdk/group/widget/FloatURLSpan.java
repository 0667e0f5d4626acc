/*
 * Opens the span's URL through an ACTION_VIEW intent. Only after startActivity returns does it
 * send a ControlParams of type 1001 through FloatViewSender. Both steps sit in one try, so a
 * failure, such as no activity able to handle the URL, is printed and nothing is sent.
 */
package com.veltevio.sdk.group.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.alnoVo.DanMuKu.ControlParams;
import com.alnoVo.DanMuKu.FloatViewSender;

/**
 * URL span for text shown in the floating windows: opens the URL in a viewer activity (a new
 * task, since the overlay has no activity of its own) and then tells the overlay to step aside
 * (control message 1001), as the post page's links do.
 */
public class FloatURLSpan extends URLSpan {

    public FloatURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widget.getContext().startActivity(intent);
            // Reached only when startActivity did not throw.
            new FloatViewSender().send(new ControlParams().setType(1001));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
