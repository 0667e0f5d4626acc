/*
 * Moves overlay chat between the app and the servers. Outgoing world and guild danmu are wrapped
 * in 1207 packets and posted over HTTP, while private messages go through MessageRequests. Each
 * reply is handed to the main looper, which updates the pending entries kept by GroupChatView and
 * PrivateChatView. A separate daemon thread holds one socket to the danmu host, reads
 * length-prefixed packets and forwards them to DanMuSender and, through EventCenter, to the chat
 * views. connect and disconnect are synchronized on the class, so only one socket is current.
 */
package com.alnoVo.DanMuKu.Main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.TeldeLin.protocol.codec.PacketBuilder;
import com.TeldeLin.protocol.codec.PacketDecoder;
import com.alnoVo.Configs.ApiUrls;
import com.alnoVo.DanMuKu.Tool.DanMuHistory;
import com.alnoVo.DanMuKu.Tool.DanMuHistory2;
import com.alnoVo.DanMuKu.Tool.DanMuSender;
import com.alnoVo.DanMuKu.View.chat.GroupChatView;
import com.alnoVo.DanMuKu.View.chat.PrivateChatView;
import com.alnoVo.Utils.LoginDataUtility;
import com.alnoVo.View.xxApplication;
import com.alnoVo.request.MessageRequests;
import com.alnoVo.upload.net.DataCallback;
import com.alnoVo.upload.net.NetworkHelper;
import com.app.protocol.ApiResponse;
import com.app.protocol.ChatMessageInfo;
import com.app.protocol.DanMuItem;
import com.app.protocol.FetchChannelReq;
import com.app.protocol.GuildKickedInfo;
import com.app.protocol.ReportResponse;
import com.app.protocol.SendMessageReq;
import com.app.protocol.ShareResultParser;
import com.app.protocol.SendMessageResponse;
import com.garrofen.utils.log.Logger;
import com.garrofen.view.common.callback.ResultCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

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

    /**
     * Created lazily under the class lock, so every result goes through one main-looper handler
     * and runs in the order it was posted.
     */
    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Prefers the running service's context and falls back to the application's. It returns null
     * when neither is set, which the callers check before use.
     */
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
        // A null text is sent as "" because protobuf setters reject null. The channel id travels
        // in the type field, and the serialized request is wrapped by PacketBuilder under command
        // 1207.
        SendMessageReq req = SendMessageReq.newBuilder().setType(channelId).setContent(text == null ? "" : text).build();
        byte[] data = PacketBuilder.buildPacket(1207, req.toByteString()).toByteArray();
        NetworkHelper.sendAsyncRaw(ApiUrls.dmMessageUrl, data, new DataCallback() {
            @Override
            public void onResponse(byte[] reply) {
                // Starts at 1999 and is replaced only by a decoded SendMessageResponse. For
                // example, a reply that fails to decode leaves status 1999 and id 0, which
                // postDanmuResult turns into a failed row.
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
                // The UI work is posted rather than done here, since it touches adapters and
                // view-owned maps.
                postDanmuResult(seq, text, channelId, status, id);
            }
        });
    }

    private static void postDanmuResult(final int seq, final String text, final int channelId,
                                        final int status, final int id) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Both maps are tried because the caller stored the seq in the one for its tab.
                // The entry is removed first and put back only on failure, so a seq stays tracked
                // only while its message is still unconfirmed.
                String chatKey = (String) GroupChatView.pendingChatIds.remove(seq);
                String guildKey = (String) GroupChatView.pendingGuildIds.remove(seq);
                // Reduces the server code to a row state: 0 stays 0 and every other code, such as
                // 1001, 1002 or 1999, becomes 1. The raw code still goes to the adapter.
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
                // Only a delivered danmu is written to history, as type 1 with otherUin 0; the
                // name and avatar come from the current login data.
                if (ctx != null && status == 0) {
                    // the own message (type 1) goes into the chat history that GroupChatView loads
                    saveHistory(ctx, channelId, LoginDataUtility.getLoginedInfo().getNickName(), text,
                            LoginDataUtility.getLoginedInfo().getImgurl(), 1, 0);
                }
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
        // The reply is reduced to a row state before the optional callback runs. The row update is
        // only posted, so the callback can run before the row changes.
        MessageRequests.sendMessageText(roomId, text == null ? "" : text, new ResultCallback() {
            @Override
            public void onSuccess(final int code, final Object data) {
                int id = 0;
                if (data instanceof SendMessageResponse) {
                    id = ((SendMessageResponse) data).getId();
                }
                // Success needs code 0 and a non-null reply. A non-null reply of another type
                // still counts as sent, with id 0.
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

    /**
     * Looks the row up by seq and ignores a seq that is no longer in sentMessages. Only success
     * removes the entry, so a failed row keeps its key for a resend. The status passed to the
     * adapter is always 0.
     */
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

    // ---- the danmu socket: what the server pushes to the user's channels

    private static Socket socket;

    /**
     * Opens the danmu socket (ApiUrls.danmuHost/danmuPort) and announces the user and the world
     * channel (cmd 1206, subCmd 5 with the channel id). Each pushed packet (a 4-byte length, then an
     * ApiResponse) goes to DanMuSender with its header's cmd; a pushed danmu (1208 subCmd 1) also
     * reaches the chat views (event 1004 world, 1005 guild), a guild kick notice (1801,
     * GuildKickedInfo) is event 1003. A new connect closes the old socket.
     */
    public static synchronized void connect(final Context context, final int channelId) {
        // Closing the previous socket makes its reader's blocking call throw, so the old thread
        // ends; only the newest socket is kept in the field.
        disconnect();
        // Created unconnected and connected on the reader thread, keeping network work off the
        // caller. The reader holds its own reference s, so a later connect that replaces the field
        // does not redirect it.
        final Socket s = new Socket();
        socket = s;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(context, s, channelId);
            }
        }, "danmu-socket");
        // A daemon thread, so the reader alone never keeps the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    /** Closes the danmu socket (the overlay stops). */
    public static synchronized void disconnect() {
        // Closing a socket that the reader is still connecting or reading makes that call throw an
        // IOException, which ends read(). The field is then null, meaning no socket is open.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.log(TAG, "danmu socket close: " + e);
            }
            socket = null;
        }
    }

    private static void read(Context context, Socket s, int channelId) {
        try {
            // Waits at most 10000 ms for the connection. A timeout or refusal is an IOException,
            // which ends the reader without a retry.
            s.connect(new InetSocketAddress(ApiUrls.danmuHost, ApiUrls.danmuPort), 10000);
            ShareResultParser hello = ShareResultParser.newBuilder().setResult(0).setSubCmd(5)
                    .setFetchChannelReq(FetchChannelReq.newBuilder().setId(channelId)).build();
            byte[] announce = PacketBuilder.buildPacket(1206, hello.toByteString()).toByteArray();
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            // Frames are a 4-byte big-endian length (DataOutputStream.writeInt) followed by the
            // packet, the same framing the read loop expects for pushes.
            out.writeInt(announce.length);
            out.write(announce);
            out.flush();
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // Reads one frame: the length, then exactly that many bytes. DanMuSender gets the
                // whole frame, not only the body. The loop ends only through an exception: end of
                // stream when the server closes, the close done by disconnect, or a frame that
                // fails to parse, since InvalidProtocolBufferException is an IOException.
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                ApiResponse packet = ApiResponse.parseFrom(data);
                int cmd = packet.getHeader().getCmd();
                DanMuSender.handlePacket(context, cmd, data);
                if (cmd == 1208) {
                    postChat(ReportResponse.parseFrom(packet.getBody()));
                } else if (cmd == 1801) {
                    // Posted as event 1003 straight from this reader thread.
                    EventCenter.getInstance().post(1003, GuildKickedInfo.parseFrom(packet.getBody()));
                }
            }
        } catch (IOException e) {
            Logger.log(TAG, "danmu socket closed: " + e);
        }
    }

    /**
     * A danmu of another user (danMu.id = the sender's uin) on the world channel or the user's
     * guild (statusReq.channelId), as a chat row like the ones of the chat history.
     */
    private static void postChat(ReportResponse push) {
        // Only result 0 with subCmd 1 is a danmu. Other 1208 packets were already handed to
        // DanMuSender and are dropped here.
        if (push.getResult() != 0 || push.getSubCmd() != 1) {
            return;
        }
        DanMuItem danMu = push.getDanMu();
        int channel = push.getStatusReq().getChannelId();
        // The local receive time in seconds is used as the row's time.
        int time = (int) (System.currentTimeMillis() / 1000L);
        ChatMessageInfo message = ChatMessageInfo.newBuilder().setId(0).setTime(time)
                .setContent(danMu.getContent()).setType(0).build();
        // Built as an incoming row, with the own uin in the third argument and the sender's uin,
        // danMu.getId(), in the fourth, plus the serialized ChatMessageInfo.
        com.alnoVo.DanMuKu.model.DanMuItem item = new com.alnoVo.DanMuKu.model.DanMuItem(0,
                danMu.getContent(), DanMuKuService.uin, danMu.getId(), danMu.getHeadIconUrl(),
                danMu.getNickName(), time, 0, message.toByteArray());
        // Stored as type 0, someone else's message, with the sender's uin, before the event goes
        // out, so the history already holds it when views are notified.
        saveHistory(context(), channel, danMu.getNickName(), danMu.getContent(), danMu.getHeadIconUrl(), 0,
                danMu.getId());
        // A push for any channel other than the world channel or the user's own guild is neither
        // saved nor posted.
        if (channel == DanMuKuService.channelId) {
            EventCenter.getInstance().post(1004, item);
        } else if (DanMuKuService.hasGuild() && channel == DanMuKuService.guildInfo.getGuildId()) {
            EventCenter.getInstance().post(1005, item);
        }
    }

    /** Keeps a world (DanMuHistory) or guild (DanMuHistory2) chat message where GroupChatView reads its history. */
    private static void saveHistory(Context ctx, int channel, String name, String content, String headIconUrl,
                                    int type, int otherUin) {
        // Seconds since the epoch, as a string. The two stores take the same values in different
        // argument orders: DanMuHistory takes time before the empty string, DanMuHistory2 after
        // it.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        // Matched against the current world channel first, then the own guild; a message for any
        // other channel is not kept.
        if (channel == DanMuKuService.channelId) {
            DanMuHistory.addHistory(ctx, channel, name, content, time, "", type, DanMuKuService.uin, otherUin,
                    headIconUrl, "");
        } else if (DanMuKuService.hasGuild() && channel == DanMuKuService.guildInfo.getGuildId()) {
            DanMuHistory2.saveHistory(ctx, channel, name, content, "", time, type, DanMuKuService.uin, otherUin,
                    headIconUrl, "");
        }
    }
}
