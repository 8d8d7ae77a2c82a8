/*
 * Gives each named text entry of the program a fixed int handle, so other code can name a string
 * entry by a Java identifier instead of a bare number. The class holds only public static final
 * int fields and an empty constructor, with no methods, no mutable state and no call order to
 * respect. Every value shares the high part 0x7f12, and the low bits rise by exactly one per field
 * in declaration order, from 0x7f120000 to 0x7f12026c. That makes 621 fields in one unbroken run
 * with no repeated value. Field names run in ASCII order, so entries group by shared name prefix
 * rather than by screen or feature.
 */
package com.eldatix.gamecenter;

/**
 * The class is final and has only static members, so nothing can extend the table and a caller
 * needs no instance to read an entry. Each initializer is a constant expression, so Java treats
 * every field as a constant variable. Classes that use a field embed its number when they are
 * compiled, and a number changed here stays old in already compiled users until they are rebuilt.
 * The same rule lets any of these fields serve as a case label in a switch statement.
 */
public final class R$string {
    
    
    /**
     * This is the only name that begins with an uppercase letter, and it comes first because 'I'
     * (0x49) sorts before every lowercase letter, such as 'a' (0x61). It takes the base value
     * itself, offset 0. Java identifiers are case-sensitive, so a reference spelled
     * install_more_games_now names no field here and fails to compile rather than falling back to
     * this one.
     */
    public static final int Install_more_games_now=0x7f120000;
    
    
    /**
     * The abc_ prefix covers a run of 0x7f120001 through 0x7f12001b, which is 0x1b - 0x01 + 1 = 27
     * consecutive fields. Inside the run, names still follow plain character order. That is why
     * abc_action_bar_home_description precedes abc_action_bar_up_description: 'h' sorts before
     * 'u'.
     */
    public static final int abc_action_bar_home_description=0x7f120001;
    
    
    public static final int abc_action_bar_up_description=0x7f120002;
    
    
    public static final int abc_action_menu_overflow_description=0x7f120003;
    
    
    public static final int abc_action_mode_done=0x7f120004;
    
    
    public static final int abc_activity_chooser_view_see_all=0x7f120005;
    
    
    public static final int abc_activitychooserview_choose_application=0x7f120006;
    
    
    /**
     * abc_capital_off sorts before abc_capital_on because 'f' (0x66) comes before 'n' (0x6e) at
     * the first differing character. Their values 0x7f120007 and 0x7f120008 therefore tell nothing
     * about which state is meant. Code that needs an on or off label should pick the field by name
     * and never compute one handle from the other by adding or subtracting one.
     */
    public static final int abc_capital_off=0x7f120007;
    
    
    public static final int abc_capital_on=0x7f120008;
    
    
    /**
     * The nine abc_menu_*_shortcut_label fields run from 0x7f120009 to 0x7f120011 in alphabetical
     * order: alt, ctrl, delete, enter, function, meta, shift, space, sym. That order is not the
     * order in which modifier keys are usually shown, so code that builds a shortcut label must
     * choose each field by name and not by walking the numbers.
     */
    public static final int abc_menu_alt_shortcut_label=0x7f120009;
    
    
    public static final int abc_menu_ctrl_shortcut_label=0x7f12000a;
    
    
    public static final int abc_menu_delete_shortcut_label=0x7f12000b;
    
    
    public static final int abc_menu_enter_shortcut_label=0x7f12000c;
    
    
    public static final int abc_menu_function_shortcut_label=0x7f12000d;
    
    
    public static final int abc_menu_meta_shortcut_label=0x7f12000e;
    
    
    public static final int abc_menu_shift_shortcut_label=0x7f12000f;
    
    
    public static final int abc_menu_space_shortcut_label=0x7f120010;
    
    
    public static final int abc_menu_sym_shortcut_label=0x7f120011;
    
    
    public static final int abc_prepend_shortcut_label=0x7f120012;
    
    
    public static final int abc_search_hint=0x7f120013;
    
    
    public static final int abc_searchview_description_clear=0x7f120014;
    
    
    public static final int abc_searchview_description_query=0x7f120015;
    
    
    public static final int abc_searchview_description_search=0x7f120016;
    
    
    public static final int abc_searchview_description_submit=0x7f120017;
    
    
    public static final int abc_searchview_description_voice=0x7f120018;
    
    
    public static final int abc_shareactionprovider_share_with=0x7f120019;
    
    
    public static final int abc_shareactionprovider_share_with_application=0x7f12001a;
    
    
    public static final int abc_toolbar_collapse_description=0x7f12001b;
    
    
    /**
     * This field holds 0x7f12001c, offset 0x1c = 1*16 + 12 = 28, so it is the 29th field declared.
     * That agrees with one value per field and no gap after the 27-field abc_ run that starts at
     * offset 1.
     */
    public static final int abnormal_picture_display_style=0x7f12001c;
    
    
    public static final int action_settings=0x7f12001d;
    
    
    public static final int actual_payment=0x7f12001e;
    
    
    /**
     * Entries about addresses are spread across the table by sorting: add_address here,
     * address_list_manage and addresses_at_most just after, but delete_the_address, edit_address,
     * shipping_address and update_address much further down. Nearness of values is no guide to
     * which entries belong to the same screen.
     */
    public static final int add_address=0x7f12001f;
    
    
    public static final int address_list_manage=0x7f120020;
    
    
    public static final int addresses_at_most=0x7f120021;
    
    
    public static final int agree_agreement=0x7f120022;
    
    
    public static final int album=0x7f120023;
    
    
    public static final int all_apps_updated=0x7f120024;
    
    
    public static final int all_games_are_up_to_date=0x7f120025;
    
    
    public static final int already_installed=0x7f120026;
    
    
    /**
     * app_name sits at 0x7f120027, offset 0x27 = 39, so it is the 40th field. A plain name like
     * this one has no prefix and sorts by its first letters among the other unprefixed entries.
     */
    public static final int app_name=0x7f120027;
    
    
    public static final int appbar_scrolling_view_behavior=0x7f120028;
    
    
    /**
     * banner_adapter_null_error and banner_adapter_use_error are adjacent at 0x7f120029 and
     * 0x7f12002a. They stay two separate handles, and swapping one for the other still compiles
     * without any warning.
     */
    public static final int banner_adapter_null_error=0x7f120029;
    
    
    public static final int banner_adapter_use_error=0x7f12002a;
    
    
    public static final int begin=0x7f12002b;
    
    
    public static final int bottom_sheet_behavior=0x7f12002c;
    
    
    /**
     * The four brvah_ fields hold 0x7f12002d to 0x7f120030 in the order complete, end, failed,
     * loading. That is alphabetical, not the order in which a load moves through its states.
     * Numeric comparison between them carries no meaning, and each must be picked by name.
     */
    public static final int brvah_load_complete=0x7f12002d;
    
    
    public static final int brvah_load_end=0x7f12002e;
    
    
    public static final int brvah_load_failed=0x7f12002f;
    
    
    public static final int brvah_loading=0x7f120030;
    
    
    /**
     * Several distinct handles carry a cancel-style name: cancel here, cmgame_sdk_label_cancel,
     * mtrl_picker_cancel, pickerview_cancel, tt_cancel, tt_label_cancel and
     * tt_appdownloader_label_cancel. Each has its own int, so using one where another was meant
     * compiles cleanly but selects a different entry.
     */
    public static final int cancel=0x7f120031;
    
    
    public static final int change_a_batch=0x7f120032;
    
    
    public static final int channel_id=0x7f120033;
    
    
    /**
     * The three character_counter_ fields take 0x7f120034 to 0x7f120036. The longer name
     * character_counter_content_description comes first because its next character after the
     * shared prefix, 'c', sorts before 'o' and 'p'.
     */
    public static final int character_counter_content_description=0x7f120034;
    
    
    public static final int character_counter_overflowed_content_description=0x7f120035;
    
    
    public static final int character_counter_pattern=0x7f120036;
    
    
    public static final int check_rules=0x7f120037;
    
    
    public static final int chip_text=0x7f120038;
    
    
    public static final int choose_province_null=0x7f120039;
    
    
    public static final int city_choice=0x7f12003a;
    
    
    public static final int clean_little_game=0x7f12003b;
    
    
    public static final int clean_prompt_text=0x7f12003c;
    
    
    public static final int clear_records=0x7f12003d;
    
    
    public static final int clear_text_end_icon_content_description=0x7f12003e;
    
    
    public static final int clearing=0x7f12003f;
    
    
    public static final int click_test_play=0x7f120040;
    
    
    public static final int close_auto_feed_dialog=0x7f120041;
    
    
    /**
     * The cmgame_sdk_ prefix is the widest run that ends at a single prefix boundary. It spans
     * 0x7f120042 through 0x7f12009b, which is 0x9b - 0x42 + 1 = 155 - 66 + 1 = 90 consecutive
     * fields. It sorts between close_auto_feed_dialog and coin_description because "cm" falls
     * between "cl" and "co".
     */
    public static final int cmgame_sdk_add_to_shortcut=0x7f120042;
    
    
    public static final int cmgame_sdk_bind_phone=0x7f120043;
    
    
    public static final int cmgame_sdk_bind_phone_desc=0x7f120044;
    
    
    public static final int cmgame_sdk_bind_phone_verify_code_error=0x7f120045;
    
    
    public static final int cmgame_sdk_bind_phone_verify_code_invalid=0x7f120046;
    
    
    public static final int cmgame_sdk_bind_success=0x7f120047;
    
    
    /**
     * Two fields differ only by a trailing 2. The bare name comes first, at 0x7f120048, because a
     * name sorts before any longer name that extends it. The suffixed one follows directly, at
     * 0x7f120049. The same pattern applies to cmgame_sdk_label_game_recommend and its _2 partner
     * further down.
     */
    public static final int cmgame_sdk_business_interstitial_countdown_pattern=0x7f120048;
    
    
    public static final int cmgame_sdk_business_interstitial_countdown_pattern2=0x7f120049;
    
    
    public static final int cmgame_sdk_create_game_shortcut_create_success_tips=0x7f12004a;
    
    
    public static final int cmgame_sdk_create_game_shortcut_fail_tip=0x7f12004b;
    
    
    public static final int cmgame_sdk_create_game_shortcut_open_setting=0x7f12004c;
    
    
    public static final int cmgame_sdk_create_game_shortcut_open_setting_detail=0x7f12004d;
    
    
    public static final int cmgame_sdk_create_game_shortcut_open_setting_tips=0x7f12004e;
    
    
    public static final int cmgame_sdk_create_game_shortcut_tip=0x7f12004f;
    
    
    public static final int cmgame_sdk_create_game_shortcut_tip_title=0x7f120050;
    
    
    public static final int cmgame_sdk_create_shortcut=0x7f120051;
    
    
    public static final int cmgame_sdk_data_fail_btn_text=0x7f120052;
    
    
    public static final int cmgame_sdk_data_fail_text=0x7f120053;
    
    
    public static final int cmgame_sdk_dialog_share_cancel=0x7f120054;
    
    
    public static final int cmgame_sdk_dialog_share_close=0x7f120055;
    
    
    public static final int cmgame_sdk_dialog_share_qq_friend=0x7f120056;
    
    
    public static final int cmgame_sdk_dialog_share_qzone=0x7f120057;
    
    
    public static final int cmgame_sdk_dialog_share_title=0x7f120058;
    
    
    public static final int cmgame_sdk_dialog_share_wechat_friend=0x7f120059;
    
    
    public static final int cmgame_sdk_dialog_share_wechat_friend_circle=0x7f12005a;
    
    
    public static final int cmgame_sdk_expand_share_toast_success=0x7f12005b;
    
    
    /**
     * cmgame_sdk_fail_no_network and cmgame_sdk_fail_request are the SDK-prefixed failure texts.
     * Other failure entries exist without the prefix, such as net_error, net_load_error and
     * tt_no_network. Each is a separate handle, so code that shows a network failure must choose
     * the one its screen expects by name.
     */
    public static final int cmgame_sdk_fail_no_network=0x7f12005c;
    
    
    public static final int cmgame_sdk_fail_request=0x7f12005d;
    
    
    public static final int cmgame_sdk_format_online_num=0x7f12005e;
    
    
    public static final int cmgame_sdk_game_load_fail_hit_bottom_txt=0x7f12005f;
    
    
    public static final int cmgame_sdk_go_to_detail_settings=0x7f120060;
    
    
    public static final int cmgame_sdk_have_bind=0x7f120061;
    
    
    public static final int cmgame_sdk_have_bind_tip=0x7f120062;
    
    
    public static final int cmgame_sdk_item_exit=0x7f120063;
    
    
    public static final int cmgame_sdk_item_feedback=0x7f120064;
    
    
    public static final int cmgame_sdk_item_logged=0x7f120065;
    
    
    public static final int cmgame_sdk_item_login=0x7f120066;
    
    
    public static final int cmgame_sdk_item_refresh=0x7f120067;
    
    
    public static final int cmgame_sdk_item_reload=0x7f120068;
    
    
    public static final int cmgame_sdk_label_cancel=0x7f120069;
    
    
    public static final int cmgame_sdk_label_confirm_quit_game=0x7f12006a;
    
    
    public static final int cmgame_sdk_label_game_recommend=0x7f12006b;
    
    
    public static final int cmgame_sdk_label_game_recommend_2=0x7f12006c;
    
    
    public static final int cmgame_sdk_label_go_to_play=0x7f12006d;
    
    
    public static final int cmgame_sdk_label_no_content=0x7f12006e;
    
    
    /**
     * The two quit-confirm fields follow the same bare-then-suffixed pattern as the recommend pair
     * above. The values are 0x7f12006f and 0x7f120070, and the step crosses from 0x6f to 0x70 with
     * no skipped value.
     */
    public static final int cmgame_sdk_label_quit_confirm=0x7f12006f;
    
    
    public static final int cmgame_sdk_label_quit_confirm_2=0x7f120070;
    
    
    public static final int cmgame_sdk_label_recommend_title=0x7f120071;
    
    
    public static final int cmgame_sdk_label_remove_ad=0x7f120072;
    
    
    /**
     * This field sorts after cmgame_sdk_label_remove_ad because ordering compares the exact
     * characters as written. After "lab" the next characters are 'e' in the label_ names and 'l'
     * here, and 'e' comes first. A reference must use this spelling exactly to reach 0x7f120073.
     */
    public static final int cmgame_sdk_lable_start=0x7f120073;
    
    
    public static final int cmgame_sdk_lacked_imei_permission_tips=0x7f120074;
    
    
    public static final int cmgame_sdk_lacked_storage_permission_tips=0x7f120075;
    
    
    public static final int cmgame_sdk_launcher_share_qq_friend=0x7f120076;
    
    
    public static final int cmgame_sdk_launcher_share_qzone=0x7f120077;
    
    
    public static final int cmgame_sdk_launcher_share_wechat_friend=0x7f120078;
    
    
    public static final int cmgame_sdk_launcher_share_wechat_friend_circle=0x7f120079;
    
    
    public static final int cmgame_sdk_launcher_share_wechat_group=0x7f12007a;
    
    
    public static final int cmgame_sdk_loading=0x7f12007b;
    
    
    public static final int cmgame_sdk_loading_fail_title=0x7f12007c;
    
    
    public static final int cmgame_sdk_login_get_verify_code=0x7f12007d;
    
    
    public static final int cmgame_sdk_login_input_phone_code=0x7f12007e;
    
    
    public static final int cmgame_sdk_login_input_verify_code=0x7f12007f;
    
    
    public static final int cmgame_sdk_login_phone_error=0x7f120080;
    
    
    public static final int cmgame_sdk_login_success=0x7f120081;
    
    
    public static final int cmgame_sdk_login_verify_error=0x7f120082;
    
    
    public static final int cmgame_sdk_login_verify_send=0x7f120083;
    
    
    public static final int cmgame_sdk_membership_failed=0x7f120084;
    
    
    public static final int cmgame_sdk_membership_failed_no_login=0x7f120085;
    
    
    public static final int cmgame_sdk_membership_failed_no_wx_install=0x7f120086;
    
    
    public static final int cmgame_sdk_membership_failed_to_refresh=0x7f120087;
    
    
    public static final int cmgame_sdk_net_error_text=0x7f120088;
    
    
    public static final int cmgame_sdk_not_support_game=0x7f120089;
    
    
    /**
     * cmgame_sdk_ok at 0x7f12008a and tt_label_ok at 0x7f12022f both carry confirm-style names but
     * are unrelated handles. Which one applies depends on the calling screen, not on any link in
     * this table.
     */
    public static final int cmgame_sdk_ok=0x7f12008a;
    
    
    public static final int cmgame_sdk_pan_ad_button_download=0x7f12008b;
    
    
    public static final int cmgame_sdk_pay_title=0x7f12008c;
    
    
    public static final int cmgame_sdk_phone_bind=0x7f12008d;
    
    
    public static final int cmgame_sdk_phone_have_bind_desc=0x7f12008e;
    
    
    public static final int cmgame_sdk_phone_login=0x7f12008f;
    
    
    public static final int cmgame_sdk_play_history=0x7f120090;
    
    
    public static final int cmgame_sdk_quit_game=0x7f120091;
    
    
    public static final int cmgame_sdk_rank_go_play_btn=0x7f120092;
    
    
    public static final int cmgame_sdk_retry_game=0x7f120093;
    
    
    public static final int cmgame_sdk_search_guess=0x7f120094;
    
    
    public static final int cmgame_sdk_search_hint=0x7f120095;
    
    
    public static final int cmgame_sdk_search_hotgame=0x7f120096;
    
    
    public static final int cmgame_sdk_search_hotkey=0x7f120097;
    
    
    public static final int cmgame_sdk_search_query_hint=0x7f120098;
    
    
    public static final int cmgame_sdk_server_error_text=0x7f120099;
    
    
    public static final int cmgame_sdk_share_title=0x7f12009a;
    
    
    /**
     * cmgame_sdk_vip_title closes the cmgame_sdk_ run at 0x7f12009b. The next field,
     * coin_description, takes 0x7f12009c, so the run boundary leaves no gap in the numbering.
     */
    public static final int cmgame_sdk_vip_title=0x7f12009b;
    
    
    public static final int coin_description=0x7f12009c;
    
    
    public static final int coin_detail=0x7f12009d;
    
    
    public static final int coin_doubled_finish=0x7f12009e;
    
    
    public static final int confirm_again=0x7f12009f;
    
    
    public static final int consignee=0x7f1200a0;
    
    
    public static final int consult_tiger_game_and_game_related_questions=0x7f1200a1;
    
    
    public static final int contact_customer_service=0x7f1200a2;
    
    
    public static final int contact_number=0x7f1200a3;
    
    
    public static final int content_not_perfect=0x7f1200a4;
    
    
    public static final int converted=0x7f1200a5;
    
    
    public static final int copied=0x7f1200a6;
    
    
    public static final int customer_service_call=0x7f1200a7;
    
    
    public static final int daily_sign_in=0x7f1200a8;
    
    
    public static final int data_acquisition_failed=0x7f1200a9;
    
    
    public static final int data_load_failed=0x7f1200aa;
    
    
    public static final int data_parsing_exception=0x7f1200ab;
    
    
    public static final int delete_all_search_history_title=0x7f1200ac;
    
    
    public static final int delete_the_address=0x7f1200ad;
    
    
    public static final int determine=0x7f1200ae;
    
    
    public static final int digits_num_and_letter=0x7f1200af;
    
    
    public static final int disagree_agreement=0x7f1200b0;
    
    
    public static final int double_sign_in=0x7f1200b1;
    
    
    public static final int dowload_progress=0x7f1200b2;
    
    
    public static final int dowload_rate=0x7f1200b3;
    
    
    /**
     * The three download-related names show how the underscore sorts. "down" comes first as a
     * prefix of the others. "down_failed" follows because '_' (0x5f) precedes 'l' (0x6c). Then
     * come "download" and its extensions, giving 0x7f1200b4, 0x7f1200b5 and 0x7f1200b6.
     */
    public static final int down=0x7f1200b4;
    
    
    public static final int down_failed=0x7f1200b5;
    
    
    public static final int download=0x7f1200b6;
    
    
    public static final int download_complete=0x7f1200b7;
    
    
    public static final int download_management=0x7f1200b8;
    
    
    public static final int download_number=0x7f1200b9;
    
    
    public static final int download_paused=0x7f1200ba;
    
    
    public static final int download_percent=0x7f1200bb;
    
    
    public static final int downloading=0x7f1200bc;
    
    
    public static final int edit_address=0x7f1200bd;
    
    
    public static final int empty_empty_text=0x7f1200be;
    
    
    public static final int error_icon_content_description=0x7f1200bf;
    
    
    public static final int exchange_date=0x7f1200c0;
    
    
    /**
     * The exo_ prefix spans 0x7f1200c1 through 0x7f1200f3, which is 0xf3 - 0xc1 + 1 = 243 - 193 +
     * 1 = 51 fields. The controls, download and track sub-prefixes follow each other in that
     * alphabetical order inside the run.
     */
    public static final int exo_controls_cc_disabled_description=0x7f1200c1;
    
    
    public static final int exo_controls_cc_enabled_description=0x7f1200c2;
    
    
    public static final int exo_controls_custom_playback_speed=0x7f1200c3;
    
    
    public static final int exo_controls_fastforward_description=0x7f1200c4;
    
    
    public static final int exo_controls_fullscreen_enter_description=0x7f1200c5;
    
    
    public static final int exo_controls_fullscreen_exit_description=0x7f1200c6;
    
    
    public static final int exo_controls_hide=0x7f1200c7;
    
    
    public static final int exo_controls_next_description=0x7f1200c8;
    
    
    public static final int exo_controls_overflow_hide_description=0x7f1200c9;
    
    
    public static final int exo_controls_overflow_show_description=0x7f1200ca;
    
    
    public static final int exo_controls_pause_description=0x7f1200cb;
    
    
    public static final int exo_controls_play_description=0x7f1200cc;
    
    
    public static final int exo_controls_playback_speed=0x7f1200cd;
    
    
    public static final int exo_controls_playback_speed_normal=0x7f1200ce;
    
    
    public static final int exo_controls_previous_description=0x7f1200cf;
    
    
    public static final int exo_controls_repeat_all_description=0x7f1200d0;
    
    
    public static final int exo_controls_repeat_off_description=0x7f1200d1;
    
    
    public static final int exo_controls_repeat_one_description=0x7f1200d2;
    
    
    public static final int exo_controls_rewind_description=0x7f1200d3;
    
    
    public static final int exo_controls_seek_bar_description=0x7f1200d4;
    
    
    public static final int exo_controls_settings_description=0x7f1200d5;
    
    
    public static final int exo_controls_show=0x7f1200d6;
    
    
    public static final int exo_controls_shuffle_off_description=0x7f1200d7;
    
    
    public static final int exo_controls_shuffle_on_description=0x7f1200d8;
    
    
    public static final int exo_controls_stop_description=0x7f1200d9;
    
    
    /**
     * exo_controls_time_placeholder sits among the control descriptions only because of its name.
     * Its value 0x7f1200da is just the next index after exo_controls_stop_description, and it says
     * nothing about how the entry is used.
     */
    public static final int exo_controls_time_placeholder=0x7f1200da;
    
    
    public static final int exo_controls_vr_description=0x7f1200db;
    
    
    public static final int exo_download_completed=0x7f1200dc;
    
    
    public static final int exo_download_description=0x7f1200dd;
    
    
    public static final int exo_download_downloading=0x7f1200de;
    
    
    public static final int exo_download_failed=0x7f1200df;
    
    
    public static final int exo_download_notification_channel_name=0x7f1200e0;
    
    
    public static final int exo_download_removing=0x7f1200e1;
    
    
    public static final int exo_item_list=0x7f1200e2;
    
    
    public static final int exo_track_bitrate=0x7f1200e3;
    
    
    public static final int exo_track_mono=0x7f1200e4;
    
    
    public static final int exo_track_resolution=0x7f1200e5;
    
    
    public static final int exo_track_role_alternate=0x7f1200e6;
    
    
    public static final int exo_track_role_closed_captions=0x7f1200e7;
    
    
    public static final int exo_track_role_commentary=0x7f1200e8;
    
    
    public static final int exo_track_role_supplementary=0x7f1200e9;
    
    
    public static final int exo_track_selection_auto=0x7f1200ea;
    
    
    public static final int exo_track_selection_none=0x7f1200eb;
    
    
    public static final int exo_track_selection_title_audio=0x7f1200ec;
    
    
    public static final int exo_track_selection_title_text=0x7f1200ed;
    
    
    public static final int exo_track_selection_title_video=0x7f1200ee;
    
    
    public static final int exo_track_stereo=0x7f1200ef;
    
    
    /**
     * exo_track_surround at 0x7f1200f0 precedes exo_track_surround_5_point_1 and
     * exo_track_surround_7_point_1 because a name sorts before its own extensions. Between those
     * two, the digit '5' sorts before '7', giving 0x7f1200f1 and 0x7f1200f2.
     */
    public static final int exo_track_surround=0x7f1200f0;
    
    
    public static final int exo_track_surround_5_point_1=0x7f1200f1;
    
    
    public static final int exo_track_surround_7_point_1=0x7f1200f2;
    
    
    public static final int exo_track_unknown=0x7f1200f3;
    
    
    public static final int experience_now=0x7f1200f4;
    
    
    public static final int exposed_dropdown_menu_content_description=0x7f1200f5;
    
    
    public static final int fab_transformation_scrim_behavior=0x7f1200f6;
    
    
    public static final int fab_transformation_sheet_behavior=0x7f1200f7;
    
    
    public static final int feed_checkout=0x7f1200f8;
    
    
    public static final int feed_dail=0x7f1200f9;
    
    
    public static final int feed_download=0x7f1200fa;
    
    
    public static final int female=0x7f1200fb;
    
    
    public static final int finish_text=0x7f1200fc;
    
    
    public static final int finish_the_task=0x7f1200fd;
    
    
    public static final int forgot_password=0x7f1200fe;
    
    
    public static final int free_rotate=0x7f1200ff;
    
    
    public static final int free_shipping=0x7f120100;
    
    
    public static final int game_clip_image=0x7f120101;
    
    
    public static final int game_recommend=0x7f120102;
    
    
    public static final int game_score=0x7f120103;
    
    
    public static final int game_summary=0x7f120104;
    
    
    public static final int game_update=0x7f120105;
    
    
    public static final int get_data_error=0x7f120106;
    
    
    public static final int get_more_good_game=0x7f120107;
    
    
    public static final int get_order_list_error=0x7f120108;
    
    
    public static final int get_task_fail=0x7f120109;
    
    
    public static final int go_intent_game=0x7f12010a;
    
    
    public static final int goods_commodity_exchange=0x7f12010b;
    
    
    public static final int goods_make_money=0x7f12010c;
    
    
    public static final int goods_order_confirm=0x7f12010d;
    
    
    public static final int goods_to_shop=0x7f12010e;
    
    
    public static final int hello_world=0x7f12010f;
    
    
    public static final int hide_bottom_view_on_scroll_behavior=0x7f120110;
    
    
    public static final int home_page=0x7f120111;
    
    
    public static final int icon_content_description=0x7f120112;
    
    
    public static final int indicator_color_error=0x7f120113;
    
    
    public static final int indicator_null_error=0x7f120114;
    
    
    public static final int input_address_detail_null=0x7f120115;
    
    
    public static final int input_address_name_null=0x7f120116;
    
    
    public static final int input_address_name_phone_null=0x7f120117;
    
    
    public static final int input_address_phone_error=0x7f120118;
    
    
    public static final int install=0x7f120119;
    
    
    public static final int interactive_text=0x7f12011a;
    
    
    public static final int is_the_latest_version=0x7f12011b;
    
    
    public static final int item_view_role_description=0x7f12011c;
    
    
    /**
     * The three klevin_ fields occupy 0x7f12011d to 0x7f12011f. klevin_ad_sign comes first because
     * "ad" sorts before "download".
     */
    public static final int klevin_ad_sign=0x7f12011d;
    
    
    public static final int klevin_download_notification_message=0x7f12011e;
    
    
    public static final int klevin_download_notification_title_prefix=0x7f12011f;
    
    
    public static final int little_game=0x7f120120;
    
    
    public static final int little_game_page=0x7f120121;
    
    
    public static final int load_more_game=0x7f120122;
    
    
    public static final int loading=0x7f120123;
    
    
    public static final int login=0x7f120124;
    
    
    public static final int login_out=0x7f120125;
    
    
    public static final int logout_remind=0x7f120126;
    
    
    public static final int lottery_failure=0x7f120127;
    
    
    /**
     * The lucky_ fields run from 0x7f120128 to 0x7f12012f. lucky_feed_checkout, lucky_feed_dail
     * and lucky_feed_download share a suffix pattern with feed_checkout, feed_dail and
     * feed_download at 0x7f1200f8 to 0x7f1200fa. The two sets are still separate handles with
     * unrelated values.
     */
    public static final int lucky_coin_format=0x7f120128;
    
    
    public static final int lucky_draw=0x7f120129;
    
    
    public static final int lucky_feed_checkout=0x7f12012a;
    
    
    public static final int lucky_feed_dail=0x7f12012b;
    
    
    public static final int lucky_feed_download=0x7f12012c;
    
    
    public static final int lucky_reward_title=0x7f12012d;
    
    
    public static final int lucky_shop_list=0x7f12012e;
    
    
    public static final int lucky_shop_pay=0x7f12012f;
    
    
    public static final int male=0x7f120130;
    
    
    public static final int material_slider_range_end=0x7f120131;
    
    
    public static final int material_slider_range_start=0x7f120132;
    
    
    public static final int me_title=0x7f120133;
    
    
    public static final int message_all_read=0x7f120134;
    
    
    public static final int message_title=0x7f120135;
    
    
    public static final int modification_succeeded=0x7f120136;
    
    
    public static final int modify_failed=0x7f120137;
    
    
    public static final int modify_password=0x7f120138;
    
    
    public static final int more_setting=0x7f120139;
    
    
    public static final int more_text=0x7f12013a;
    
    
    public static final int move_and_zoom=0x7f12013b;
    
    
    /**
     * The mtrl_ prefix spans 0x7f12013c through 0x7f12015e, which is 0x15e - 0x13c + 1 = 350 - 316
     * + 1 = 35 fields. The mtrl_picker_ group makes up most of it, starting at 0x7f120140.
     */
    public static final int mtrl_badge_numberless_content_description=0x7f12013c;
    
    
    public static final int mtrl_chip_close_icon_content_description=0x7f12013d;
    
    
    public static final int mtrl_exceed_max_badge_number_content_description=0x7f12013e;
    
    
    public static final int mtrl_exceed_max_badge_number_suffix=0x7f12013f;
    
    
    public static final int mtrl_picker_a11y_next_month=0x7f120140;
    
    
    public static final int mtrl_picker_a11y_prev_month=0x7f120141;
    
    
    public static final int mtrl_picker_announce_current_selection=0x7f120142;
    
    
    public static final int mtrl_picker_cancel=0x7f120143;
    
    
    public static final int mtrl_picker_confirm=0x7f120144;
    
    
    public static final int mtrl_picker_date_header_selected=0x7f120145;
    
    
    public static final int mtrl_picker_date_header_title=0x7f120146;
    
    
    public static final int mtrl_picker_date_header_unselected=0x7f120147;
    
    
    public static final int mtrl_picker_day_of_week_column_header=0x7f120148;
    
    
    public static final int mtrl_picker_invalid_format=0x7f120149;
    
    
    public static final int mtrl_picker_invalid_format_example=0x7f12014a;
    
    
    public static final int mtrl_picker_invalid_format_use=0x7f12014b;
    
    
    public static final int mtrl_picker_invalid_range=0x7f12014c;
    
    
    public static final int mtrl_picker_navigate_to_year_description=0x7f12014d;
    
    
    public static final int mtrl_picker_out_of_range=0x7f12014e;
    
    
    public static final int mtrl_picker_range_header_only_end_selected=0x7f12014f;
    
    
    public static final int mtrl_picker_range_header_only_start_selected=0x7f120150;
    
    
    public static final int mtrl_picker_range_header_selected=0x7f120151;
    
    
    public static final int mtrl_picker_range_header_title=0x7f120152;
    
    
    public static final int mtrl_picker_range_header_unselected=0x7f120153;
    
    
    public static final int mtrl_picker_save=0x7f120154;
    
    
    public static final int mtrl_picker_text_input_date_hint=0x7f120155;
    
    
    public static final int mtrl_picker_text_input_date_range_end_hint=0x7f120156;
    
    
    public static final int mtrl_picker_text_input_date_range_start_hint=0x7f120157;
    
    
    /**
     * The three text-input abbreviation fields sort as day, month, year. That happens to match
     * calendar order here only because 'd' < 'm' < 'y', not because the table orders by meaning.
     */
    public static final int mtrl_picker_text_input_day_abbr=0x7f120158;
    
    
    public static final int mtrl_picker_text_input_month_abbr=0x7f120159;
    
    
    public static final int mtrl_picker_text_input_year_abbr=0x7f12015a;
    
    
    public static final int mtrl_picker_toggle_to_calendar_input_mode=0x7f12015b;
    
    
    public static final int mtrl_picker_toggle_to_day_selection=0x7f12015c;
    
    
    public static final int mtrl_picker_toggle_to_text_input_mode=0x7f12015d;
    
    
    public static final int mtrl_picker_toggle_to_year_selection=0x7f12015e;
    
    
    /**
     * The four my_ fields take 0x7f12015f to 0x7f120162 in the order download, game, order_list,
     * tiger_coin. These are plain alphabetical neighbours and share no value pattern beyond that.
     */
    public static final int my_download=0x7f12015f;
    
    
    public static final int my_game=0x7f120160;
    
    
    public static final int my_order_list=0x7f120161;
    
    
    public static final int my_tiger_coin=0x7f120162;
    
    
    public static final int net_error=0x7f120163;
    
    
    public static final int net_load_error=0x7f120164;
    
    
    public static final int next_step_text=0x7f120165;
    
    
    public static final int nickname=0x7f120166;
    
    
    public static final int nickname_please_add_nickname=0x7f120167;
    
    
    public static final int no_activity_unable_luck_draw=0x7f120168;
    
    
    public static final int no_data=0x7f120169;
    
    
    public static final int no_day=0x7f12016a;
    
    
    public static final int no_install_qq=0x7f12016b;
    
    
    public static final int no_install_weixin=0x7f12016c;
    
    
    public static final int no_logistics_information=0x7f12016d;
    
    
    public static final int no_prize_list=0x7f12016e;
    
    
    public static final int no_remind=0x7f12016f;
    
    
    public static final int no_shipping_address=0x7f120170;
    
    
    public static final int normal_message=0x7f120171;
    
    
    public static final int not_lucky_reward_title=0x7f120172;
    
    
    public static final int not_search_game=0x7f120173;
    
    
    public static final int notice_text=0x7f120174;
    
    
    /**
     * number_of_times_left_today holds 0x7f120175. Any count it is shown with comes from its
     * caller, because this table stores only the handle and no text or argument count.
     */
    public static final int number_of_times_left_today=0x7f120175;
    
    
    public static final int often_play_game=0x7f120176;
    
    
    public static final int om_volume_light_info=0x7f120177;
    
    
    public static final int online_game=0x7f120178;
    
    
    public static final int online_service=0x7f120179;
    
    
    public static final int open=0x7f12017a;
    
    
    public static final int order_number=0x7f12017b;
    
    
    public static final int other_way_login=0x7f12017c;
    
    
    public static final int password=0x7f12017d;
    
    
    public static final int password_toggle_content_description=0x7f12017e;
    
    
    /**
     * The four path_password_ fields occupy 0x7f12017f to 0x7f120182. The two eye_mask entries sit
     * between path_password_eye and path_password_strike_through because "eye_" extends "eye", and
     * 'e' sorts before 's'.
     */
    public static final int path_password_eye=0x7f12017f;
    
    
    public static final int path_password_eye_mask_strike_through=0x7f120180;
    
    
    public static final int path_password_eye_mask_visible=0x7f120181;
    
    
    public static final int path_password_strike_through=0x7f120182;
    
    
    public static final int pause=0x7f120183;
    
    
    public static final int people_are_playing=0x7f120184;
    
    
    public static final int personal_data=0x7f120185;
    
    
    public static final int personal_profile=0x7f120186;
    
    
    public static final int phone_title=0x7f120187;
    
    
    public static final int photograph=0x7f120188;
    
    
    /**
     * The eight pickerview_ fields span 0x7f120189 to 0x7f120190 in the order cancel, day, hours,
     * minutes, month, seconds, submit, year. Time units are therefore not in size order, so code
     * must not rank units or step from one unit to the next by value.
     */
    public static final int pickerview_cancel=0x7f120189;
    
    
    public static final int pickerview_day=0x7f12018a;
    
    
    public static final int pickerview_hours=0x7f12018b;
    
    
    public static final int pickerview_minutes=0x7f12018c;
    
    
    public static final int pickerview_month=0x7f12018d;
    
    
    public static final int pickerview_seconds=0x7f12018e;
    
    
    public static final int pickerview_submit=0x7f12018f;
    
    
    public static final int pickerview_year=0x7f120190;
    
    
    public static final int play_numbers=0x7f120191;
    
    
    public static final int please_come_back_tomorrow=0x7f120192;
    
    
    public static final int please_enter_at_least_two_keywords=0x7f120193;
    
    
    public static final int please_enter_correct_verification_code=0x7f120194;
    
    
    public static final int please_enter_the_correct_mobile_phone_number=0x7f120195;
    
    
    public static final int please_enter_the_correct_password=0x7f120196;
    
    
    public static final int please_enter_the_verification_code=0x7f120197;
    
    
    public static final int please_enter_your_mobile_phone_number=0x7f120198;
    
    
    public static final int please_fill_in_the_contact_number=0x7f120199;
    
    
    public static final int please_fill_in_the_detail_address=0x7f12019a;
    
    
    public static final int please_fill_in_your_name=0x7f12019b;
    
    
    public static final int please_go_to_the_online_game_center=0x7f12019c;
    
    
    public static final int please_input_password=0x7f12019d;
    
    
    public static final int please_select_address=0x7f12019e;
    
    
    public static final int please_select_age=0x7f12019f;
    
    
    public static final int please_select_agreement=0x7f1201a0;
    
    
    public static final int please_select_an_operation=0x7f1201a1;
    
    
    public static final int please_select_sex=0x7f1201a2;
    
    
    public static final int please_select_the_address=0x7f1201a3;
    
    
    public static final int postcard_grade_default_text=0x7f1201a4;
    
    
    public static final int postcard_grade_title=0x7f1201a5;
    
    
    public static final int postcard_id_text=0x7f1201a6;
    
    
    public static final int postcard_personal_profile=0x7f1201a7;
    
    
    public static final int preservation=0x7f1201a8;
    
    
    public static final int privacy=0x7f1201a9;
    
    
    public static final int privacy_agreement=0x7f1201aa;
    
    
    public static final int privacy_tv=0x7f1201ab;
    
    
    public static final int privacy_tv3=0x7f1201ac;
    
    
    public static final int proceed=0x7f1201ad;
    
    
    public static final int product_data_error=0x7f1201ae;
    
    
    public static final int product_introduction=0x7f1201af;
    
    
    public static final int put_away_text=0x7f1201b0;
    
    
    public static final int ran_out_come_back_tomorrow=0x7f1201b1;
    
    
    public static final int reload_text=0x7f1201b2;
    
    
    public static final int remind_me_every_time=0x7f1201b3;
    
    
    public static final int reminder=0x7f1201b4;
    
    
    public static final int search_history_title=0x7f1201b5;
    
    
    public static final int search_menu_title=0x7f1201b6;
    
    
    public static final int search_text=0x7f1201b7;
    
    
    public static final int see_more=0x7f1201b8;
    
    
    public static final int set_default_address=0x7f1201b9;
    
    
    public static final int setting=0x7f1201ba;
    
    
    public static final int shipping_address=0x7f1201bb;
    
    
    /**
     * The sign-in names show the underscore rule again. sign_in (0x7f1201bc) comes before
     * sign_in_calendar and sign_in_double, and signed (0x7f1201bf) comes last because '_' (0x5f)
     * precedes 'e' (0x65). double_sign_in and daily_sign_in sit far away because they begin with
     * 'd'.
     */
    public static final int sign_in=0x7f1201bc;
    
    
    public static final int sign_in_calendar=0x7f1201bd;
    
    
    public static final int sign_in_double=0x7f1201be;
    
    
    public static final int signed=0x7f1201bf;
    
    
    public static final int smart_team=0x7f1201c0;
    
    
    public static final int splash_countdown=0x7f1201c1;
    
    
    /**
     * The srl_ prefix spans 0x7f1201c2 through 0x7f1201d2, which is 0x1d2 - 0x1c2 + 1 = 17 fields.
     * All seven srl_footer_ names come before the eight srl_header_ names because 'f' sorts before
     * 'h'.
     */
    public static final int srl_component_falsify=0x7f1201c2;
    
    
    public static final int srl_content_empty=0x7f1201c3;
    
    
    public static final int srl_footer_failed=0x7f1201c4;
    
    
    public static final int srl_footer_finish=0x7f1201c5;
    
    
    public static final int srl_footer_loading=0x7f1201c6;
    
    
    public static final int srl_footer_nothing=0x7f1201c7;
    
    
    public static final int srl_footer_pulling=0x7f1201c8;
    
    
    public static final int srl_footer_refreshing=0x7f1201c9;
    
    
    public static final int srl_footer_release=0x7f1201ca;
    
    
    public static final int srl_header_failed=0x7f1201cb;
    
    
    public static final int srl_header_finish=0x7f1201cc;
    
    
    public static final int srl_header_loading=0x7f1201cd;
    
    
    public static final int srl_header_pulling=0x7f1201ce;
    
    
    public static final int srl_header_refreshing=0x7f1201cf;
    
    
    public static final int srl_header_release=0x7f1201d0;
    
    
    public static final int srl_header_secondary=0x7f1201d1;
    
    
    public static final int srl_header_update=0x7f1201d2;
    
    
    public static final int status_bar_notification_info_overflow=0x7f1201d3;
    
    
    public static final int successful_claim=0x7f1201d4;
    
    
    public static final int surprise_sign_in_tomorrow=0x7f1201d5;
    
    
    public static final int system_message=0x7f1201d6;
    
    
    public static final int task_center=0x7f1201d7;
    
    
    public static final int task_receive=0x7f1201d8;
    
    
    public static final int task_receive_finish=0x7f1201d9;
    
    
    public static final int task_to_do=0x7f1201da;
    
    
    public static final int the_task_was_completed_today=0x7f1201db;
    
    
    public static final int there_is_a_new_version_update=0x7f1201dc;
    
    
    public static final int this_guy_is_lazy=0x7f1201dd;
    
    
    /**
     * tiger_coin (0x7f1201de) precedes tiger_coin_insufficient (0x7f1201df), which precedes
     * tiger_coins_expire (0x7f1201e0). The underscore again sorts ahead of the letter 's' at the
     * first differing position. my_tiger_coin lies elsewhere because it starts with 'm'.
     */
    public static final int tiger_coin=0x7f1201de;
    
    
    public static final int tiger_coin_insufficient=0x7f1201df;
    
    
    public static final int tiger_coins_expire=0x7f1201e0;
    
    
    public static final int today_recommend=0x7f1201e1;
    
    
    public static final int together_play_game=0x7f1201e2;
    
    
    public static final int tourist=0x7f1201e3;
    
    
    public static final int trade_name=0x7f1201e4;
    
    
    /**
     * The tt_ prefix spans 0x7f1201e5 through 0x7f12024d, which is 0x24d - 0x1e5 + 1 = 589 - 485 +
     * 1 = 105 fields. That makes it the largest single-prefix run in the table. tt_00_00 leads it
     * because the digit '0' (0x30) sorts before any letter.
     */
    public static final int tt_00_00=0x7f1201e5;
    
    
    public static final int tt_ad=0x7f1201e6;
    
    
    public static final int tt_ad_logo_txt=0x7f1201e7;
    
    
    public static final int tt_app_name=0x7f1201e8;
    
    
    public static final int tt_app_privacy_dialog_title=0x7f1201e9;
    
    
    /**
     * The tt_appdownloader_ sub-run spans 0x7f1201ea through 0x7f12021a, which is 0x21a - 0x1ea +
     * 1 = 538 - 490 + 1 = 49 fields. About half of them share the tt_appdownloader_notification_
     * stem and sort among themselves by what follows it.
     */
    public static final int tt_appdownloader_button_cancel_download=0x7f1201ea;
    
    
    public static final int tt_appdownloader_button_queue_for_wifi=0x7f1201eb;
    
    
    public static final int tt_appdownloader_button_start_now=0x7f1201ec;
    
    
    public static final int tt_appdownloader_download_percent=0x7f1201ed;
    
    
    public static final int tt_appdownloader_download_remaining=0x7f1201ee;
    
    
    public static final int tt_appdownloader_download_unknown_title=0x7f1201ef;
    
    
    public static final int tt_appdownloader_duration_hours=0x7f1201f0;
    
    
    public static final int tt_appdownloader_duration_minutes=0x7f1201f1;
    
    
    public static final int tt_appdownloader_duration_seconds=0x7f1201f2;
    
    
    public static final int tt_appdownloader_jump_unknown_source=0x7f1201f3;
    
    
    public static final int tt_appdownloader_label_cancel=0x7f1201f4;
    
    
    public static final int tt_appdownloader_label_cancel_directly=0x7f1201f5;
    
    
    public static final int tt_appdownloader_label_ok=0x7f1201f6;
    
    
    public static final int tt_appdownloader_label_reserve_wifi=0x7f1201f7;
    
    
    public static final int tt_appdownloader_notification_download=0x7f1201f8;
    
    
    public static final int tt_appdownloader_notification_download_complete_open=0x7f1201f9;
    
    
    public static final int tt_appdownloader_notification_download_complete_with_install=0x7f1201fa;
    
    
    public static final int tt_appdownloader_notification_download_complete_without_install=0x7f1201fb;
    
    
    public static final int tt_appdownloader_notification_download_continue=0x7f1201fc;
    
    
    public static final int tt_appdownloader_notification_download_delete=0x7f1201fd;
    
    
    public static final int tt_appdownloader_notification_download_failed=0x7f1201fe;
    
    
    public static final int tt_appdownloader_notification_download_install=0x7f1201ff;
    
    
    public static final int tt_appdownloader_notification_download_open=0x7f120200;
    
    
    public static final int tt_appdownloader_notification_download_pause=0x7f120201;
    
    
    public static final int tt_appdownloader_notification_download_restart=0x7f120202;
    
    
    public static final int tt_appdownloader_notification_download_resume=0x7f120203;
    
    
    public static final int tt_appdownloader_notification_download_space_failed=0x7f120204;
    
    
    public static final int tt_appdownloader_notification_download_waiting_net=0x7f120205;
    
    
    public static final int tt_appdownloader_notification_download_waiting_wifi=0x7f120206;
    
    
    public static final int tt_appdownloader_notification_downloading=0x7f120207;
    
    
    public static final int tt_appdownloader_notification_install_finished_open=0x7f120208;
    
    
    public static final int tt_appdownloader_notification_insufficient_space_error=0x7f120209;
    
    
    public static final int tt_appdownloader_notification_need_wifi_for_size=0x7f12020a;
    
    
    public static final int tt_appdownloader_notification_no_internet_error=0x7f12020b;
    
    
    public static final int tt_appdownloader_notification_no_wifi_and_in_net=0x7f12020c;
    
    
    public static final int tt_appdownloader_notification_paused_in_background=0x7f12020d;
    
    
    public static final int tt_appdownloader_notification_pausing=0x7f12020e;
    
    
    public static final int tt_appdownloader_notification_prepare=0x7f12020f;
    
    
    public static final int tt_appdownloader_notification_request_btn_no=0x7f120210;
    
    
    public static final int tt_appdownloader_notification_request_btn_yes=0x7f120211;
    
    
    public static final int tt_appdownloader_notification_request_message=0x7f120212;
    
    
    public static final int tt_appdownloader_notification_request_title=0x7f120213;
    
    
    public static final int tt_appdownloader_notification_waiting_download_complete_handler=0x7f120214;
    
    
    public static final int tt_appdownloader_resume_in_wifi=0x7f120215;
    
    
    public static final int tt_appdownloader_tip=0x7f120216;
    
    
    public static final int tt_appdownloader_wifi_recommended_body=0x7f120217;
    
    
    public static final int tt_appdownloader_wifi_recommended_title=0x7f120218;
    
    
    public static final int tt_appdownloader_wifi_required_body=0x7f120219;
    
    
    public static final int tt_appdownloader_wifi_required_title=0x7f12021a;
    
    
    public static final int tt_auto_play_cancel_text=0x7f12021b;
    
    
    public static final int tt_cancel=0x7f12021c;
    
    
    public static final int tt_comment_num=0x7f12021d;
    
    
    public static final int tt_comment_num_backup=0x7f12021e;
    
    
    public static final int tt_comment_score=0x7f12021f;
    
    
    public static final int tt_common_download_app_detail=0x7f120220;
    
    
    public static final int tt_common_download_app_privacy=0x7f120221;
    
    
    public static final int tt_common_download_cancel=0x7f120222;
    
    
    public static final int tt_confirm_download=0x7f120223;
    
    
    public static final int tt_confirm_download_have_app_name=0x7f120224;
    
    
    public static final int tt_dislike_comment_hint=0x7f120225;
    
    
    public static final int tt_dislike_feedback_repeat=0x7f120226;
    
    
    public static final int tt_dislike_feedback_success=0x7f120227;
    
    
    public static final int tt_dislike_header_tv_back=0x7f120228;
    
    
    public static final int tt_dislike_header_tv_title=0x7f120229;
    
    
    public static final int tt_dislike_other_suggest=0x7f12022a;
    
    
    public static final int tt_dislike_other_suggest_out=0x7f12022b;
    
    
    public static final int tt_dislike_submit=0x7f12022c;
    
    
    public static final int tt_full_screen_skip_tx=0x7f12022d;
    
    
    public static final int tt_label_cancel=0x7f12022e;
    
    
    public static final int tt_label_ok=0x7f12022f;
    
    
    public static final int tt_no_network=0x7f120230;
    
    
    public static final int tt_open_app_detail_developer=0x7f120231;
    
    
    public static final int tt_open_app_detail_privacy=0x7f120232;
    
    
    public static final int tt_open_app_detail_privacy_list=0x7f120233;
    
    
    public static final int tt_open_app_name=0x7f120234;
    
    
    public static final int tt_open_app_version=0x7f120235;
    
    
    public static final int tt_open_landing_page_app_name=0x7f120236;
    
    
    public static final int tt_permission_denied=0x7f120237;
    
    
    public static final int tt_playable_btn_play=0x7f120238;
    
    
    public static final int tt_request_permission_descript_external_storage=0x7f120239;
    
    
    public static final int tt_request_permission_descript_location=0x7f12023a;
    
    
    public static final int tt_request_permission_descript_read_phone_state=0x7f12023b;
    
    
    public static final int tt_reward_feedback=0x7f12023c;
    
    
    public static final int tt_reward_screen_skip_tx=0x7f12023d;
    
    
    public static final int tt_splash_click_bar_text=0x7f12023e;
    
    
    public static final int tt_splash_skip_tv_text=0x7f12023f;
    
    
    public static final int tt_tip=0x7f120240;
    
    
    public static final int tt_unlike=0x7f120241;
    
    
    /**
     * Three fields differ only by suffix and case: tt_video_bytesize, tt_video_bytesize_M and
     * tt_video_bytesize_MB. They hold 0x7f120242, 0x7f120243 and 0x7f120244. Each is a distinct
     * identifier, and a reference with the wrong case or suffix either fails to compile or
     * silently picks a neighbour.
     */
    public static final int tt_video_bytesize=0x7f120242;
    
    
    public static final int tt_video_bytesize_M=0x7f120243;
    
    
    public static final int tt_video_bytesize_MB=0x7f120244;
    
    
    public static final int tt_video_continue_play=0x7f120245;
    
    
    public static final int tt_video_dial_phone=0x7f120246;
    
    
    public static final int tt_video_dial_replay=0x7f120247;
    
    
    public static final int tt_video_download_apk=0x7f120248;
    
    
    public static final int tt_video_mobile_go_detail=0x7f120249;
    
    
    public static final int tt_video_retry_des_txt=0x7f12024a;
    
    
    public static final int tt_video_without_wifi_tips=0x7f12024b;
    
    
    public static final int tt_web_title_default=0x7f12024c;
    
    
    public static final int tt_will_play=0x7f12024d;
    
    
    public static final int turntable_lottery=0x7f12024e;
    
    
    public static final int twice_not_same=0x7f12024f;
    
    
    /**
     * The eight ucrop_ fields run from 0x7f120250 to 0x7f120257. ucrop_crop and ucrop_menu_crop
     * are separate handles despite the shared word, so each must be chosen by its full name.
     */
    public static final int ucrop_crop=0x7f120250;
    
    
    public static final int ucrop_error_input_data_is_absent=0x7f120251;
    
    
    public static final int ucrop_label_edit_photo=0x7f120252;
    
    
    public static final int ucrop_label_original=0x7f120253;
    
    
    public static final int ucrop_menu_crop=0x7f120254;
    
    
    public static final int ucrop_mutate_exception_hint=0x7f120255;
    
    
    public static final int ucrop_rotate=0x7f120256;
    
    
    public static final int ucrop_scale=0x7f120257;
    
    
    public static final int unselected_sex_age=0x7f120258;
    
    
    public static final int update_address=0x7f120259;
    
    
    public static final int user_agreement=0x7f12025a;
    
    
    public static final int user_has_bound_phone=0x7f12025b;
    
    
    public static final int user_not_exit_error=0x7f12025c;
    
    
    public static final int user_password_error=0x7f12025d;
    
    
    public static final int verification_code=0x7f12025e;
    
    
    public static final int version_number=0x7f12025f;
    
    
    public static final int video=0x7f120260;
    
    
    public static final int waiting=0x7f120261;
    
    
    public static final int want_to_spend=0x7f120262;
    
    
    public static final int watch_kill_player_number=0x7f120263;
    
    
    public static final int watch_video_free_rotate=0x7f120264;
    
    
    /**
     * The three webview_permission fields occupy 0x7f120265 to 0x7f120267. The bare name precedes
     * its _camera and _sound_recording extensions, following the same prefix-first rule seen
     * throughout the table.
     */
    public static final int webview_permission=0x7f120265;
    
    
    public static final int webview_permission_camera=0x7f120266;
    
    
    public static final int webview_permission_sound_recording=0x7f120267;
    
    
    public static final int wechat_is_not_installed=0x7f120268;
    
    
    public static final int week_little_game_percent=0x7f120269;
    
    
    public static final int week_little_game_total_time=0x7f12026a;
    
    
    public static final int wrong_product_specifications=0x7f12026b;
    
    
    /**
     * your_coming closes the table at 0x7f12026c, offset 0x26c = 2*256 + 6*16 + 12 = 620, so it is
     * the 621st field. It is the highest value declared, and every earlier field holds a smaller
     * one.
     */
    public static final int your_coming=0x7f12026c;

    /**
     * The public no-argument constructor does nothing. Because every field is static, an instance
     * carries no state, and each entry reads the same through the class name as through any
     * instance.
     */
    public R$string() {
    }
}
