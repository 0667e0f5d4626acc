package com.garrofen;

/**
 * view ID映射类
 */
public final class ViewIds {

    /**
     * Fixed literals, so they must be kept in step with the app's resource IDs by hand.
     */
    public static final int FILL = 2131427343;
    
    public static final int STROKE = 2131427344;
    
    public static final int iv_middle = 2131428244;
    
    public static final int tv_left = 2131427597;
    
    public static final int tv_right = 2131428243;
    
    public static final int tv_toast = 2131428227;
}
