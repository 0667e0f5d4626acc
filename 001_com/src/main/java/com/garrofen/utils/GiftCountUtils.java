/*
 * Formats a gift's stock as text.
 */
package com.garrofen.utils;

/**
 * Text of a gift's stock: "remaining/total", or only the remaining count when the total is not
 * known.
 */
public class GiftCountUtils {

    public static String getCountText(int remainCount, int totalCount) {
        // A negative remainder shows as 0, e.g. -3 and 10 give "0/10".
        if (remainCount < 0) {
            remainCount = 0;
        }
        if (totalCount <= 0) {
            return String.valueOf(remainCount);
        }
        return remainCount + "/" + totalCount;
    }
}
