/*
 * Gives names to 618 int values, from 2132017152 for abc_action_bar_home_description up to
 * 2132017769 for yes, each one greater by exactly one than the field declared before it. Nothing
 * here computes, looks up or checks anything; other code reads a value by naming the field on the
 * class. Every field is static but not final, so the values are assigned once when the class
 * initializes and can be overwritten by any code afterwards. No initializer refers to another
 * field, so the order in which they run has no effect on the values.
 */
package unnamed;

/**
 * Being abstract and holding only static fields, the class cannot be created with new, and each
 * value is reached through the class name. Because none of the fields is final, none is a
 * compile-time constant: they cannot be used as case labels in a switch, and every read loads the
 * field's current value at run time instead of a copy fixed into the reading code, so a changed
 * number here is seen by callers without rebuilding them.
 */
public abstract class StringResources {

    /**
     * Start of the numbering. A field's value is 2132017152 plus its zero-based position in the
     * declaration list, so abc_toolbar_collapse_description, the 27th field at position 26, holds
     * 2132017152 + 26 = 2132017178, which makes the 27 abc_ fields exactly the values 2132017152
     * through 2132017178 inclusive.
     */
    public static int abc_action_bar_home_description = 2132017152;

    public static int abc_action_bar_up_description = 2132017153;

    public static int abc_action_menu_overflow_description = 2132017154;

    public static int abc_action_mode_done = 2132017155;

    public static int abc_activity_chooser_view_see_all = 2132017156;

    public static int abc_activitychooserview_choose_application = 2132017157;

    public static int abc_capital_off = 2132017158;

    public static int abc_capital_on = 2132017159;

    /**
     * The nine abc_menu_*_shortcut_label fields, alt through sym, take the consecutive values
     * 2132017160 to 2132017168, and abc_prepend_shortcut_label follows at 2132017169 because its
     * name sorts after the abc_menu_ names.
     */
    public static int abc_menu_alt_shortcut_label = 2132017160;

    public static int abc_menu_ctrl_shortcut_label = 2132017161;

    public static int abc_menu_delete_shortcut_label = 2132017162;

    public static int abc_menu_enter_shortcut_label = 2132017163;

    public static int abc_menu_function_shortcut_label = 2132017164;

    public static int abc_menu_meta_shortcut_label = 2132017165;

    public static int abc_menu_shift_shortcut_label = 2132017166;

    public static int abc_menu_space_shortcut_label = 2132017167;

    public static int abc_menu_sym_shortcut_label = 2132017168;

    public static int abc_prepend_shortcut_label = 2132017169;

    public static int abc_search_hint = 2132017170;

    public static int abc_searchview_description_clear = 2132017171;

    public static int abc_searchview_description_query = 2132017172;

    public static int abc_searchview_description_search = 2132017173;

    public static int abc_searchview_description_submit = 2132017174;

    public static int abc_searchview_description_voice = 2132017175;

    public static int abc_shareactionprovider_share_with = 2132017176;

    public static int abc_shareactionprovider_share_with_application = 2132017177;

    public static int abc_toolbar_collapse_description = 2132017178;

    /**
     * androidx_startup holds 2132017179, one past the last abc_ value, which shows that every
     * prefix draws from one shared counter: no prefix starts at a round number of its own, so a
     * prefix's range can only be read off its first and last fields.
     */
    public static int androidx_startup = 2132017179;

    public static int any_date = 2132017180;

    public static int app_name = 2132017181;

    public static int appbar_scrolling_view_behavior = 2132017182;

    public static int application_version = 2132017183;

    /**
     * biometric_prompt_subtitle and biometric_prompt_title take 2132017184 and 2132017185, and the
     * fifteen biometry_ fields that follow cover 2132017186 to 2132017200, so any value from
     * 2132017184 to 2132017200 inclusive belongs to one of these seventeen fields.
     */
    public static int biometric_prompt_subtitle = 2132017184;

    public static int biometric_prompt_title = 2132017185;

    public static int biometry_lock_description_template = 2132017186;

    public static int biometry_lock_feature_title = 2132017187;

    public static int biometry_lock_prompt_body = 2132017188;

    public static int biometry_lock_timing_option_immediatelly = 2132017189;

    public static int biometry_lock_timing_option_loginonly = 2132017190;

    public static int biometry_lock_timing_option_maximum = 2132017191;

    public static int biometry_lock_timing_option_medium = 2132017192;

    public static int biometry_lock_timing_option_minimum = 2132017193;

    public static int biometry_settings = 2132017194;

    public static int biometry_settings_invalidated_key_message = 2132017195;

    public static int biometry_settings_invalidated_key_title = 2132017196;

    public static int biometry_settings_locked_permanently = 2132017197;

    public static int biometry_settings_locked_temporary = 2132017198;

    public static int biometry_settings_locked_title = 2132017199;

    public static int biometry_title = 2132017200;

    /**
     * bluetooth_reader (2132017201) and booked_online (2132017202) sit between the biometry_ and
     * booking_ runs. Each single field like these still takes one step of the counter, so keeping
     * the sequence gap-free means that inserting or removing any field moves every later value by
     * one.
     */
    public static int bluetooth_reader = 2132017201;

    public static int booked_online = 2132017202;

    /**
     * The nine booking_ fields, from booking_paid_status_overpaid_x through booking_updated, hold
     * 2132017203 to 2132017211; the paid-status names come before the special-status names only
     * because 'p' sorts before 's'.
     */
    public static int booking_paid_status_overpaid_x = 2132017203;

    public static int booking_paid_status_paid = 2132017204;

    public static int booking_paid_status_paid_x = 2132017205;

    public static int booking_paid_status_refunded = 2132017206;

    public static int booking_paid_status_underpaid_x = 2132017207;

    public static int booking_paid_status_unpaid = 2132017208;

    public static int booking_special_status_cancelled = 2132017209;

    public static int booking_special_status_rebooked = 2132017210;

    public static int booking_updated = 2132017211;

