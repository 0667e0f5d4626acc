/*
 * Gives names to fixed int ids: the class holds only public static final int fields and no
 * methods, so callers read a value by name and pass or compare the int. Most fields get a literal
 * in their declaration, which makes them constant variables that the Java compiler copies into
 * each class that reads them. The 49 fields declared blank get their values once, in the static
 * block at the end, so reads of those go to the field at run time and first start this class's
 * initialization. Top to bottom, names run alphabetically and values climb with them, skipping
 * some numbers.
 */
package com.app.resources;

/**
 * Final and without instance fields, so no behaviour depends on creating or extending it; each
 * member is reached as ResourceIds3.name. The name is the only key a caller writes, so renaming or
 * deleting a field stops callers from compiling, while changing a value changes the number they
 * use. Nothing in the class checks that values differ: two fields given the same number would
 * compile without error, and a caller comparing ids with == could then no longer tell them apart.
 */
public final class ResourceIds3 {
    /**
     * Initialized with a literal, so this is a constant variable: a caller compiled with int id =
     * ResourceIds3.about_at; carries 2131558400 in its own bytecode. Editing the value here
     * reaches that caller only once it is recompiled, and such a read never triggers
     * initialization of this class. Fields like this one may also appear as switch case labels and
     * annotation elements, which need compile-time constants.
     */
    public static final int about_at = 2131558400;
    public static final int about_home_http = 2131558401;
    public static final int about_mail = 2131558402;
    public static final int about_title = 2131558403;
    /**
     * about_at through about_weibo take 2131558400 to 2131558405 in steps of one, and
     * action_settings goes on with 2131558406, so along this run each value is the previous one
     * plus one.
     */
    public static final int about_web = 2131558404;
    public static final int about_weibo = 2131558405;
    public static final int action_settings = 2131558406;
    public static final int action_type_advise = 2131558407;
    public static final int action_type_fuli = 2131558408;
    public static final int action_type_new_game = 2131558409;
    public static final int action_type_subject = 2131558410;
    public static final int activity = 2131558411;
    public static final int activity_noactivity = 2131558412;
    public static final int activity_tip = 2131558413;
    public static final int add = 2131558414;
    public static final int add_game = 2131558415;
    public static final int add_game_ok = 2131558416;
    public static final int add_mygame_title = 2131558417;
    public static final int add_to_my_game_show = 2131558418;
    public static final int added = 2131558419;
    public static final int added_script = 2131558420;
    public static final int added_script_login = 2131558421;
    public static final int address_erroe = 2131558422;
    /**
     * The run breaks here: address_erroe holds 2131558422 and afternoon holds 2131558424, so no
     * field in this class has 2131558423, and looking a name up by that number would find nothing.
     * The fields after the gap do not shift down to close it; each keeps the number written beside
     * it.
     */
    public static final int afternoon = 2131558424;
    public static final int all_tip_read = 2131558425;
    public static final int already_appraise = 2131558426;
    public static final int announce = 2131558427;
    public static final int app_home = 2131558428;
    public static final int app_name = 2131558429;
    public static final int apply = 2131558430;
    public static final int apply_failure = 2131558431;
    public static final int apply_failure_guild_not_exists = 2131558432;
    public static final int apply_failure_had = 2131558433;
    public static final int apply_failure_join_one = 2131558434;
    public static final int apply_success = 2131558435;
    public static final int appraise = 2131558436;
    public static final int appraise_duplicate = 2131558437;
    public static final int appraise_success = 2131558438;
    public static final int assist = 2131558439;
    public static final int assist_has_update = 2131558440;
    public static final int assist_has_update_long = 2131558441;
    public static final int assist_low_version_tips = 2131558442;
    public static final int assist_need_to_download = 2131558443;
    public static final int assist_run_error = 2131558444;
    public static final int assist_update = 2131558445;
    public static final int authorization = 2131558446;
    public static final int authorize_dialog_cancel = 2131558447;
    public static final int authorize_dialog_cancel_toast = 2131558448;
    public static final int authorize_dialog_content = 2131558449;
    public static final int authorize_dialog_content2 = 2131558450;
    public static final int authorize_dialog_ok = 2131558451;
    public static final int authorize_dialog_title = 2131558452;
    public static final int authorize_text = 2131558453;
    public static final int back = 2131558454;
    public static final int bar_mainview_title_bar_mygame = 2131558455;
    public static final int bar_subtittle_bar_details = 2131558456;
    public static final int bar_tittle_bar_mygame = 2131558457;
    public static final int before_step = 2131558458;
    public static final int blank = 2131558459;
    /**
     * From blank at 2131558459 to border_bottom at 2131558463 three numbers, 2131558460 to
     * 2131558462, go unused; border_top then holds 2131558464, and bottombar_explore skips
     * 2131558465 to sit at 2131558466.
     */
    public static final int border_bottom = 2131558463;
    public static final int border_top = 2131558464;
    public static final int bottombar_explore = 2131558466;
    public static final int bottombar_game = 2131558467;
    public static final int bottombar_mine = 2131558468;
    public static final int bottombar_more = 2131558469;
    public static final int bottombar_plugin = 2131558470;
    public static final int bottombar_quan = 2131558471;
    /**
     * bottombar_script at 2131558473 skips 2131558472 after bottombar_quan, and bought_script at
     * 2131558475 skips 2131558474 the same way, so ids within one name family need not be
     * consecutive.
     */
    public static final int bottombar_script = 2131558473;
    public static final int bought_script = 2131558475;
    public static final int bought_script_login = 2131558476;
    public static final int btn_camera = 2131558477;
    public static final int btn_cancel = 2131558478;
    public static final int btn_convert = 2131558479;
    public static final int btn_login = 2131558480;
    public static final int btn_normal_voice = 2131558481;
    public static final int btn_photo = 2131558482;
    public static final int btn_press_voice = 2131558483;
    public static final int btn_register = 2131558484;
    public static final int btn_reverse = 2131558485;
    public static final int btn_selimage = 2131558486;
    public static final int btn_send = 2131558487;
    /**
     * Declared without an initializer, this blank final gets 2131558488 in the static block,
     * filling the slot between btn_send at 2131558487 and cantload_more_plugin at 2131558489.
     * Because it is not a constant variable, switch (id) { case ResourceIds3.cancel: } does not
     * compile, whereas case ResourceIds3.btn_send: does; code that branches on this id has to use
     * if with == instead.
     */
    public static final int cancel;
    public static final int cantload_more_plugin = 2131558489;
    public static final int chacha_tittle = 2131558490;
    /**
     * chacha_tittle ends at 2131558490 and clean_memory_item starts at 2131558497, so the six
     * numbers 2131558491 to 2131558496 belong to no field here.
     */
    public static final int clean_memory_item = 2131558497;
    public static final int clean_memory_main = 2131558498;
    public static final int click_reconnect = 2131558499;
    public static final int close = 2131558500;
    public static final int comment = 2131558501;
    public static final int comment_error = 2131558502;
    public static final int complitity_mode_tips = 2131558503;
    public static final int complitity_result_1 = 2131558504;
    public static final int complitity_result_2 = 2131558505;
    /**
     * Blank like cancel: its value, 2131558506, comes from the static block and sits between
     * complitity_result_2 at 2131558505 and conn_fail at 2131558507, so the run stays unbroken
     * even though the value is written in another place.
     */
    public static final int confirm_dialog_content_quit_publish_post;
    public static final int conn_fail = 2131558507;
    /**
     * After conn_fail at 2131558507 the numbers 2131558508 to 2131558510 are skipped, so crackgame
     * lands on 2131558511 and the danmu names carry on one by one from 2131558512.
     */
    public static final int crackgame = 2131558511;
    public static final int danmu_view_menu_guild = 2131558512;
    public static final int danmu_view_menu_screen_shot = 2131558513;
    public static final int danmuku_close_danmu = 2131558514;
    public static final int danmuku_close_sure = 2131558515;
    public static final int danmuku_close_tip = 2131558516;
    public static final int danmuku_danmu_multiple = 2131558517;
    public static final int danmuku_danmu_single = 2131558518;
    public static final int danmuku_open_danmu = 2131558519;
    public static final int danmuku_send_black = 2131558520;
    public static final int danmuku_send_needlogin = 2131558521;
    public static final int danmuku_send_tooquick = 2131558522;
    public static final int danmuku_server_start = 2131558523;
    public static final int danmuku_socket_connected = 2131558524;
    public static final int danmuku_socket_connecting = 2131558525;
    public static final int danmuku_socket_reconnect = 2131558526;
    public static final int danmuku_socket_unconnect = 2131558527;
    public static final int data_error = 2131558528;
    public static final int delete_fail = 2131558530;
    public static final int delete_success = 2131558531;
    public static final int description_enter_my_ground = 2131558532;
    public static final int detail = 2131558533;
    public static final int detail_game_score = 2131558534;
    public static final int detail_game_size = 2131558535;
    public static final int detail_game_version = 2131558536;
    public static final int device_not_root = 2131558537;
    public static final int device_storage_not_enough = 2131558538;
    public static final int dialog_activity_alrt_cancel = 2131558539;
    public static final int dialog_activity_alrt_downloading = 2131558540;
    public static final int dialog_activity_alrt_nodata = 2131558541;
    public static final int dialog_activity_alrt_update = 2131558542;
    public static final int dialog_activitytip_enforce_downloading = 2131558543;
    public static final int dialog_activitytip_enforce_nodata = 2131558544;
    public static final int dialog_activitytip_enforce_tips = 2131558545;
    public static final int dialog_activitytip_enforce_update = 2131558546;
    public static final int dialog_admin_delete_or_badreport_post_hint = 2131558547;
    /**
     * The three reason fields are blank; the static block gives them 2131558548, 2131558549 and
     * 2131558550 in turn, between the hint at 2131558547 and dialog_admin_delete_post_title at
     * 2131558551. If reason_2 alone lost its assignment, the compiler would reject the class,
     * since a blank static final must be assigned exactly once by the end of static
     * initialization.
     */
    public static final int dialog_admin_delete_or_badreport_post_reason_1;
    public static final int dialog_admin_delete_or_badreport_post_reason_2;
    public static final int dialog_admin_delete_or_badreport_post_reason_3;
    public static final int dialog_admin_delete_post_title = 2131558551;
    /**
     * Blank and constant fields alternate here yet form one run:
     * dialog_alert_changeconnect_warning gets 2131558552 in the static block,
     * dialog_alert_deletemod has 2131558553 inline, dialog_alert_nowifi_warning gets 2131558554 in
     * the static block, and the _for_download field has 2131558555 inline. Which fields are blank
     * cannot be told from the numbers; only the declaration shows it.
     */
    public static final int dialog_alert_changeconnect_warning;
    public static final int dialog_alert_deletemod = 2131558553;
    public static final int dialog_alert_nowifi_warning;
    public static final int dialog_alert_nowifi_warning_for_download = 2131558555;
    public static final int dialog_alert_warning = 2131558556;
    public static final int dialog_alert_yes = 2131558557;
    /**
     * Both badreport fields are blank, getting 2131558558 and 2131558559 from the static block,
     * between dialog_alert_yes at 2131558557 and dialog_base_onebutton_btn at 2131558560. A read
     * of either from another class makes the JVM initialize this class first, so the reader sees
     * those numbers and not the default 0.
     */
    public static final int dialog_badreport_btn_ok;
    public static final int dialog_badreport_post_title;
    public static final int dialog_base_onebutton_btn = 2131558560;
    public static final int dialog_base_onebutton_content = 2131558561;
    public static final int dialog_base_onebutton_title = 2131558562;
    public static final int dialog_base_twobutton_btn1 = 2131558563;
    public static final int dialog_base_twobutton_btn2 = 2131558564;
    public static final int dialog_base_twobutton_content = 2131558565;
    public static final int dialog_base_twobutton_title = 2131558566;
    public static final int dialog_button_download_now = 2131558567;
    public static final int dialog_canceldownload_cancel = 2131558569;
    public static final int dialog_canceldownload_deletedownload = 2131558570;
    public static final int dialog_canceldownload_warning = 2131558571;
    public static final int dialog_canceldownload_yes = 2131558572;
    public static final int dialog_choose_guild_type_hot = 2131558573;
    public static final int dialog_choose_guild_type_new = 2131558574;
    public static final int dialog_choose_image_getphoto = 2131558575;
    public static final int dialog_choose_image_takephoto = 2131558576;
    public static final int dialog_clientupdate_alrt_cancel = 2131558577;
    public static final int dialog_clientupdate_alrt_downloading = 2131558578;
    public static final int dialog_clientupdate_alrt_nodata = 2131558579;
    public static final int dialog_clientupdate_alrt_update = 2131558580;
    public static final int dialog_clientupdate_alrt_updatetips = 2131558581;
    public static final int dialog_clientupdate_enforce_downloading = 2131558582;
    public static final int dialog_clientupdate_enforce_nodata = 2131558583;
    public static final int dialog_clientupdate_enforce_tips = 2131558584;
    public static final int dialog_clientupdate_enforce_update = 2131558585;
    /**
     * dialog_clientupdate_enforce_update holds 2131558585 and this field 2131558587, leaving
     * 2131558586 with no name in this class.
     */
    public static final int dialog_comment_need_to_install_game = 2131558587;
    public static final int dialog_comment_need_to_login = 2131558588;
    public static final int dialog_complitity_cancel = 2131558589;
    public static final int dialog_complitity_getroot = 2131558590;
    public static final int dialog_complitity_isroot = 2131558591;
    public static final int dialog_complitity_tips = 2131558592;
    public static final int dialog_confrim_cancel = 2131558593;
    public static final int dialog_confrim_delete = 2131558594;
    public static final int dialog_confrim_warning = 2131558595;
    public static final int dialog_confrim_yes = 2131558596;
    public static final int dialog_delete_btn_ok = 2131558598;
    public static final int dialog_deleteplugin_cancel = 2131558601;
    public static final int dialog_deleteplugin_delete = 2131558602;
    public static final int dialog_deleteplugin_delete_tip = 2131558603;
    public static final int dialog_deleteplugin_warning = 2131558604;
    public static final int dialog_deleteplugin_yes = 2131558605;
    public static final int dialog_first_launch_game_sumbit = 2131558606;
    public static final int dialog_floatpermission_setting_foot = 2131558607;
    public static final int dialog_floatpermission_setting_head = 2131558608;
    public static final int dialog_floatpermission_setting_openfloatwindow = 2131558609;
    public static final int dialog_floatpermission_setting_openfloatwindow_flyme = 2131558610;
    public static final int dialog_floatpermission_setting_setting = 2131558611;
    public static final int dialog_floatpermission_setting_tips = 2131558612;
    public static final int dialog_gamespeedtip_content = 2131558613;
    public static final int dialog_gamespeedtip_donwloading = 2131558614;
    public static final int dialog_gamespeedtip_tips = 2131558615;
    public static final int dialog_gamespeedtip_yes = 2131558616;
    /**
     * Between dialog_gamespeedtip_yes at 2131558616 and dialog_killprocess_cancel at 2131558623
     * six numbers, 2131558617 to 2131558622, are skipped.
     */
    public static final int dialog_killprocess_cancel = 2131558623;
    public static final int dialog_killprocess_content = 2131558624;
    public static final int dialog_killprocess_tips = 2131558625;
    public static final int dialog_killprocess_yes = 2131558626;
    public static final int dialog_open_online_video_cancel = 2131558629;
    public static final int dialog_open_online_video_content = 2131558630;
    public static final int dialog_open_online_video_continue = 2131558631;
    public static final int dialog_open_online_video_downloading = 2131558632;
    public static final int dialog_reboot_content = 2131558633;
    public static final int dialog_reboot_restart = 2131558634;
    public static final int dialog_reboot_restartlate = 2131558635;
    public static final int dialog_reboot_warning = 2131558636;
    public static final int dialog_share_hint = 2131558638;
    public static final int dialog_to_login_now = 2131558639;
    public static final int dialog_update_root_cancel = 2131558640;
    public static final int dialog_update_root_content = 2131558641;
    public static final int dialog_update_root_ok = 2131558642;
    public static final int dialog_update_root_title = 2131558643;
    public static final int dialog_video_name_cant_less_5 = 2131558644;
    public static final int dialog_video_name_cant_null = 2131558645;
    public static final int dialog_wifitogprs_content = 2131558646;
    public static final int dialog_wifitogprs_continue = 2131558647;
    public static final int dialog_wifitogprs_pause = 2131558648;
    public static final int dialog_wifitogprs_tips = 2131558649;
    /**
     * download takes 2131558651, one past the unused 2131558650 that follows
     * dialog_wifitogprs_tips at 2131558649.
     */
    public static final int download = 2131558651;
    public static final int download_assist = 2131558652;
    public static final int download_detail_continue = 2131558653;
    public static final int download_detail_continuedownload = 2131558654;
    /**
     * download_detail_continuedownload holds 2131558654, so 2131558655 is unused and
     * download_detail_download sits at 2131558656.
     */
    public static final int download_detail_download = 2131558656;
    public static final int download_detail_install = 2131558657;
    public static final int download_detail_installing = 2131558658;
    public static final int download_detail_launch = 2131558659;
    public static final int download_detail_unziping = 2131558660;
    public static final int download_detail_update = 2131558661;
    public static final int download_done = 2131558662;
    public static final int download_fail_fileerror = 2131558663;
    public static final int download_fail_no_file = 2131558664;
    public static final int download_fail_nosdcard = 2131558665;
    public static final int download_fail_upziperror = 2131558666;
    public static final int download_finish = 2131558667;
    public static final int download_install = 2131558668;
    public static final int download_installing = 2131558669;
    public static final int download_pause = 2131558670;
    public static final int download_start = 2131558671;
    public static final int download_stop = 2131558672;
    public static final int download_upziping = 2131558673;
    public static final int download_wait = 2131558674;
    public static final int downloading = 2131558675;
    public static final int downloading2 = 2131558676;
    public static final int edit = 2131558678;
    public static final int edit_failure = 2131558679;
    public static final int edit_success = 2131558680;
    /**
     * edit_success at 2131558680 is followed by a one-number gap, so this field holds 2131558682;
     * exit_tip then skips 2131558683 to take 2131558684, and feedback later skips 2131558687.
     */
    public static final int error_tip_no_head_icon = 2131558682;
    public static final int exit_tip = 2131558684;
    public static final int exit_tips = 2131558685;
    public static final int external_storage_not_enough = 2131558686;
    public static final int feedback = 2131558688;
    public static final int feedback_hint = 2131558689;
    public static final int feedback_send_success = 2131558690;
    public static final int feedback_title = 2131558691;
    public static final int find = 2131558692;
    public static final int find_action = 2131558693;
    /**
     * The find_ names step unevenly: find_action 2131558693, find_faq 2131558695,
     * find_game_recharge 2131558697, then three in a row to find_gift_center_small at 2131558701,
     * find_guopan_game at 2131558703, find_tools at 2131558707 and find_tools_small at 2131558709.
     * Arithmetic on these ids, such as adding one to reach the next name, does not hold across the
     * family.
     */
    public static final int find_faq = 2131558695;
    public static final int find_game_recharge = 2131558697;
    public static final int find_game_script = 2131558698;
    public static final int find_game_script_info = 2131558699;
    public static final int find_gift_center = 2131558700;
    public static final int find_gift_center_small = 2131558701;
    public static final int find_guopan_game = 2131558703;
    public static final int find_tools = 2131558707;
    public static final int find_tools_small = 2131558709;
    public static final int find_xx_circle = 2131558711;
    public static final int find_xx_helper = 2131558713;
    public static final int find_xx_helper_info = 2131558714;
    public static final int find_xx_speed = 2131558715;
    public static final int find_xx_speed_dialog = 2131558716;
    public static final int find_xx_speed_info = 2131558717;
    public static final int finish = 2131558719;
    public static final int first_launch_game_txt = 2131558720;
    public static final int float_abandon_video = 2131558722;
    public static final int float_dialog_i_see = 2131558723;
    public static final int float_game_speed_negative_btn_str = 2131558724;
    public static final int float_game_speed_positive_btn_str = 2131558725;
    /**
     * float_game_speed_positive_btn_str holds 2131558725, so 2131558726 is unused and
     * float_record_cancel takes 2131558727.
     */
    public static final int float_record_cancel = 2131558727;
    public static final int float_record_end_handle = 2131558728;
    public static final int float_record_failed = 2131558729;
    public static final int float_record_first_switch_hd_toast = 2131558730;
    public static final int float_record_hd_quality = 2131558731;
    public static final int float_record_normal_quality = 2131558732;
    public static final int float_save_video = 2131558734;
    /**
     * float_save_video at 2131558734 and this field at 2131558738 leave 2131558735 to 2131558737
     * without a field.
     */
    public static final int float_script_main_view_title = 2131558738;
    public static final int float_script_mine_login_now = 2131558739;
    public static final int float_script_no_data = 2131558740;
    public static final int float_script_setting_tips = 2131558742;
    public static final int float_script_setting_use_volume = 2131558743;
    public static final int float_share_check_way = 2131558744;
    public static final int float_share_hint = 2131558745;
    public static final int float_share_introduce = 2131558746;
    public static final int float_share_output_guide = 2131558747;
    public static final int float_share_output_path = 2131558748;
    public static final int float_share_path = 2131558749;
    public static final int float_share_video = 2131558750;
    public static final int float_share_video_to_group = 2131558751;
    public static final int float_video_content_all_space = 2131558752;
    public static final int float_video_content_empty = 2131558753;
    public static final int float_video_has_been_deleted = 2131558754;
    public static final int float_video_is_saving = 2131558755;
    public static final int float_video_is_sharing = 2131558756;
    public static final int float_video_name_cant_null = 2131558757;
    public static final int float_video_name_cant_space = 2131558758;
    public static final int float_video_name_max_length = 2131558759;
    public static final int float_video_save_failed = 2131558760;
    public static final int float_video_save_success = 2131558761;
    public static final int float_video_share_failed = 2131558762;
    public static final int float_window_create_guild_title = 2131558763;
    public static final int float_window_guild_des_string = 2131558764;
    public static final int float_window_guild_name_string = 2131558765;
    public static final int float_window_guild_proto_aggress_text = 2131558766;
    public static final int float_window_guild_title_create = 2131558767;
    public static final int fragment_detail_assist_fitversion = 2131558769;
    public static final int fragment_detail_assist_moddefine = 2131558770;
    public static final int fragment_detail_assist_size = 2131558771;
    public static final int fragment_detail_assist_update = 2131558772;
    public static final int fragment_detail_assist_updatedefine = 2131558773;
    public static final int fragment_detail_assist_version = 2131558774;
    public static final int fragment_detail_crackgame_summary = 2131558775;
    public static final int fragment_detail_edit_recommand = 2131558776;
    public static final int fragment_detail_game_download = 2131558777;
    public static final int fragment_detail_game_intr = 2131558778;
    public static final int fragment_detail_game_language = 2131558779;
    public static final int fragment_detail_game_newfunction = 2131558780;
    public static final int fragment_detail_game_recommend = 2131558781;
    public static final int fragment_detail_game_size = 2131558782;
    public static final int fragment_detail_game_summary = 2131558783;
    public static final int fragment_detail_game_type = 2131558784;
    public static final int fragment_detail_game_update = 2131558785;
    public static final int fragment_detail_game_updatesummary = 2131558786;
    public static final int fragment_detail_tool_fitversion = 2131558787;
    public static final int fragment_detail_tool_size = 2131558788;
    public static final int fragment_detail_tool_toolsdefine = 2131558789;
    public static final int fragment_detail_tool_update = 2131558790;
    public static final int fragment_detail_tool_updatedefine = 2131558791;
    public static final int fragment_detail_tool_user = 2131558792;
    /**
     * game_detail at 2131558793 and game_update at 2131558799 leave five numbers, 2131558794 to
     * 2131558798, without a field.
     */
    public static final int game_detail = 2131558793;
    public static final int game_update = 2131558799;
    public static final int gamecenter_top_bar_search_hint = 2131558800;
    public static final int gamecenter_top_bar_search_hot = 2131558801;
    public static final int gameclassify = 2131558802;
    public static final int gamespeed = 2131558803;
    /**
     * The gp_group names mix blank and constant fields in blocks: 2131558807 to 2131558809 are set
     * in the static block, 2131558810 to 2131558812 inline, 2131558813 to 2131558815 in the static
     * block again, then 2131558816 and 2131558817 inline and 2131558818 in the static block.
     * Before the block, gamespeed at 2131558803 is followed by a gap of 2131558804 to 2131558806.
     */
    public static final int gp_group_afternoon;
    public static final int gp_group_detail_title;
    public static final int gp_group_intro_title;
    public static final int gp_group_item_load_foot_getmore = 2131558810;
    public static final int gp_group_item_refresh_head_refreshed = 2131558811;
    public static final int gp_group_item_refresh_head_refreshpull = 2131558812;
    public static final int gp_group_mine_reply_title;
    public static final int gp_group_mine_title;
    public static final int gp_group_morning;
    public static final int gp_group_no_net_show = 2131558816;
    public static final int gp_group_text_top = 2131558817;
    public static final int gp_group_update_last_time;
    public static final int gp_group_view_danmuku_info_footer_loading = 2131558819;
    public static final int gp_group_view_loading_sending = 2131558820;
    /**
     * The three gp_group footer hints are blank, taking 2131558821 to 2131558823, while the header
     * hints just below are constants from 2131558824 to 2131558827. The plain xlistview names near
     * the end split the other way, with footer hints inline and header hints in the static block.
     * So case ResourceIds3.gp_group_xlistview_header_hint_ready compiles, while these footer
     * fields cannot be case labels.
     */
    public static final int gp_group_xlistview_footer_hint_no_more;
    public static final int gp_group_xlistview_footer_hint_normal;
    public static final int gp_group_xlistview_footer_hint_ready;
    public static final int gp_group_xlistview_header_hint_loading = 2131558824;
    public static final int gp_group_xlistview_header_hint_normal = 2131558825;
    public static final int gp_group_xlistview_header_hint_ready = 2131558826;
    public static final int gp_group_xlistview_header_last_time = 2131558827;
    public static final int gp_sdk_float_record_start = 2131558828;
    public static final int guild = 2131558829;
    public static final int guild_announce = 2131558830;
    public static final int guild_exit = 2131558831;
    public static final int guild_id = 2131558832;
    public static final int guild_info_edit = 2131558833;
    public static final int guild_member_list = 2131558834;
    public static final int guild_member_manager = 2131558835;
    public static final int guild_name = 2131558836;
    public static final int guopan_login_error = 2131558838;
    public static final int guopan_login_invalid = 2131558839;
    /**
     * Blank, assigned 2131558840 in the static block, between guopan_login_invalid at 2131558839
     * and guopan_send_frequent at 2131558841. net_error_guopan, further down, uses the same words
     * in another order but holds 2131558961, so the two never compare equal.
     */
    public static final int guopan_net_error_gp;
    public static final int guopan_send_frequent = 2131558841;
    public static final int guopan_send_invalid = 2131558842;
    public static final int guopan_send_same = 2131558843;
    public static final int guopan_send_unlogin = 2131558844;
    public static final int guopan_user_agreemeng = 2131558845;
    /**
     * guopan_user_agreemeng ends at 2131558845; 2131558846 and 2131558847 are skipped and
     * hello_world takes 2131558848.
     */
    public static final int hello_world = 2131558848;
    public static final int hint_et_guild_des = 2131558849;
    public static final int hint_et_guild_name = 2131558850;
    public static final int image_input = 2131558854;
    public static final int image_url = 2131558855;
    public static final int imageback = 2131558856;
    public static final int inject_fail = 2131558857;
    public static final int inject_success = 2131558858;
    public static final int inject_unfinish = 2131558859;
    public static final int injecting = 2131558860;
    /**
     * injecting holds 2131558860, so 2131558861 to 2131558863 are unused and install_click sits at
     * 2131558864.
     */
    public static final int install_click = 2131558864;
    public static final int install_fail = 2131558865;
    public static final int install_finish = 2131558866;
    public static final int installed = 2131558869;
    public static final int installed_assist = 2131558870;
    public static final int installing = 2131558872;
    public static final int item_danmu_history_listview_head_refreshed = 2131558874;
    public static final int item_danmu_history_listview_head_refreshpull = 2131558875;
    public static final int item_history_plugin_listitem_fitversion = 2131558876;
    public static final int item_history_plugin_listitem_size = 2131558877;
    public static final int item_history_plugin_listitem_update = 2131558878;
    public static final int item_history_plugin_listitem_version = 2131558879;
    public static final int item_installed_listitem_installed = 2131558880;
    public static final int item_installed_listitem_mod = 2131558881;
    public static final int item_installed_listitem_version = 2131558882;
    public static final int item_load_foot_getmore = 2131558883;
    public static final int item_manager_update_listitem_content = 2131558885;
    public static final int item_refresh_head_refreshed = 2131558886;
    public static final int item_refresh_head_refreshpull = 2131558888;
    public static final int item_tool_listitem_installed = 2131558889;
    /**
     * A gap of ten: item_tool_listitem_installed holds 2131558889 and load_data_failed_text1 holds
     * 2131558900, so 2131558890 to 2131558899 have no field.
     */
    public static final int load_data_failed_text1 = 2131558900;
    public static final int load_data_failed_text2 = 2131558901;
    public static final int loading = 2131558902;
    public static final int local = 2131558903;
    public static final int local_script = 2131558904;
    public static final int local_video_continue = 2131558905;
    public static final int local_video_empty = 2131558906;
    public static final int local_video_length = 2131558907;
    public static final int local_video_reUpload = 2131558908;
    public static final int local_video_share_failed = 2131558909;
    public static final int local_video_share_success = 2131558910;
    public static final int local_video_sharing = 2131558911;
    public static final int local_video_upload_failed = 2131558912;
    public static final int local_video_upload_last = 2131558913;
    public static final int local_video_waiting = 2131558914;
    public static final int local_videos = 2131558915;
    public static final int login_now = 2131558916;
    public static final int login_progress = 2131558917;
    public static final int look_share_not_login = 2131558920;
    public static final int mail_message_net_error = 2131558921;
    public static final int manage = 2131558922;
    public static final int manager_and_setting = 2131558923;
    public static final int manager_download = 2131558924;
    public static final int manager_game_update = 2131558925;
    public static final int manager_setting = 2131558926;
    public static final int manager_update = 2131558927;
    public static final int more = 2131558930;
    public static final int more_group = 2131558931;
    public static final int morning = 2131558932;
    /**
     * After morning at 2131558932 the numbers 2131558933 to 2131558941, nine in all, are skipped
     * before my_videos at 2131558942.
     */
    public static final int my_videos = 2131558942;
    public static final int myassist = 2131558944;
    public static final int myhistoryassist = 2131558945;
    /**
     * myhistoryassist ends at 2131558945; 2131558946 to 2131558948 are skipped and the
     * need_login_for names then run one by one from 2131558949 to 2131558956.
     */
    public static final int need_login_for_click_thread = 2131558949;
    public static final int need_login_for_click_unread = 2131558950;
    public static final int need_login_for_image = 2131558951;
    public static final int need_login_for_message = 2131558952;
    public static final int need_login_for_modify_pwd = 2131558953;
    public static final int need_login_for_nickName = 2131558954;
    public static final int need_login_for_operation = 2131558955;
    public static final int need_login_for_phone = 2131558956;
    public static final int need_root = 2131558959;
    /**
     * Blank, set to 2131558961 in the static block. It sits in a sparse stretch: need_root holds
     * 2131558959 and news 2131558964, so 2131558960, 2131558962 and 2131558963 belong to no field
     * here.
     */
    public static final int net_error_guopan;
    public static final int news = 2131558964;
    public static final int next_step = 2131558965;
    public static final int no_actions_data = 2131558966;
    public static final int no_added_script_data = 2131558967;
    public static final int no_bought_script = 2131558970;
    public static final int no_btn = 2131558971;
    public static final int no_game_temp = 2131558977;
    public static final int no_helper_data = 2131558979;
    public static final int no_installed_helper_data = 2131558980;
    public static final int no_local_script_1 = 2131558981;
    public static final int no_local_script_2 = 2131558982;
    /**
     * Blank, set to 2131558984 in the static block, between no_local_script_2 at 2131558982 and
     * no_net_show_guopan at 2131558986; 2131558983 and 2131558985 stay unused on either side.
     */
    public static final int no_more;
    public static final int no_net_show_guopan = 2131558986;
    public static final int no_script_data = 2131558990;
    public static final int no_thread = 2131558992;
    public static final int no_tools_data = 2131558993;
    public static final int nodownload_text = 2131558994;
    public static final int nodownload_text_2_1 = 2131558995;
    public static final int nogame_text = 2131558996;
    public static final int nogame_text_for_game_market = 2131558997;
    public static final int normal_script = 2131558998;
    public static final int noscore = 2131558999;
    public static final int noupdate_text = 2131559000;
    public static final int now_authorize = 2131559001;
    public static final int now_goto_tool = 2131559003;
    public static final int now_retry = 2131559004;
    /**
     * Blank, given 2131559005 in the static block, between now_retry at 2131559004 and open at
     * 2131559006. After open, 2131559007 to 2131559010 are skipped before open_stat_dialog_ok_str
     * at 2131559011.
     */
    public static final int ok;
    public static final int open = 2131559006;
    public static final int open_stat_dialog_ok_str = 2131559011;
    public static final int open_stat_dialog_tips = 2131559012;
    public static final int password = 2131559015;
    public static final int play_error_message = 2131559018;
    public static final int play_progressive_error_message = 2131559019;
    public static final int play_video_not_wifi = 2131559020;
    public static final int plugin_download = 2131559022;
    public static final int plugin_fileinstall_fail = 2131559023;
    public static final int plugin_off = 2131559029;
    public static final int plugin_on = 2131559030;
    public static final int plugin_require = 2131559031;
    public static final int plugin_require_click = 2131559032;
    public static final int plugin_start_fail = 2131559034;
    /**
     * plugin_start_fail ends at 2131559034; the six numbers 2131559035 to 2131559040 are skipped
     * and the qr names start at 2131559041.
     */
    public static final int qr_result_download_cancel = 2131559041;
    public static final int qr_result_download_content = 2131559042;
    public static final int qr_result_download_ok = 2131559043;
    public static final int qr_result_no_download = 2131559044;
    public static final int qr_scan_fail = 2131559045;
    public static final int qr_scan_hint = 2131559046;
    public static final int qr_scan_loading = 2131559047;
    public static final int qr_scan_title = 2131559053;
    public static final int qr_scan_title_right = 2131559054;
    public static final int qr_text_result_view_title = 2131559055;
    public static final int quan = 2131559056;
    public static final int recommand_assist = 2131559059;
    public static final int recommand_game = 2131559060;
    public static final int record_failed = 2131559063;
    public static final int record_short = 2131559064;
    public static final int record_support_version = 2131559065;
    public static final int refresh = 2131559066;
    public static final int refresh_finish = 2131559067;
    public static final int refresh_mygame_gameitem = 2131559068;
    public static final int refresh_mygame_main = 2131559069;
    public static final int refresh_mygame_updateitem = 2131559070;
    public static final int refreshing_tool = 2131559072;
    /**
     * After refreshing_tool at 2131559072 six numbers are skipped to reach 2131559079 here;
     * register_set_headicon_tips then skips five to 2131559085, and remove_from_list skips eight
     * to 2131559094.
     */
    public static final int register_nickname_format_error = 2131559079;
    public static final int register_set_headicon_tips = 2131559085;
    public static final int remove_from_list = 2131559094;
    public static final int reply = 2131559096;
    public static final int run = 2131559097;
    public static final int save_device_storage_not_enough = 2131559098;
    /**
     * Both save_pic fields are blank and get 2131559100 and 2131559101 in the static block;
     * save_device_storage_not_enough at 2131559098 leaves 2131559099 unused, and save_success
     * continues at 2131559102.
     */
    public static final int save_pic_failed;
    public static final int save_pic_succeed;
    public static final int save_success = 2131559102;
    public static final int script = 2131559104;
    public static final int script_activate_code_null = 2131559105;
    public static final int script_activate_error_forbidden = 2131559106;
    public static final int script_activate_error_normal = 2131559110;
    public static final int script_activate_error_used = 2131559112;
    public static final int script_activate_succ_content = 2131559113;
    public static final int script_activation_hint = 2131559114;
    public static final int script_add_failed = 2131559115;
    public static final int script_add_need_login_tips = 2131559116;
    public static final int script_add_success = 2131559117;
    public static final int script_onekey_activate = 2131559132;
    /**
     * A wide gap: script_onekey_activate holds 2131559132 and this blank field gets 2131559151 in
     * the static block, so the 18 numbers 2131559133 to 2131559150 have no field. search follows
     * at 2131559152.
     */
    public static final int sd_noexit;
    public static final int search = 2131559152;
    public static final int search_no_script = 2131559155;
    public static final int search_no_script_no_recommend = 2131559156;
    public static final int search_title_app = 2131559157;
    public static final int search_title_game = 2131559158;
    public static final int search_title_hot = 2131559159;
    public static final int send = 2131559161;
    public static final int setting = 2131559163;
    public static final int setting_about = 2131559164;
    public static final int setting_auto_authorize = 2131559165;
    public static final int setting_auto_clear = 2131559166;
    public static final int setting_auto_install = 2131559167;
    public static final int setting_back_advise = 2131559168;
    public static final int setting_check_update = 2131559170;
    public static final int setting_message = 2131559171;
    public static final int setting_open_danmu = 2131559172;
    public static final int setting_open_floating = 2131559174;
    public static final int share = 2131559178;
    public static final int share_cancel = 2131559179;
    public static final int share_device_storage_not_enough = 2131559182;
    public static final int share_no_net = 2131559184;
    public static final int share_not_login = 2131559185;
    public static final int share_not_wifi = 2131559186;
    public static final int share_not_wifi_still = 2131559187;
    public static final int share_show_no_memory = 2131559188;
    public static final int share_show_no_time = 2131559189;
    public static final int share_video = 2131559196;
    public static final int share_video_empty = 2131559197;
    public static final int shared_videos = 2131559198;
    public static final int size = 2131559203;
    public static final int speed_dialog_title = 2131559206;
    public static final int speed_open_speed = 2131559207;
    public static final int speed_run_error = 2131559208;
    public static final int square_top_bar_search_hint = 2131559209;
    public static final int start_game = 2131559210;
    public static final int stop_download = 2131559211;
    public static final int stop_download2 = 2131559212;
    public static final int stoping = 2131559213;
    public static final int strategy = 2131559214;
    public static final int string_activity_content = 2131559215;
    public static final int string_activity_numbers = 2131559216;
    public static final int string_activity_photo = 2131559217;
    public static final int string_birthday = 2131559218;
    public static final int string_cancel = 2131559219;
    public static final int string_click_to_oepn = 2131559220;
    public static final int string_click_to_up = 2131559221;
    public static final int string_clip = 2131559222;
    public static final int string_clip_title = 2131559223;
    public static final int string_join_none_guild = 2131559228;
    public static final int string_mine_setting = 2131559229;
    public static final int string_my_information_title = 2131559231;
    public static final int string_new_activity_comment = 2131559232;
    public static final int string_nick_name = 2131559233;
    public static final int string_response_post = 2131559238;
    public static final int string_set_birthday_title = 2131559240;
    public static final int string_sex = 2131559241;
    public static final int string_signature = 2131559242;
    public static final int submit = 2131559245;
    public static final int task_exist = 2131559247;
    public static final int task_fulled = 2131559248;
    public static final int test_xim_backresult = 2131559250;
    public static final int test_xim_connectresult = 2131559251;
    public static final int test_xim_connectsocket = 2131559252;
    public static final int test_xim_sendmsg = 2131559253;
    public static final int text_btn_edit_data = 2131559254;
    public static final int text_default_signature = 2131559255;
    public static final int text_downloadmanager_title = 2131559256;
    public static final int text_enter = 2131559257;
    public static final int text_gamebox_new = 2131559258;
    public static final int text_gamebox_strategy = 2131559259;
    public static final int text_gamebox_video = 2131559260;
    public static final int text_home_title = 2131559261;
    public static final int text_message_notification = 2131559262;
    public static final int text_mine_activity = 2131559263;
    public static final int text_mine_assignment = 2131559264;
    public static final int text_mine_back = 2131559265;
    public static final int text_mine_diliver_line = 2131559266;
    public static final int text_mine_download = 2131559267;
    public static final int text_mine_game = 2131559268;
    public static final int text_mine_group = 2131559269;
    public static final int text_mine_image = 2131559270;
    public static final int text_mine_message_notification = 2131559271;
    public static final int text_mine_more_group = 2131559272;
    public static final int text_mine_my_team = 2131559273;
    public static final int text_mine_nickname = 2131559274;
    public static final int text_mine_private_message = 2131559275;
    public static final int text_mine_publish = 2131559276;
    public static final int text_mine_response = 2131559277;
    public static final int text_mine_setting = 2131559278;
    /**
     * text_mine_title, text_modify_net_error and text_modify_post_succeed are blank and take
     * 2131559279 to 2131559281; together with the constants around them, the names from
     * text_mine_setting at 2131559278 to tips_nickname_same at 2131559297 run without a gap.
     */
    public static final int text_mine_title;
    public static final int text_modify_net_error;
    public static final int text_modify_post_succeed;
    public static final int text_my_group_enter_group = 2131559282;
    public static final int text_my_group_image = 2131559283;
    public static final int text_my_response_title = 2131559284;
    /**
     * Blank, 2131559285 from the static block; text_operate_join_group_succeed two lines down is
     * also blank at 2131559287, while text_operate_group_succeed between them is a constant at
     * 2131559286.
     */
    public static final int text_net_error_gp;
    public static final int text_operate_group_succeed = 2131559286;
    public static final int text_operate_join_group_succeed;
    public static final int text_post_list_title = 2131559288;
    public static final int text_post_trash_title = 2131559289;
    /**
     * text_publish_net_error, text_publish_succeed and text_request_fail are blank and take
     * 2131559290, 2131559291 and 2131559292; none of them can go where Java needs a constant
     * expression, such as a case label or an annotation element.
     */
    public static final int text_publish_net_error;
    public static final int text_publish_succeed;
    public static final int text_request_fail;
    public static final int text_set_signature_title = 2131559293;
    public static final int text_user_activity_title = 2131559294;
    public static final int tip_input = 2131559295;
    /**
     * Blank, 2131559296 from the static block, between tip_input at 2131559295 and
     * tips_nickname_same at 2131559297.
     */
    public static final int tips;
    public static final int tips_nickname_same = 2131559297;
    public static final int tips_nickname_valite = 2131559298;
    public static final int title_activity_dialog = 2131559299;
    public static final int title_activity_installed_script = 2131559300;
    public static final int title_open_server = 2131559301;
    public static final int title_open_test = 2131559302;
    public static final int title_open_test_server = 2131559303;
    public static final int to_see_guide = 2131559304;
    public static final int toast_do_not_open_install_slient_text = 2131559305;
    public static final int tool_detail = 2131559306;
    public static final int tool_guide_text = 2131559308;
    public static final int tool_no_app = 2131559310;
    public static final int tool_no_category = 2131559311;
    public static final int tools = 2131559312;
    public static final int topbar_main_manager = 2131559313;
    public static final int topbar_update_manager_all_manager = 2131559314;
    public static final int uninstall = 2131559317;
    public static final int uninstall_assist = 2131559318;
    public static final int uninstalled = 2131559319;
    public static final int unload_success = 2131559321;
    public static final int update = 2131559322;
    public static final int update_downloading = 2131559323;
    public static final int update_fail = 2131559324;
    public static final int update_last_time = 2131559325;
    public static final int update_noneed = 2131559326;
    public static final int update_nosdcard = 2131559327;
    public static final int update_time = 2131559329;
    public static final int upload_no_net = 2131559330;
    public static final int upload_not_wifi = 2131559331;
    public static final int use_guide = 2131559333;
    public static final int use_to_show_icon = 2131559335;
    public static final int user_add_not_found_game = 2131559336;
    public static final int user_click_to_login = 2131559337;
    public static final int user_login_info = 2131559338;
    public static final int user_reset_psw_different = 2131559339;
    public static final int user_reset_psw_fail = 2131559340;
    public static final int user_reset_psw_null = 2131559341;
    public static final int user_reset_psw_success = 2131559342;
    public static final int user_reset_psw_toolong = 2131559343;
    public static final int user_reset_psw_tooshort = 2131559344;
    public static final int user_set_nickname_error = 2131559345;
    public static final int user_set_nickname_fail = 2131559346;
    public static final int user_set_nickname_fail_errorchar = 2131559347;
    public static final int user_set_nickname_null = 2131559348;
    public static final int user_set_nickname_success = 2131559349;
    public static final int user_set_sex_fail = 2131559350;
    public static final int user_set_sex_success = 2131559351;
    public static final int user_set_signature_error = 2131559352;
    public static final int user_set_signature_fail = 2131559353;
    public static final int user_set_signature_fail_errorchar = 2131559354;
    public static final int user_set_signature_null = 2131559355;
    public static final int user_set_signature_success = 2131559356;
    public static final int useragreement = 2131559357;
    public static final int utility = 2131559358;
    public static final int version = 2131559359;
    public static final int version_adapter = 2131559360;
    public static final int version_beta = 2131559362;
    public static final int video_upload_continue = 2131559364;
    public static final int view_activity_info_activity_summary = 2131559365;
    public static final int view_activity_info_no_watch = 2131559366;
    public static final int view_activity_info_watched = 2131559367;
    public static final int view_apply_join_guild_hint = 2131559368;
    public static final int view_apply_join_guild_title = 2131559369;
    public static final int view_assist_load_ui_fail = 2131559370;
    public static final int view_assistdetail_content = 2131559371;
    public static final int view_assistdetail_fitversion = 2131559372;
    public static final int view_assistdetail_moddefine = 2131559373;
    public static final int view_assistdetail_size = 2131559374;
    public static final int view_assistdetail_update = 2131559375;
    public static final int view_assistdetail_updatedefine = 2131559376;
    public static final int view_assistdetail_version = 2131559377;
    public static final int view_channel_vote_content = 2131559378;
    public static final int view_channel_vote_content_fill = 2131559379;
    public static final int view_channel_vote_title = 2131559380;
    public static final int view_clearmemory_content = 2131559381;
    public static final int view_danmuku_guild_list_create = 2131559382;
    public static final int view_danmuku_guild_list_title = 2131559383;
    public static final int view_danmuku_guild_search_title = 2131559384;
    public static final int view_danmuku_info_detail_window_back = 2131559385;
    public static final int view_danmuku_info_detail_window_news = 2131559386;
    public static final int view_danmuku_info_footer_loading = 2131559387;
    public static final int view_danmuku_info_window_help = 2131559388;
    public static final int view_danmuku_info_window_news = 2131559389;
    public static final int view_danmuku_info_window_video = 2131559390;
    public static final int view_danmuku_input_cancel = 2131559391;
    public static final int view_danmuku_input_inputdanmu = 2131559392;
    public static final int view_danmuku_menu_danmuconnecting = 2131559393;
    public static final int view_delete_message = 2131559394;
    public static final int view_downloaddetail_minute = 2131559395;
    public static final int view_edit_guild_announcement_hint = 2131559396;
    public static final int view_edit_guild_announcement_label = 2131559397;
    public static final int view_edit_guild_desc_hint = 2131559398;
    public static final int view_edit_guild_desc_label = 2131559399;
    public static final int view_edit_guild_title = 2131559400;
    public static final int view_game_intro_desc = 2131559401;
    public static final int view_game_intro_lang = 2131559402;
    public static final int view_game_intro_score = 2131559403;
    public static final int view_game_intro_size = 2131559404;
    public static final int view_game_intro_title = 2131559405;
    public static final int view_game_intro_type = 2131559406;
    public static final int view_game_intro_update = 2131559407;
    public static final int view_game_intro_update_detail = 2131559408;
    public static final int view_game_intro_version = 2131559409;
    public static final int view_gamebox_new_title = 2131559410;
    public static final int view_gamebox_strategy_title = 2131559411;
    public static final int view_gamebox_title = 2131559412;
    public static final int view_gamebox_video_title = 2131559413;
    public static final int view_gifcenter_hot_title = 2131559418;
    public static final int view_gifcenter_installed_title = 2131559419;
    public static final int view_gifcenter_more = 2131559420;
    public static final int view_gifcenter_my_gif = 2131559421;
    public static final int view_gifcenter_recommend_title = 2131559422;
    public static final int view_gifcenter_title = 2131559423;
    public static final int view_group_activity_title = 2131559424;
    public static final int view_group_detail_activity = 2131559425;
    public static final int view_group_detail_game_size = 2131559426;
    public static final int view_group_detail_game_version = 2131559427;
    public static final int view_group_detail_gamebox = 2131559428;
    public static final int view_group_detail_join_group = 2131559429;
    public static final int view_group_detail_joined_group = 2131559430;
    /**
     * Blank, 2131559431, between view_group_detail_joined_group at 2131559430 and
     * view_group_detail_member_count at 2131559432; view_group_detail_publish_post below is blank
     * too, at 2131559434.
     */
    public static final int view_group_detail_joining;
    public static final int view_group_detail_member_count = 2131559432;
    public static final int view_group_detail_post_count = 2131559433;
    public static final int view_group_detail_publish_post;
    public static final int view_group_detail_title = 2131559435;
    public static final int view_group_introduce_label = 2131559436;
    public static final int view_group_introduce_master = 2131559437;
    public static final int view_group_introduce_member = 2131559438;
    public static final int view_group_introduce_more = 2131559439;
    public static final int view_group_introduce_title = 2131559440;
    public static final int view_group_member_section1 = 2131559441;
    public static final int view_group_member_section2 = 2131559442;
    public static final int view_group_member_title = 2131559443;
    public static final int view_guideview_0_welcome = 2131559444;
    public static final int view_guideview_1_welcome = 2131559445;
    public static final int view_guideview_2_welcome = 2131559446;
    public static final int view_guideview_3_welcome = 2131559447;
    public static final int view_guild_info_title = 2131559448;
    public static final int view_guopan_find_psd_content = 2131559449;
    public static final int view_guopan_find_psd_find = 2131559450;
    public static final int view_guopan_find_psd_inputnum = 2131559451;
    public static final int view_guopan_find_psd_next = 2131559452;
    public static final int view_guopan_input_checknum_60s = 2131559455;
    public static final int view_guopan_input_checknum_back = 2131559456;
    public static final int view_guopan_input_checknum_content = 2131559457;
    public static final int view_guopan_input_checknum_get_code = 2131559458;
    public static final int view_guopan_input_checknum_hint = 2131559459;
    public static final int view_guopan_input_checknum_input1 = 2131559460;
    public static final int view_guopan_input_checknum_input2 = 2131559461;
    public static final int view_guopan_input_checknum_next = 2131559462;
    public static final int view_guopan_input_checknum_reget = 2131559463;
    public static final int view_guopan_input_checknum_text = 2131559464;
    public static final int view_guopan_login__btn = 2131559465;
    public static final int view_guopan_login_account = 2131559466;
    public static final int view_guopan_login_closefloat = 2131559467;
    public static final int view_guopan_login_forget_pwd = 2131559468;
    public static final int view_guopan_login_guopan = 2131559469;
    public static final int view_guopan_login_loginguopan = 2131559470;
    public static final int view_guopan_login_loginpsd = 2131559471;
    public static final int view_guopan_login_register = 2131559472;
    public static final int view_guopan_login_registerguopan = 2131559473;
    public static final int view_guopan_login_whatisguopan = 2131559474;
    public static final int view_guopan_login_wrongaccount = 2131559475;
    public static final int view_guopan_logined_cancelaccount = 2131559476;
    public static final int view_guopan_logined_change_phone_num_bindingphone = 2131559477;
    public static final int view_guopan_logined_change_phone_num_changenum = 2131559478;
    public static final int view_guopan_logined_change_phone_num_content = 2131559479;
    public static final int view_guopan_logined_change_phone_num_phonenum = 2131559480;
    public static final int view_guopan_logined_closefloat = 2131559481;
    public static final int view_guopan_logined_guopan = 2131559482;
    public static final int view_guopan_logined_reset_pwd_changepsd = 2131559483;
    public static final int view_guopan_logined_reset_pwd_confirmpsd = 2131559484;
    public static final int view_guopan_logined_reset_pwd_newpsd = 2131559485;
    public static final int view_guopan_logined_reset_pwd_oldpsd = 2131559486;
    public static final int view_guopan_logined_reset_pwd_oldpsd_text = 2131559487;
    public static final int view_guopan_logined_reset_pwd_psdworry = 2131559488;
    public static final int view_guopan_logined_reset_pwd_summit = 2131559489;
    public static final int view_guopan_logined_set_nickname_changename = 2131559490;
    public static final int view_guopan_logined_set_nickname_finish = 2131559491;
    public static final int view_guopan_logout = 2131559492;
    public static final int view_guopan_my_logined_index_accountsercury = 2131559493;
    public static final int view_guopan_my_logined_index_changepsd = 2131559494;
    public static final int view_guopan_my_logined_index_content = 2131559495;
    public static final int view_guopan_my_logined_index_guoguo = 2131559496;
    public static final int view_guopan_my_logined_index_guopanaccont = 2131559497;
    public static final int view_guopan_my_logined_index_me = 2131559498;
    public static final int view_guopan_my_logined_index_nickname = 2131559499;
    public static final int view_guopan_my_logined_index_phonebinding = 2131559500;
    public static final int view_guopan_my_logined_index_photo = 2131559501;
    public static final int view_guopan_my_logined_index_withoutbinding = 2131559502;
    public static final int view_guopan_phone_register_setpsw_title = 2131559503;
    public static final int view_guopan_register_account_accountworry = 2131559504;
    public static final int view_guopan_register_account_guopanregister = 2131559505;
    public static final int view_guopan_register_account_inputguopan = 2131559506;
    public static final int view_guopan_register_account_inputpsd = 2131559507;
    public static final int view_guopan_register_account_next = 2131559508;
    public static final int view_guopan_register_account_register = 2131559509;
    public static final int view_guopan_register_account_summit = 2131559510;
    public static final int view_guopan_register_bind_phone_num_binding = 2131559511;
    public static final int view_guopan_register_bind_phone_num_inputphone = 2131559512;
    public static final int view_guopan_register_bind_phone_num_next = 2131559513;
    public static final int view_guopan_register_bind_phone_num_phonebinding = 2131559514;
    public static final int view_guopan_register_bind_phone_oldnum_binding = 2131559515;
    public static final int view_guopan_register_bind_phone_oldnum_inputphone = 2131559516;
    public static final int view_guopan_register_detail_treaty_useragreement = 2131559517;
    public static final int view_guopan_register_phone_inputphonenum = 2131559518;
    public static final int view_guopan_register_phone_next = 2131559519;
    public static final int view_guopan_register_phone_phoneregister = 2131559520;
    public static final int view_guopan_register_phone_welcom = 2131559521;
    public static final int view_guopan_register_set_user_info_finish = 2131559522;
    public static final int view_guopan_register_set_user_info_setname = 2131559523;
    public static final int view_guopan_reset_psw_accountworry = 2131559524;
    public static final int view_guopan_reset_psw_confirmpsd = 2131559525;
    public static final int view_guopan_reset_psw_content = 2131559526;
    public static final int view_guopan_reset_psw_inputpsd = 2131559527;
    public static final int view_guopan_reset_psw_resetpsd = 2131559528;
    public static final int view_guopan_reset_psw_summit = 2131559529;
    public static final int view_guopan_unbind_phone_num_hint = 2131559530;
    public static final int view_guopan_user_setnickname = 2131559531;
    public static final int view_guopan_user_setnickname_summary = 2131559532;
    public static final int view_history_plugin_uninstall = 2131559533;
    /**
     * The two viewpager fields are blank at 2131559534 and 2131559535, after
     * view_history_plugin_uninstall at 2131559533 and before view_info at 2131559536.
     */
    public static final int view_image_show_viewpager_delete;
    public static final int view_image_show_viewpager_title;
    public static final int view_info = 2131559536;
    public static final int view_inputsystem_image_clip_title = 2131559537;
    public static final int view_inputsystem_image_detail_title = 2131559538;
    /**
     * grid_ok and grid_title are blank at 2131559539 and 2131559540, between
     * view_inputsystem_image_detail_title at 2131559538 and
     * view_inputsystem_image_operation_cancel at 2131559541.
     */
    public static final int view_inputsystem_image_grid_ok;
    public static final int view_inputsystem_image_grid_title;
    public static final int view_inputsystem_image_operation_cancel = 2131559541;
    public static final int view_inputsystem_image_operation_ok = 2131559542;
    public static final int view_installed_uninstall = 2131559543;
    public static final int view_ip = 2131559544;
    public static final int view_load_data_failed_text1 = 2131559545;
    public static final int view_loading_sending = 2131559546;
    public static final int view_more_activity = 2131559547;
    public static final int view_more_downloadmanager = 2131559548;
    public static final int view_more_gameupdate = 2131559549;
    public static final int view_more_guoguo = 2131559550;
    public static final int view_more_launcher = 2131559551;
    public static final int view_more_multi_launch_fail = 2131559552;
    public static final int view_more_multi_launch_notification = 2131559553;
    public static final int view_more_multi_launch_success = 2131559555;
    public static final int view_more_setting = 2131559556;
    public static final int view_my_game_assist_enhancer_tip = 2131559557;
    public static final int view_my_game_more_tool_tip = 2131559558;
    public static final int view_my_game_xxgame = 2131559559;
    /**
     * view_my_game_xxgame holds 2131559559 and this field 2131559574, so the fourteen numbers
     * 2131559560 to 2131559573 have no field here.
     */
    public static final int view_mygame_listview_footer_text = 2131559574;
    public static final int view_mygame_listview_install_plugin = 2131559575;
    public static final int view_mygame_listview_nogame = 2131559576;
    public static final int view_mygame_listview_recommend = 2131559577;
    public static final int view_mygame_listview_startgame = 2131559578;
    public static final int view_mygame_recommend_banner_title = 2131559579;
    public static final int view_mygame_recommend_list_title = 2131559580;
    public static final int view_name = 2131559581;
    public static final int view_no_data_activity = 2131559582;
    public static final int view_no_data_activity_photo = 2131559583;
    public static final int view_no_data_activity_post = 2131559584;
    public static final int view_no_data_comment = 2131559585;
    public static final int view_no_data_gamebox = 2131559586;
    public static final int view_no_data_group = 2131559587;
    public static final int view_no_data_group_post = 2131559588;
    public static final int view_no_data_joined_activity = 2131559589;
    public static final int view_no_data_message = 2131559590;
    public static final int view_no_data_my_game = 2131559591;
    public static final int view_no_data_my_joined_group = 2131559592;
    /**
     * view_no_data_my_post and view_no_data_my_response are blank at 2131559593 and 2131559594,
     * while view_no_data_my_response_post just after is a constant at 2131559595, so fields with
     * near-identical names can differ in kind.
     */
    public static final int view_no_data_my_post;
    public static final int view_no_data_my_response;
    public static final int view_no_data_my_response_post = 2131559595;
    public static final int view_no_data_trash_post = 2131559596;
    public static final int view_nogame_add_text = 2131559597;
    public static final int view_port = 2131559598;
    public static final int view_publish_activity_post_publish = 2131559599;
    public static final int view_publish_activity_post_title = 2131559600;
    public static final int view_publish_group_post_publish = 2131559601;
    public static final int view_publish_group_post_title = 2131559602;
    public static final int view_publish_post_content_hint = 2131559603;
    public static final int view_publish_post_content_null = 2131559604;
    /**
     * Three of the view_publish_post fields are blank: content_null_error at 2131559605, publish
     * at 2131559607 and title_less_5_error at 2131559610; the others from 2131559603 to 2131559611
     * are constants, and the run has no gap.
     */
    public static final int view_publish_post_content_null_error;
    public static final int view_publish_post_photo_null_error = 2131559606;
    public static final int view_publish_post_publish;
    public static final int view_publish_post_title = 2131559608;
    public static final int view_publish_post_title_hint = 2131559609;
    public static final int view_publish_post_title_less_5_error;
    public static final int view_publish_post_title_null_error = 2131559611;
    public static final int view_register_phone_setpsw_hint = 2131559612;
    public static final int view_register_success_enter = 2131559613;
    public static final int view_register_success_recommand_1 = 2131559614;
    public static final int view_register_success_recommand_2 = 2131559615;
    public static final int view_register_success_recommand_3 = 2131559616;
    public static final int view_register_success_title = 2131559617;
    public static final int view_register_under_text = 2131559618;
    public static final int view_setting_about = 2131559619;
    public static final int view_setting_autoclean = 2131559620;
    public static final int view_setting_checkupdate = 2131559621;
    public static final int view_setting_content = 2131559622;
    public static final int view_setting_feedback = 2131559623;
    public static final int view_setting_install_tip = 2131559624;
    public static final int view_setting_installsafe = 2131559625;
    public static final int view_setting_needroot_content = 2131559626;
    /**
     * view_setting_needroot_content holds 2131559626, so 2131559627 is unused and this field takes
     * 2131559628.
     */
    public static final int view_tool_detail_content = 2131559628;
    public static final int view_tool_detail_minitu = 2131559629;
    public static final int view_tool_uninstall = 2131559630;
    public static final int view_uploadtest_upload = 2131559631;
    public static final int view_user = 2131559632;
    public static final int view_user_about_allright = 2131559633;
    public static final int view_user_about_appraise = 2131559634;
    public static final int view_user_about_copyright = 2131559635;
    public static final int view_user_about_new_version = 2131559636;
    public static final int view_user_about_readme = 2131559637;
    public static final int view_user_about_title = 2131559638;
    public static final int view_user_about_update = 2131559639;
    public static final int view_user_feedback_submit = 2131559640;
    public static final int view_user_feedback_title = 2131559641;
    public static final int view_user_homepage_activity = 2131559642;
    public static final int view_user_homepage_activity_photo = 2131559643;
    public static final int view_user_homepage_btn_mail = 2131559644;
    public static final int view_user_homepage_often_group = 2131559645;
    public static final int view_user_homepage_often_post = 2131559646;
    public static final int view_user_homepage_post = 2131559647;
    public static final int view_user_homepage_title = 2131559648;
    public static final int view_user_message_title = 2131559649;
    public static final int view_user_setting_about = 2131559650;
    public static final int view_user_setting_bind_phone = 2131559651;
    public static final int view_user_setting_change_password = 2131559652;
    public static final int view_user_setting_clear_buffer = 2131559653;
    public static final int view_user_setting_current_version = 2131559654;
    public static final int view_user_setting_feedback = 2131559655;
    public static final int view_user_setting_logout = 2131559656;
    public static final int view_user_setting_pop_window = 2131559657;
    public static final int view_user_setting_push_message = 2131559658;
    public static final int view_user_setting_title = 2131559659;
    public static final int wait = 2131559661;
    public static final int wait_download = 2131559662;
    public static final int warning = 2131559663;
    /**
     * warning holds 2131559663 and this field 2131559672, leaving eight numbers, 2131559664 to
     * 2131559671, without a field; the five insign fields then run 2131559672 to 2131559676.
     */
    public static final int widget_appraise_insign_text1 = 2131559672;
    public static final int widget_appraise_insign_text2 = 2131559673;
    public static final int widget_appraise_insign_text3 = 2131559674;
    public static final int widget_appraise_insign_text4 = 2131559675;
    public static final int widget_appraise_insign_text5 = 2131559676;
    public static final int widget_appraise_tips = 2131559677;
    public static final int widget_appraise_unselect_tips = 2131559678;
    public static final int world = 2131559679;
    /**
     * world at 2131559679 leaves 2131559680 unused. The footer hints here are constants at
     * 2131559681 to 2131559683; the header hints that follow are blank at 2131559684 to
     * 2131559686, and xlistview_header_last_time returns to a constant at 2131559687.
     */
    public static final int xlistview_footer_hint_no_more = 2131559681;
    public static final int xlistview_footer_hint_normal = 2131559682;
    public static final int xlistview_footer_hint_ready = 2131559683;
    public static final int xlistview_header_hint_loading;
    public static final int xlistview_header_hint_normal;
    public static final int xlistview_header_hint_ready;
    public static final int xlistview_header_last_time = 2131559687;
    /**
     * xlistview_header_last_time holds 2131559687 and yes_btn 2131559831, 144 apart, so the 143
     * numbers 2131559688 to 2131559830 have no field. At 2131559831 the value is 15923816 below
     * Integer.MAX_VALUE, 2147483647; a decimal int literal above that limit would not compile.
     */
    public static final int yes_btn = 2131559831;

