package com.garrofen;

/**
 * layout ID映射类
 */
public final class LayoutIds {
    /**
     * Fixed literal layout IDs. They do not follow changes to the resource table.
     */
    public static final int layout_toast                            = 2130903254;
    public static final int toast_task_tip                          = 2130903262;

}