    /**
     * bottom_sheet_behavior (2132017212) and the five bottomsheet_ fields (2132017213 to
     * 2132017217) differ by one underscore, so they are separate names with separate values, and a
     * search by prefix needs both spellings to find all six.
     */
    public static int bottom_sheet_behavior = 2132017212;

    public static int bottomsheet_action_collapse = 2132017213;

    public static int bottomsheet_action_expand = 2132017214;

    public static int bottomsheet_action_expand_halfway = 2132017215;

    public static int bottomsheet_drag_handle_clicked = 2132017216;

    public static int bottomsheet_drag_handle_content_description = 2132017217;

    public static int bt_print_error = 2132017218;

    public static int bt_printer_choice_title = 2132017219;

    /**
     * The seven call_notification_ fields run from 2132017220 for the answer action to 2132017226
     * for the screening text, in name order, so answer, decline and hang_up precede the three
     * _text entries.
     */
    public static int call_notification_answer_action = 2132017220;

    public static int call_notification_answer_video_action = 2132017221;

    public static int call_notification_decline_action = 2132017222;

    public static int call_notification_hang_up_action = 2132017223;

    public static int call_notification_incoming_text = 2132017224;

    public static int call_notification_ongoing_text = 2132017225;

    public static int call_notification_screening_text = 2132017226;

    public static int camera_permissions_denied_alert_body = 2132017227;

    public static int camera_permissions_denied_alert_title = 2132017228;

    /**
     * Short names such as cancel (2132017229) and change (2132017232) are interleaved with longer
     * ones purely by name order, which puts card_reader_simulation and
     * card_reader_simulation_updates_required at 2132017230 and 2132017231 between them.
     */
    public static int cancel = 2132017229;

    public static int card_reader_simulation = 2132017230;

    public static int card_reader_simulation_updates_required = 2132017231;

    public static int change = 2132017232;

    public static int character_counter_content_description = 2132017233;

    public static int character_counter_overflowed_content_description = 2132017234;

    public static int character_counter_pattern = 2132017235;

    public static int check_your_connection = 2132017236;

    /**
     * checked_in and checked_out (2132017237, 2132017238) come before checkin_mode and its three
     * checkin_mode_ variants (2132017239 to 2132017242) because at the sixth character 'e' sorts
     * before 'i'.
     */
    public static int checked_in = 2132017237;

    public static int checked_out = 2132017238;

    public static int checkin_mode = 2132017239;

    public static int checkin_mode_booking = 2132017240;

    public static int checkin_mode_customer = 2132017241;

    public static int checkin_mode_note = 2132017242;

    /**
     * chipper2x holds 2132017243; the digit in the name plays no part in the numbering, which
     * depends only on where the field is declared.
     */
    public static int chipper2x = 2132017243;

    public static int choose_an_action = 2132017244;

    public static int clear_all = 2132017245;

    public static int clear_scan_history = 2132017246;

    public static int clear_text_end_icon_content_description = 2132017247;

    public static int close = 2132017248;

    public static int com_crashlytics_android_build_id = 2132017249;

    /**
     * The fifteen common_google_play_services_ fields take 2132017250 to 2132017264, and
     * common_open_on_phone plus the two common_signin_ fields continue to 2132017267, so the
     * common_ prefix as a whole spans eighteen values.
     */
    public static int common_google_play_services_enable_button = 2132017250;

    public static int common_google_play_services_enable_text = 2132017251;

    public static int common_google_play_services_enable_title = 2132017252;

    public static int common_google_play_services_install_button = 2132017253;

    public static int common_google_play_services_install_text = 2132017254;

    public static int common_google_play_services_install_title = 2132017255;

    public static int common_google_play_services_notification_channel_name = 2132017256;

    public static int common_google_play_services_notification_ticker = 2132017257;

    public static int common_google_play_services_unknown_issue = 2132017258;

    public static int common_google_play_services_unsupported_text = 2132017259;

    public static int common_google_play_services_update_button = 2132017260;

    public static int common_google_play_services_update_text = 2132017261;

    public static int common_google_play_services_update_title = 2132017262;

    public static int common_google_play_services_updating_text = 2132017263;

    public static int common_google_play_services_wear_update_text = 2132017264;

    public static int common_open_on_phone = 2132017265;

    public static int common_signin_button_text = 2132017266;

    public static int common_signin_button_text_long = 2132017267;

    /**
     * The three company_ fields hold 2132017268 to 2132017270, and company_api_not_found_error
     * comes first because 'a' sorts before 'l'.
     */
    public static int company_api_not_found_error = 2132017268;

    public static int company_login_forgot_credentials_fineprint_template = 2132017269;

    public static int company_login_shortname_fineprint = 2132017270;

    public static int confirm_device_credential_password = 2132017271;

    public static int contact_support_cta = 2132017272;

    public static int copy_toast_msg = 2132017273;

    /**
     * The 25 cots_ fields fill 2132017274 through 2132017298 without a gap, from
     * cots_amex_logo_description to cots_visa_logo_description, so a value in that span identifies
     * exactly one of them.
     */
    public static int cots_amex_logo_description = 2132017274;

    public static int cots_arrow_down_description = 2132017275;

    public static int cots_arrow_up_description = 2132017276;

    public static int cots_cancel_button_desc = 2132017277;

    public static int cots_card_not_supported = 2132017278;

    public static int cots_declined = 2132017279;

    public static int cots_emv_symbol_description = 2132017280;

    public static int cots_error_symbol_description = 2132017281;

    public static int cots_irrecoverable_error = 2132017282;

    public static int cots_mastercard_logo_description = 2132017283;

    public static int cots_pin_prompt = 2132017284;

    public static int cots_reader_not_active = 2132017285;

    public static int cots_reader_pin_required = 2132017286;

    public static int cots_reading = 2132017287;

    public static int cots_recoverable_error = 2132017288;

    public static int cots_see_phone = 2132017289;

    public static int cots_simulate_tap = 2132017290;

    public static int cots_success = 2132017291;

    public static int cots_success_symbol_description = 2132017292;

    public static int cots_tap_above = 2132017293;

    public static int cots_tap_behind = 2132017294;

    public static int cots_tap_below = 2132017295;

    public static int cots_tap_here = 2132017296;

