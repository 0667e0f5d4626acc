/*
 * Lets the owner of the gift list react to a row tap, receiving the row's data rather than its
 * view.
 */
package com.alnoVo.module.gift.view.adapter;

import com.app.protocol.GameGiftInfo;
import com.app.protocol.GameSoftGiftItem;

/** A gift row was tapped: its position, the gift shown in it and the game entry it belongs to. */
public interface OnGiftItemClickListener {
    void onGiftClick(int position, GameGiftInfo gameGiftInfo, GameSoftGiftItem gameGiftInfoWrapper);
}
