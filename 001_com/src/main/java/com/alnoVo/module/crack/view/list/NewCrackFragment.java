/*
 * Shows the newest ranking by giving the shared list view XXDT_HackGame_New as its list type.
 */
package com.alnoVo.module.crack.view.list;

import com.app.protocol.GameRankType;

/**
 * 最新破解 list Fragment
 */
public class NewCrackFragment extends BaseCrackFragment {
    @Override
    protected GameRankType getListType() {
        return GameRankType.XXDT_HackGame_New;
    }
}
