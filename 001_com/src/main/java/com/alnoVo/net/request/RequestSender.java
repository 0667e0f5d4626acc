/*
 * Runs each send on a new thread of its own. It posts the bytes through NetworkHelper, decodes the
 * reply with decode, and posts the outcome to the main-thread handler, where non-null data means
 * onSuccess and anything else onFailure. decode picks the parser from the tag and routes the
 * search tags to SearchReplies. The shared instance is created lazily and holds only that handler.
 */
package com.alnoVo.net.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.TeldeLin.protocol.codec.PacketDecoder;
import com.alnoVo.upload.net.NetworkHelper;
import com.app.protocol.EntryList;
import com.app.protocol.ModuleDataListResponse;
import com.app.protocol.RankListResponse;
import com.app.protocol.SoftDataResponse;
import com.garrofen.utils.AppContext;
import com.proto.message.RankV2Response;

/**
 * Sends a data request on a worker thread, decodes the reply and calls back on the main thread.
 * A request with a tag (its RequestParams tag) is answered with the bare reply message of that tag;
 * a request without one is a packet envelope, decoded by PacketDecoder.
 */
public class RequestSender {
    private static final String TAG = "RequestSender";
    private static RequestSender instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized RequestSender getInstance() {
        if (instance == null) {
            instance = new RequestSender();
        }
        return instance;
    }

    public boolean send(String url, byte[] data, DataCallback callback) {
        return send(url, data, callback, null);
    }

    /**
     * Returns false, without sending, when there is no network connection.
     */
    public boolean send(final String url, final byte[] data, final DataCallback callback, final String tag) {
        // On this early return no thread starts and the callback is never called, so callers must
        // handle false themselves.
        if (!isNetworkAvailable()) {
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                byte[] reply = NetworkHelper.post(url, data);
                final DataResult result = new DataResult();
                // If post returns null, data stays null and the callback gets onFailure.
                if (reply != null) {
                    try {
                        result.data = decode(reply, tag);
                    } catch (Exception e) {
                        // A parse error is only logged; data stays null and the caller sees
                        // onFailure.
                        Log.e(TAG, "decode " + (tag != null ? tag : url) + ": " + e);
                    }
                }
                // Without a callback the request is still sent and decoded, and the result is
                // dropped.
                if (callback == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success depends only on data being non-null, so an empty fuzzy reply
                        // decodes to an empty list and still calls onSuccess.
                        if (result.data != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure(result);
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    private static Object decode(byte[] reply, String tag) throws Exception {
        if (tag == null) {
            return PacketDecoder.decodePacket(reply);
        }
        if ("REQUEST_XXDATA_LIST".equals(tag)) {
            return RankListResponse.parseFrom(reply);
        } else if ("REQUEST_GAME_RankV2".equals(tag)) {
            return RankV2Response.parseFrom(reply);
        } else if ("REQUEST_FIND_TAB".equals(tag)) {
            return EntryList.parseFrom(reply);
        } else if ("REQUEST_SOFTDATA_BYPKGNAME".equals(tag)) {
            return SoftDataResponse.parseFrom(reply);
        } else if ("REQUEST_XXMODULEDATA_LIST".equals(tag)) {
            return ModuleDataListResponse.parseFrom(reply);
        } else if ("REQUEST_HOT_SEARCH_KEY".equals(tag)) {
            return com.alnoVo.module.search.request.SearchReplies.parseHotWords(reply);
        } else if ("REQUEST_FUZZY_SEARCH".equals(tag)) {
            return com.alnoVo.module.search.request.SearchReplies.parseFuzzyWords(reply);
        }
        // An unknown tag decodes to null, so such a request ends in onFailure whenever a callback
        // is given.
        Log.e(TAG, "no reply type for " + tag);
        return null;
    }

    private static boolean isNetworkAvailable() {
        Context context = AppContext.get();
        if (context == null) {
            // With no application context the check is skipped and the request is attempted.
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
