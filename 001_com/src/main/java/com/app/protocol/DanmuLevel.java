/*
 * Maps danmu levels to and from the wire numbers 0, 1, 2 and 101. The first three constants use
 * their position as their number, but DMLevel_Black sits at position 3 and is sent as 101.
 */
package com.app.protocol;

public enum DanmuLevel implements com.google.protobuf.Internal.EnumLite {
    DMLevel_Normal(0, 0), DMLevel_Speaker(1, 1), DMLevel_System(2, 2), DMLevel_Black(3, 101);

    private static com.google.protobuf.Internal.EnumLiteMap<DanmuLevel> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<DanmuLevel>() {
                public DanmuLevel findValueByNumber(int number) {
                    return forNumber(number);
                }
            };
    /**
     * Wire number from the second constructor argument; the first argument is dropped.
     */
    private final int value;

    public final int getValue() {
        return value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * The range test delegates to forNumber(), so 101 is accepted and 3 is rejected.
     */
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
                return forNumber(number) != null;
            }
        };
    }

    /**
     * Any number other than 0, 1, 2 or 101 returns null.
     */
    public static DanmuLevel forNumber(int number) {
        DanmuLevel result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = DMLevel_Normal;
                break;
            case 1:
                result = DMLevel_Speaker;
                break;
            case 2:
                result = DMLevel_System;
                break;
            case 101:
                result = DMLevel_Black;
        }
        return result;
    }

    private DanmuLevel(int index, int value) {
        this.value = value;
    }
}
