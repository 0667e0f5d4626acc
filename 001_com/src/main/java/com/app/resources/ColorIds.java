/*
 * Holds a flat table of public static final int IDs that other classes read by field name, with no
 * methods and no instance state. Fields with a literal initializer are compile-time constants,
 * which javac copies into each caller's class file, so a changed value reaches callers only after
 * they are recompiled. Ten fields are blank finals set by the static block instead. Reading one of
 * those forces ColorIds to be loaded and initialized first, and none of them can be used as a
 * switch case label. Values mostly climb by one in declaration order, with a few skipped numbers
 * and two entries far out of sequence.
 */
package com.app.resources;

/**
 * Marked final so no subclass can add to the table; every member is static, so callers write
 * ColorIds.Name and never need an instance.
 */
public final class ColorIds {
    /**
     * About_Text_Color holds the smallest value in the class, 2131361792, and the fields below
     * mostly add one each: Bg_Tittle is 2131361793 and Black is 2131361794.
     */
    public static final int About_Text_Color = 2131361792;
    public static final int Bg_Tittle = 2131361793;
    /**
     * Black and black are different fields because Java names are case sensitive: Black is
     * 2131361794, while black is 2131361863 and is set in the static block, so changing the case
     * of a reference quietly changes the value read.
     */
    public static final int Black = 2131361794;
    public static final int Blue = 2131361795;
    public static final int Blue2 = 2131361796;
    public static final int Blue2_60 = 2131361797;
    public static final int Bottombar_bg = 2131361798;
    public static final int DEEPYELLOW = 2131361799;
    public static final int DanmuGuildViewBg = 2131361800;
    public static final int DeepGreen = 2131361801;
    public static final int DeepGrey = 2131361802;
    public static final int DeepRed = 2131361803;
    public static final int Deep_Orange = 2131361804;
    /**
     * Divider, at 2131361805, is not the same field as divider, which holds 2131361892.
     */
    public static final int Divider = 2131361805;
    public static final int GamespeedSwitchBg = 2131361806;
    public static final int Green = 2131361807;
    /**
     * Grey is 2131361808, while grey (2131361959) and gray (2131361954) are two further fields
     * with their own values, both filled in by the static block rather than here.
     */
    public static final int Grey = 2131361808;
    public static final int GreyBackground = 2131361809;
    public static final int GreyText = 2131361810;
    public static final int GreyText2 = 2131361811;
    public static final int Guopan_bg = 2131361812;
    public static final int Guopan_bg_press = 2131361813;
    public static final int Index_Download_Plugin = 2131361814;
    public static final int Index_Green = 2131361815;
    public static final int Index_Grey = 2131361816;
    public static final int Index_Orange = 2131361817;
    public static final int Index_Plugin_Off = 2131361818;
    public static final int Index_Plugin_On = 2131361819;
    public static final int Index_Red = 2131361820;
    public static final int Index_Require_Plugin = 2131361821;
    public static final int Light_Orange = 2131361822;
    /**
     * Lightblue is 2131361823 and light_blue is 2131361978, so the spelling a caller uses decides
     * which value it gets.
     */
    public static final int Lightblue = 2131361823;
    public static final int ListDivider = 2131361824;
    public static final int NewGreen = 2131361825;
    public static final int NewRed = 2131361826;
    /**
     * Orange here is 2131361827, whereas orange further down is 2131361999.
     */
    public static final int Orange = 2131361827;
    public static final int Plugin_Download = 2131361828;
    public static final int Plugin_On = 2131361829;
    public static final int Progress_Green = 2131361830;
    /**
     * Red is 2131361831 and red is 2131362007. The next number, 2131361832, belongs to TBlack,
     * which gets it from the static block.
     */
    public static final int Red = 2131361831;
    /**
     * Blank final with no initializer: the static block assigns 2131361832, the number between Red
     * at 2131361831 and TBlue at 2131361833. The run stays unbroken even though this field is not
     * a compile-time constant.
     */
    public static final int TBlack;
    public static final int TBlue = 2131361833;
    public static final int TWhite = 2131361834;
    public static final int TabBackground_press = 2131361835;
    public static final int Textcolor = 2131361836;
    public static final int Title_bg = 2131361837;
    public static final int Title_color = 2131361838;
    /**
     * Also filled by the static block, with 2131361839, between Title_color at 2131361838 and
     * Transparent_Black at 2131361840. It is distinct from transparent (2131362049) and
     * gp_group_transparent (2131361949).
     */
    public static final int Transparent;
    public static final int Transparent_Black = 2131361840;
    public static final int Update_Background = 2131361841;
    public static final int ViewBgBlack = 2131361842;
    public static final int View_bg = 2131361843;
    /**
     * White is 2131361844, while white, lower down, is 2131362070.
     */
    public static final int White = 2131361844;
    public static final int WhiteSmoke = 2131361845;
    public static final int activity_photo_default = 2131361846;
    public static final int bg_camera = 2131361847;
    public static final int bg_choose_male_press = 2131361848;
    public static final int bg_choose_sex_cancel = 2131361849;
    public static final int bg_choose_sex_cancel_press = 2131361850;
    public static final int bg_danmu_btn_blue_normal = 2131361851;
    public static final int bg_danmu_btn_blue_press = 2131361852;
    public static final int bg_danmu_title = 2131361853;
    /**
     * The run skips 2131361854: bg_danmu_title is 2131361853 and bg_general is 2131361855. Nothing
     * in the class checks that values are contiguous or distinct, so a new field's value has to be
     * picked by hand.
     */
    public static final int bg_general = 2131361855;
    public static final int bg_group_detail = 2131361856;
    public static final int bg_item_my_guild = 2131361857;
    public static final int bg_market_hongbao_title_color = 2131361858;
    /**
     * Set to 2131361859 in the static block, filling the gap between bg_market_hongbao_title_color
     * at 2131361858 and bg_register at 2131361860.
     */
    public static final int bg_postinfo_block_normal;
    public static final int bg_register = 2131361860;
    public static final int bg_splashview = 2131361861;
    public static final int bg_view_channel_vote = 2131361862;
    /**
     * Set to 2131361863 in the static block, between bg_view_channel_vote at 2131361862 and
     * black10 at 2131361864.
     */
    public static final int black;
    public static final int black10 = 2131361864;
    public static final int black30 = 2131361865;
    public static final int black40 = 2131361866;
    public static final int black56 = 2131361867;
    public static final int black60 = 2131361868;
    /**
     * black60 is 2131361868 and black90 is 2131361870, so no field holds 2131361869.
     */
    public static final int black90 = 2131361870;
    public static final int block_color = 2131361871;
    public static final int blue_common = 2131361872;
    /**
     * blue_common is 2131361872 and blue_lock jumps to 2131361875, leaving 2131361873 and
     * 2131361874 unused in this class.
     */
    public static final int blue_lock = 2131361875;
    public static final int blue_unlock = 2131361876;
    public static final int border_female = 2131361877;
    public static final int border_male = 2131361878;
    public static final int bought_script_selected = 2131361879;
    public static final int btn_apply_channel_vote_disabled = 2131361880;
    public static final int btn_apply_channel_vote_normal = 2131361881;
    public static final int btn_apply_channel_vote_pressed = 2131361882;
    public static final int btncolor = 2131361883;
    public static final int danmu_close_grey = 2131361884;
    public static final int danmu_info_list_divider = 2131361885;
    public static final int danmu_open_green = 2131361886;
    public static final int dark_gray = 2131361887;
    public static final int default_bg = 2131361888;
    public static final int detail_tab_indicator_text_selected = 2131361889;
    public static final int detail_tab_indicator_text_unselected = 2131361890;
    /**
     * Field names form the public surface of the class. Renaming any of them breaks every class
     * that refers to it, while callers already compiled keep the old inlined number.
     */
    public static final int diliver_mine_fragment = 2131361891;
    public static final int divider = 2131361892;
    public static final int divider_danmu_setting = 2131361893;
    public static final int downloaddetail_director_footcolor = 2131361894;
    public static final int downloaddetail_text_color = 2131361895;
    public static final int downloaddetail_text_deepcolor = 2131361896;
    public static final int find_activity_text_color = 2131361897;
    public static final int find_blue_pressed = 2131361898;
    public static final int find_blue_un_press = 2131361899;
    public static final int find_gift_text_color = 2131361900;
    public static final int find_group_text_color = 2131361901;
    public static final int find_news_text_color = 2131361902;
    public static final int find_red_pressed = 2131361903;
    public static final int find_red_un_press = 2131361904;
    public static final int find_yellow_pressed = 2131361905;
    public static final int find_yellow_un_press = 2131361906;
    public static final int game_score_pb_bg = 2131361907;
    public static final int game_score_pb_fg1 = 2131361908;
    public static final int game_score_pb_fg2 = 2131361909;
    public static final int game_score_pb_fg3 = 2131361910;
    public static final int game_score_pb_fg4 = 2131361911;
    public static final int game_score_pb_fg5 = 2131361912;
    public static final int game_score_pb_text = 2131361913;
    public static final int general_background = 2131361914;
    public static final int general_background2 = 2131361915;
    public static final int general_default_bg = 2131361916;
    public static final int general_diviver = 2131361917;
    public static final int general_green = 2131361918;
    public static final int general_highlight = 2131361919;
    public static final int general_listview_divider = 2131361920;
    public static final int general_red = 2131361921;
    public static final int general_red_press = 2131361922;
    public static final int general_register_bg = 2131361923;
    public static final int general_title_bg = 2131361924;
    public static final int general_yellow = 2131361925;
    public static final int gift_code_background = 2131361926;
    public static final int gift_code_text = 2131361927;
    public static final int gift_code_text2 = 2131361928;
    /**
     * A gp_group_ prefix does not make an alias. gp_group_DeepGrey is 2131361929 while DeepGrey is
     * 2131361802, and the same holds for gp_group_Textcolor (2131361930 versus 2131361836) and
     * gp_group_Transparent_Black (2131361931 versus 2131361840).
     */
    public static final int gp_group_DeepGrey = 2131361929;
    public static final int gp_group_Textcolor = 2131361930;
    public static final int gp_group_Transparent_Black = 2131361931;
    public static final int gp_group_bg_blue_task_circle = 2131361932;
    public static final int gp_group_bg_blue_top_tag = 2131361933;
    public static final int gp_group_bg_divider = 2131361934;
    public static final int gp_group_bg_divider_light = 2131361935;
    public static final int gp_group_bg_general = 2131361936;
    /**
     * Static-block field, set to 2131361937 between gp_group_bg_general at 2131361936 and
     * gp_group_bg_grey_ring at 2131361938.
     */
    public static final int gp_group_bg_green_ring;
    public static final int gp_group_bg_grey_ring = 2131361938;
    public static final int gp_group_bg_group_detail = 2131361939;
    public static final int gp_group_bg_level_tag = 2131361940;
    public static final int gp_group_bg_red_flower_stroke = 2131361941;
    public static final int gp_group_general_background = 2131361942;
    public static final int gp_group_grey = 2131361943;
    public static final int gp_group_greybackground = 2131361944;
    public static final int gp_group_light_gray = 2131361945;
    public static final int gp_group_text_grey_first = 2131361946;
    public static final int gp_group_text_grey_second = 2131361947;
    public static final int gp_group_text_red_flower_number = 2131361948;
    public static final int gp_group_transparent = 2131361949;
    public static final int gp_group_white = 2131361950;
    public static final int gp_sdk_video_orange = 2131361951;
    public static final int gp_sdk_video_progress_bg = 2131361952;
    public static final int gp_sdk_video_progress_second = 2131361953;
    /**
     * Static-block field holding 2131361954, between gp_sdk_video_progress_second (2131361953) and
     * gray_give_honey (2131361955).
     */
    public static final int gray;
    public static final int gray_give_honey = 2131361955;
    public static final int green_light = 2131361956;
    public static final int green_lock = 2131361957;
    public static final int green_unlock = 2131361958;
    /**
     * Static-block field holding 2131361959, between green_unlock (2131361958) and grey_bg
     * (2131361960).
     */
    public static final int grey;
    public static final int grey_bg = 2131361960;
    public static final int grey_light = 2131361961;
    public static final int homeview_listview_background_color = 2131361962;
    public static final int homeview_listview_blacktext_color = 2131361963;
    public static final int homeview_listview_content_color = 2131361964;
    public static final int homeview_listview_divline_color = 2131361965;
    public static final int homeview_listview_grouptext_color = 2131361966;
    public static final int homeview_listview_name_color = 2131361967;
    public static final int homeview_listview_redtext_color = 2131361968;
    public static final int homeview_listview_time_color = 2131361969;
    public static final int homeview_listview_title_color = 2131361970;
    public static final int horn_name_text_color = 2131361971;
    public static final int hostoryassist_listitem_text = 2131361972;
    public static final int item_exlistview_activity_info_bg = 2131361973;
    public static final int item_exlistview_activity_newactivity_title_text = 2131361974;
    public static final int item_info_detail_talking_content_color = 2131361975;
    public static final int item_info_detail_talking_reback_content_color = 2131361976;
    public static final int item_info_detail_zhengxu_content_color = 2131361977;
    public static final int light_blue = 2131361978;
    public static final int light_gray = 2131361979;
    /**
     * light_gray is 2131361979 and light_red is 2131361981, so no field holds 2131361980.
     */
    public static final int light_red = 2131361981;
    public static final int mainview_tab_text_normal = 2131361982;
    public static final int mainview_tab_text_press = 2131361983;
    public static final int my_video_cancel = 2131361984;
    public static final int my_video_continue = 2131361985;
    public static final int my_video_grey = 2131361986;
    public static final int my_video_pause = 2131361987;
    public static final int my_video_reUpload = 2131361988;
    public static final int my_video_share = 2131361989;
    public static final int my_video_share_failed = 2131361990;
    public static final int my_video_share_success = 2131361991;
    public static final int my_video_upload_failed = 2131361992;
    public static final int mygame_gamename_color = 2131361993;
    public static final int mygame_header_user_layout_logined_bg = 2131361994;
    public static final int mygame_header_user_layout_unlogin_bg = 2131361995;
    public static final int mygame_listview_authorize = 2131361996;
    public static final int new_diliver = 2131361997;
    public static final int normal_text = 2131361998;
    public static final int orange = 2131361999;
    public static final int post_trash_detail_color = 2131362000;
    public static final int publish_group_buttom_bg = 2131362001;
    public static final int publish_group_buttom_text = 2131362002;
    public static final int purple_lock = 2131362003;
    public static final int purple_unlock = 2131362004;
    public static final int qr_result_view = 2131362005;
    public static final int qr_viewfinder_mask = 2131362006;
    public static final int red = 2131362007;
    public static final int red_light = 2131362008;
    public static final int red_lock = 2131362009;
    public static final int red_unlock = 2131362010;
    public static final int register_change_text_normal = 2131362011;
    public static final int register_orange = 2131362012;
    public static final int register_tips_txt = 2131362013;
    public static final int rippelColor = 2131362014;
    public static final int screenWaterMark = 2131362015;
    public static final int screen_record_selected = 2131362016;
    public static final int screen_record_unselected = 2131362017;
    public static final int script_activation_bg = 2131362018;
    public static final int search_hotkey_blue = 2131362019;
    public static final int search_hotkey_green = 2131362020;
    public static final int search_hotkey_red = 2131362021;
    public static final int section_tittle_bg = 2131362022;
    public static final int section_tittle_text_color = 2131362023;
    public static final int setting_background_f4f3ef = 2131362024;
    public static final int share_dialog_grey = 2131362025;
    public static final int share_red_hint = 2131362026;
    /**
     * share_red_hint is 2131362026 and this field is 2131362028, so 2131362027 is skipped.
     */
    public static final int text_color_baise_fffefe = 2131362028;
    public static final int text_color_heise_504f4f = 2131362029;
    public static final int text_color_hongse_ff4318 = 2131362030;
    public static final int text_color_huangse_ff8800 = 2131362031;
    public static final int text_color_launch_app = 2131362032;
    public static final int text_color_launch_tip = 2131362033;
    public static final int text_color_qianhui_a3a4a4 = 2131362034;
    public static final int text_color_shenhui_677582 = 2131362035;
    public static final int text_color_shurukuang_aeb6bd = 2131362036;
    public static final int text_color_zhongheise_461bd4 = 2131362037;
    public static final int text_color_zhonghongse_461b04 = 2131362038;
    /**
     * Far out of sequence: this field is placed by name between fields holding 2131362038 and
     * 2131362039, yet its value is 2131362175. Position in the file therefore says nothing
     * reliable about a value.
     */
    public static final int text_group_detail_join_selector = 2131362175;
    public static final int text_guild_view_blue = 2131362039;
    public static final int text_normal = 2131362040;
    public static final int text_normal_green = 2131362041;
    public static final int text_selected = 2131362042;
    public static final int text_selected_green = 2131362043;
    /**
     * At 2131362176 this is the largest value in the class, although it sits between
     * text_selected_green (2131362043) and titie_indicator_selected (2131362044).
     */
    public static final int text_white_selector = 2131362176;
    public static final int titie_indicator_selected = 2131362044;
    public static final int toast_bg = 2131362045;
    public static final int topbar_right_text_color_normal = 2131362046;
    public static final int topbar_right_text_color_press = 2131362047;
    public static final int topbar_tittle_text_color = 2131362048;
    public static final int transparent = 2131362049;
    public static final int user_detail_public_bg = 2131362050;
    public static final int user_list_public_bg = 2131362051;
    public static final int user_mail_chat_listview_bg = 2131362052;
    public static final int user_message_bottom_bg_color = 2131362053;
    /**
     * Static-block field set to 2131362054. user_message_no_msg_btn_color below is likewise blank
     * here and gets 2131362057 from the static block.
     */
    public static final int user_message_have_msg_btn_color;
    public static final int user_message_listview_msg_color = 2131362055;
    public static final int user_message_listview_msg_time_color = 2131362056;
    public static final int user_message_no_msg_btn_color;
    public static final int view_activity_info_listview_header_context = 2131362058;
    public static final int view_info_detail_bottom_color = 2131362059;
    /**
     * Static-block field set to 2131362060, between view_info_detail_bottom_color (2131362059) and
     * view_info_detail_content_divline_color (2131362061).
     */
    public static final int view_info_detail_content_content_text_color;
    public static final int view_info_detail_content_divline_color = 2131362061;
    public static final int view_info_detail_content_name_text_color = 2131362062;
    public static final int view_info_detail_content_response_bg_color_normal = 2131362063;
    public static final int view_info_detail_content_response_bg_color_pressed = 2131362064;
    public static final int view_info_detail_content_response_text_color = 2131362065;
    public static final int view_info_detail_content_response_time_text_color = 2131362066;
    public static final int view_info_detail_content_time_text_color = 2131362067;
    public static final int view_info_detail_fromgroup_color = 2131362068;
    public static final int view_info_detail_fromgroup_text_color = 2131362069;
    public static final int white = 2131362070;
    public static final int xx_about_copyright = 2131362071;
    public static final int xx_about_lable = 2131362072;
    public static final int xx_about_useragreement = 2131362073;
    public static final int xx_about_version = 2131362074;
    /**
     * xx_about_view_bg is 2131362075 and yellow is 2131362154, so the 78 numbers from 2131362076
     * to 2131362153 have no field here.
     */
    public static final int xx_about_view_bg = 2131362075;
    public static final int yellow = 2131362154;
    public static final int yellow_coin = 2131362155;
    public static final int yellow_honey = 2131362156;
    public static final int yellow_lock = 2131362157;
    public static final int yellow_profile = 2131362158;
    /**
     * yellow_unlock is declared last but is not the largest value: 2131362175 and 2131362176, held
     * by the two selector fields, are higher.
     */
    public static final int yellow_unlock = 2131362159;

    static {
        // Each of the ten blank finals above must be assigned exactly once in this block, or the
        // class fails to compile. The order here differs from the declaration order, which is
        // harmless because no assignment reads another field. All ten are set when the class is
        // initialized, before any caller can read them.
        bg_postinfo_block_normal = 2131361859;
        black = 2131361863;
        gray = 2131361954;
        grey = 2131361959;
        user_message_have_msg_btn_color = 2131362054;
        view_info_detail_content_content_text_color = 2131362060;
        user_message_no_msg_btn_color = 2131362057;
        // Transparent and TBlack are the first two blank finals declared, yet they are assigned
        // near the end. No field here depends on another, so the order within this block can
        // change freely.
        Transparent = 2131361839;
        TBlack = 2131361832;
        gp_group_bg_green_ring = 2131361937;
    }
}
