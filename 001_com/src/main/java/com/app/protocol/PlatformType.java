/*
 * Maps platform kinds to and from wire numbers: 0 for PT_None and 101–104 for the four others, in
 * declaration order.
 */
package com.app.protocol;

public enum PlatformType implements com.google.protobuf.Internal.EnumLite {
    PT_None(0, 0), PT_iOS(1, 101), PT_Android(2, 102), PT_win(3, 103), PT_mac(4, 104);

    /**
     * findValueByNumber() forwards to forNumber().
     */
    private static com.google.protobuf.Internal.EnumLiteMap<PlatformType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PlatformType>() {
                public PlatformType findValueByNumber(int number) {
                    return forNumber(number);
                }
            };
    private final int value;

    public final int getValue() {
        return value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for every other number; for example, 2 gives null while 102 gives PT_Android.
     */
    public static PlatformType forNumber(int number) {
        PlatformType result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = PT_None;
                break;
            case 101:
                result = PT_iOS;
                break;
            case 102:
                result = PT_Android;
                break;
            case 103:
                result = PT_win;
                break;
            case 104:
                result = PT_mac;
        }
        return result;
    }

    /**
     * The index argument is dropped; only the wire number is kept.
     */
    private PlatformType(int index, int value) {
        this.value = value;
    }
}
