/*
 * Holds public static final int IDs and no methods. Six fields carry literal values that javac
 * inlines into callers. Four blank finals are set by the static block instead.
 */
package com.app.resources;

public final class AnimIds {
    public static final int anim_refresh = 2130968580;
    public static final int big_image_enter;
    public static final int big_image_exit;
    public static final int dialog_in_righttoleft = 2130968594;
    public static final int dialog_out_lefttoright = 2130968595;
    public static final int image_actionbar_enter = 2130968600;
    public static final int image_actionbar_out = 2130968601;
    public static final int inputsystem_album_list_appear;
    public static final int inputsystem_album_list_disappear;
    public static final int progress_black = 2130968618;

    static {
        // These four are assigned at class initialization, so callers read them at runtime, and
        // none can serve as a switch case label.
        big_image_enter = 2130968583;
        big_image_exit = 2130968584;
        inputsystem_album_list_appear = 2130968604;
        inputsystem_album_list_disappear = 2130968605;
    }
}
