package com.alnoVo.module.common.utils;

//数据报告的name数据key
public class ReportNameKeys {

    /**
     * 搜索名称key
     */
    public static String searchNameKey = "SearchName";

    /**
     * 游戏名称key
     */
    public static String gameNameKey = "GameName";

    /**
     * 礼包名称key
     */
    public static String giftNameKey = "GiftName";

    /**
     * 榜单名称key
     */
    public static String rankNameKey = "RankName";
}
