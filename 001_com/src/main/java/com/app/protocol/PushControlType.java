/*
 * Maps push content kinds to and from wire numbers 0–3, each equal to the constant's declaration
 * position.
 */
package com.app.protocol;

public enum PushControlType implements com.google.protobuf.Internal.EnumLite {
    PUSHCTL_None(0, 0), PUSHCTL_Text(1, 1), PUSHCTL_TextImg(2, 2), PUSHCTL_Web(3, 3);

    /**
     * findValueByNumber() forwards to forNumber().
     */
    private static com.google.protobuf.Internal.EnumLiteMap<PushControlType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<PushControlType>() {
                public PushControlType findValueByNumber(int number) {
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
     * Returns null for anything outside 0–3, such as 4 or -1.
     */
    public static PushControlType forNumber(int number) {
        PushControlType result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = PUSHCTL_None;
                break;
            case 1:
                result = PUSHCTL_Text;
                break;
            case 2:
                result = PUSHCTL_TextImg;
                break;
            case 3:
                result = PUSHCTL_Web;
        }
        return result;
    }

    /**
     * The index argument is not stored; the value alone is what getNumber() returns.
     */
    private PushControlType(int index, int value) {
        this.value = value;
    }
}