    public static int cots_total = 2132017297;

    public static int cots_visa_logo_description = 2132017298;

    /**
     * custom (2132017299) is the last of the c names; the four default_ fields that follow run
     * from 2132017300 to 2132017303, so 2132017300 is the first value given to a d name.
     */
    public static int custom = 2132017299;

    public static int default_error_msg = 2132017300;

    public static int default_notification_channel_id = 2132017301;

    public static int default_short_timespan_description = 2132017302;

    public static int default_title = 2132017303;

    public static int demo = 2132017304;

    public static int device_type = 2132017305;

    public static int disconnect = 2132017306;

    public static int done = 2132017307;

    public static int email_address = 2132017308;

    public static int emv_autoconnect_failed_snackbar_title = 2132017309;

    public static int emv_update_required_snackbar_title = 2132017310;

    public static int enabling_biometry_fallback_message = 2132017311;

    public static int enabling_biometry_fallback_title = 2132017312;

    public static int environment = 2132017313;

    public static int environment_info = 2132017314;

    public static int environment_x = 2132017315;

    /**
     * The nine error_ fields take 2132017316 to 2132017324, with error_x last at 2132017324, since
     * 'x' sorts after every other letter that follows error_ here.
     */
    public static int error_a11y_label = 2132017316;

    public static int error_cant_be_empty = 2132017317;

    public static int error_connecting_readers = 2132017318;

    public static int error_discovering_readers = 2132017319;

    public static int error_has_occurred = 2132017320;

    public static int error_icon_content_description = 2132017321;

    public static int error_login = 2132017322;

    public static int error_updating_readers = 2132017323;

    public static int error_x = 2132017324;

    public static int exposed_dropdown_menu_content_description = 2132017325;

    public static int external_scanning_accessory_connected_alert_body = 2132017326;

    public static int external_scanning_accessory_connected_alert_title = 2132017327;

    public static int fab_transformation_scrim_behavior = 2132017328;

    public static int fab_transformation_sheet_behavior = 2132017329;

    /**
     * The three fallback_menu_item_ fields hold 2132017330 to 2132017332, copy_link,
     * open_in_browser and share_link in that order.
     */
    public static int fallback_menu_item_copy_link = 2132017330;

    public static int fallback_menu_item_open_in_browser = 2132017331;

    public static int fallback_menu_item_share_link = 2132017332;

    /**
     * cynoza_password_validation_error holds 2132017333 and is declared between the fallback_ and
     * fcm_ names rather than among the c names; its value follows its place in the declarations,
     * one above fallback_menu_item_share_link, not its place in name order.
     */
    public static int cynoza_password_validation_error = 2132017333;

    public static int fcm_fallback_notification_channel_label = 2132017334;

    /**
     * The seven fingerprint_ fields hold 2132017335 to 2132017341, five fingerprint_error_ entries
     * coming between fingerprint_dialog_touch_sensor and fingerprint_not_recognized.
     */
    public static int fingerprint_dialog_touch_sensor = 2132017335;

    public static int fingerprint_error_hw_not_available = 2132017336;

    public static int fingerprint_error_hw_not_present = 2132017337;

    public static int fingerprint_error_lockout = 2132017338;

    public static int fingerprint_error_no_fingerprints = 2132017339;

    public static int fingerprint_error_user_canceled = 2132017340;

    public static int fingerprint_not_recognized = 2132017341;

    public static int forget = 2132017342;

    /**
     * forget sits at 2132017342, just before the ten forgot_ fields at 2132017343 to 2132017352,
     * because 'e' sorts before 'o' at the fifth character.
     */
    public static int forgot_credentials_cta = 2132017343;

    public static int forgot_password_cta = 2132017344;

    public static int forgot_password_subheader_text_template = 2132017345;

    public static int forgot_password_success_notification_text = 2132017346;

    public static int forgot_password_username_field_fineprint = 2132017347;

    public static int forgot_username_api_invalid_email_error = 2132017348;

    public static int forgot_username_cta = 2132017349;

    public static int forgot_username_email_field_fineprint_template = 2132017350;

    public static int forgot_your_password = 2132017351;

    public static int forgot_your_username = 2132017352;

    public static int form_default_date_control_title = 2132017353;

    /**
     * general_print_not_available_error (2132017354) precedes generate_password (2132017355)
     * because "general" and "generat" first differ at 'l' against 't'; the four generic_ fields
     * then run from 2132017356 to 2132017359.
     */
    public static int general_print_not_available_error = 2132017354;

    public static int generate_password = 2132017355;

    public static int generic_error_no_device_credential = 2132017356;

    public static int generic_error_no_keyguard = 2132017357;

    public static int generic_error_user_canceled = 2132017358;

    public static int generic_unknown_error = 2132017359;

    public static int get_a_demo = 2132017360;

    public static int google_app_id = 2132017361;

    public static int hide = 2132017362;

    public static int hide_bottom_view_on_scroll_behavior = 2132017363;

    public static int host = 2132017364;

    public static int https = 2132017365;

    public static int icon_content_description = 2132017366;

    public static int install_update = 2132017367;

    public static int item_view_role_description = 2132017368;

    public static int join_us = 2132017369;

    public static int last_modified = 2132017370;

    public static int learn_more_cta = 2132017371;

    /**
     * login holds 2132017372, the two login_type_ fields 2132017373 and 2132017374, and logout
     * 2132017375; a name that is a prefix of another, like login, is always declared first and so
     * gets the smaller value.
     */
    public static int login = 2132017372;

    public static int login_type_default = 2132017373;

    public static int login_type_google_sso = 2132017374;

    public static int logout = 2132017375;

    /**
     * The sixteen m3_ fields hold 2132017376 to 2132017391 and come before material_ because the
     * character '3' sorts before any lowercase letter.
     */
    public static int m3_exceed_max_badge_text_suffix = 2132017376;

    public static int m3_ref_typeface_brand_medium = 2132017377;

    public static int m3_ref_typeface_brand_regular = 2132017378;

    public static int m3_ref_typeface_plain_medium = 2132017379;

    public static int m3_ref_typeface_plain_regular = 2132017380;

