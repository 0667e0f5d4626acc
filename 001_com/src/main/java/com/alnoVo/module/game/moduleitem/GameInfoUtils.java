package com.alnoVo.module.game.moduleitem;

import com.app.protocol.GameInfo;

/**
 * Null-safe readers for the nested detail fields. Any missing link in the chain yields 0L for the
 * id or "" for strings, never null from these checks.
 */
public class GameInfoUtils {

    public static long getGameId(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getBaseInfo() != null
                && gameInfo.getSoftData().getBaseInfo().getPackageInfo() != null
                ? gameInfo.getSoftData().getBaseInfo().getPackageInfo().getGameId() : 0L;
    }

    public static String getIconUrl(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getBaseInfo() != null
                ? gameInfo.getSoftData().getBaseInfo().getIconUrl() : "";
    }

    public static String getGameTitle(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getBaseInfo() != null
                ? gameInfo.getSoftData().getBaseInfo().getName() : "";
    }


    public static String getGameSubtitle(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getSubtitleInfo() != null
                ? gameInfo.getSoftData().getSubtitleInfo().getContent() : "";
    }

    public static String getGamePackageName(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getBaseInfo() != null
                && gameInfo.getSoftData().getBaseInfo().getPackageInfo() != null
                ? gameInfo.getSoftData().getBaseInfo().getPackageInfo().getPackageName() : "";
    }

    /**
     * Tests only the lowest bit of flags: 0x03 gives true and 0x02 gives false. There are no null
     * checks here, so result and its detail must be present.
     */
    public static boolean isFlagSet(GameInfo result) {
        return (result.getSoftData().getFlags() & 0x01) == 1;
    }

}
