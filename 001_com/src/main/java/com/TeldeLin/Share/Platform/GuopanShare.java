/*
 * Share target that hands a post to a view inside the app rather than to an outside app. share
 * waits 350 ms on the main thread. If the login is not valid it shows the login dialog. Otherwise
 * it builds a Config carrying the service status, the post and a callback that toasts the outcome,
 * and after another 400 ms it sets ServiceFlags.isJumpOut and opens view 3002 with that Config.
 */
package com.TeldeLin.Share.Platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.TeldeLin.Share.Main.SharePlatform;
import com.veltevio.sdk.group.post.Post;
import com.veltevio.sdk.group.post.PostCallback;
import com.veltevio.sdk.group.post2.Config;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.service.ServiceFlags;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

public class GuopanShare implements SharePlatform
{
    @Override
    public String getName()
    {
        return "果盘";
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.share_logo_guopan;
    }

    @Override
    public void share(Context context, Post post)
    {
        // The work runs on the main looper whatever thread share is called from, so the login
        // check and the dialog only touch the UI from that thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!LoginDataUtility.isLoginValid())
                {
                    DanMuKuViewManager.showDefaultLoginDialog();
                }
                else
                {
                    final Config config = new Config();
                    config.status = DanMuKuService.instance.getStatus();
                    config.active = false;
                    config.primary = post;
                    // Each outcome only shows a toast; the Object argument is never read.
                    config.secondary = new PostCallback()
                    {
                        @Override
                        public void onSuccess(Object o)
                        {
                            ToastUtil.show(R.string.share_completed);
                        }

                        @Override
                        public void onFailure(Object o)
                        {
                            ToastUtil.show(R.string.share_failed);
                        }

                        @Override
                        public void onCancel(Object o)
                        {
                            ToastUtil.show(R.string.share_canceled);
                        }
                    };

                    // The second delay means the view opens 750 ms after share was called;
                    // isJumpOut is set just before the view is shown.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ServiceFlags.isJumpOut = true;
                            DanMuKuViewManager.showView(3002, config);
                        }
                    }, 400);
                }
            }
        }, 350);
    }
}
