package com.garrofen;

/**
 * string ID映射类
 */
public final class StringIds {
	
    /**
     * String resource IDs kept as fixed literals. If the app's resources are regenerated with
     * different numbers, these values go stale and look up the wrong text.
     */
    public static final int action_settings                         = 2131558406;
    public static final int announce                                = 2131558427;
    public static final int app_name                                = 2131558429;
    public static final int copy_to_clip_board                      = 2131558510;
    public static final int hello_world                             = 2131558848;
    public static final int share                                   = 2131559178;
    public static final int view_more_multi_launch_fail             = 2131559552;
    public static final int view_more_multi_launch_notification     = 2131559553;
    public static final int view_more_multi_launch_success          = 2131559555;

}