    public static int m3_sys_motion_easing_emphasized = 2132017381;

    public static int m3_sys_motion_easing_emphasized_accelerate = 2132017382;

    public static int m3_sys_motion_easing_emphasized_decelerate = 2132017383;

    public static int m3_sys_motion_easing_emphasized_path_data = 2132017384;

    public static int m3_sys_motion_easing_legacy = 2132017385;

    public static int m3_sys_motion_easing_legacy_accelerate = 2132017386;

    public static int m3_sys_motion_easing_legacy_decelerate = 2132017387;

    public static int m3_sys_motion_easing_linear = 2132017388;

    public static int m3_sys_motion_easing_standard = 2132017389;

    public static int m3_sys_motion_easing_standard_accelerate = 2132017390;

    public static int m3_sys_motion_easing_standard_decelerate = 2132017391;

    /**
     * The 22 material_ fields cover 2132017392 to 2132017413; among them the seven
     * material_timepicker_ fields take 2132017407 to 2132017413.
     */
    public static int material_clock_display_divider = 2132017392;

    public static int material_clock_toggle_content_description = 2132017393;

    public static int material_hour_24h_suffix = 2132017394;

    public static int material_hour_selection = 2132017395;

    public static int material_hour_suffix = 2132017396;

    public static int material_minute_selection = 2132017397;

    public static int material_minute_suffix = 2132017398;

    public static int material_motion_easing_accelerated = 2132017399;

    public static int material_motion_easing_decelerated = 2132017400;

    public static int material_motion_easing_emphasized = 2132017401;

    public static int material_motion_easing_linear = 2132017402;

    public static int material_motion_easing_standard = 2132017403;

    public static int material_slider_range_end = 2132017404;

    public static int material_slider_range_start = 2132017405;

    public static int material_slider_value = 2132017406;

    public static int material_timepicker_am = 2132017407;

    public static int material_timepicker_clock_mode_description = 2132017408;

    public static int material_timepicker_hour = 2132017409;

    public static int material_timepicker_minute = 2132017410;

    public static int material_timepicker_pm = 2132017411;

    public static int material_timepicker_select_time = 2132017412;

    public static int material_timepicker_text_input_mode_description = 2132017413;

    /**
     * The sixteen mfa_code_ fields run from 2132017414 to 2132017429, starting with the four error
     * titles at 2132017414 to 2132017417.
     */
    public static int mfa_code_error_title_incorrect_otp_code = 2132017414;

    public static int mfa_code_error_title_sms_backoff = 2132017415;

    public static int mfa_code_error_title_too_many_attempts = 2132017416;

    public static int mfa_code_error_title_too_many_requests = 2132017417;

    public static int mfa_code_field_placeholder = 2132017418;

    public static int mfa_code_learn_more_cta = 2132017419;

    public static int mfa_code_resend_cta = 2132017420;

    public static int mfa_code_resend_success = 2132017421;

    public static int mfa_code_resend_template = 2132017422;

    public static int mfa_code_troubleshoot_cta = 2132017423;

    /**
     * The four troubleshoot_details_line_ fields hold 2132017424 to 2132017427, so within this run
     * the digit at the end of each name equals the value minus 2132017423; line_1 gives 2132017424
     * and line_4 gives 2132017427.
     */
    public static int mfa_code_troubleshoot_details_line_1 = 2132017424;

    public static int mfa_code_troubleshoot_details_line_2 = 2132017425;

    public static int mfa_code_troubleshoot_details_line_3 = 2132017426;

    public static int mfa_code_troubleshoot_details_line_4 = 2132017427;

    public static int mfa_code_troubleshoot_footer_cta = 2132017428;

    public static int mfa_code_troubleshoot_footer_template = 2132017429;

    public static int modified_by_template = 2132017430;

    public static int msg_confirm_environment_change = 2132017431;

    public static int msg_error_activity_not_found = 2132017432;

    /**
     * The 62 mtrl_ fields form the largest single-prefix block, 2132017433 to 2132017494, made up
     * of badge, checkbox, chip, picker, switch and timepicker names in that order.
     */
    public static int mtrl_badge_numberless_content_description = 2132017433;

    public static int mtrl_checkbox_button_icon_path_checked = 2132017434;

    public static int mtrl_checkbox_button_icon_path_group_name = 2132017435;

    public static int mtrl_checkbox_button_icon_path_indeterminate = 2132017436;

    public static int mtrl_checkbox_button_icon_path_name = 2132017437;

    public static int mtrl_checkbox_button_path_checked = 2132017438;

    public static int mtrl_checkbox_button_path_group_name = 2132017439;

    public static int mtrl_checkbox_button_path_name = 2132017440;

    public static int mtrl_checkbox_button_path_unchecked = 2132017441;

    public static int mtrl_checkbox_state_description_checked = 2132017442;

    public static int mtrl_checkbox_state_description_indeterminate = 2132017443;

    public static int mtrl_checkbox_state_description_unchecked = 2132017444;

    public static int mtrl_chip_close_icon_content_description = 2132017445;

    public static int mtrl_exceed_max_badge_number_content_description = 2132017446;

    public static int mtrl_exceed_max_badge_number_suffix = 2132017447;

    /**
     * The 37 mtrl_picker_ fields take 2132017448 to 2132017484, from mtrl_picker_a11y_next_month
     * to mtrl_picker_toggle_to_year_selection.
     */
    public static int mtrl_picker_a11y_next_month = 2132017448;

    public static int mtrl_picker_a11y_prev_month = 2132017449;

    public static int mtrl_picker_announce_current_range_selection = 2132017450;

    public static int mtrl_picker_announce_current_selection = 2132017451;

    public static int mtrl_picker_announce_current_selection_none = 2132017452;

    public static int mtrl_picker_cancel = 2132017453;

    public static int mtrl_picker_confirm = 2132017454;

    public static int mtrl_picker_date_header_selected = 2132017455;

    public static int mtrl_picker_date_header_title = 2132017456;

    public static int mtrl_picker_date_header_unselected = 2132017457;

    public static int mtrl_picker_day_of_week_column_header = 2132017458;

