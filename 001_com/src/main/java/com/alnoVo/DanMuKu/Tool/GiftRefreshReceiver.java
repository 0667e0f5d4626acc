/*
 * Base receiver that turns the gift-change broadcast into a parsed GameGiftInfo for subclasses.
 * onReceive ignores other actions, decodes the byte array stored under "giftInfoExtraKey", and
 * calls onGiftReceived only when decoding succeeds; malformed bytes are logged and dropped.
 */
package com.alnoVo.DanMuKu.Tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.protocol.GameGiftInfo;
import com.google.protobuf.InvalidProtocolBufferException;
import com.alnoVo.Configs.BroadcastActions;

/**
 * 注册这个action
 * <p/>
 * private BroadcastReceiver mReceiver = new GiftRefreshReceiver() {
 * <p/>
 * protected void onGiftReceived(GameGiftInfo newGift)
 * {
 * }
 * }
 * <p/>
 * public void registerReceiver()
 * {
 * IntentFilter filter = new IntentFilter();
 * filter.addAction(BroadcastActions.giftChangeAction);
 * context.registerReceiver(mReceiver, filter);
 * }
 */
public abstract class GiftRefreshReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (BroadcastActions.giftChangeAction.equals(intent.getAction())) {
            try {
                GameGiftInfo newGift = GameGiftInfo.parseFrom(intent.getByteArrayExtra("giftInfoExtraKey"));
                onGiftReceived(newGift);
            }
            catch (InvalidProtocolBufferException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onReceive, so it runs on the thread delivering the broadcast and always gets a
     * fully parsed gift.
     */
    protected abstract void onGiftReceived(GameGiftInfo newGift);
}
