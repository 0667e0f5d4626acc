/*
 * Callback pair for a gift button: one on tap, one reporting whether the gift request succeeded.
 */
package com.alnoVo.Widget;

import com.app.protocol.GameGiftInfo;

/**
 * Events of a gift button: tapped, and the result of getting / booking the gift.
 */
public interface GameGiftButtonListener {
    void onGiftClick(GameGiftInfo giftInfo);

    void onGiftResult(GameGiftInfo giftInfo, boolean isSuccess);
}
