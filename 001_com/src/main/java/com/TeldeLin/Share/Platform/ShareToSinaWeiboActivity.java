/*
 * Activity that shares a Post to Sina Weibo through the Weibo SDK and turns the SDK's reply into a
 * toast. onCreate reads the Post serialized under ShareParams. Depending on the API level the
 * installed Weibo client supports, it sends either a multi-message built by shareMultiMessage or a
 * webpage-only message built by shareSingleMessage, then finishes. Replies arrive through
 * handleWeiboResponse, called on the launch intent in onCreate and on later intents in
 * onNewIntent. onResponse handles them: it reports success, shows a toast, calls AppTool.returnTo
 * and finishes.
 */
package com.TeldeLin.Share.Platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.TeldeLin.Share.Main.ShareManager;
import com.veltevio.sdk.group.post.Post;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.alnoVo.DanMuKu.Tool.SettingsStore;
import com.alnoVo.Photo.PhotoLoader;
import com.alnoVo.Utils.AppTool;
import com.alnoVo.Utils.EventReporter;
import com.alnoVo.View.xxApplication;
import com.garrofen.utils.ToastUtils;
import com.garrofen.utils.log.Logger;
import com.garrofen.utils.app.AppUtil;
import com.xxnews.R;

import java.io.File;
import java.io.IOException;

public class ShareToSinaWeiboActivity extends Activity implements IWeiboHandler.Response
{

    /**
     * Created in onCreate and used again by onNewIntent, which relies on onCreate having set it.
     */
    IWeiboShareAPI weiboApi = null;
    Post shareParams;
    /**
     * Quality value passed to ShareManager.compressBitmap when the picture thumbnail is built;
     * nothing in this class changes it.
     */
    private int thumbQuality = 70;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;

        // weiboApi is null on every fresh instance, so this block runs on each onCreate.
        if (weiboApi == null)
        {
            weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            Logger.info("ShareToSinaWeiboActivity", "registerApp " + weiboApi.registerApp());

            // Checking the launch intent means a reply that arrives by starting this activity
            // still reaches onResponse.
            weiboApi.handleWeiboResponse(getIntent(), this);
        }

        // An intent without ShareParams has nothing to share, so the activity just finishes once
        // any reply in it has been handled above.
        if (getIntent().hasExtra("ShareParams"))
        {
            shareParams = (Post) getIntent().getSerializableExtra("ShareParams");
            if (weiboApi.isWeiboAppSupportAPI())
            {
                // Clients at or above 10351 get shareMultiMessage, which handles both picture and
                // webpage posts. Older clients get only the webpage message from
                // shareSingleMessage, whatever the post's state.
                if (weiboApi.getWeiboAppSupportAPI() >= 10351)
                {
                    shareMultiMessage();
                }
                else
                {
                    shareSingleMessage();
                }
            }
            else
            {
                // Without a supporting client nothing is sent; a toast is shown and returnTo is
                // called.
                ToastUtils.show(context, context.getString(R.string.sinaweibo_client_inavailable), !AppUtil.isAppForeground(context, context.getPackageName()));
                AppTool.returnTo(SettingsStore.getApiUrl(), xxApplication.appContext);
            }
            // The activity finishes as soon as the request is sent. A reply that arrives later as
            // a new launch is handled by the handleWeiboResponse call above.
            finish();
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Passes a reply that arrives while this instance is still alive to onResponse.
        weiboApi.handleWeiboResponse(intent, this);
    }

