/*
 * Maps each listed name to a distinct int value through public static fields of an abstract class
 * with no other members. Values rise strictly down the list, in the order the names take when
 * sorted by character code. Numbers skipped between neighbours belong to no field here. The fields
 * are not final, so they are not compile-time constants, and each use reads the field at run time
 * instead of inlining the number.
 */
package unnamed;

public abstract class StringResources3 {
	/**
	 * The lowest value in the class is 2132017152. The abc_ block climbs by exactly one per field
	 * through abc_toolbar_collapse_description at 2132017178, which makes 27 fields with no gaps.
	 */
	public static int abc_action_bar_home_description = 2132017152;
  public static int abc_action_bar_up_description = 2132017153;
	public static int abc_action_menu_overflow_description = 2132017154;
  public static int abc_action_mode_done = 2132017155;
  /**
   * abc_activity_chooser_view_see_all (2132017156) comes before
   * abc_activitychooserview_choose_application (2132017157) because underscore, code 95, sorts
   * below lowercase c, code 99.
   */
  public static int abc_activity_chooser_view_see_all = 2132017156;
	public static int abc_activitychooserview_choose_application = 2132017157;
  public static int abc_capital_off = 2132017158;
  public static int abc_capital_on = 2132017159;
  /**
   * The nine abc_menu_..._shortcut_label fields hold 2132017160 through 2132017168, ordered by
   * their key word from alt to sym. abc_prepend_shortcut_label follows at 2132017169.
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
	/**
	 * abc_search_hint (2132017170) precedes the five abc_searchview_description_ fields
	 * (2132017171 to 2132017175) because underscore sorts before v.
	 */
	public static int abc_search_hint = 2132017170;
  public static int abc_searchview_description_clear = 2132017171;
	public static int abc_searchview_description_query = 2132017172;
	public static int abc_searchview_description_search = 2132017173;
	public static int abc_searchview_description_submit = 2132017174;
	public static int abc_searchview_description_voice = 2132017175;
	/**
	 * The shorter name abc_shareactionprovider_share_with gets the lower value, 2132017176, and
	 * its _with_application extension gets 2132017177, because a name that is a prefix of another
	 * sorts first.
	 */
	public static int abc_shareactionprovider_share_with = 2132017176;
	public static int abc_shareactionprovider_share_with_application = 2132017177;
	public static int abc_toolbar_collapse_description = 2132017178;
	/**
	 * androidx_startup at 2132017179 is followed by app_name at 2132017181, and 2132017180 has no
	 * field in this class.
	 */
	public static int androidx_startup = 2132017179;
	public static int app_name = 2132017181;
	public static int appbar_scrolling_view_behavior = 2132017182;
	/**
	 * appbar_scrolling_view_behavior holds 2132017182 and biometric_prompt_subtitle holds
	 * 2132017184, so 2132017183 has no field here.
	 */
	public static int biometric_prompt_subtitle = 2132017184;
	public static int biometric_prompt_title = 2132017185;
	/**
	 * biometric_ sorts ahead of biometry_ because i precedes y. The biometry_ run then fills
	 * 2132017186 to 2132017199 without gaps, 14 fields in all.
	 */
	public static int biometry_lock_description_template = 2132017186;
	public static int biometry_lock_feature_title = 2132017187;
	public static int biometry_lock_prompt_body = 2132017188;
	public static int biometry_lock_timing_option_immediatelly = 2132017189;
	public static int biometry_lock_timing_option_loginonly = 2132017190;
	/**
	 * maximum (2132017191), medium (2132017192) and minimum (2132017193) are ordered by their
	 * second letters a, e and i.
	 */
	public static int biometry_lock_timing_option_maximum = 2132017191;
	public static int biometry_lock_timing_option_medium = 2132017192;
	public static int biometry_lock_timing_option_minimum = 2132017193;
	public static int biometry_settings = 2132017194;
	public static int biometry_settings_invalidated_key_message = 2132017195;
	public static int biometry_settings_invalidated_key_title = 2132017196;
	public static int biometry_settings_locked_permanently = 2132017197;
	public static int biometry_settings_locked_temporary = 2132017198;
	public static int biometry_settings_locked_title = 2132017199;
	/**
	 * This is a jump of 13: biometry_settings_locked_title ends at 2132017199 and
	 * bottom_sheet_behavior starts at 2132017212, so 2132017200 to 2132017211 have no field.
	 */
	public static int bottom_sheet_behavior = 2132017212;
	/**
	 * bottom_sheet_behavior sorts before every bottomsheet_ name because underscore (95) is below
	 * s (115). The five bottomsheet_ fields then run from 2132017213 to 2132017217.
	 */
	public static int bottomsheet_action_collapse = 2132017213;
	public static int bottomsheet_action_expand = 2132017214;
	public static int bottomsheet_action_expand_halfway = 2132017215;
	public static int bottomsheet_drag_handle_clicked = 2132017216;
	public static int bottomsheet_drag_handle_content_description = 2132017217;
	/**
	 * Seven call_notification_ fields run from 2132017220 to 2132017226 with no gaps. 2132017218
	 * and 2132017219, just before them, have no field.
	 */
	public static int call_notification_answer_action = 2132017220;
	public static int call_notification_answer_video_action = 2132017221;
	public static int call_notification_decline_action = 2132017222;
	public static int call_notification_hang_up_action = 2132017223;
	public static int call_notification_incoming_text = 2132017224;
	public static int call_notification_ongoing_text = 2132017225;
	public static int call_notification_screening_text = 2132017226;
	/**
	 * cancel takes 2132017229 after a gap of two. character_counter_ resumes at 2132017233, so
	 * 2132017230 to 2132017232 have no field.
	 */
	public static int cancel = 2132017229;
	public static int character_counter_content_description = 2132017233;
	public static int character_counter_overflowed_content_description = 2132017234;
	public static int character_counter_pattern = 2132017235;
	/**
	 * chipper2x (2132017243) follows character_counter_pattern (2132017235) because a sorts before
	 * i at the third character. clear_text_end_icon_content_description then sits at 2132017247.
	 */
	public static int chipper2x = 2132017243;
	public static int clear_text_end_icon_content_description = 2132017247;
	public static int close = 2132017248;
	/**
	 * Between close (2132017248) and common_google_play_services_unknown_issue (2132017258), nine
	 * values have no field. A further gap of twelve comes before
	 * confirm_device_credential_password at 2132017271.
	 */
	public static int common_google_play_services_unknown_issue = 2132017258;
	public static int confirm_device_credential_password = 2132017271;
	public static int copy_toast_msg = 2132017273;
	/**
	 * The cots_ block holds 25 consecutive values from 2132017274 to 2132017298 and fills every
	 * number in that range.
	 */
	public static int cots_amex_logo_description = 2132017274;
	public static int cots_arrow_down_description = 2132017275;
	public static int cots_arrow_up_description = 2132017276;
	public static int cots_cancel_button_desc = 2132017277;
	/**
	 * cots_cancel_button_desc (2132017277) precedes cots_card_not_supported (2132017278) because
	 * at the third letter n (110) sorts below r (114).
	 */
	public static int cots_card_not_supported = 2132017278;
	public static int cots_declined = 2132017279;
	public static int cots_emv_symbol_description = 2132017280;
	public static int cots_error_symbol_description = 2132017281;
	public static int cots_irrecoverable_error = 2132017282;
	public static int cots_mastercard_logo_description = 2132017283;
	public static int cots_pin_prompt = 2132017284;
	public static int cots_reader_not_active = 2132017285;
	public static int cots_reader_pin_required = 2132017286;
	/**
	 * cots_reading (2132017287) follows both cots_reader_ fields (2132017285, 2132017286) because
	 * e precedes i at the fifth letter.
	 */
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
	 * default_error_msg takes 2132017300 and default_short_timespan_description takes 2132017302.
	 * 2132017299 and 2132017301 belong to no field here.
	 */
	public static int default_error_msg = 2132017300;
	public static int default_short_timespan_description = 2132017302;
	public static int disconnect = 2132017306;
	public static int done = 2132017307;
	public static int emv_autoconnect_failed_snackbar_title = 2132017309;
	public static int emv_update_required_snackbar_title = 2132017310;
	/**
	 * The error_ group has holes at 2132017317 and 2132017322, so error_a11y_label (2132017316),
	 * error_connecting_readers (2132017318) and error_updating_readers (2132017323) are not evenly
	 * spaced.
	 */
	public static int error_a11y_label = 2132017316;
	public static int error_connecting_readers = 2132017318;
	public static int error_discovering_readers = 2132017319;
	public static int error_has_occurred = 2132017320;
	public static int error_icon_content_description = 2132017321;
	public static int error_updating_readers = 2132017323;
	public static int exposed_dropdown_menu_content_description = 2132017325;
	public static int fab_transformation_scrim_behavior = 2132017328;
	public static int fab_transformation_sheet_behavior = 2132017329;
	public static int fallback_menu_item_copy_link = 2132017330;
	public static int fallback_menu_item_open_in_browser = 2132017331;
	public static int fallback_menu_item_share_link = 2132017332;
	/**
	 * Seven fingerprint_ fields run from 2132017335 to 2132017341. Their dialog, error_ and not_
	 * names sort by their first letters d, e and n.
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
	 * A gap of thirteen separates forget (2132017342) from generic_error_no_device_credential
	 * (2132017356). The four generic_ fields then run without a break to 2132017359.
	 */
	public static int generic_error_no_device_credential = 2132017356;
	public static int generic_error_no_keyguard = 2132017357;
	public static int generic_error_user_canceled = 2132017358;
	public static int generic_unknown_error = 2132017359;
	public static int hide_bottom_view_on_scroll_behavior = 2132017363;
	public static int icon_content_description = 2132017366;
	public static int install_update = 2132017367;
	public static int item_view_role_description = 2132017368;
	public static int learn_more_cta = 2132017371;
	public static int logout = 2132017375;
	/**
	 * m3_ names sort before material_ because the digit 3 (code 51) is below a (97). The m3_ block
	 * fills 2132017376 to 2132017391 without gaps.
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
	 * The material_ fields continue straight from the m3_ block, from 2132017392 through
	 * 2132017413, with no missing number.
	 */
	public static int material_clock_display_divider = 2132017392;
	public static int material_clock_toggle_content_description = 2132017393;
	/**
	 * material_hour_24h_suffix (2132017394) sorts first among the hour names because the digit 2
	 * is below every lowercase letter.
	 */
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
	 * After 2132017413, nineteen values (2132017414 to 2132017432) have no field before this one
	 * at 2132017433.
	 */
	public static int mtrl_badge_numberless_content_description = 2132017433;
	/**
	 * The mtrl_checkbox_button_icon_path_ names (2132017434 to 2132017437) precede the
	 * mtrl_checkbox_button_path_ names (2132017438 to 2132017441) because i sorts before p.
	 */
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
	 * The mtrl_picker_ names occupy 2132017448 to 2132017484, which is 37 consecutive values with
	 * one field each.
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
	/**
	 * mtrl_picker_invalid_format precedes its _example and _use extensions by the prefix rule. All
	 * three precede mtrl_picker_invalid_range (2132017463) because f sorts before r.
	 */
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
	 * The mtrl_switch_ block runs from 2132017485 to 2132017492, and the two mtrl_timepicker_
	 * fields follow at 2132017493 and 2132017494.
	 */
	public static int mtrl_switch_thumb_group_name = 2132017485;
	public static int mtrl_switch_thumb_path_checked = 2132017486;
	public static int mtrl_switch_thumb_path_morphing = 2132017487;
	public static int mtrl_switch_thumb_path_name = 2132017488;
	public static int mtrl_switch_thumb_path_pressed = 2132017489;
	public static int mtrl_switch_thumb_path_unchecked = 2132017490;
	public static int mtrl_switch_track_decoration_path = 2132017491;
	public static int mtrl_switch_track_path = 2132017492;
	public static int mtrl_timepicker_cancel = 2132017493;
	public static int mtrl_timepicker_confirm = 2132017494;
	/**
	 * 2132017495 and 2132017496 are skipped before this nav_app_bar_ pair, and 2132017499 and
	 * 2132017500 are skipped before nfc_autoconnect_failed_snackbar_title at 2132017501.
	 */
	public static int nav_app_bar_navigate_up_description = 2132017497;
	public static int nav_app_bar_open_drawer_description = 2132017498;
	public static int nfc_autoconnect_failed_snackbar_title = 2132017501;
	/**
	 * Twenty-one values (2132017502 to 2132017522) have no field before this one at 2132017523.
	 * 2132017524 is skipped again before the path_password_ group.
	 */
	public static int password_toggle_content_description = 2132017523;
	public static int path_password_eye = 2132017525;
	public static int path_password_eye_mask_strike_through = 2132017526;
	public static int path_password_eye_mask_visible = 2132017527;
	public static int path_password_strike_through = 2132017528;
	/**
	 * After please_try_again at 2132017531, a gap of 28 values (2132017532 to 2132017559) comes
	 * before the qr_scanning_ group starts.
	 */
	public static int please_try_again = 2132017531;
	/**
	 * The qr_scanning_checkin_local_cache_ fields fill 2132017560 to 2132017583 without gaps, 24
	 * in all. qr_scanning_checkin_local_multiscan_not_available closes the run at 2132017584.
	 */
	public static int qr_scanning_checkin_local_cache_already_checkedin_booking_title_template = 2132017560;
	public static int qr_scanning_checkin_local_cache_already_checkedin_customer_title_template = 2132017561;
	public static int qr_scanning_checkin_local_cache_cancelled_title = 2132017562;
	public static int qr_scanning_checkin_local_cache_checkedin_booking_title = 2132017563;
	public static int qr_scanning_checkin_local_cache_checkedin_customer_title_template = 2132017564;
	public static int qr_scanning_checkin_local_cache_checkedout_booking_title = 2132017565;
	public static int qr_scanning_checkin_local_cache_checkedout_customer_title_template = 2132017566;
	/**
	 * The checkedout_ names sort before checkin_statuses_not_defined_title (2132017567) because
	 * the letters after check are e and i, and e is lower.
	 */
	public static int qr_scanning_checkin_local_cache_checkin_statuses_not_defined_title = 2132017567;
	public static int qr_scanning_checkin_local_cache_custom_booking_title_template = 2132017568;
	public static int qr_scanning_checkin_local_cache_multiscanning_offline_mode = 2132017569;
	public static int qr_scanning_checkin_local_cache_multiscanning_whole_booking = 2132017570;
	public static int qr_scanning_checkin_local_cache_no_booking_title = 2132017571;
	public static int qr_scanning_checkin_local_cache_not_in_selection_title = 2132017572;
	public static int qr_scanning_checkin_local_cache_other_title = 2132017573;
	public static int qr_scanning_checkin_local_cache_payment_due_title = 2132017574;
	public static int qr_scanning_checkin_local_cache_rebooked_title = 2132017575;
	public static int qr_scanning_checkin_local_cache_scan_decreased_to_x = 2132017576;
	public static int qr_scanning_checkin_local_cache_scan_decreased_to_x_of_y = 2132017577;
	public static int qr_scanning_checkin_local_cache_scan_increased_to_x = 2132017578;
	public static int qr_scanning_checkin_local_cache_scan_increased_to_x_of_y = 2132017579;
	/**
	 * scanned_booking_title (2132017580) follows the scan_ names because underscore (95) sorts
	 * below n (110).
	 */
	public static int qr_scanning_checkin_local_cache_scanned_booking_title = 2132017580;
	public static int qr_scanning_checkin_local_cache_scanned_customer_title_template = 2132017581;
	public static int qr_scanning_checkin_local_cache_waiver_unsigned_title = 2132017582;
	public static int qr_scanning_checkin_local_cache_x_of_y_scans = 2132017583;
	public static int qr_scanning_checkin_local_multiscan_not_available = 2132017584;
	/**
	 * After a gap of 23 values (2132017585 to 2132017607), search_menu_title comes before
	 * searchbar_ and searchview_ because underscore is below both b and v.
	 */
	public static int search_menu_title = 2132017608;
	public static int searchbar_scrolling_view_behavior = 2132017609;
	public static int searchview_clear_text_content_description = 2132017610;
	public static int searchview_navigation_content_description = 2132017611;
	public static int settings = 2132017613;
	/**
	 * The nine short_ fields take 2132017621 to 2132017629 in plain alphabetical order, from day
	 * to year. 2132017614 to 2132017620 have no field.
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
	/**
	 * side_sheet_ fields sit at 2132017631 and 2132017632 after 2132017630 is skipped.
	 * status_bar_notification_info_overflow takes 2132017635 after two more skipped numbers.
	 */
	public static int side_sheet_accessibility_pane_title = 2132017631;
	public static int side_sheet_behavior = 2132017632;
	public static int status_bar_notification_info_overflow = 2132017635;
	/**
	 * stripeM2 (2132017636) sorts before every stripe_ name because uppercase M (77) is below
	 * underscore (95). From here the stripe_ fields run unbroken to 2132017697, 61 in all.
	 */
	public static int stripeM2 = 2132017636;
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
	 * These names order as 15min, 1min, 2min, 5min. At the second character, 5 (53) sorts below m
	 * (109), so 15min gets 2132017655 ahead of 1min at 2132017656.
	 */
	public static int stripe_localization_update_estimation_15min = 2132017655;
	public static int stripe_localization_update_estimation_1min = 2132017656;
	public static int stripe_localization_update_estimation_2min = 2132017657;
	public static int stripe_localization_update_estimation_5min = 2132017658;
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
	public static int stripe_terminal_connectivity_faq_cta = 2132017671;
	public static int stripe_terminal_disconnected_body = 2132017672;
	/**
	 * The help_note_line_ fields are numbered 1 to 3 in their names and take 2132017676 to
	 * 2132017678 in the same order, because the digits sort ascending.
	 */
	public static int stripe_terminal_discovery_autoconnection_forget_prompt_subtitle = 2132017673;
	public static int stripe_terminal_discovery_autoconnection_forget_prompt_title = 2132017674;
	public static int stripe_terminal_discovery_devices_section_title = 2132017675;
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
	/**
	 * stripe_terminal_updated_snackbar_label (2132017696) comes before
	 * stripe_terminal_updating_snackbar_label (2132017697) because e sorts before i.
	 */
	public static int stripe_terminal_updated_snackbar_label = 2132017696;
	public static int stripe_terminal_updating_snackbar_label = 2132017697;
	/**
	 * tap_to_pay_autoconnect_failed_snackbar_title at 2132017699 skips 2132017698, and
	 * tap_to_retry at 2132017701 skips 2132017700.
	 */
	public static int tap_to_pay_autoconnect_failed_snackbar_title = 2132017699;
	public static int tap_to_retry = 2132017701;
	public static int terminal_reader_status_disconnected = 2132017702;
	/**
	 * This is the largest gap in the class: terminal_reader_status_disconnected holds 2132017702
	 * and total holds 2132017753, so fifty values in between have no field.
	 */
	public static int total = 2132017753;
	public static int try_again = 2132017754;
	public static int update = 2132017759;
	/**
	 * This is the highest value in the class. 2132017755 to 2132017758 and 2132017760 to
	 * 2132017764, around update, have no field.
	 */
	public static int wisepad3 = 2132017765;
}