    // These ids are assigned at class initialization, so they are not compile-time constants.
    static {
        // Runs once, when the class is initialized; before that each blank field holds 0. A read
        // such as int id = ResourceIds3.cancel; in another class compiles to a field access that
        // first initializes this class, so the caller sees 2131558488. Reads of the inline
        // constants skip this step, since their values already sit in the caller.
        cancel = 2131558488;
        // Each assignment here must match exactly one blank declaration above: the compiler
        // rejects a blank static final that is never assigned or is assigned twice, and also
        // rejects assigning a field that already has an initializer. The order of these lines
        // changes no value, because no assignment reads another field.
        confirm_dialog_content_quit_publish_post = 2131558506;
        dialog_admin_delete_or_badreport_post_reason_1 = 2131558548;
        dialog_admin_delete_or_badreport_post_reason_2 = 2131558549;
        dialog_admin_delete_or_badreport_post_reason_3 = 2131558550;
        dialog_alert_changeconnect_warning = 2131558552;
        dialog_alert_nowifi_warning = 2131558554;
        dialog_badreport_btn_ok = 2131558558;
        dialog_badreport_post_title = 2131558559;
        // These gp_group assignments cover 2131558807 to 2131558823 only in part; constants
        // declared above fill 2131558810 to 2131558812, 2131558816, 2131558817, 2131558819 and
        // 2131558820, so the holes in this list are not gaps in the overall sequence.
        gp_group_afternoon = 2131558807;
        gp_group_detail_title = 2131558808;
        gp_group_intro_title = 2131558809;
        gp_group_mine_reply_title = 2131558813;
        gp_group_mine_title = 2131558814;
        gp_group_morning = 2131558815;
        gp_group_update_last_time = 2131558818;
        gp_group_xlistview_footer_hint_no_more = 2131558821;
        gp_group_xlistview_footer_hint_normal = 2131558822;
        gp_group_xlistview_footer_hint_ready = 2131558823;
        // guopan_net_error_gp and net_error_guopan are set to 2131558840 and 2131558961; nothing
        // here or above ties the two, so changing one leaves the other as it is.
        guopan_net_error_gp = 2131558840;
        net_error_guopan = 2131558961;
        no_more = 2131558984;
        // ok is set to 2131559005, the slot left open between now_retry and open in the
        // declarations.
        ok = 2131559005;
        save_pic_failed = 2131559100;
        save_pic_succeed = 2131559101;
        sd_noexit = 2131559151;
        // The text_ assignments, 2131559279 to 2131559292, are not contiguous on their own:
        // 2131559282 to 2131559284, 2131559286, 2131559288 and 2131559289 come from constants
        // above.
        text_mine_title = 2131559279;
        text_modify_net_error = 2131559280;
        text_modify_post_succeed = 2131559281;
        text_net_error_gp = 2131559285;
        text_operate_join_group_succeed = 2131559287;
        text_publish_net_error = 2131559290;
        text_publish_succeed = 2131559291;
        text_request_fail = 2131559292;
        // tips gets 2131559296, between tip_input at 2131559295 and tips_nickname_same at
        // 2131559297.
        tips = 2131559296;
        view_group_detail_joining = 2131559431;
        view_group_detail_publish_post = 2131559434;
        // The viewpager pair at 2131559534 and 2131559535 and the image grid pair at 2131559539
        // and 2131559540 are each consecutive, one past the constant declared just before them.
        view_image_show_viewpager_delete = 2131559534;
        view_image_show_viewpager_title = 2131559535;
        view_inputsystem_image_grid_ok = 2131559539;
        view_inputsystem_image_grid_title = 2131559540;
        view_no_data_my_post = 2131559593;
        view_no_data_my_response = 2131559594;
        // The values 2131559605, 2131559607 and 2131559610 interleave with constants at
        // 2131559606, 2131559608, 2131559609 and 2131559611 declared above.
        view_publish_post_content_null_error = 2131559605;
        view_publish_post_publish = 2131559607;
        view_publish_post_title_less_5_error = 2131559610;
        // The last three blanks, 2131559684 to 2131559686, are the xlistview header hints; once
        // this block ends, all 49 blank fields hold their final values and nothing in the class
        // assigns them again.
        xlistview_header_hint_loading = 2131559684;
        xlistview_header_hint_normal = 2131559685;
        xlistview_header_hint_ready = 2131559686;
    }
}
