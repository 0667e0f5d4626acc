/*
 * Holds a flat table of named int identifiers as public static final fields on one final class,
 * with no methods and no state beyond the constants. Other code reads a value by field name, and
 * because each field is a constant variable set from a literal, the compiler copies the number
 * into every class that uses it rather than reading it at run time. A changed number therefore
 * reaches callers only after they are recompiled, and any of these fields can serve directly as a
 * switch case label. The values all lie between 2131427343 and 2131429033 but are not declared in
 * numeric order, and many related names take consecutive numbers.
 */
package com.app.resources;

/**
 * Being final, the class cannot be extended, so no subtype can add or shadow entries; every member
 * is a static int, so a value is read without an instance, for example ResourceIds2.FILL yields
 * 2131427343.
 */
public final class ResourceIds2 {
    /**
     * FILL and STROKE are the only upper-case names; FILL holds the smallest value in the table
     * and STROKE follows it at 2131427344.
     */
    public static final int FILL = 2131427343;
    public static final int STROKE = 2131427344;
    /**
     * actionbar (2131427347) and video_view (2131427346) sit right next to FILL and STROKE by
     * value even though they are declared far apart, so a reverse lookup from number to name must
     * scan every field rather than rely on declaration position.
     */
    public static final int actionbar = 2131427347;
    public static final int album_title = 2131428780;
    public static final int blank_view = 2131427742;
    public static final int btn_express = 2131428310;
    /**
     * From blank_view at 2131427742 up to view_reconnect at 2131427780 every value is present
     * exactly once, and that run takes in btn_iv_left, btn_tv_left, the tv_group_* and tv_post_*
     * fields, btn_post_new and the head_* and xlistview_footer_* fields, so their scattered
     * positions in this list say nothing about how close their numbers are.
     */
    public static final int btn_iv_left = 2131427744;
    public static final int btn_iv_right = 2131427752;
    public static final int btn_my_msg = 2131427755;
    public static final int btn_picture = 2131428787;
    public static final int btn_post_new = 2131427758;
    public static final int btn_response_text = 2131428046;
    public static final int btn_save = 2131427375;
    public static final int btn_sendMsg = 2131428311;
    public static final int btn_tv_left = 2131427745;
    public static final int btn_tv_right = 2131427753;
    public static final int button_layout = 2131427440;
    public static final int cancel_button = 2131428029;
    /**
     * content (2131427445) and divider_top (2131427444) lie just past the unbroken run from
     * root_view 2131427429 to tv_ok 2131427442.
     */
    public static final int content = 2131427445;
    public static final int content_layout = 2131427854;
    public static final int content_view = 2131428560;
    public static final int dialog_divider_one = 2131427439;
    public static final int divider = 2131427431;
    public static final int divider_bottom = 2131428453;
    public static final int divider_top = 2131427444;
    public static final int empty_text = 2131427570;
    public static final int et_content = 2131428443;
    public static final int et_proxy = 2131427743;
    public static final int et_reason = 2131427432;
    public static final int et_title = 2131428442;
    public static final int express_spot_layout = 2131428772;
    /**
     * fl_photo through iv_more form the run 2131428830 to 2131428841, with iv_my_photo, iv_vip,
     * tv_my_name, flower_progress_bar and tv_click_to_login all inside it.
     */
    public static final int fl_photo = 2131428830;
    public static final int flower_progress_bar = 2131428837;
    public static final int fragment_container = 2131429032;
    public static final int gp_group_divider = 2131427835;
    public static final int gp_group_layout_content = 2131427759;
    /**
     * gp_group_task_icon at 2131427828 sits in the run from view_background 2131427827 to
     * gp_group_divider 2131427835, which also holds tv_task_title, tv_task_desc, progress_task and
     * ll_task_finish; the similarly named gp_group_layout_content has a value outside that run.
     */
    public static final int gp_group_task_icon = 2131427828;
    public static final int gv_express = 2131428779;
    public static final int head_arrowImageView = 2131427769;
    public static final int head_contentLayout = 2131427772;
    /**
     * head_progressBar (2131427624) is far from the other head_* fields, which all fall between
     * 2131427769 and 2131427775, so a shared name prefix does not imply nearby values.
     */
    public static final int head_progressBar = 2131427624;
    public static final int head_progress_bg2 = 2131427849;
    public static final int head_timeTextView = 2131427775;
    public static final int head_tipsTextView = 2131427774;
    public static final int header = 2131427809;
    public static final int horizontalScrollView1 = 2131428615;
    public static final int image = 2131427993;
    public static final int imageLayout = 2131427848;
    public static final int imageView1 = 2131427821;
    /**
     * image_show_N, image_N and isselected_N interleave in triples from 2131428228 to 2131428236;
     * for N = 2 the values are 2131428231, 2131428232 and 2131428233, so within a set the offsets
     * are 0, 1 and 2 from image_show_N and from one set to the next the step is 3.
     */
    public static final int image_1 = 2131428229;
    public static final int image_2 = 2131428232;
    public static final int image_3 = 2131428235;
    public static final int image_no_data_icon = 2131427709;
    public static final int image_show_1 = 2131428228;
    public static final int image_show_2 = 2131428231;
    public static final int image_show_3 = 2131428234;
    public static final int isselected_1 = 2131428230;
    public static final int isselected_2 = 2131428233;
    public static final int isselected_3 = 2131428236;
    public static final int item_edit_image = 2131427937;
    public static final int item_group_publish_img_group_close = 2131427936;
    public static final int item_group_publish_img_group_img = 2131427935;
    public static final int item_group_publish_video_group_close = 2131428628;
    public static final int item_group_publish_video_group_image = 2131428627;
    /**
     * item_group_publish_video_group_layout, image and close take 2131428626, 2131428627 and
     * 2131428628, directly after view_group_publish_img_group_text (2131428625) and before
     * view_group_publish_video_group_play (2131428629) and the novideo text (2131428630).
     */
    public static final int item_group_publish_video_group_layout = 2131428626;
    public static final int item_group_publish_video_group_novideo_text = 2131428630;
    /**
     * The seventeen item_info_detail_talking_* fields cover 2131427950 to 2131427966 without a
     * gap, starting at preson_img and ending at response_more, with the content field at
     * 2131427961 in the middle rather than first.
     */
    public static final int item_info_detail_talking_content = 2131427961;
    public static final int item_info_detail_talking_editor_mark = 2131427956;
    public static final int item_info_detail_talking_floorhost_mark = 2131427953;
    public static final int item_info_detail_talking_groundtext = 2131427957;
    public static final int item_info_detail_talking_headman_mark = 2131427954;
    public static final int item_info_detail_talking_more_layout = 2131427959;
    public static final int item_info_detail_talking_pic_layout = 2131427962;
    public static final int item_info_detail_talking_preson_img = 2131427950;
    public static final int item_info_detail_talking_preson_mark = 2131427951;
    public static final int item_info_detail_talking_preson_name = 2131427952;
    public static final int item_info_detail_talking_response_layout = 2131427963;
    public static final int item_info_detail_talking_response_more = 2131427966;
    public static final int item_info_detail_talking_response_text1 = 2131427964;
    public static final int item_info_detail_talking_response_text2 = 2131427965;
    public static final int item_info_detail_talking_thebest_tip = 2131427960;
    public static final int item_info_detail_talking_time = 2131427958;
    public static final int item_info_detail_talking_trip_headman_mark = 2131427955;
    public static final int item_more_child_response_text = 2131428091;
    public static final int item_post_flower_mark_num = 2131428120;
    public static final int item_view_group_detail_header_top_text = 2131428201;
    public static final int iv_album = 2131427990;
    public static final int iv_btn_response = 2131428047;
    public static final int iv_click_to_login = 2131428464;
    public static final int iv_expre_item = 2131427983;
    public static final int iv_middle = 2131428244;
    public static final int iv_more = 2131428841;
    public static final int iv_my_message_image = 2131428036;
    public static final int iv_my_photo = 2131428831;
    public static final int iv_post_comment = 2131427766;
    public static final int iv_post_img = 2131428043;
    public static final int iv_post_like = 2131427764;
    public static final int iv_video_photo = 2131428056;
    public static final int iv_vip = 2131428832;
    public static final int iv_yes = 2131427991;
    public static final int layout_actionbar = 2131428291;
    public static final int layout_bottom = 2131427371;
    public static final int layout_bottom_input = 2131428307;
    public static final int layout_checkboxs = 2131427433;
    public static final int layout_image = 2131428444;
    public static final int layout_inputsystem = 2131428785;
    public static final int layout_main = 2131427598;
    public static final int linearLayout1 = 2131427773;
    public static final int ll = 2131427771;
    public static final int ll_all = 2131428035;
    public static final int ll_bottom_bar = 2131428274;
    public static final int ll_bottom_layout = 2131428275;
    public static final int ll_buttons = 2131427754;
    public static final int ll_download_guopan = 2131428276;
    public static final int ll_more = 2131428280;
    public static final int ll_my_info = 2131428833;
    public static final int ll_not_login = 2131428839;
    public static final int ll_task_finish = 2131427834;
    public static final int loading = 2131427717;
    /**
     * pic_list_view, view_album, lv_album and view_toggle_album take the consecutive values
     * 2131428659 to 2131428662, and rl_container sits a little below them at 2131428655.
     */
    public static final int lv_album = 2131428661;
    public static final int lv_everyday_task = 2131428279;
    public static final int lv_my_message_notification = 2131428283;
    public static final int lv_my_post = 2131428282;
    public static final int lv_my_video = 2131428285;
    public static final int lv_postlist = 2131428609;
    public static final int lv_user_base = 2131429031;
    public static final int main_view = 2131427416;
    /**
     * The first thirteen media_controller_* fields run from root at 2131428800 to volume at
     * 2131428812, with time_current (2131428804) placed before time (2131428806); touch_root,
     * controls_root and loading_view sit apart at 2131429013 to 2131429015.
     */
    public static final int media_controller_bottom_area = 2131428803;
    public static final int media_controller_bottom_root = 2131428802;
    public static final int media_controller_brightness = 2131428808;
    public static final int media_controller_controls = 2131428807;
    public static final int media_controller_controls_root = 2131429014;
    public static final int media_controller_gestures_area = 2131428801;
    public static final int media_controller_loading_view = 2131429015;
    public static final int media_controller_next = 2131428811;
    public static final int media_controller_pause = 2131428810;
    public static final int media_controller_previous = 2131428809;
    public static final int media_controller_progress = 2131428805;
    public static final int media_controller_root = 2131428800;
    public static final int media_controller_time = 2131428806;
    public static final int media_controller_time_current = 2131428804;
    public static final int media_controller_touch_root = 2131429013;
    public static final int media_controller_volume = 2131428812;
    public static final int message_chat = 2131428039;
    public static final int myInfoBarView = 2131428278;
    public static final int nodata = 2131427721;
    public static final int nonet = 2131427719;
    public static final int pic_list_view = 2131428659;
    /**
     * play_video_texture, play_video_controller and play_video_loading take 2131427702, 2131427703
     * and 2131427704, in the order texture, controller, loading rather than by name.
     */
    public static final int play_video_controller = 2131427703;
    public static final int play_video_loading = 2131427704;
    public static final int play_video_texture = 2131427702;
    public static final int progressBar1 = 2131428909;
    public static final int progress_bottom = 2131427831;
    public static final int progress_task = 2131427832;
    /**
     * rg_reason is 2131427434 and rb_reason_1 to rb_reason_4 follow as 2131427435 to 2131427438,
     * so rb_reason_1 + (n - 1) for n from 1 to 4 lands on the matching field; for n = 3 it gives
     * 2131427437, which is rb_reason_3. Such arithmetic holds only while the four values stay
     * consecutive.
     */
    public static final int rb_reason_1 = 2131427435;
    public static final int rb_reason_2 = 2131427436;
    public static final int rb_reason_3 = 2131427437;
    public static final int rb_reason_4 = 2131427438;
    /**
     * reconnect (2131428793) and view_reconnect (2131427780) are distinct values, as are nodata,
     * tv_no_data, view_no_data and view_master_no_data; fields with similar names are not
     * interchangeable.
     */
    public static final int reconnect = 2131428793;
    public static final int red_dot = 2131427756;
    public static final int red_layout = 2131428788;
    public static final int red_num = 2131428789;
    public static final int rg_reason = 2131427434;
    public static final int rl_container = 2131428655;
    public static final int rl_edit_container = 2131428441;
    public static final int rl_media = 2131428445;
    public static final int rl_person = 2131428888;
    public static final int rl_response = 2131428044;
    public static final int root_layout = 2131428786;
    public static final int root_view = 2131427429;
    /**
     * The sdk_fv_* fields fall in the run 2131428554 to 2131428563, interleaved with
     * view_topbar_left, view_group_title, tv_group_title_top, the member and post count fields and
     * content_view.
     */
    public static final int sdk_fv_base_middle_root_view = 2131428554;
    public static final int sdk_fv_loading_view = 2131428561;
    public static final int sdk_fv_no_data_view = 2131428563;
    public static final int sdk_fv_no_net_view = 2131428562;
    public static final int show_layout = 2131428028;
    public static final int tabpager = 2131428771;
    public static final int tableRow1 = 2131428773;
    public static final int tableRow2 = 2131428776;
    public static final int tableRow3 = 2131428777;
    public static final int tableRow4 = 2131428778;
    /**
     * The digits in textView1 to textView4 do not follow their values: textView2 (2131427720) is
     * the smallest and textView1 (2131427822) comes next, while textView3 and textView4
     * (2131428761 and 2131428762) sit just past view_info_detail_speak_text.
     */
    public static final int textView1 = 2131427822;
    public static final int textView2 = 2131427720;
    public static final int textView3 = 2131428761;
    public static final int textView4 = 2131428762;
    public static final int the_container = 2131428746;
    public static final int tv_cancel = 2131427441;
    public static final int tv_click_to_login = 2131428840;
    public static final int tv_count = 2131427560;
    public static final int tv_download_now = 2131428277;
    public static final int tv_error = 2131427499;
    /**
     * The 5 in tv_flower_more_than_5 is part of the name only; its value is 2131428838, inside the
     * run that starts at fl_photo.
     */
    public static final int tv_flower_more_than_5 = 2131428838;
    public static final int tv_group_member = 2131427748;
    public static final int tv_group_member_count = 2131428558;
    public static final int tv_group_member_title = 2131427747;
    public static final int tv_group_name = 2131427746;
    public static final int tv_group_post = 2131427750;
    public static final int tv_group_post_count = 2131428559;
    public static final int tv_group_post_title = 2131427749;
    public static final int tv_group_title_top = 2131428557;
    public static final int tv_join_group = 2131427757;
    public static final int tv_left = 2131427597;
    public static final int tv_loading_sending = 2131427779;
    public static final int tv_message_time = 2131428045;
    public static final int tv_message_type_post = 2131428040;
    public static final int tv_more_play = 2131428281;
    public static final int tv_my_lv = 2131428836;
    public static final int tv_my_message_message = 2131428041;
    public static final int tv_my_message_name = 2131428038;
    public static final int tv_my_name = 2131428834;
    public static final int tv_name = 2131427374;
    public static final int tv_no_data = 2131427708;
    public static final int tv_ok = 2131427442;
    public static final int tv_page = 2131428494;
    public static final int tv_post_author_name = 2131427761;
    public static final int tv_post_comment_count = 2131427765;
    public static final int tv_post_content = 2131428042;
    public static final int tv_post_like_count = 2131427763;
    public static final int tv_post_time = 2131427762;
    public static final int tv_post_title = 2131427760;
    public static final int tv_right = 2131428243;
    public static final int tv_sdk_tag = 2131428835;
    public static final int tv_task_desc = 2131427830;
    public static final int tv_task_progress = 2131427833;
    public static final int tv_task_title = 2131427829;
    public static final int tv_tips = 2131427527;
    public static final int tv_title = 2131427430;
    public static final int tv_toast = 2131428227;
    public static final int user_mark = 2131428037;
    public static final int v1 = 2131428612;
    /**
     * video_image, video_name, show_layout, cancel_button, video_size and video_time take the
     * consecutive values 2131428026 to 2131428031, and the message fields from ll_all (2131428035)
     * to iv_btn_response (2131428047) follow closely after.
     */
    public static final int video_image = 2131428026;
    public static final int video_name = 2131428027;
    public static final int video_size = 2131428030;
    public static final int video_time = 2131428031;
    public static final int video_view = 2131427346;
    public static final int view_album = 2131428660;
    public static final int view_back = 2131427389;
    public static final int view_background = 2131427827;
    public static final int view_container = 2131428273;
    /**
     * The camera and gallery fields (2131428774 and 2131428775) fall between tableRow1
     * (2131428773) and tableRow2 (2131428776), inside the run from tabpager at 2131428771 to
     * album_title at 2131428780.
     */
    public static final int view_extend_tool_choose_camera = 2131428774;
    public static final int view_extend_tool_choose_gallery = 2131428775;
    public static final int view_gamebox_list_footer_hint_textview = 2131427777;
    public static final int view_gamebox_list_footer_progressbar = 2131427778;
    public static final int view_group_detail_header_top_layout = 2131428613;
    public static final int view_group_detail_header_top_text_layout = 2131428614;
    /**
     * The nine view_group_publish_img_group_layoutN fields follow the rule layoutN = 2131428616 +
     * (N - 1); for N = 9 that gives 2131428624, and the next value, 2131428625, belongs to
     * view_group_publish_img_group_text.
     */
    public static final int view_group_publish_img_group_layout1 = 2131428616;
    public static final int view_group_publish_img_group_layout2 = 2131428617;
    public static final int view_group_publish_img_group_layout3 = 2131428618;
    public static final int view_group_publish_img_group_layout4 = 2131428619;
    public static final int view_group_publish_img_group_layout5 = 2131428620;
    public static final int view_group_publish_img_group_layout6 = 2131428621;
    public static final int view_group_publish_img_group_layout7 = 2131428622;
    public static final int view_group_publish_img_group_layout8 = 2131428623;
    public static final int view_group_publish_img_group_layout9 = 2131428624;
    public static final int view_group_publish_img_group_text = 2131428625;
    public static final int view_group_publish_video_group_play = 2131428629;
    public static final int view_group_title = 2131428556;
    public static final int view_info_detail_bottom_actionbar = 2131428749;
    /**
     * From view_info_detail_from_layout at 2131428883 to
     * view_post_detail_welcome_layout_welcome_btn at 2131428911 every value is taken, with the
     * info-detail content fields, rl_person, progressBar1 and the post-detail header video fields
     * mixed together in that run.
     */
    public static final int view_info_detail_content_content_layout = 2131428899;
    public static final int view_info_detail_content_listview = 2131428750;
    public static final int view_info_detail_content_listview_layout = 2131428748;
    public static final int view_info_detail_content_preson_img = 2131428889;
    public static final int view_info_detail_content_preson_layout = 2131428887;
    public static final int view_info_detail_content_preson_mark = 2131428890;
    public static final int view_info_detail_content_preson_name_text = 2131428891;
    public static final int view_info_detail_content_time_text = 2131428892;
    public static final int view_info_detail_content_title_text = 2131428895;
    /**
     * The flower, heart and speak groups each hold a layout, img and text field in that order, at
     * 2131428752 to 2131428754, 2131428755 to 2131428757 and 2131428758 to 2131428760, so each img
     * is its layout plus one and each text its layout plus two.
     */
    public static final int view_info_detail_flower_img = 2131428753;
    public static final int view_info_detail_flower_layout = 2131428752;
    public static final int view_info_detail_flower_text = 2131428754;
    public static final int view_info_detail_from_layout = 2131428883;
    public static final int view_info_detail_from_text = 2131428884;
    public static final int view_info_detail_fromgroup_text = 2131428886;
    public static final int view_info_detail_heart_img = 2131428756;
    public static final int view_info_detail_heart_layout = 2131428755;
    public static final int view_info_detail_heart_text = 2131428757;
    public static final int view_info_detail_right = 2131428885;
    public static final int view_info_detail_speak_img = 2131428759;
    public static final int view_info_detail_speak_layout = 2131428758;
    public static final int view_info_detail_speak_text = 2131428760;
    public static final int view_info_detail_video_layout = 2131428896;
    public static final int view_info_detail_video_layout_image = 2131428897;
    public static final int view_info_detail_video_layout_play = 2131428898;
    public static final int view_inputsystem = 2131428284;
    public static final int view_load_data_failed = 2131428792;
    public static final int view_loading = 2131427378;
    public static final int view_loading_guopan = 2131427776;
    /**
     * view_loading_simple holds 2131429033, the largest value in the table, while view_loading at
     * 2131427378 lies near the smallest, so related loading entries span nearly the whole range.
     */
    public static final int view_loading_simple = 2131429033;
    public static final int view_main = 2131427501;
    public static final int view_master_no_data = 2131428799;
    public static final int view_no_data = 2131427571;
    public static final int view_post_detail_header_bottom_view = 2131428903;
    public static final int view_post_detail_header_top_layout = 2131428893;
    public static final int view_post_detail_header_top_text = 2131428894;
    public static final int view_post_detail_header_video_block_view = 2131428908;
    public static final int view_post_detail_header_video_play = 2131428904;
    public static final int view_post_detail_header_video_seekbar = 2131428905;
    public static final int view_post_detail_header_video_time = 2131428907;
    public static final int view_post_detail_header_video_title = 2131428902;
    public static final int view_post_detail_header_video_title_layout = 2131428901;
    public static final int view_post_detail_header_video_view = 2131428900;
    public static final int view_post_detail_header_video_zoom = 2131428906;
    public static final int view_post_detail_moredialog = 2131428751;
    public static final int view_post_detail_welcome_layout = 2131428910;
    public static final int view_post_detail_welcome_layout_welcome_btn = 2131428911;
    public static final int view_post_info_welcome_bg = 2131428915;
    public static final int view_post_info_welcome_btn = 2131428916;
    public static final int view_post_info_welcome_layout = 2131428914;
    public static final int view_post_more_response_listview = 2131428917;
    /**
     * The view_postinfo_menu_* fields fill 2131428918 to 2131428940 without a gap;
     * view_postinfo_menu_delete (2131428922) and view_postinfo_menu_dialog_delete (2131428926) are
     * separate values, so the two must not be swapped.
     */
    public static final int view_postinfo_menu_block = 2131428921;
    public static final int view_postinfo_menu_delete = 2131428922;
    public static final int view_postinfo_menu_dialog_delete = 2131428926;
    public static final int view_postinfo_menu_dialog_flower = 2131428923;
    public static final int view_postinfo_menu_dialog_response = 2131428924;
    public static final int view_postinfo_menu_dialog_select = 2131428925;
    public static final int view_postinfo_menu_direct = 2131428927;
    public static final int view_postinfo_menu_direct_image = 2131428928;
    public static final int view_postinfo_menu_direct_text = 2131428929;
    public static final int view_postinfo_menu_edit = 2131428930;
    public static final int view_postinfo_menu_groupmaster = 2131428931;
    public static final int view_postinfo_menu_groupmaster_text = 2131428932;
    public static final int view_postinfo_menu_hot = 2131428933;
    public static final int view_postinfo_menu_hot_text = 2131428934;
    public static final int view_postinfo_menu_layout1 = 2131428918;
    public static final int view_postinfo_menu_layout2 = 2131428919;
    public static final int view_postinfo_menu_layout3 = 2131428920;
    public static final int view_postinfo_menu_report = 2131428935;
    public static final int view_postinfo_menu_share = 2131428936;
    public static final int view_postinfo_menu_thebest = 2131428937;
    public static final int view_postinfo_menu_thebest_text = 2131428938;
    public static final int view_postinfo_menu_top = 2131428939;
    public static final int view_postinfo_menu_top_text = 2131428940;
    /**
     * The publish-post fields, from rl_edit_container and et_title through
     * view_publish_post_error, fill 2131428441 to 2131428461, with divider_bottom at 2131428453
     * inside that run; these differ from the dialog fields such as tv_cancel (2131427441), whose
     * values share the last three digits but not the rest.
     */
    public static final int view_publish_group_post_emoji = 2131428447;
    public static final int view_publish_group_post_emoji_layout = 2131428446;
    public static final int view_publish_group_post_flower_layout = 2131428456;
    public static final int view_publish_group_post_flower_text = 2131428457;
    public static final int view_publish_group_post_pic = 2131428449;
    public static final int view_publish_group_post_pic_layout = 2131428448;
    public static final int view_publish_group_post_red_layout = 2131428450;
    public static final int view_publish_group_post_red_num = 2131428451;
    public static final int view_publish_group_post_untouch_layout = 2131428458;
    public static final int view_publish_group_post_video = 2131428454;
    public static final int view_publish_group_post_video_layout = 2131428452;
    public static final int view_publish_group_post_video_red_layout = 2131428455;
    public static final int view_publish_image_scroll = 2131428459;
    public static final int view_publish_post_error = 2131428461;
    public static final int view_publish_video_scroll = 2131428460;
    public static final int view_reconnect = 2131427780;
    public static final int view_resize_container = 2131428747;
    /**
     * view_root (2131428491), root_view (2131427429), root_layout (2131428786) and main_view,
     * view_main and layout_main are all different values, so a reordered word in a name always
     * selects a different identifier here.
     */
    public static final int view_root = 2131428491;
    public static final int view_toggle_album = 2131428662;
    public static final int view_topbar_left = 2131428555;
    public static final int view_topbar_right = 2131427751;
    public static final int view_trash_no_comment_layout = 2131429029;
    public static final int viewpager_pic = 2131428492;
    public static final int vp_expression = 2131428314;
    /**
     * Although the xlistview_footer_* fields are declared last, their values 2131427767,
     * 2131427768 and 2131427770 are among the lower ones, and hint_textview is 2131427770 while
     * progressbar is 2131427768, with head_arrowImageView (2131427769) between them.
     */
    public static final int xlistview_footer_content = 2131427767;
    public static final int xlistview_footer_hint_textview = 2131427770;
    public static final int xlistview_footer_progressbar = 2131427768;
}
