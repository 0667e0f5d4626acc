/*
 * Holds only static final int constants, each a layout identifier written in hex with a short
 * Chinese note, loosely grouped by screen area. There are no methods, no shared state and no
 * required call order. Every field is a compile-time constant, so javac copies its value into each
 * class that reads it. A changed value here therefore reaches those classes only when they are
 * recompiled.
 */
package com.app.resources;

/**
 * 布局文件
 */
public final class LayoutIds {

	/**
	 * Several gp_group_ constants share their note with a view_ constant further down but carry a
	 * different value. This one and view_no_net_float (0x7f030184) are an example, so swapping one
	 * name for the other selects a different identifier.
	 */
	public static final int gp_group_view_no_net_float = 0x7f030061;// 网络加载失败
	public static final int gp_group_view_no_data_group_detail = 0x7f030060;// 分组无数据
	public static final int gp_group_view_loading_guopan = 0x7f03005e;// 讨论加载
	public static final int gp_group_view_loading_sending = 0x7f03005f;// 发布动态加载
	public static final int gp_group_item_refresh_head = 0x7f03005d;// 分组刷新头
	public static final int gp_group_item_load_foot = 0x7f03005c;// 分组加载第二页之后的底部
	public static final int gp_group_item_listview_post = 0x7f03005b;// 分组帖子条目
	public static final int gp_group_base_middle_view = 0x7f03005a;// 动态基础界面
	
	//帖子列表
	public static final int item_view_group_detail_header_top = 0x7f0300cb; // 动态头部顶部的分页
	
	public static final int fragment_fenster_video = 0x7f03004c;// 影音 fragment
	
	public static final int dialog_admin_delete_or_badreport_post = 0x7f030012;// 举报或删帖提示 dialog
	
	public static final int item_jiajing_mark = 0x7f03009c;// 加精
	public static final int item_hot_mark = 0x7f03008f;// 热门
	public static final int item_official_mark = 0x7f0300b9;// 官方发布
	
	
	/**
	 * In Java the 0X prefix means the same as 0x, so 0X7f030063 equals 0x7f030063. The four icon
	 * values run consecutively from 0x7f030063 to 0x7f030066.
	 */
	public static final int icon_editor       = 0X7f030063;// 编辑图标   
	public static final int icon_floor_host   = 0X7f030064;// 楼主图标
	public static final int icon_headman      = 0X7f030065;// 团长图标
	public static final int icon_trip_headman = 0x7f030066;// 行程团长图标

	public static final int item_inputsystem_gird_expression = 0x7f030094; // 表情gridView中的一项

	public static final int item_inputsystem_image_bucket = 0x7f030097; // 显示选图之前的图片组
	public static final int item_post_flower_mark = 0x7f0300bd;// 动态鲜花

	
	
	public static final int layout_toast = 0X7f0300d6; // toast视图

	/**
	 * This is a separate value from view_load_data_failed (0x7f03015d), which carries the same
	 * note. It is the value directly after that one.
	 */
	public static final int view_load_data_failed_guopan = 0x7f03015e; // 加载失败
	
	public static final int pic_choose_view = 0X7f0300d7; // 图片选择器视图
	
	public static final int toast_task_tip = 0X7f0300de; // 任务提示 toast
	
