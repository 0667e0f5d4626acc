/*
 * Called with the tapped row's game; VerticalGameHolder then opens the detail page itself.
 */
package com.alnoVo.module.common.view;

import com.app.protocol.GameInfo;

/**
 * A game row was tapped (before its detail page opens).
 */
public interface ItemClickListener {
    void onItemClick(GameInfo game);
}
