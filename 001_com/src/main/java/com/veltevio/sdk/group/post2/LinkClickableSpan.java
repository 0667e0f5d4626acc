/*
 * Makes a URL span clickable: a click opens the span's URL through a VIEW intent started from the
 * owner's context, then sends a control message of type 1001 through a new FloatViewSender.
 */
package com.veltevio.sdk.group.post2;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.alnoVo.DanMuKu.ControlParams;
import com.alnoVo.DanMuKu.FloatViewSender;

class LinkClickableSpan extends ClickableSpan {
    final URLSpan span;
    final PostInfoView owner;

    LinkClickableSpan(PostInfoView postinfoview, URLSpan urlspan) {
        this.owner = postinfoview;
        span = urlspan;
    }

    @Override
    public void onClick(View view) {
        try {
            Uri uri = Uri.parse(span.getURL());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.context.startActivity(intent);

            // Reached only when startActivity did not throw.
            FloatViewSender floatviewsender = new FloatViewSender();
            ControlParams controlparams = new ControlParams();
            floatviewsender.send(controlparams.setType(1001));

        } catch (Exception exception) {
            // Any exception, such as no activity being able to handle the URL, is printed and the
            // click otherwise ignored.
            exception.printStackTrace();
        }
    }
}