	public static final int view_danmu_intro_guopan = 0x7f0300e8;// 讨论大厅使用说明dialog
	public static final int view_danmu_mine_guopan = 0x7f0300e9;// 我的回复列表
	public static final int view_danmu_my_post = 0x7f0300ea;// 讨论大厅我的讨论帖子列表
	public static final int view_danmu_my_reply = 0x7f0300eb;// 讨论大厅我的回复列表
	public static final int view_danmu_select_video = 0x7f0300ec;// 讨论大厅选择视频
	public static final int view_danmuku_publish_post = 0x7f03010a;// 发布动态（主题）弹幕界面
	public static final int view_danmuku_publish_post_error = 0x7f03010b;// 发布动态（主题）弹幕失败界面
	public static final int view_danmuku_video_play = 0x7f030110;// 弹幕播放视频
	public static final int view_group_detail_guopan = 0x7f030125;// 讨论列表
	public static final int view_group_detail_header = 0x7f030126;// 分组详情头部
	public static final int view_group_publish_img_group = 0x7f030128;// 发布动态图片组
	public static final int view_group_publish_video_group = 0x7f030129;// 发布动态视频组
	public static final int view_info_detail_new = 0x7f030147;// 资讯详情新UI
	/**
	 * Hex digit case does not matter, so 0x7f03014C and 0x7f03014d differ by one.
	 * view_inputsystem_grid_expression (0x7f03014E) is declared before
	 * view_inputsystem_extend_tool (0x7f03014d), so the list is not sorted by value.
	 */
	public static final int view_inputsystem_expression = 0x7f03014C;// 显示表情店
	public static final int view_inputsystem_grid_expression = 0x7f03014E;// 表情item中girdView
	public static final int view_inputsystem_extend_tool = 0x7f03014d;
    /**选择图片时显示大图**/
    public static final int view_inputsystem_image_actionbar = 0x7f03014f;
    /**
     * The value jumps from 0x7f03014f to 0x7f030154, and no constant in this class takes the
     * identifiers in between.
     */
    public static final int view_inputsystem_image_grid_for_float = 0x7f030154;
	public static final int view_inputsystem_input = 0x7f030155;// 输入框view
	public static final int view_inputsystem_pic_show_viewpager = 0x7f030157;// 查看大图viewpager
	public static final int view_inputsystem_show_native_pic = 0x7f030158;// 展示Gridview+ActionBar
	public static final int view_media_controller = 0x7f030168; // 影音controller
	/**
	 * The twelve view_postinfo_menu_ constants take 0x7f030196 through 0x7f0301a1 with no gaps.
	 * Their values rise in the same order as their names sort alphabetically.
	 */
	public static final int view_postinfo_menu = 0x7f030196;// 不同权限菜单
	public static final int view_postinfo_menu_block = 0x7f030197; // 不同权限菜单 view_postinfo_menu_block
	public static final int view_postinfo_menu_delete = 0x7f030198; // 不同权限菜删除
	public static final int view_postinfo_menu_dialog = 0x7f030199; // 不同权限菜单 dialog
	public static final int view_postinfo_menu_direct = 0x7f03019a; // 不同权限菜加精
	public static final int view_postinfo_menu_edit = 0x7f03019b;  // 不同权限菜单 编辑
	public static final int view_postinfo_menu_groupmaster = 0x7f03019c; // 团长菜单
	public static final int view_postinfo_menu_hot = 0x7f03019d; // 不同权限菜热门
	public static final int view_postinfo_menu_report = 0x7f03019e; // 不同权限菜举报
	public static final int view_postinfo_menu_share = 0x7f03019f; // 不同权限菜分享
	public static final int view_postinfo_menu_thebest = 0x7f0301a0; // 不同权限菜最佳
	public static final int view_postinfo_menu_top = 0x7f0301a1; // 不同权限菜置顶
	public static final int view_simple_media_controller = 0x7f0301af;//影音
	public static final int view_post_detail_header = 0x7f03018e; // 详情页头部信息
	public static final int view_post_detail_header_video = 0x7f03018f; // 详情页头部信息（包括视频播放控件）

	// ex_list
	public static final int view_ex_base_group = 0x7f030118; // 浮动头布局文件

	// baseUI
	public static final int view_my_info_bar = 0x7f030171;
	public static final int view_user_base = 0x7f0301b6; // 用户信息基础布局
	// 公共
	public static final int view_no_data_comment = 0x7f03017b; // 空布局
	public static final int view_no_data_group_detail = 0x7f03017c; // 无数据不能回复布局
	public static final int view_no_data_guopan = 0x7f030181; // 无数据
	public static final int view_load_data_failed = 0x7f03015d; // 加载失败
	public static final int view_trash_no_comment = 0x7f0301b4;
	public static final int view_master_no_data_comment = 0x7f030167;
	public static final int view_no_net_float = 0x7f030184; // 网络加载失败
	/**
	 * view_loading, view_loading_guopan and view_loading_sending hold the consecutive values
	 * 0x7f030160 to 0x7f030162, although they are declared out of that order.
	 */
	public static final int view_loading_guopan = 0x7f030161; // 讨论加载
	public static final int view_loading_sending = 0x7f030162; // 发布动态加载
	public static final int view_loading = 0x7f030160; // 加载动画布局
	public static final int view_no_data = 0x7f03017a; // 无数据公共view

	public static final int view_post_more_response = 0x7f030194; // 最新回复更多回复

	// 动态
	public static final int view_post_info_welcome = 0x7f030193; // 欢迎界面
	public static final int view_post_detail_welcome = 0x7f030191; // 流程详情welcome界面

	// item_动态
	public static final int item_listview_post_new = 0x7f0300a8; // 流程item 新

	// 回复区-----------------------------------------------------------------------------------
	public static final int item_info_detail_talking = 0x7f030091; // 资讯详情评论
	public static final int item_listview_my_message_notification = 0x7f0300a4;// 我的消息通知
	public static final int item_listview_choice_uploaded_video = 0x7f0300a1;// 可选择的上传视频

	// 帖子详情 -----------------------------------------------------------------------------------------
	public static final int item_more_child_response = 0x7f0300b4; // 更多楼中楼界面
	/**
	 * This value is one above view_post_more_response (0x7f030194), although the two are declared
	 * in different sections.
	 */
	public static final int view_post_more_response_header = 0x7f030195;// 更多回复界面的头部

	// 发动态 ---------------------------------------------------------------------------------
	public static final int item_group_publish_img_group = 0x7f03008c;// 发布动态图片项

    /**
     * The doc block after this field comes directly before the next declaration, so Javadoc
     * attaches it to item_day_task rather than to item_pager_image.
     */
    public static final int item_pager_image = 0x7f0300bb;/**view page中的内容*/

    /**
     * This trailing doc block is followed by another one. Javadoc uses only the last doc comment
     * before item_exlistview_refresh_head_cartoon, so this text ends up on no member.
     */
    public static final int item_day_task = 0x7f030070;/**each day task*/

    /**点滴记录下拉刷新*/
    public static final int item_exlistview_refresh_head_cartoon = 0x7f030073;
}
