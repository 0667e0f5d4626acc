/*
 * Maps file kinds to and from wire numbers: 0 for FT_None and 101–109 for the nine others, in
 * declaration order. FileTask keeps one of these in its field 3 and writes getValue(), so the
 * number, not the position, is what gets encoded.
 */
package com.app.protocol;

public enum FileType implements com.google.protobuf.Internal.EnumLite {
    FT_None(0, 0), FT_IPA(1, 101), FT_DEB(2, 102), FT_APK(3, 103), FT_ZIP(4, 104), FT_PNG(5, 105), FT_JPG(6, 106), FT_MP4(7, 107), FT_XPK(8, 108), FT_XSP(9, 109);

    /**
     * findValueByNumber() forwards to forNumber(), including its null result for unknown numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<FileType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<FileType>() {
                public FileType findValueByNumber(int number) {
                    return forNumber(number);
                }
            };
    /**
     * Wire number from the second constructor argument.
     */
    private final int value;

    public final int getValue() {
        return value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Builds a new verifier on each call. For example, 105 is in range and 5 is not, because only
     * forNumber() decides.
     */
    public static com.google.protobuf.Internal.EnumVerifier internalGetVerifier() {
        return new com.google.protobuf.Internal.EnumVerifier() {
            public boolean isInRange(int number) {
                return forNumber(number) != null;
            }
        };
    }

    /**
     * Returns null for anything outside 0 and 101–109. FileTask's parser then skips field 3,
     * leaving FT_None from initFields().
     */
    public static FileType forNumber(int number) {
        FileType result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = FT_None;
                break;
            case 101:
                result = FT_IPA;
                break;
            case 102:
                result = FT_DEB;
                break;
            case 103:
                result = FT_APK;
                break;
            case 104:
                result = FT_ZIP;
                break;
            case 105:
                result = FT_PNG;
                break;
            case 106:
                result = FT_JPG;
                break;
            case 107:
                result = FT_MP4;
                break;
            case 108:
                result = FT_XPK;
                break;
            case 109:
                result = FT_XSP;
        }
        return result;
    }

    /**
     * The index is not kept, so ordinal() and getNumber() disagree; for example, FT_APK has
     * ordinal 3 and number 103.
     */
    private FileType(int index, int value) {
        this.value = value;
    }
}
