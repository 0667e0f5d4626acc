/*
 * Connects bullet-comment network traffic to the on-screen comment view. handlePacket decodes
 * protobuf packets wrapped in ApiResponse and, for a successful push of another user's comment,
 * hands it to DanMuKuViewManager.danMuKuView tagged with its level. sendDanMu either shows the
 * local user's own comment the same way or, for an error code, posts a tip dialog on the main
 * thread. Both store the context in a shared static field, and comments are shown only when the
 * view manager's view exists.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.protocol.ApiResponse;
import com.app.protocol.DanMuItem;
import com.app.protocol.DanmuLevel;
import com.app.protocol.ReportResponse;
import com.app.protocol.SendMessageResponse;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.DanMuKu.Main.DanMuKuService;
import com.alnoVo.DanMuKu.Main.DanMuKuViewManager;
import com.alnoVo.DanMuKu.View.floatview.DanMuView;
import com.alnoVo.DanMuKu.View.floatview.SenderType;
import com.alnoVo.Utils.LoginDataUtility;
import com.garrofen.utils.ToastUtil;
import com.xxnews.R;

public class DanMuSender
{

    /**
     * Last context passed to either entry point; the main-thread handler is built from it.
     */
    private static Context appContext;

    /**
     * Created once from the first context seen by handlePacket and reused afterwards; it shows
     * msg.obj as a toast, so any message sent to it must carry a String.
     */
    private static Handler uiHandler;

    public static void handlePacket(Context context, int packetId, byte[] buffer)
    {
        // Packets are ignored unless DanMuView.eventCode holds 1002, and this is checked before
        // any static state is touched.
        if (DanMuView.eventCode != 1002)
        {
            return;
        }
        appContext = context;
        if (uiHandler == null)
        {
            // Bound to the main looper, so the toast runs on the UI thread whichever thread
            // delivers the packet.
            uiHandler = new Handler(appContext.getMainLooper())
            {

                @Override
                public void handleMessage(Message msg)
                {
                    ToastUtil.show((String) msg.obj);
                    super.handleMessage(msg);
                }
            };
        }
        switch (packetId)
        {
            case 1207:
                try
                {
                    // Each packet is an ApiResponse envelope whose body bytes hold the specific
                    // response message.
                    ApiResponse apiResponse = ApiResponse.parseFrom(buffer);
                    SendMessageResponse sendMessage = SendMessageResponse.parseFrom(apiResponse.getBody());
                    sendMessage.getStatus();
                }
                catch (InvalidProtocolBufferException e)
                {
                    // Malformed bytes are logged and the packet is dropped.
                    e.printStackTrace();
                }
                break;
            case 1208:
                try
                {
                    ApiResponse apiResponse = ApiResponse.parseFrom(buffer);
                    ReportResponse send = ReportResponse.parseFrom(apiResponse.getBody());
                    // Only result 0 with subCmd 1 leads to display; every other result or
                    // sub-command is ignored.
                    int status = send.getResult();
                    switch (status)
                    {
                        case 0:
                        	send.getSubCmd();
                            if (send.getSubCmd() == 1)
                            {
                                try
                                {
                                    // msg.obj carries the DanMuItem itself, and msg.what encodes
                                    // its level: Normal gives 0, Speaker gives 1, and any other
                                    // level gives 2.
                                    Message msg = Message.obtain();
                                    msg.obj = send.getDanMu();
                                    DanmuLevel level = send.getDanMu().getLevel();
                                    if (level == DanmuLevel.DMLevel_Normal)
                                    {
                                        msg.what = 0;
                                    }
                                    else if (level == DanmuLevel.DMLevel_Speaker)
                                    {
                                        msg.what = 1;
                                    }
                                    else
                                    {
                                        msg.what = 2;
                                    }
                                    if (DanMuKuViewManager.danMuKuView != null)
                                    {
                                        // The header's command id is passed as the event type;
                                        // turning it into text and parsing it back gives the same
                                        // int. SenderType.other marks the comment as someone
                                        // else's.
                                        DanMuKuViewManager.danMuKuView.send(Integer.parseInt(""
                                                + apiResponse.getHeader().getCmd()), msg, SenderType
                                                .other);
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Failures while building or sending are logged, so one bad
                                    // comment does not end packet handling.
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
                catch (InvalidProtocolBufferException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void sendDanMu(final Context context, int eventType, String extraTxt, int messageId
            , int what)
    {
        appContext = context;
        // A null text drops the call for every messageId, including the error codes that would
        // only show a dialog.
        if (extraTxt == null)
        {
            return;
        }
        else
        {
            switch (messageId)
            {
                // Success path: the comment takes the event type as its id and the logged-in
                // user's avatar and nickname, and is shown as SenderType.self with the caller's
                // what value as its level code.
                case 0:// 正常发送弹幕
                    Message msg = new Message();
                    DanMuItem dm = DanMuItem.newBuilder().setId(eventType).setContent(extraTxt)
                            .setHeadIconUrl(LoginDataUtility.getLoginedInfo().getImgurl())
                            .setNickName(LoginDataUtility.getLoginedInfo().getNickName()).build();
                    msg.obj = dm;
                    msg.what = what;
                    if (DanMuKuViewManager.danMuKuView != null)
                    {
                        DanMuKuViewManager.danMuKuView.send(eventType, msg, SenderType.self);
                    }
                    break;
                case 1001:// 此错误对应弹幕黑名单
                    // Uses the running service's looper rather than the passed context, so
                    // DanMuKuService.instance must be set.
                    Handler handler = new Handler(DanMuKuService.instance.getMainLooper());
                    handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String tips = context.getResources().getString(R.string.tips);
                            String errorStr = context.getResources().getString(
                                    R.string.danmuku_send_black);
                            DanMuKuViewManager.showTipDialog(tips, errorStr);
                        }
                    });
                    break;
                case 1002:// 此错误对应弹幕发送过快
                    // Posting to the main looper means the dialog is always created on the main
                    // thread, whatever thread calls this.
                    Handler handler2 = new Handler(context.getMainLooper());
                    handler2.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String tips = context.getResources().getString(R.string.tips);
                            String errorStr = context.getResources().getString(
                                    R.string.danmuku_send_tooquick);
                            DanMuKuViewManager.showTipDialog(tips, errorStr);
                        }
                    });
                    break;
                case 1999:// 网络错误
                    Handler handler3 = new Handler(context.getMainLooper());
                    handler3.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String tips = context.getResources().getString(R.string.tips);
                            String errorStr = context.getResources().getString(R.string.net_error);
                            DanMuKuViewManager.showTipDialog(tips, errorStr);
                        }
                    });
                    break;
                // Any unlisted code shows the same network-error text as 1999.
                default:
                    Handler handler4 = new Handler(context.getMainLooper());
                    handler4.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String tips = context.getResources().getString(R.string.tips);
                            String errorStr = context.getResources().getString(R.string.net_error);
                            DanMuKuViewManager.showTipDialog(tips, errorStr);
                        }
                    });
                    break;
            }
        }
    }

    static long lastSendTime = 0;
    static int  sendCount    = 0;

    static long lastTipTime = 0;
}