    public static int mtrl_picker_end_date_description = 2132017459;

    public static int mtrl_picker_invalid_format = 2132017460;

    public static int mtrl_picker_invalid_format_example = 2132017461;

    public static int mtrl_picker_invalid_format_use = 2132017462;

    public static int mtrl_picker_invalid_range = 2132017463;

    public static int mtrl_picker_navigate_to_current_year_description = 2132017464;

    public static int mtrl_picker_navigate_to_year_description = 2132017465;

    public static int mtrl_picker_out_of_range = 2132017466;

    public static int mtrl_picker_range_header_only_end_selected = 2132017467;

    public static int mtrl_picker_range_header_only_start_selected = 2132017468;

    public static int mtrl_picker_range_header_selected = 2132017469;

    public static int mtrl_picker_range_header_title = 2132017470;

    public static int mtrl_picker_range_header_unselected = 2132017471;

    public static int mtrl_picker_save = 2132017472;

    public static int mtrl_picker_start_date_description = 2132017473;

    public static int mtrl_picker_text_input_date_hint = 2132017474;

    public static int mtrl_picker_text_input_date_range_end_hint = 2132017475;

    public static int mtrl_picker_text_input_date_range_start_hint = 2132017476;

    public static int mtrl_picker_text_input_day_abbr = 2132017477;

    public static int mtrl_picker_text_input_month_abbr = 2132017478;

    public static int mtrl_picker_text_input_year_abbr = 2132017479;

    public static int mtrl_picker_today_description = 2132017480;

    public static int mtrl_picker_toggle_to_calendar_input_mode = 2132017481;

    public static int mtrl_picker_toggle_to_day_selection = 2132017482;

    public static int mtrl_picker_toggle_to_text_input_mode = 2132017483;

    public static int mtrl_picker_toggle_to_year_selection = 2132017484;

    /**
     * The eight mtrl_switch_ fields hold 2132017485 to 2132017492; thumb names come before track
     * names because "th" sorts before "tr".
     */
    public static int mtrl_switch_thumb_group_name = 2132017485;

    public static int mtrl_switch_thumb_path_checked = 2132017486;

    public static int mtrl_switch_thumb_path_morphing = 2132017487;

    public static int mtrl_switch_thumb_path_name = 2132017488;

    public static int mtrl_switch_thumb_path_pressed = 2132017489;

    public static int mtrl_switch_thumb_path_unchecked = 2132017490;

    public static int mtrl_switch_track_decoration_path = 2132017491;

    public static int mtrl_switch_track_path = 2132017492;

    /**
     * mtrl_timepicker_cancel and mtrl_timepicker_confirm (2132017493, 2132017494) are separate
     * from the material_timepicker_ fields at 2132017407 to 2132017413; the two prefixes are
     * numbered independently in their own places.
     */
    public static int mtrl_timepicker_cancel = 2132017493;

    public static int mtrl_timepicker_confirm = 2132017494;

    public static int multifactor_authorisation_header = 2132017495;

    public static int multifactor_authorisation_subheader_template = 2132017496;

    public static int nav_app_bar_navigate_up_description = 2132017497;

    public static int nav_app_bar_open_drawer_description = 2132017498;

    /**
     * next holds 2132017499 and nfc begins at 2132017500, with the two nfc_ fields after it at
     * 2132017501 and 2132017502.
     */
    public static int next = 2132017499;

    public static int nfc = 2132017500;

    public static int nfc_autoconnect_failed_snackbar_title = 2132017501;

    public static int nfc_payments_note = 2132017502;

    /**
     * no holds 2132017503 and no_show 2132017504, before not_yet_checked_in at 2132017505 because
     * '_' sorts before 't'.
     */
    public static int no = 2132017503;

    public static int no_show = 2132017504;

    public static int not_yet_checked_in = 2132017505;

    public static int notification_channel_description = 2132017506;

    public static int notification_channel_name = 2132017507;

    public static int now = 2132017508;

    public static int number_of_scans_x = 2132017509;

    public static int off = 2132017510;

    public static int offline_screen_subtitle = 2132017511;

    public static int offline_screen_title = 2132017512;

    public static int on = 2132017513;

    public static int order = 2132017514;

    /**
     * password (2132017515) is followed by eight password_ fields up to 2132017523, so the nine
     * password names fill that span, and path_password_ comes later at 2132017525 to 2132017528.
     */
    public static int password = 2132017515;

    public static int password_field_placeholder = 2132017516;

    public static int password_reset_fineprint = 2132017517;

    public static int password_reset_header = 2132017518;

    public static int password_reset_password_generated_alert_message = 2132017519;

    public static int password_reset_password_generated_alert_title = 2132017520;

    public static int password_reset_password_generated_snackbar_title = 2132017521;

    public static int password_set_new_header = 2132017522;

    public static int password_toggle_content_description = 2132017523;

    public static int past = 2132017524;

    public static int path_password_eye = 2132017525;

    public static int path_password_eye_mask_strike_through = 2132017526;

    public static int path_password_eye_mask_visible = 2132017527;

    public static int path_password_strike_through = 2132017528;

    public static int payments = 2132017529;

    public static int payments_collection_type_header = 2132017530;

    public static int please_try_again = 2132017531;

    public static int please_try_again_later = 2132017532;

    /**
     * printer_ (2132017533 to 2132017538), printers_ (2132017539 to 2132017556) and
     * printing_unknown_error (2132017557) are three different prefixes in 25 consecutive values,
     * ordered because '_' sorts before 's' and "printe" before "printi".
     */
    public static int printer_check_connection_failed_title = 2132017533;

    public static int printer_check_connection_succeeded_body = 2132017534;

    public static int printer_check_connection_succeeded_title = 2132017535;

    public static int printer_error_unsupported_printer_type = 2132017536;

    public static int printer_error_unsupported_ticket_format = 2132017537;

    public static int printer_job_execution_failed_title = 2132017538;

    public static int printers_action_check_connection = 2132017539;

    public static int printers_header_info_boca_printers = 2132017540;

    public static int printers_header_info_star_printers = 2132017541;

