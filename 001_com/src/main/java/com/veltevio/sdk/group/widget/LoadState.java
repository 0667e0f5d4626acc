package com.veltevio.sdk.group.widget;

/**
 * 加载状态枚举
 * 
 */
public enum LoadState {
    /**
     * 初始化状态
     */
    DONE,

    /**
     * 初始化数据
     */
    INIT_LIST,

    /**
     * 弹性下拉刷新
     */
    REFRESHING,

    /**
     * 弹性上拉加载
     */
    LOADING_MORE,

}
