package com.garrofen;

/**
 * 媒体文件 ID映射类
 */
public final class MediaIds {
	
    /**
     * Fixed literal media IDs. They must match the app's raw resources.
     */
    public static final int audio                                   = 2131099648;
    public static final int screenrec                               = 2131099650;
}
