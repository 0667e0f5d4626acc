/*
 * Maps information kinds to and from wire numbers 100–103. None of its constants uses 0, so the
 * wire value 0 maps to no constant. The constructor's first argument follows declaration order,
 * and the number is that position plus 100.
 */
package com.app.protocol;

public enum InformationType implements com.google.protobuf.Internal.EnumLite {
    XXInformationType_All(0, 100),
    XXInformationType_Info(1, 101),
    XXInformationType_Strategy(2, 102),
    XXInformationType_Video(3, 103);

    /**
     * findValueByNumber() forwards to forNumber().
     */
    private static com.google.protobuf.Internal.EnumLiteMap<InformationType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<InformationType>() {
                public InformationType findValueByNumber(int number) {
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
     * forNumber(0) returns null, because XXInformationType_All is 100, not 0. Any number outside
     * 100–103 also returns null.
     */
    public static InformationType forNumber(int number) {
        InformationType result;
        switch (number) {
            default:
                result = null;
                break;
            case 100:
                result = XXInformationType_All;
                break;
            case 101:
                result = XXInformationType_Info;
                break;
            case 102:
                result = XXInformationType_Strategy;
                break;
            case 103:
                result = XXInformationType_Video;
                break;
        }
        return result;
    }

    /**
     * Only the wire number is stored; the index argument is dropped.
     */
    private InformationType(int index, int value) {
        this.value = value;
    }
}
