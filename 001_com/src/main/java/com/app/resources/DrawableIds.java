/*
 * Holds named int constants, one per drawable name, that other code can pass wherever such an int
 * identifier is expected. The class has no state and no methods. Each field is a static final int
 * set to a literal, so Java treats it as a compile-time constant and copies its value into every
 * class that reads it. Names run in alphabetical order and values rise down the list, but gaps
 * between neighbours mean not every integer in the covered span belongs to a name here.
 */
package com.app.resources;

/**
 * Being final, the class cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one, but every member is static, so an instance would hold nothing of its
 * own.
 */
public final class DrawableIds { 

    /**
     * At 2130837519 this is the lowest value in the class, and each later field is larger. Sorting
     * the fields by value therefore gives the same order as sorting them by name. Because the
     * value is inlined where it is read, changing it here does not reach classes compiled earlier
     * until they are rebuilt.
     */
    public static final int bg_black_toast = 2130837519;
    /**
     * 2130837540 is 21 above bg_black_toast, so the 20 integers between them belong to no name in
     * this class. Code must not assume that alphabetically adjacent names have adjacent values.
     */
    public static final int bg_danmu_group_lv = 2130837540;
    public static final int bg_danmu_image_grid_view_bottom = 2130837545;
    public static final int bg_danmu_view_bottom = 2130837568;
    public static final int bg_danmu_view_top = 2130837569;
    public static final int bg_danmu_view_top_black = 2130837570;
    public static final int bg_delete_post_reason = 2130837590;
    public static final int bg_dialog = 2130837592;
    /**
     * The bottom-button trio is not contiguous: left is 2130837593, normal is 2130837595 and right
     * is 2130837596, and no field here holds 2130837594.
     */
    public static final int bg_dialog_bottom_left_btn = 2130837593;
    public static final int bg_dialog_bottom_normal_btn = 2130837595;
    public static final int bg_dialog_bottom_right_btn = 2130837596;
    /**
     * The normal and pressed pair sit at 2130837615 and 2130837616. selector_download_guopan_now,
     * which shares the stem, is far away at 2130838879, because position follows the full name's
     * alphabetical order, not its stem.
     */
    public static final int bg_download_guopan_now = 2130837615;
    public static final int bg_download_guopan_now_pressed = 2130837616;
    public static final int bg_float_dialog = 2130837635;
    public static final int bg_group_detail_bottom_bar = 2130837657;
    public static final int bg_group_detail_bottom_bar_dark = 2130837658;
    public static final int bg_group_detail_main = 2130837661;
    public static final int bg_guide_welcome_btn = 2130837663;
    public static final int bg_icon_editor = 2130837671;
    public static final int bg_icon_floor_host = 2130837672;
    public static final int bg_icon_headman = 2130837673;
    public static final int bg_icon_trip_headman = 2130837674;
    public static final int bg_info_detail_bottom = 2130837676;
    public static final int bg_inputsystem_all_image_bottom_selector = 2130837677;
    public static final int bg_inputsystem_edit = 2130837678;
    /**
     * The three intro backgrounds are consecutive, so bg_intro_guopan_1 + 2 equals
     * bg_intro_guopan_3 (2130837680 + 2 = 2130837682). Offset arithmetic like this holds only
     * while the values stay adjacent.
     */
    public static final int bg_intro_guopan_1 = 2130837680;
    public static final int bg_intro_guopan_2 = 2130837681;
    public static final int bg_intro_guopan_3 = 2130837682;
    public static final int bg_listitem_click = 2130837685;
    public static final int bg_more_play = 2130837698;
    public static final int bg_official_mark = 2130837705;
    public static final int bg_post_info_welcome = 2130837710;
    public static final int bg_post_info_welcome_btn_normal = 2130837711;
    public static final int bg_post_info_welcome_btn_pressed = 2130837712;
    public static final int bg_postinfo_bottom_left_btn = 2130837713;
    public static final int bg_postinfo_bottom_right_btn = 2130837714;
    /**
     * The in and out variants are neighbours at 2130837715 and 2130837716, in the order their
     * names sort.
     */
    public static final int bg_postinfo_menu_dialog_in = 2130837715;
    public static final int bg_postinfo_menu_dialog_out = 2130837716;
    public static final int bg_publish_group_flower_bg = 2130837720;
    public static final int bg_publish_post_error = 2130837721;
    public static final int bg_red_angle_solid3 = 2130837732;
    public static final int bg_video_seekbar = 2130837769;
    public static final int bg_view_info_detail_bottom_btn_normal = 2130837770;
    public static final int bg_view_info_detail_bottom_btn_pressed = 2130837771;
    /**
     * The value jumps from 2130837771 on the previous field to 2130837906 here, a gap of 135 with
     * no name in this class between them.
     */
    public static final int btn_info_detail_more = 2130837906;
    public static final int btn_info_detail_shoucang_selector = 2130837907;
    public static final int btn_post_info_welcome_btn_selector = 2130837926;
    /**
     * Another jump, of 101 from btn_post_info_welcome_btn_selector's 2130837926. The four
     * chatting_setmode fields then run consecutively from 2130838027 to 2130838030.
     */
    public static final int chatting_setmode_biaoqing_btn_normal = 2130838027;
    public static final int chatting_setmode_keyboard_btn_focused = 2130838028;
    public static final int chatting_setmode_keyboard_btn_normal = 2130838029;
    public static final int chatting_setmode_keyboard_btn_pressed = 2130838030;
    public static final int checkbox_selector = 2130838048;
    public static final int circle_flower_amount = 2130838049;
    public static final int d1 = 2130838051;
    public static final int d2 = 2130838052;
    public static final int e_delete_normal = 2130838057;
    public static final int e_delete_pressed = 2130838058;
    /**
     * From here through express_item the values run without a gap from 2130838060 to 2130838146,
     * one per field, 87 fields in all. Within this run, a name's position equals its value minus
     * 2130838060. For example, emoji_1f600 at 2130838077 is position 17.
     */
    public static final int emoji_1f446 = 2130838060;
    public static final int emoji_1f447 = 2130838061;
    public static final int emoji_1f448 = 2130838062;
    public static final int emoji_1f449 = 2130838063;
    public static final int emoji_1f44a = 2130838064;
    public static final int emoji_1f44b = 2130838065;
    public static final int emoji_1f44c = 2130838066;
    public static final int emoji_1f44d = 2130838067;
    public static final int emoji_1f44e = 2130838068;
    public static final int emoji_1f44f = 2130838069;
    public static final int emoji_1f450 = 2130838070;
    public static final int emoji_1f47f = 2130838071;
    public static final int emoji_1f4a9 = 2130838072;
    public static final int emoji_1f4aa = 2130838073;
    public static final int emoji_1f525 = 2130838074;
    public static final int emoji_1f55a = 2130838075;
    public static final int emoji_1f55b = 2130838076;
    /**
     * emoji_1f600 through emoji_1f637 form 56 consecutive values, 2130838077 to 2130838132. The
     * run then continues without a break into emoji_1f64c at 2130838133.
     */
    public static final int emoji_1f600 = 2130838077;
    public static final int emoji_1f601 = 2130838078;
    public static final int emoji_1f602 = 2130838079;
    public static final int emoji_1f603 = 2130838080;
    public static final int emoji_1f604 = 2130838081;
    public static final int emoji_1f605 = 2130838082;
    public static final int emoji_1f606 = 2130838083;
    public static final int emoji_1f607 = 2130838084;
    public static final int emoji_1f608 = 2130838085;
    public static final int emoji_1f609 = 2130838086;
    public static final int emoji_1f60a = 2130838087;
    public static final int emoji_1f60b = 2130838088;
    public static final int emoji_1f60c = 2130838089;
    public static final int emoji_1f60d = 2130838090;
    public static final int emoji_1f60e = 2130838091;
    public static final int emoji_1f60f = 2130838092;
    public static final int emoji_1f610 = 2130838093;
    public static final int emoji_1f611 = 2130838094;
    public static final int emoji_1f612 = 2130838095;
    public static final int emoji_1f613 = 2130838096;
    public static final int emoji_1f614 = 2130838097;
    public static final int emoji_1f615 = 2130838098;
    public static final int emoji_1f616 = 2130838099;
    public static final int emoji_1f617 = 2130838100;
    public static final int emoji_1f618 = 2130838101;
    public static final int emoji_1f619 = 2130838102;
    public static final int emoji_1f61a = 2130838103;
    public static final int emoji_1f61b = 2130838104;
    public static final int emoji_1f61c = 2130838105;
    public static final int emoji_1f61d = 2130838106;
    public static final int emoji_1f61e = 2130838107;
    public static final int emoji_1f61f = 2130838108;
    public static final int emoji_1f620 = 2130838109;
    public static final int emoji_1f621 = 2130838110;
    public static final int emoji_1f622 = 2130838111;
    public static final int emoji_1f623 = 2130838112;
    public static final int emoji_1f624 = 2130838113;
    public static final int emoji_1f625 = 2130838114;
    public static final int emoji_1f626 = 2130838115;
    public static final int emoji_1f627 = 2130838116;
    public static final int emoji_1f628 = 2130838117;
    public static final int emoji_1f629 = 2130838118;
    public static final int emoji_1f62a = 2130838119;
    public static final int emoji_1f62b = 2130838120;
    public static final int emoji_1f62c = 2130838121;
    public static final int emoji_1f62d = 2130838122;
    public static final int emoji_1f62e = 2130838123;
    public static final int emoji_1f62f = 2130838124;
    public static final int emoji_1f630 = 2130838125;
    public static final int emoji_1f631 = 2130838126;
    public static final int emoji_1f632 = 2130838127;
    public static final int emoji_1f633 = 2130838128;
    public static final int emoji_1f634 = 2130838129;
    public static final int emoji_1f635 = 2130838130;
    public static final int emoji_1f636 = 2130838131;
    public static final int emoji_1f637 = 2130838132;
    public static final int emoji_1f64c = 2130838133;
    public static final int emoji_1f64f = 2130838134;
    public static final int emoji_1f68c = 2130838135;
    public static final int emoji_1f68f = 2130838136;
    /**
     * Names with a four-character suffix sort after the five-character ones here only because
     * their suffix begins with 2 rather than 1. Their values follow that order: 2130838137 to
     * 2130838141.
     */
    public static final int emoji_261d = 2130838137;
    public static final int emoji_263a = 2130838138;
    public static final int emoji_270a = 2130838139;
    public static final int emoji_270b = 2130838140;
    public static final int emoji_270c = 2130838141;
    /**
     * emoji_delete_selector falls between emoji_270c and emoji_e11d by plain alphabetical
     * comparison ('2' < 'd' < 'e'). Its value 2130838142 keeps the run gapless.
     */
    public static final int emoji_delete_selector = 2130838142;
    public static final int emoji_e11d = 2130838143;
    public static final int emoji_e408 = 2130838144;
    public static final int emoji_grid_item_selector = 2130838145;
    public static final int express_item = 2130838146;
    /**
     * The gp_group block is 40 fields with consecutive values from 2130838180 to 2130838219.
     * Several of its link/normal, pressed and selector triples sit at n, n+1 and n+2. For example,
     * gp_group_btn_back_link is 2130838187 and gp_group_btn_back_selector is 2130838189.
     */
    public static final int gp_group_bg_blue_with_corner_2 = 2130838180;
    public static final int gp_group_bg_circle_blue = 2130838181;
    public static final int gp_group_bg_flower = 2130838182;
    public static final int gp_group_bg_green_with_corner_2 = 2130838183;
    public static final int gp_group_bg_group_detail_bottom_bar = 2130838184;
    public static final int gp_group_bg_orange_with_corner_2 = 2130838185;
    public static final int gp_group_bg_top_bar_black = 2130838186;
    public static final int gp_group_btn_back_link = 2130838187;
    public static final int gp_group_btn_back_pressed = 2130838188;
    public static final int gp_group_btn_back_selector = 2130838189;
    public static final int gp_group_btn_close_link = 2130838190;
    public static final int gp_group_btn_close_pressed = 2130838191;
    public static final int gp_group_btn_close_selector = 2130838192;
    public static final int gp_group_icon_add_normal = 2130838193;
    public static final int gp_group_icon_add_pressed = 2130838194;
    public static final int gp_group_icon_add_selector = 2130838195;
    public static final int gp_group_icon_flower_s = 2130838196;
    public static final int gp_group_icon_grey_comment = 2130838197;
    public static final int gp_group_icon_grey_heart = 2130838198;
    public static final int gp_group_icon_grey_next = 2130838199;
    public static final int gp_group_icon_grey_pic = 2130838200;
    public static final int gp_group_icon_grey_video = 2130838201;
    public static final int gp_group_icon_heart_l = 2130838202;
    public static final int gp_group_icon_line = 2130838203;
    public static final int gp_group_icon_more_normal = 2130838204;
    public static final int gp_group_icon_more_pressed = 2130838205;
    public static final int gp_group_icon_more_selector = 2130838206;
    public static final int gp_group_icon_no_data = 2130838207;
    public static final int gp_group_icon_no_net = 2130838208;
    public static final int gp_group_icon_t_l = 2130838209;
    public static final int gp_group_icon_white_comment_l = 2130838210;
    public static final int gp_group_icon_white_comment_normal = 2130838211;
    public static final int gp_group_icon_white_comment_pressed = 2130838212;
    public static final int gp_group_icon_white_comment_selector = 2130838213;
    public static final int gp_group_icon_white_member_l = 2130838214;
    public static final int gp_group_icon_white_send_l = 2130838215;
    public static final int gp_group_icon_white_send_normal = 2130838216;
    public static final int gp_group_icon_white_send_pressed = 2130838217;
    public static final int gp_group_icon_white_send_selector = 2130838218;
    public static final int gp_group_icon_white_share_l = 2130838219;
    /**
     * ic_action_bulb and ic_action_music_2 are 2130838229 and 2130838230. ic_launcher follows at
     * 2130838233, leaving 2130838231 and 2130838232 without a name here.
     */
    public static final int ic_action_bulb = 2130838229;
    public static final int ic_action_music_2 = 2130838230;
    public static final int ic_launcher = 2130838233;
    public static final int icon_activity_info_pic = 2130838251;
    public static final int icon_arrowfoot = 2130838260;
    public static final int icon_arrowhead = 2130838261;
    /**
     * icon_back_arrow and its pressed form are 2130838266 and 2130838267. The related
     * selector_icon_back_arrow is at 2130838880, so no fixed offset links the two.
     */
    public static final int icon_back_arrow = 2130838266;
    public static final int icon_back_arrow_pressed = 2130838267;
    /**
     * Unlike the postinfo triples, selector here is not normal + 2. icon_back_normal is
     * 2130838268, pressed is 2130838270, right is 2130838271 and selector is 2130838272, which is
     * normal + 4. 2130838269 has no name in this class.
     */
    public static final int icon_back_normal = 2130838268;
    public static final int icon_back_pressed = 2130838270;
    public static final int icon_back_right = 2130838271;
    public static final int icon_back_selector = 2130838272;
    public static final int icon_black_flower_empty = 2130838274;
    public static final int icon_black_flower_full = 2130838275;
    /**
     * The chat expression, keyboard and picture icons and the two checkbox icons run consecutively
     * for 12 fields, from 2130838281 to 2130838292.
     */
    public static final int icon_chat_expression = 2130838281;
    public static final int icon_chat_expression_normal = 2130838282;
    public static final int icon_chat_expression_press = 2130838283;
    public static final int icon_chat_keyboard = 2130838284;
    public static final int icon_chat_keyboard_normal = 2130838285;
    public static final int icon_chat_keyboard_press = 2130838286;
    public static final int icon_chat_picture = 2130838287;
    public static final int icon_chat_picture_normal = 2130838288;
    public static final int icon_chat_picture_pressed = 2130838289;
    public static final int icon_checkbox_checked = 2130838290;
    public static final int icon_checkbox_not_check = 2130838291;
    public static final int icon_click_to_login = 2130838292;
    public static final int icon_danmu_back_normal = 2130838298;
    public static final int icon_danmu_back_pressed = 2130838299;
    public static final int icon_danmu_back_selector = 2130838300;
    /**
     * The default placeholders are 2130838360 and 2130838361, then jump by 4 to 2130838365 for
     * icon_default_logo before running on to 2130838368.
     */
    public static final int icon_default_banner = 2130838360;
    public static final int icon_default_big_pic = 2130838361;
    public static final int icon_default_logo = 2130838365;
    public static final int icon_default_person_pic = 2130838366;
    public static final int icon_default_square_pic = 2130838367;
    public static final int icon_default_wide_pic = 2130838368;
    /**
     * icon_download_guopan and icon_download_picture differ by 2 (2130838387 and 2130838389), so
     * one value between them is unnamed here.
     */
    public static final int icon_download_guopan = 2130838387;
    public static final int icon_download_picture = 2130838389;
    public static final int icon_edit_image = 2130838434;
    public static final int icon_emoji_delete = 2130838435;
    public static final int icon_emoji_delete_normal = 2130838436;
    public static final int icon_emoji_delete_press = 2130838437;
    public static final int icon_flower = 2130838487;
    public static final int icon_flower_bg = 2130838488;
    public static final int icon_flower_empty = 2130838489;
    public static final int icon_group_join = 2130838527;
    public static final int icon_group_join_pressed = 2130838528;
    public static final int icon_group_publish_video_group_play = 2130838529;
    public static final int icon_guopan_back_normal = 2130838547;
    public static final int icon_guopan_back_pressed = 2130838548;
    public static final int icon_guopan_back_selector = 2130838549;
    public static final int icon_guopan_back_white = 2130838550;
    /**
     * The homeview fields run 2130838564 to 2130838568, skip 2130838569, then continue at
     * 2130838570 to 2130838572.
     */
    public static final int icon_homeview_flower_normal = 2130838564;
    public static final int icon_homeview_flower_pressed = 2130838565;
    public static final int icon_homeview_flower_red = 2130838566;
    public static final int icon_homeview_postnfo_white_heart = 2130838567;
    public static final int icon_homeview_red_heart = 2130838568;
    public static final int icon_homeview_speak_normal = 2130838570;
    public static final int icon_homeview_speak_pressed = 2130838571;
    public static final int icon_homeview_white_heart = 2130838572;
    public static final int icon_inputsystem_all_image_bottom = 2130838581;
    public static final int icon_inputsystem_bucket_yes = 2130838582;
    public static final int icon_inputsystem_image_selected = 2130838583;
    /**
     * Each icon_intro_guopan_k is exactly 906 above bg_intro_guopan_k; for example, 2130838586 −
     * 2130837680 = 906. This is true for k = 1, 2 and 3 as listed, and is not a rule that other
     * pairs follow.
     */
    public static final int icon_intro_guopan_1 = 2130838586;
    public static final int icon_intro_guopan_2 = 2130838587;
    public static final int icon_intro_guopan_3 = 2130838588;
    public static final int icon_item_info_detail_talking_more_selector = 2130838589;
    public static final int icon_line = 2130838600;
    public static final int icon_loading_black = 2130838603;
    public static final int icon_master_no_data_comment = 2130838638;
    public static final int icon_my_msg = 2130838645;
    public static final int icon_my_msg_pressed = 2130838646;
    public static final int icon_new_post = 2130838659;
    public static final int icon_new_post_pressed = 2130838660;
    public static final int icon_no_data_guopan = 2130838665;
    public static final int icon_no_net = 2130838667;
    public static final int icon_no_net_guopan = 2130838668;
    public static final int icon_notifaction_reply = 2130838670;
    public static final int icon_post_detail_welcome = 2130838679;
    public static final int icon_post_user_crowntip = 2130838683;
    public static final int icon_post_user_viptip = 2130838684;
    /**
     * From here to icon_postinfo_top_xuanshang_red, 29 fields take the consecutive values
     * 2130838685 to 2130838713. Each normal/pressed/selector triple in this run sits at n, n+1 and
     * n+2. For example, icon_postinfo_edit_normal is 2130838688 and its selector is 2130838690.
     */
    public static final int icon_postinfo_before_best_answer = 2130838685;
    public static final int icon_postinfo_direct_down = 2130838686;
    public static final int icon_postinfo_direct_up = 2130838687;
    public static final int icon_postinfo_edit_normal = 2130838688;
    public static final int icon_postinfo_edit_pressed = 2130838689;
    public static final int icon_postinfo_edit_selector = 2130838690;
    public static final int icon_postinfo_hot_normal = 2130838691;
    public static final int icon_postinfo_hot_pressed = 2130838692;
    public static final int icon_postinfo_hot_selector = 2130838693;
    public static final int icon_postinfo_only_group_master_normal = 2130838694;
    public static final int icon_postinfo_only_group_master_pressed = 2130838695;
    public static final int icon_postinfo_only_group_master_selector = 2130838696;
    public static final int icon_postinfo_report_normal = 2130838697;
    public static final int icon_postinfo_report_pressed = 2130838698;
    public static final int icon_postinfo_report_selector = 2130838699;
    public static final int icon_postinfo_response_delete_normal = 2130838700;
    public static final int icon_postinfo_response_delete_pressed = 2130838701;
    public static final int icon_postinfo_response_delete_selector = 2130838702;
    public static final int icon_postinfo_share_normal = 2130838703;
    public static final int icon_postinfo_share_pressed = 2130838704;
    public static final int icon_postinfo_share_selector = 2130838705;
    public static final int icon_postinfo_thebest_normal = 2130838706;
    public static final int icon_postinfo_thebest_pressed = 2130838707;
    public static final int icon_postinfo_thebest_selector = 2130838708;
    public static final int icon_postinfo_top_normal = 2130838709;
    public static final int icon_postinfo_top_pressed = 2130838710;
    public static final int icon_postinfo_top_selector = 2130838711;
    public static final int icon_postinfo_top_xuanshang_grey = 2130838712;
    public static final int icon_postinfo_top_xuanshang_red = 2130838713;
    /**
     * The publish_group fields through icon_publish_post_error take 19 consecutive values,
     * 2130838717 to 2130838735. The video pair has normal and pressed only (2130838730,
     * 2130838731), so the next name, xuanshang_normal, takes 2130838732 rather than a video
     * selector taking it.
     */
    public static final int icon_publish_group_add_pic_normal = 2130838717;
    public static final int icon_publish_group_add_pic_pressed = 2130838718;
    public static final int icon_publish_group_add_pic_selector = 2130838719;
    public static final int icon_publish_group_delete_normal = 2130838720;
    public static final int icon_publish_group_delete_pressed = 2130838721;
    public static final int icon_publish_group_delete_selector = 2130838722;
    public static final int icon_publish_group_emoji_normal = 2130838723;
    public static final int icon_publish_group_emoji_pressed = 2130838724;
    public static final int icon_publish_group_emoji_selector = 2130838725;
    public static final int icon_publish_group_pic_normal = 2130838726;
    public static final int icon_publish_group_pic_pressed = 2130838727;
    public static final int icon_publish_group_pic_selector = 2130838728;
    public static final int icon_publish_group_post_select_close = 2130838729;
    public static final int icon_publish_group_video_normal = 2130838730;
    public static final int icon_publish_group_video_pressed = 2130838731;
    public static final int icon_publish_group_xuanshang_normal = 2130838732;
    public static final int icon_publish_group_xuanshang_pressed = 2130838733;
    public static final int icon_publish_group_xuanshang_selector = 2130838734;
    public static final int icon_publish_post_error = 2130838735;
    public static final int icon_red_dot = 2130838741;
    /**
     * The eight refresh frames are consecutive, so frame k equals icon_refresh_anim1 + (k − 1) for
     * k from 1 to 8. For example, frame 5 is 2130838742 + 4 = 2130838746.
     */
    public static final int icon_refresh_anim1 = 2130838742;
    public static final int icon_refresh_anim2 = 2130838743;
    public static final int icon_refresh_anim3 = 2130838744;
    public static final int icon_refresh_anim4 = 2130838745;
    public static final int icon_refresh_anim5 = 2130838746;
    public static final int icon_refresh_anim6 = 2130838747;
    public static final int icon_refresh_anim7 = 2130838748;
    public static final int icon_refresh_anim8 = 2130838749;
    /**
     * icon_task_finish, icon_the_best_mark, icon_tip and icon_tip_reddot take 2130838798 to
     * 2130838801 in name order.
     */
    public static final int icon_task_finish = 2130838798;
    public static final int icon_the_best_mark = 2130838799;
    public static final int icon_tip = 2130838800;
    public static final int icon_tip_reddot = 2130838801;
    public static final int icon_trash_no_data_comment = 2130838805;
    /**
     * icon_user_crown is 2130838806 and icon_user_vip is 2130838809. The similarly named
     * icon_post_user_crowntip and icon_post_user_viptip are at 2130838683 and 2130838684, so there
     * is no shared offset.
     */
    public static final int icon_user_crown = 2130838806;
    public static final int icon_user_vip = 2130838809;
    /**
     * The nine video control fields run consecutively from 2130838811 to 2130838819, in the
     * alphabetical order of their suffixes.
     */
    public static final int icon_video_adjust = 2130838811;
    public static final int icon_video_adjust_circle = 2130838812;
    public static final int icon_video_adjust_middle = 2130838813;
    public static final int icon_video_adjust_small = 2130838814;
    public static final int icon_video_pause = 2130838815;
    public static final int icon_video_play = 2130838816;
    public static final int icon_video_share = 2130838817;
    public static final int icon_video_zoom = 2130838818;
    public static final int icon_video_zoom_out = 2130838819;
    /**
     * The view_info_detail more and shoucang normal/pressed fields take 2130838822 to 2130838825.
     * btn_info_detail_shoucang_selector is far earlier, at 2130837907.
     */
    public static final int icon_view_info_detail_more_normal = 2130838822;
    public static final int icon_view_info_detail_more_pressed = 2130838823;
    public static final int icon_view_info_detail_shoucang_normal = 2130838824;
    public static final int icon_view_info_detail_shoucang_pressed = 2130838825;
    /**
     * This normal/pressed pair is 2130838833 and 2130838834.
     * icon_item_info_detail_talking_more_selector, which shares the wording, sits at 2130838589.
     */
    public static final int item_info_detail_talking_more_normal = 2130838833;
    public static final int item_info_detail_talking_more_pressed = 2130838834;
    public static final int itemclick = 2130838836;
    /**
     * The five selector_ fields are consecutive, 2130838879 to 2130838883. They sort together
     * because of their shared prefix, not because of the names they mirror elsewhere.
     */
    public static final int selector_download_guopan_now = 2130838879;
    public static final int selector_icon_back_arrow = 2130838880;
    public static final int selector_join_group = 2130838881;
    public static final int selector_my_msg = 2130838882;
    public static final int selector_new_post = 2130838883;
    /**
     * At 2130838942 this is the highest value. The class spans 1423 above the lowest value
     * (2130838942 − 2130837519), which is 1424 integers, of which its 350 fields use 350.
     */
    public static final int view_mygame_overdue_face = 2130838942;

}
