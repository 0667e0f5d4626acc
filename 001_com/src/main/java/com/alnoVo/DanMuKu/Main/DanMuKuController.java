package com.alnoVo.DanMuKu.Main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Tool.DanMuSender;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.View.chat.PrivateChatView;
import com.alnoVo.View.xxApplication;
import com.alnoVo.request.MessageRequests;
import com.alnoVo.upload.net.DataCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.app.protocol.SendMessageReq;
import com.app.protocol.SendMessageResponse;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

/**
 * Sends the overlay's chat: world/guild danmu (command 1207 on dmMessageUrl, SendMessageReq with
 * type = channel id) and private messages (message centre, MessageRequests.sendMessageText). The
 * reply marks the pending item sent (status 0) or failed (status 1, kept for resend); a sent danmu
 * also flies over the game through DanMuSender, a refused one shows DanMuSender's tip.
 */
public class DanMuKuController {

    private static final String TAG = "DanMuKuController";

    /** Danmu status codes of the server (DanMuSender): 0 sent, 1001 blacklisted, 1002 too fast, 1999 net. */
    private static final int STATUS_NET_ERROR = 1999;

    private static Handler mainHandler;

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static Context context() {
        if (DanMuKuService.serviceContext != null) {
            return DanMuKuService.serviceContext;
        }
        return xxApplication.appContext;
    }

    /**
     * Sends text to a world or guild channel. seq is the key under which the caller stored the
     * pending item in GroupChatView.pendingChatIds / pendingGuildIds.
     */
    public static void sendDanmu(final int seq, final String text, final int channelId) {
        SendMessageReq req = SendMessageReq.newBuilder().setType(channelId).setContent(text == null ? "" : text).build();
        byte[] data = PacketBuilder.buildPacket(1207, req.toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.dmMessageUrl, data, new DataCallback() {
            @Override
            public void onResponse(byte[] reply) {
                int status = STATUS_NET_ERROR;
                int id = 0;
                if (reply != null) {
                    try {
                        Object obj = PacketDecoder.decodePacket(reply);
                        if (obj instanceof SendMessageResponse) {
                            SendMessageResponse rsp = (SendMessageResponse) obj;
                            status = rsp.getStatus();
                            id = rsp.getId();
                        }
                    } catch (Exception e) {
                        Logger.log(TAG, "danmu reply: " + e);
                    }
                }
                Logger.log(TAG, "danmu " + seq + " channel " + channelId + " status " + status);
                postDanmuResult(seq, text, channelId, status, id);
            }
        });
    }

    private static void postDanmuResult(final int seq, final String text, final int channelId,
                                        final int status, final int id) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                String chatKey = (String) GroupChatView.pendingChatIds.remove(seq);
                String guildKey = (String) GroupChatView.pendingGuildIds.remove(seq);
                int itemStatus = status == 0 ? 0 : 1;
                if (chatKey != null) {
                    if (GroupChatView.chatAdapter != null) {
                        GroupChatView.chatAdapter.updateMessageStatus(chatKey, id, itemStatus, status);
                    }
                    if (itemStatus == 1) {
                        // kept for resend
                        GroupChatView.pendingChatIds.put(seq, chatKey);
                    }
                }
                if (guildKey != null) {
                    if (GroupChatView.guildAdapter != null) {
                        GroupChatView.guildAdapter.updateStatus(guildKey, id, itemStatus, status);
                    }
                    if (itemStatus == 1) {
                        GroupChatView.pendingGuildIds.put(seq, guildKey);
                    }
                }
                Context ctx = context();
                if (ctx != null) {
                    // 0: the own danmu flies over the game; other codes: tip dialog
                    DanMuSender.sendDanMu(ctx, channelId, text, status, 0);
                }
            }
        });
    }

    /**
     * Sends a private message to roomId (the other user's uid). seq is the key under which
     * PrivateChatView.sentMessages holds the pending item; callback (may be null) gets the reply too.
     */
    public static void sendMessage(final int seq, int roomId, String text, final ResultCallback callback) {
        MessageRequests.sendMessageText(roomId, text == null ? "" : text, new ResultCallback() {
            @Override
            public void onSuccess(final int code, final Object data) {
                int id = 0;
                if (data instanceof SendMessageResponse) {
                    id = ((SendMessageResponse) data).getId();
                }
                postPrivateResult(seq, code == 0 && data != null ? 0 : 1, id);
                if (callback != null) {
                    callback.onSuccess(code, data);
                }
            }

            @Override
            public void onFailure(int code, Object data) {
                postPrivateResult(seq, 1, 0);
                if (callback != null) {
                    callback.onFailure(code, data);
                }
            }

            @Override
            public void onNetError() {
                postPrivateResult(seq, 1, 0);
                if (callback != null) {
                    callback.onNetError();
                }
            }
        });
    }

    private static void postPrivateResult(final int seq, final int itemStatus, final int id) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                Object key = PrivateChatView.sentMessages.get(Integer.valueOf(seq));
                if (key == null) {
                    return;
                }
                if (itemStatus == 0) {
                    PrivateChatView.sentMessages.remove(Integer.valueOf(seq));
                }
                if (PrivateChatView.adapter != null) {
                    PrivateChatView.adapter.updateStatus((String) key, id, itemStatus, 0);
                }
            }
        });
    }
}
