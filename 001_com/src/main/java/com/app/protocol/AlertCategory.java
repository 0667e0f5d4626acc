/*
 * Maps alert categories to and from the integer numbers used on the protobuf wire. getNumber()
 * gives a constant's number and forNumber() turns a number back into a constant. The numbers are 0
 * and 101–105, so a constant's position and its wire number differ for every constant except
 * AC_None.
 */
package com.app.protocol;

public enum AlertCategory implements com.google.protobuf.Internal.EnumLite {
    AC_None(0, 0), AC_ToastTips(1, 101), AC_AlertTips(2, 102), AC_UserOpt(3, 103), AC_UserForce(4, 104), AC_NormalActivity(5, 105);

    /**
     * findValueByNumber() forwards to forNumber(), so it also gives null for an unknown number.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<AlertCategory> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<AlertCategory>() {
                public AlertCategory findValueByNumber(int number) {
                    return forNumber(number);
                }
            };
    /**
     * Wire number taken from the constructor's second argument; the first argument is not stored
     * anywhere.
     */
    private final int value;

    public final int getValue() {
        return value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Builds a new verifier on each call. A number is in range exactly when forNumber() maps it,
     * so 103 passes and 3 fails.
     */
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
                return forNumber(number) != null;
            }
        };
    }

    /**
     * Any number not listed here returns null, including a position such as 1, so callers must
     * check the result before use.
     */
    public static AlertCategory forNumber(int number) {
        AlertCategory result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = AC_None;
                break;
            case 101:
                result = AC_ToastTips;
                break;
            case 102:
                result = AC_AlertTips;
                break;
            case 103:
                result = AC_UserOpt;
                break;
            case 104:
                result = AC_UserForce;
                break;
            case 105:
                result = AC_NormalActivity;
                break;
        }
        return result;
    }

    private AlertCategory(int index, int value) {
        this.value = value;
    }
}
