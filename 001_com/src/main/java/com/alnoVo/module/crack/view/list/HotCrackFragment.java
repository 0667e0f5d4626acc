/*
 * Shows the hot ranking by giving the shared list view XXDT_HackGame_Hot as its list type.
 */
package com.alnoVo.module.crack.view.list;

import com.app.protocol.GameRankType;

/**
 * 热门破解 list Fragment
 */
public class HotCrackFragment extends BaseCrackFragment {
    @Override
    protected GameRankType getListType() {
        return GameRankType.XXDT_HackGame_Hot;
    }
}