    /**
     * Builds a WeiboMultiMessage from shareParams according to its state and sends it in one
     * request.
     */
    private void shareMultiMessage()
    {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
        switch (shareParams.getState())
        {

            // getPostId serves as the local image path, both for the full image and, loaded
            // through PhotoLoader, for the compressed thumbnail.
            case ST_PIC:
                ImageObject imageObject = new ImageObject();
                imageObject.imagePath = shareParams.getPostId();
                try
                {
                    imageObject.thumbData = ShareManager.compressBitmap(PhotoLoader.getInstance().loadBitmap(new File(shareParams.getPostId())), thumbQuality, true);
                }
                catch (Exception e)
                {
                    Logger.error("dev", Logger.getStackTrace(e));
                    e.printStackTrace();
                }

                weiboMessage.imageObject = imageObject;

                TextObject captionObject = new TextObject();
                captionObject.text = shareParams.getTitle();
                weiboMessage.textObject = captionObject;
                break;

            // getImage supplies the share text, the card description and the default text, while
            // getTitle and getUrl give the card title and link.
            case ST_WEBPAGE:
                TextObject textObject = new TextObject();
                textObject.text = shareParams.getImage(); // 分享文本

                weiboMessage.textObject = textObject;

                WebpageObject mediaObject = new WebpageObject();
                // Each card gets a fresh identifier from Utility.generateGUID.
                mediaObject.identify = Utility.generateGUID();
                mediaObject.title = shareParams.getTitle();
                mediaObject.description = shareParams.getImage();

                try
                {
                    mediaObject.setThumbImage(PhotoLoader.getInstance().loadBitmap(new File(shareParams.getPostId())));
                }
                catch (Exception e)
                {
                    Logger.error("dev", Logger.getStackTrace(e));
                    e.printStackTrace();
                }

                mediaObject.actionUrl = shareParams.getUrl();
                mediaObject.defaultText = shareParams.getImage();

                weiboMessage.mediaObject = mediaObject;
                break;

            default:
                break;
        }

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds becomes the transaction id of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // The boolean result of sendRequest is only logged; a false result does not change what
        // the activity does next.
        Logger.info("ShareToSinaWeiboActivity", "sendMultiMessage " + weiboApi.sendRequest(this, request));
    }

    /**
     * Used for older clients. It always sends a single webpage card built the same way as the
     * ST_WEBPAGE case of shareMultiMessage, even for picture posts.
     */
    private void shareSingleMessage()
    {
        WeiboMessage weiboMessage = new WeiboMessage();// 初始化微博的分享消息

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareParams.getTitle();
        mediaObject.description = shareParams.getImage();

        try
        {
            mediaObject.setThumbImage(PhotoLoader.getInstance().loadBitmap(new File(shareParams.getPostId())));
        }
        catch (IOException e)
        {
            Logger.error("dev", Logger.getStackTrace(e));
            e.printStackTrace();
        }

        mediaObject.actionUrl = shareParams.getUrl();
        mediaObject.defaultText = shareParams.getImage();

        weiboMessage.mediaObject = mediaObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;

        Logger.info("ShareToSinaWeiboActivity", "sendSingleMessage " + weiboApi.sendRequest(this, request));
    }

    /**
     * Maps errCode 0 to success, 1 to cancel and any other value to failure. Every case then calls
     * returnTo, logs errMsg and finishes.
     */
    @Override
    public void onResponse(BaseResponse baseResponse)
    {
        switch (baseResponse.errCode)
        {
            case 0:
                // Success is reported under the fixed name 新浪微博, and only while isDanmuOpened is
                // true.
                if (SettingsStore.isDanmuOpened()) EventReporter.reportVideoShareSuccess(this, SettingsStore.getDisplayCount(), "新浪微博");
                ToastUtils.show(context, context.getString(R.string.share_completed), !AppUtil.isAppForeground(context, context.getPackageName()));
                break;

            case 1:
                ToastUtils.show(context, context.getString(R.string.share_canceled), !AppUtil.isAppForeground(context, context.getPackageName()));
                break;

            default:
                // The failure toast is the share-failed text, then " Error Message: ", then the
                // SDK's errMsg.
                ToastUtils.show(context, getString(R.string.share_failed) + " Error Message: " + baseResponse.errMsg, !AppUtil.isAppForeground(context, context.getPackageName()));
                break;
        }

        AppTool.returnTo(SettingsStore.getApiUrl(), xxApplication.appContext);
        Logger.info("ShareToSinaWeiboActivity", "res: " + baseResponse.errMsg);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
