/*
 * Maps connection kinds to and from wire numbers 0, 1 and 2, each equal to the constant's
 * declaration position. It offers getNumber() and forNumber() but no verifier.
 */
package com.app.protocol;

public enum NetworkConnectType implements com.google.protobuf.Internal.EnumLite {
    EConnect_NoWeb(0, 0), EConnect_GPRS(1, 1), EConnect_Wifi(2, 2);

    /**
     * findValueByNumber() forwards to forNumber().
     */
    private static com.google.protobuf.Internal.EnumLiteMap<NetworkConnectType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<NetworkConnectType>() {
                public NetworkConnectType findValueByNumber(int number) {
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
     * Anything other than 0–2, such as -1 or 3, returns null.
     */
    public static NetworkConnectType forNumber(int number) {
        NetworkConnectType result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = EConnect_NoWeb;
                break;
            case 1:
                result = EConnect_GPRS;
                break;
            case 2:
                result = EConnect_Wifi;
        }
        return result;
    }

    /**
     * The index argument is not stored; getNumber() reads only the value.
     */
    private NetworkConnectType(int index, int value) {
        this.value = value;
    }
}
