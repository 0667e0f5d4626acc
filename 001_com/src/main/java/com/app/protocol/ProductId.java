/*
 * Maps 29 product identifiers to and from wire numbers. PI_None is 0, and every later constant is
 * 100 plus its constructor index, giving 101 through 128. Lookups by number go through
 * forNumber(), whose switch must list each constant for it to be found.
 */
package com.app.protocol;

public enum ProductId implements com.google.protobuf.Internal.EnumLite {
    /**
     * Declaration order sets ordinal(). The wire numbers are explicit, so reordering constants
     * changes ordinals but not what is encoded. A new constant at the end keeps the 100-plus-index
     * pattern only if given the next number.
     */
    PI_None(0, 0),
    PI_XXGameAssistant(1, 101),
    PI_OOGameAssistant(2, 102),
    PI_GP(3, 103),
    PI_GPGAME_SDK(4, 104),
    PI_XXGameAssistant_DanMu(5, 105),
    PI_Xmodgames(6, 106),
    PI_Xmodgames_DanMu(7, 107),
    PI_Xmodgames_lite(8, 108),
    PI_XXAppStore(9, 109),
    PI_GoogleInstaller(10, 110),
    PI_PCWeb(11, 111),
    PI_PCXXDeveloper(12, 112),
    PI_PCGPManager(13, 113),
    PI_XSP(14, 114),
    PI_STUDIO(15, 115),
    PI_COCCheat(16, 116),
    PI_AgarioCheat(17, 117),
    PI_GameCake_Web(18, 118),
    PI_GameCake(19, 119),
    PI_LikePro(20, 120),
    PI_X_DESKTOP(21, 121),
    PI_COK_TOOLBOX(22, 122),
    PI_GPDROID(23, 123),
    PI_H5(24, 124),
    PI_XXAppStore_JB(25, 125),
    PI_XXGameAssistant_Monitor(26, 126),
    PI_GuoPan_WeChatService(27, 127),
    PI_XXGameAssistant_No_Root(28, 128);

    /**
     * findValueByNumber() forwards to forNumber(), so it shares the null result for unknown
     * numbers.
     */
    private static com.google.protobuf.Internal.EnumLiteMap<ProductId> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ProductId>() {
                public ProductId findValueByNumber(int number) {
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
     * Only 0 and 101–128 map to a constant. For example, forNumber(115) returns the constant
     * declared with index 15, while forNumber(100) and forNumber(129) return null. A constant
     * added without a matching case here also comes back as null.
     */
    public static ProductId forNumber(int number) {
        ProductId result;
        switch (number) {
            default:
                result = null;
                break;
            case 0:
                result = PI_None;
                break;
            case 101:
                result = PI_XXGameAssistant;
                break;
            case 102:
                result = PI_OOGameAssistant;
                break;
            case 103:
                result = PI_GP;
                break;
            case 104:
                result = PI_GPGAME_SDK;
                break;
            case 105:
                result = PI_XXGameAssistant_DanMu;
                break;
            case 106:
                result = PI_Xmodgames;
                break;
            case 107:
                result = PI_Xmodgames_DanMu;
                break;
            case 108:
                result = PI_Xmodgames_lite;
                break;
            case 109:
                result = PI_XXAppStore;
                break;
            case 110:
                result = PI_GoogleInstaller;
                break;
            case 111:
                result = PI_PCWeb;
                break;
            case 112:
                result = PI_PCXXDeveloper;
                break;
            case 113:
                result = PI_PCGPManager;
                break;
            case 114:
                result = PI_XSP;
                break;
            case 115:
                result = PI_STUDIO;
                break;
            case 116:
                result = PI_COCCheat;
                break;
            case 117:
                result = PI_AgarioCheat;
                break;
            case 118:
                result = PI_GameCake_Web;
                break;
            case 119:
                result = PI_GameCake;
                break;
            case 120:
                result = PI_LikePro;
                break;
            case 121:
                result = PI_X_DESKTOP;
                break;
            case 122:
                result = PI_COK_TOOLBOX;
                break;
            case 123:
                result = PI_GPDROID;
                break;
            case 124:
                result = PI_H5;
                break;
            case 125:
                result = PI_XXAppStore_JB;
                break;
            case 126:
                result = PI_XXGameAssistant_Monitor;
                break;
            case 127:
                result = PI_GuoPan_WeChatService;
                break;
            // This is the last arm, so control leaves the switch without a break.
            case 128:
                result = PI_XXGameAssistant_No_Root;
        }
        return result;
    }

    /**
     * The index argument is not kept; getNumber() and getValue() both return value.
     */
    private ProductId(int index, int value) {
        this.value = value;
    }
}
