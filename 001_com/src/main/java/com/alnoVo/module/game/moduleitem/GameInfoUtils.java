/*
 * Static helpers that read single fields out of a nested GameInfo record for display and download
 * use. Most walk the chain from soft data to base info, package info, subtitle info or file info,
 * checking each level before stepping into it. When a level is absent they return 0L or "" instead
 * of throwing. isFlagSet reads the flags directly, with no null checks.
 */
package com.alnoVo.module.game.moduleitem;

import com.app.protocol.GameInfo;

public class GameInfoUtils {

    public static long getGameId(GameInfo gameInfo) {
        // Four levels are null-checked before the id is read from package info, and 0L stands for
        // any missing level.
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
        // The subtitle comes from a separate branch of soft data, so base info may be missing
        // while a subtitle is still returned.
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getSubtitleInfo() != null
                ? gameInfo.getSoftData().getSubtitleInfo().getContent() : "";
    }

    public static String getGamePackageName(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getBaseInfo() != null
                && gameInfo.getSoftData().getBaseInfo().getPackageInfo() != null
                ? gameInfo.getSoftData().getBaseInfo().getPackageInfo().getPackageName() : "";
    }

    /**
     * The store's app id as text, "" when missing.
     */
    public static String getAppId(GameInfo gameInfo) {
        // The numeric app id is turned into text with String.valueOf, so an id of 123 gives "123";
        // "" appears only when an outer level is null.
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getBaseInfo() != null
                ? String.valueOf(gameInfo.getSoftData().getBaseInfo().getAppId()) : "";
    }

    /**
     * The package's download URL (the file's own URL, else its download info's), "" when missing.
     */
    public static String getDownloadUrl(GameInfo gameInfo) {
        if (gameInfo == null || gameInfo.getSoftData() == null || gameInfo.getSoftData().getFileInfo() == null) {
            return "";
        }
        String url = gameInfo.getSoftData().getFileInfo().getUrl();
        // A null or zero-length file URL falls back to the download info's URL, and a null result
        // after that becomes "".
        if (url == null || url.length() == 0) {
            url = gameInfo.getSoftData().getFileInfo().getDownloadInfo().getUrl();
        }
        return url == null ? "" : url;
    }

    /**
     * The package's size in bytes, 0 when unknown.
     */
    public static long getApkSize(GameInfo gameInfo) {
        return gameInfo != null && gameInfo.getSoftData() != null && gameInfo.getSoftData().getFileInfo() != null
                ? gameInfo.getSoftData().getFileInfo().getFileSize() : 0L;
    }

    public static boolean isFlagSet(GameInfo result) {
        // Masks the lowest bit of flags: flags 5 (binary 101) gives 1 and so true, while flags 4
        // gives 0 and so false.
        return (result.getSoftData().getFlags() & 0x01) == 1;
    }

}
