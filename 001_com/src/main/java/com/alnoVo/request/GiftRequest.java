/*
 * Fetches a game's gifts from GameGiftRequest's hot list, filtered by package name. The gift lists
 * of all returned items are flattened into one list and sent to the caller's Handler with what 0.
 * A failure keeps the server's code as what, and a network error uses -1; both have a null obj.
 */
package com.alnoVo.request;

import android.content.Context;
import android.os.Handler;

import com.app.protocol.GameGiftSoftListResponse;
import com.app.protocol.GameSoftGiftItem;
import com.app.protocol.XXGameGiftSoftDataListType;
import com.garrofen.view.common.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The game detail page's gift tab, on GameGiftRequest.
 */
public final class GiftRequest {

    private GiftRequest() {
    }

    /** One page of the game's gifts (the list filtered by package name): obj is a List of GameGiftInfo, or null. */
    public static void getGifts(Context context, String packageName, int offset, int count, final Handler target) {
        GameGiftRequest.requestGiftReceive(XXGameGiftSoftDataListType.XXGameGiftSoftDataListType_Hot,
                offset, count, packageName, new ResultCallback() {
                    @Override
                    public void onSuccess(int code, Object data) {
                        // A success whose data is not a GameGiftSoftListResponse still sends an
                        // empty list rather than null, so the caller sees no gifts instead of a
                        // failure.
                        List<Object> gifts = new ArrayList<Object>();
                        if (data instanceof GameGiftSoftListResponse) {
                            for (GameSoftGiftItem item : ((GameGiftSoftListResponse) data).getGiftSoftList()) {
                                // Gifts of every returned item are joined in the server's order,
                                // and the grouping by item is dropped.
                                gifts.addAll(item.getGiftList());
                            }
                        }
                        target.sendMessage(target.obtainMessage(0, gifts));
                    }

                    @Override
                    public void onFailure(int code, Object data) {
                        target.sendMessage(target.obtainMessage(code, null));
                    }

                    @Override
                    public void onNetError() {
                        target.sendMessage(target.obtainMessage(-1, null));
                    }
                });
    }
}