    public static int printers_header_info_text_template = 2132017542;

    public static int printers_parameters_ip_address = 2132017543;

    public static int printers_parameters_ip_address_note = 2132017544;

    public static int printers_parameters_ip_address_placeholder = 2132017545;

    public static int printers_parameters_printer_name = 2132017546;

    public static int printers_parameters_resolution = 2132017547;

    public static int printers_parameters_scale_factor = 2132017548;

    /**
     * The scale-factor entries sit at 2132017548 to 2132017551 in name order, so high, note and
     * standard are numbered alphabetically rather than by any size they might name.
     */
    public static int printers_parameters_scale_factor_high = 2132017549;

    public static int printers_parameters_scale_factor_note = 2132017550;

    public static int printers_parameters_scale_factor_standard = 2132017551;

    public static int printers_sections_type_header = 2132017552;

    public static int printers_type_boca_bluetooth_title = 2132017553;

    public static int printers_type_boca_wifi_title = 2132017554;

    public static int printers_type_star_micronics_title = 2132017555;

    public static int printers_view_title = 2132017556;

    public static int printing_unknown_error = 2132017557;

    public static int production = 2132017558;

    /**
     * The 26 qr_scanning_ fields run from 2132017559 to 2132017584, the last one being
     * qr_scanning_checkin_local_multiscan_not_available.
     */
    public static int qr_scanning_checkin_customers_count_template = 2132017559;

    public static int qr_scanning_checkin_local_cache_already_checkedin_booking_title_template = 2132017560;

    public static int qr_scanning_checkin_local_cache_already_checkedin_customer_title_template = 2132017561;

    public static int qr_scanning_checkin_local_cache_cancelled_title = 2132017562;

    public static int qr_scanning_checkin_local_cache_checkedin_booking_title = 2132017563;

    public static int qr_scanning_checkin_local_cache_checkedin_customer_title_template = 2132017564;

    public static int qr_scanning_checkin_local_cache_checkedout_booking_title = 2132017565;

    public static int qr_scanning_checkin_local_cache_checkedout_customer_title_template = 2132017566;

    public static int qr_scanning_checkin_local_cache_checkin_statuses_not_defined_title = 2132017567;

    public static int qr_scanning_checkin_local_cache_custom_booking_title_template = 2132017568;

    public static int qr_scanning_checkin_local_cache_multiscanning_offline_mode = 2132017569;

    public static int qr_scanning_checkin_local_cache_multiscanning_whole_booking = 2132017570;

    public static int qr_scanning_checkin_local_cache_no_booking_title = 2132017571;

    public static int qr_scanning_checkin_local_cache_not_in_selection_title = 2132017572;

    public static int qr_scanning_checkin_local_cache_other_title = 2132017573;

    public static int qr_scanning_checkin_local_cache_payment_due_title = 2132017574;

    public static int qr_scanning_checkin_local_cache_rebooked_title = 2132017575;

    /**
     * The four scan_decreased_to_ and scan_increased_to_ fields take 2132017576 to 2132017579,
     * each plain _x entry directly before its _x_of_y counterpart because a name that is a prefix
     * of another sorts first.
     */
    public static int qr_scanning_checkin_local_cache_scan_decreased_to_x = 2132017576;

    public static int qr_scanning_checkin_local_cache_scan_decreased_to_x_of_y = 2132017577;

    public static int qr_scanning_checkin_local_cache_scan_increased_to_x = 2132017578;

    public static int qr_scanning_checkin_local_cache_scan_increased_to_x_of_y = 2132017579;

    public static int qr_scanning_checkin_local_cache_scanned_booking_title = 2132017580;

    public static int qr_scanning_checkin_local_cache_scanned_customer_title_template = 2132017581;

    public static int qr_scanning_checkin_local_cache_waiver_unsigned_title = 2132017582;

    public static int qr_scanning_checkin_local_cache_x_of_y_scans = 2132017583;

    public static int qr_scanning_checkin_local_multiscan_not_available = 2132017584;

    public static int rebooked_to_x = 2132017585;

    public static int refresh = 2132017586;

    public static int remember_me = 2132017587;

    public static int request_demo = 2132017588;

    public static int restriction_type_availability = 2132017589;

    public static int restriction_type_unlimited = 2132017590;

    /**
     * scan (2132017591), scan_amount_is_already_0, scan_limit_reached_x_of_y and scanned_x
     * (2132017594) precede the eleven scanning_ fields at 2132017595 to 2132017605; scan_limit
     * comes before scanned because '_' sorts before 'n'.
     */
    public static int scan = 2132017591;

    public static int scan_amount_is_already_0 = 2132017592;

    public static int scan_limit_reached_x_of_y = 2132017593;

    public static int scanned_x = 2132017594;

    public static int scanning_any_date_toggle_warning = 2132017595;

    public static int scanning_availabilities_any_date_placeholder = 2132017596;

    public static int scanning_availabilities_any_date_subtitle = 2132017597;

    public static int scanning_availabilities_loading_error_message = 2132017598;

    public static int scanning_availabilities_no_result_placeholder = 2132017599;

    public static int scanning_availabilities_title_label = 2132017600;

    public static int scanning_availability_date_confirm_body = 2132017601;

    public static int scanning_conflicts_dismiss_confirm_body = 2132017602;

    public static int scanning_conflicts_header_info_template = 2132017603;

    public static int scanning_history_clear_confirm_body = 2132017604;

    public static int scanning_offline_mode_toggle_warning = 2132017605;

    public static int search_bookings = 2132017606;

    public static int search_bookings_no_result_placeholder = 2132017607;

    public static int search_menu_title = 2132017608;

    public static int searchbar_scrolling_view_behavior = 2132017609;

    public static int searchview_clear_text_content_description = 2132017610;

    public static int searchview_navigation_content_description = 2132017611;

    public static int select_all = 2132017612;

    /**
     * settings (2132017613) leads the six settings_ fields at 2132017614 to 2132017619.
     */
    public static int settings = 2132017613;

    public static int settings_admin_section_title = 2132017614;

    public static int settings_bluetooth_readers_title = 2132017615;

