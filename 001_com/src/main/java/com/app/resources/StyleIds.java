package com.app.resources;

/**
 * 样式文件
 */
public final class StyleIds {
    /**
     * Style IDs are hardcoded like the layout IDs. Each value must match the style of the same
     * name, or the applied look differs.
     */
    public static final int PostInfoDialogFade = 0x7f070018;
    public static final int TopbarRightTextStyle = 0X7f07001b; // 标题栏右侧按钮样式
    public static final int TopbarRightTextStyle_Highlight = 0X7f07001c; // 标题栏右侧按钮强调样式
    public static final int MediaButton = 0X7f07000d; // 媒体按钮 资源库
    public static final int MediaButton_Next = 0X7f07000e; // 媒体按钮 下一个
    public static final int MediaButton_Play = 0X7f07000f; // 媒体按钮 播放
    public static final int MediaButton_Previous = 0X7f070010; // 媒体按钮 上一个
    public static final int MediaText = 0X7f070011; // 媒体文字 资源库
}