    public static int settings_legal_privacy_title = 2132017616;

    public static int settings_legal_section_title = 2132017617;

    public static int settings_legal_tos_title = 2132017618;

    public static int settings_privacy_section_title = 2132017619;

    public static int share_title = 2132017620;

    /**
     * The nine short_ fields hold 2132017621 to 2132017629, from short_day to short_year;
     * shortname at 2132017630 is a separate name without the underscore.
     */
    public static int short_day = 2132017621;

    public static int short_hour = 2132017622;

    public static int short_minute = 2132017623;

    public static int short_month = 2132017624;

    public static int short_now = 2132017625;

    public static int short_quarter = 2132017626;

    public static int short_second = 2132017627;

    public static int short_week = 2132017628;

    public static int short_year = 2132017629;

    public static int shortname = 2132017630;

    public static int side_sheet_accessibility_pane_title = 2132017631;

    public static int side_sheet_behavior = 2132017632;

    public static int star_print_not_available_error = 2132017633;

    public static int star_print_not_ready_error = 2132017634;

    public static int status_bar_notification_info_overflow = 2132017635;

    /**
     * stripeM2 holds 2132017636 and comes before every stripe_ name because the uppercase 'M' has
     * a lower character code than '_'.
     */
    public static int stripeM2 = 2132017636;

    /**
     * The 22 stripe_localization_ fields cover 2132017637 to 2132017658.
     */
    public static int stripe_localization_connection_status_connected = 2132017637;

    public static int stripe_localization_connection_status_connecting = 2132017638;

    public static int stripe_localization_connection_status_not_connected = 2132017639;

    public static int stripe_localization_connection_status_updating = 2132017640;

    public static int stripe_localization_display_message_card_removed_too_early = 2132017641;

    public static int stripe_localization_display_message_insert_card = 2132017642;

    public static int stripe_localization_display_message_insert_or_swipe_card = 2132017643;

    public static int stripe_localization_display_message_multicard_detected = 2132017644;

    public static int stripe_localization_display_message_remove_card = 2132017645;

    public static int stripe_localization_display_message_retry_card = 2132017646;

    public static int stripe_localization_display_message_swipe_card = 2132017647;

    public static int stripe_localization_display_message_try_another_card = 2132017648;

    public static int stripe_localization_event_card_inserted = 2132017649;

    public static int stripe_localization_event_card_removed = 2132017650;

    public static int stripe_localization_input_option_insert = 2132017651;

    public static int stripe_localization_input_option_swipe = 2132017652;

    public static int stripe_localization_input_option_tap = 2132017653;

    public static int stripe_localization_payment_status_processing = 2132017654;

    /**
     * The four update_estimation_ fields hold 2132017655 to 2132017658 in the order 15min, 1min,
     * 2min, 5min, because the characters are compared one at a time and '5' sorts before 'm', so
     * the values do not follow the numbers in the names.
     */
    public static int stripe_localization_update_estimation_15min = 2132017655;

    public static int stripe_localization_update_estimation_1min = 2132017656;

    public static int stripe_localization_update_estimation_2min = 2132017657;

    public static int stripe_localization_update_estimation_5min = 2132017658;

    /**
     * The nine stripe_payment_ fields take 2132017659 to 2132017667, and the three stripe_sdk_
     * fields follow at 2132017668 to 2132017670.
     */
    public static int stripe_payment_device_note_template = 2132017659;

    public static int stripe_payment_low_battery_alert_body = 2132017660;

    public static int stripe_payment_low_battery_alert_title = 2132017661;

    public static int stripe_payment_status_cancelled = 2132017662;

    public static int stripe_payment_status_error = 2132017663;

    public static int stripe_payment_status_error_connectivity = 2132017664;

    public static int stripe_payment_status_error_declined = 2132017665;

    public static int stripe_payment_status_error_timeout = 2132017666;

    public static int stripe_payment_status_success = 2132017667;

    public static int stripe_sdk_battery_error = 2132017668;

    public static int stripe_sdk_unsupported_version_alert_title = 2132017669;

    public static int stripe_sdk_unsupported_version_error = 2132017670;

    /**
     * The 27 stripe_terminal_ fields run from 2132017671 to 2132017697, so all 62 names starting
     * with stripe, from stripeM2 onward, fill 2132017636 to 2132017697.
     */
    public static int stripe_terminal_connectivity_faq_cta = 2132017671;

    public static int stripe_terminal_disconnected_body = 2132017672;

    public static int stripe_terminal_discovery_autoconnection_forget_prompt_subtitle = 2132017673;

    public static int stripe_terminal_discovery_autoconnection_forget_prompt_title = 2132017674;

    public static int stripe_terminal_discovery_devices_section_title = 2132017675;

    /**
     * The three help_note_line_ fields hold 2132017676 to 2132017678, so the digit at the end of
     * each name equals the value minus 2132017675.
     */
    public static int stripe_terminal_discovery_help_note_line_1 = 2132017676;

    public static int stripe_terminal_discovery_help_note_line_2 = 2132017677;

    public static int stripe_terminal_discovery_help_note_line_3 = 2132017678;

    public static int stripe_terminal_discovery_screen_title = 2132017679;

    public static int stripe_terminal_enable_bluetooth_prompt = 2132017680;

    public static int stripe_terminal_enable_in_settings_prompt = 2132017681;

    public static int stripe_terminal_enable_location_prompt = 2132017682;

    public static int stripe_terminal_enable_location_settings_prompt = 2132017683;

    public static int stripe_terminal_enable_nfc_prompt = 2132017684;

    public static int stripe_terminal_failed_to_update_snackbar_label = 2132017685;

    public static int stripe_terminal_failed_to_update_while_connecting_snackbar_label = 2132017686;

    public static int stripe_terminal_having_trouble_connecting = 2132017687;

    public static int stripe_terminal_info_firmware_install_success_body = 2132017688;

    public static int stripe_terminal_info_firmware_install_success_title = 2132017689;

    public static int stripe_terminal_info_firmware_update_failed_title = 2132017690;

    public static int stripe_terminal_info_firmware_version_title = 2132017691;

    public static int stripe_terminal_info_note_install_in_progress = 2132017692;

    public static int stripe_terminal_info_note_up_to_date = 2132017693;

    public static int stripe_terminal_info_note_update_is_available = 2132017694;

    public static int stripe_terminal_info_screen_title = 2132017695;

    public static int stripe_terminal_updated_snackbar_label = 2132017696;

    public static int stripe_terminal_updating_snackbar_label = 2132017697;

    /**
     * tap_to_pay and its two suffixed variants take 2132017698 to 2132017700, and tap_to_retry
     * follows at 2132017701.
     */
    public static int tap_to_pay = 2132017698;

    public static int tap_to_pay_autoconnect_failed_snackbar_title = 2132017699;

    public static int tap_to_pay_payments_note = 2132017700;

    public static int tap_to_retry = 2132017701;

    public static int terminal_reader_status_disconnected = 2132017702;

    public static int ticket_is_no_longer_valid = 2132017703;

    /**
     * The 47 ticket_scanning_ fields span 2132017704 to 2132017750, action names first, then
     * checkin and settings names, then the status names.
     */
    public static int ticket_scanning_action_add_scan = 2132017704;

    public static int ticket_scanning_action_booking_information = 2132017705;

    public static int ticket_scanning_action_checkin_booking = 2132017706;

    public static int ticket_scanning_action_checkin_custom = 2132017707;

    public static int ticket_scanning_action_checkin_customer = 2132017708;

    public static int ticket_scanning_action_checkout_booking = 2132017709;

    public static int ticket_scanning_action_checkout_customer = 2132017710;

    public static int ticket_scanning_action_dismiss = 2132017711;

    public static int ticket_scanning_action_dismiss_all = 2132017712;

    public static int ticket_scanning_action_remove_scan = 2132017713;

    public static int ticket_scanning_check_in_as = 2132017714;

    public static int ticket_scanning_checkin_type_picker_title = 2132017715;

    public static int ticket_scanning_not_synced_status_breakdown_placeholder = 2132017716;

    public static int ticket_scanning_settings_apply_check_in_label = 2132017717;

    public static int ticket_scanning_settings_apply_multiscan_error = 2132017718;

    public static int ticket_scanning_settings_apply_multiscan_label = 2132017719;

    public static int ticket_scanning_settings_camera_hide_label = 2132017720;

    public static int ticket_scanning_settings_camera_hide_note = 2132017721;

    public static int ticket_scanning_settings_check_in_status_note = 2132017722;

    public static int ticket_scanning_settings_clear_history_note = 2132017723;

    public static int ticket_scanning_settings_clear_history_note_addendum = 2132017724;

    public static int ticket_scanning_settings_default_check_in_status_label = 2132017725;

    public static int ticket_scanning_settings_default_check_in_status_note = 2132017726;

    public static int ticket_scanning_settings_dry_run_label = 2132017727;

    public static int ticket_scanning_settings_faq_label = 2132017728;

    public static int ticket_scanning_settings_hide_camera_note = 2132017729;

    public static int ticket_scanning_settings_offline_failed_state_template = 2132017730;

    public static int ticket_scanning_settings_offline_finished_state_label = 2132017731;

    public static int ticket_scanning_settings_offline_mode_label = 2132017732;

    public static int ticket_scanning_settings_offline_mode_note = 2132017733;

    public static int ticket_scanning_settings_offline_note = 2132017734;

    public static int ticket_scanning_settings_offline_progress_state_label = 2132017735;

    public static int ticket_scanning_settings_offline_unavailable_state_label = 2132017736;

    public static int ticket_scanning_settings_scan_mode_note = 2132017737;

    public static int ticket_scanning_settings_view_title = 2132017738;

    /**
     * The seven ticket_scanning_status_subtitle_ fields take 2132017739 to 2132017745, and the
     * five status_title_ fields 2132017746 to 2132017750.
     */
    public static int ticket_scanning_status_subtitle_any_date = 2132017739;

    public static int ticket_scanning_status_subtitle_conflict = 2132017740;

    public static int ticket_scanning_status_subtitle_external_device = 2132017741;

    public static int ticket_scanning_status_subtitle_external_device_any_date = 2132017742;

    public static int ticket_scanning_status_subtitle_offline_operatable = 2132017743;

    public static int ticket_scanning_status_subtitle_syncing = 2132017744;

    public static int ticket_scanning_status_subtitle_unable_to_scan = 2132017745;

    public static int ticket_scanning_status_title_offline = 2132017746;

    public static int ticket_scanning_status_title_preparing = 2132017747;

    public static int ticket_scanning_status_title_processing = 2132017748;

    public static int ticket_scanning_status_title_ready_to_scan = 2132017749;

    public static int ticket_scanning_status_title_unable_to_scan = 2132017750;

    public static int title_confirm_environment_change = 2132017751;

    public static int today = 2132017752;

    public static int total = 2132017753;

    public static int try_again = 2132017754;

    /**
     * The four universal_linking_ fields hold 2132017755 to 2132017758, each _body_template entry
     * directly before its _title entry because 'b' sorts before 't'.
     */
    public static int universal_linking_company_login_body_template = 2132017755;

    public static int universal_linking_company_login_title = 2132017756;

    public static int universal_linking_password_change_body_template = 2132017757;

    public static int universal_linking_password_change_title = 2132017758;

    public static int update = 2132017759;

    public static int user_login_options_header = 2132017760;

    public static int username = 2132017761;

    public static int valid_duration_x = 2132017762;

    public static int verify = 2132017763;

    public static int waivers = 2132017764;

    public static int wisepad3 = 2132017765;

    /**
     * The three x_ fields, x_is_no_show, x_of_y and x_signed, take 2132017766 to 2132017768.
     */
    public static int x_is_no_show = 2132017766;

    public static int x_of_y = 2132017767;

    public static int x_signed = 2132017768;

    /**
     * Last and highest value, 2132017769 = 2132017152 + 617, the 618th field. Appending one more
     * field keeps the pattern at 2132017770, still far below the int limit of 2147483647.
     */
    public static int yes = 2132017769;
}
