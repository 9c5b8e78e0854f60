/*
 * Table of named integer identifiers, one public static int per string entry. The values rise in
 * the same order as the field names sort by character code, from 2132017152 for the first field to
 * 2132017701 for the last. Because the fields are not final, they are not compile-time constants:
 * each read fetches the current value at run time, they cannot serve as switch case labels, and
 * any code may reassign them.
 */
package unnamed;

public abstract class StringResources2 {
  /**
   * First of 27 consecutive values, 2132017152 through 2132017178, shared by every abc_ field in
   * name order.
   */
  public static int abc_action_bar_home_description = 2132017152;
  
  public static int abc_action_bar_up_description = 2132017153;
  
  public static int abc_action_menu_overflow_description = 2132017154;
  
  public static int abc_action_mode_done = 2132017155;
  
  /**
   * These two names differ only by underscores, and the underscore sorts before letters, so the
   * separated form gets the lower value, 2132017156.
   */
  public static int abc_activity_chooser_view_see_all = 2132017156;
  
  public static int abc_activitychooserview_choose_application = 2132017157;
  
  public static int abc_capital_off = 2132017158;
  
  public static int abc_capital_on = 2132017159;
  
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
   * The count continues after the abc_ run at 2132017179, and the next field jumps by three to
   * 2132017182, so neighbouring fields need not be one apart.
   */
  public static int androidx_startup = 2132017179;
  
  public static int appbar_scrolling_view_behavior = 2132017182;
  
  /**
   * biometric sorts before biometry because i precedes y, which puts the two prompt entries at
   * 2132017184 and 2132017185, ahead of the biometry_ run.
   */
  public static int biometric_prompt_subtitle = 2132017184;
  
  public static int biometric_prompt_title = 2132017185;
  
  /**
   * Eight lock entries run from 2132017186 to 2132017193, with the timing options ordered by
   * spelling: maximum, medium, minimum.
   */
  public static int biometry_lock_description_template = 2132017186;
  
  public static int biometry_lock_feature_title = 2132017187;
  
  public static int biometry_lock_prompt_body = 2132017188;
  
  public static int biometry_lock_timing_option_immediatelly = 2132017189;
  
  public static int biometry_lock_timing_option_loginonly = 2132017190;
  
  public static int biometry_lock_timing_option_maximum = 2132017191;
  
  public static int biometry_lock_timing_option_medium = 2132017192;
  
  public static int biometry_lock_timing_option_minimum = 2132017193;
  
  /**
   * The settings entries follow straight on, 2132017194 through 2132017199, with the bare name
   * sorting ahead of its longer variants.
   */
  public static int biometry_settings = 2132017194;
  
  public static int biometry_settings_invalidated_key_message = 2132017195;
  
  public static int biometry_settings_invalidated_key_title = 2132017196;
  
  public static int biometry_settings_locked_permanently = 2132017197;
  
  public static int biometry_settings_locked_temporary = 2132017198;
  
  public static int biometry_settings_locked_title = 2132017199;
  
  /**
   * bottom_sheet sorts before bottomsheet because the underscore precedes s, giving 2132017212 and
   * then 2132017215.
   */
  public static int bottom_sheet_behavior = 2132017212;
  
  public static int bottomsheet_action_expand_halfway = 2132017215;
  
  /**
   * Seven call_notification entries hold the consecutive values 2132017220 to 2132017226.
   */
  public static int call_notification_answer_action = 2132017220;
  
  public static int call_notification_answer_video_action = 2132017221;
  
  public static int call_notification_decline_action = 2132017222;
  
  public static int call_notification_hang_up_action = 2132017223;
  
  public static int call_notification_incoming_text = 2132017224;
  
  public static int call_notification_ongoing_text = 2132017225;
  
  public static int call_notification_screening_text = 2132017226;
  
  /**
   * A bare name such as cancel sorts by its letters alone, which lands it at 2132017229, between
   * the call_ and character_ entries.
   */
  public static int cancel = 2132017229;
  
  public static int character_counter_content_description = 2132017233;
  
  public static int character_counter_overflowed_content_description = 2132017234;
  
  public static int character_counter_pattern = 2132017235;
  
  /**
   * The single entries from here to default_error_msg are spaced unevenly: 2132017247, 2132017258,
   * 2132017271, 2132017273 and 2132017300.
   */
  public static int clear_text_end_icon_content_description = 2132017247;
  
  public static int common_google_play_services_unknown_issue = 2132017258;
  
  public static int confirm_device_credential_password = 2132017271;
  
  public static int copy_toast_msg = 2132017273;
  
  public static int default_error_msg = 2132017300;
  
  public static int error_icon_content_description = 2132017321;
  
  public static int exposed_dropdown_menu_content_description = 2132017325;
  
  /**
   * The two fab_ entries and the three fallback_ entries form one unbroken run, 2132017328 through
   * 2132017332.
   */
  public static int fab_transformation_scrim_behavior = 2132017328;
  
  public static int fab_transformation_sheet_behavior = 2132017329;
  
  public static int fallback_menu_item_copy_link = 2132017330;
  
  public static int fallback_menu_item_open_in_browser = 2132017331;
  
  public static int fallback_menu_item_share_link = 2132017332;
  
  /**
   * Seven fingerprint entries run consecutively from 2132017335 to 2132017341.
   */
  public static int fingerprint_dialog_touch_sensor = 2132017335;
  
  public static int fingerprint_error_hw_not_available = 2132017336;
  
  public static int fingerprint_error_hw_not_present = 2132017337;
  
  public static int fingerprint_error_lockout = 2132017338;
  
  public static int fingerprint_error_no_fingerprints = 2132017339;
  
  public static int fingerprint_error_user_canceled = 2132017340;
  
  public static int fingerprint_not_recognized = 2132017341;
  
  /**
   * Four generic entries span 2132017356 to 2132017359.
   */
  public static int generic_error_no_device_credential = 2132017356;
  
  public static int generic_error_no_keyguard = 2132017357;
  
  public static int generic_error_user_canceled = 2132017358;
  
  public static int generic_unknown_error = 2132017359;
  
  public static int hide_bottom_view_on_scroll_behavior = 2132017363;
  
  public static int icon_content_description = 2132017366;
  
  public static int item_view_role_description = 2132017368;
  
  public static int learn_more_cta = 2132017371;
  
  public static int logout = 2132017375;
  
  /**
   * The material_ fields stay sorted across their sub-groups (clock, hour, minute, motion, slider
   * and timepicker) and rise from 2132017392 to 2132017413.
   */
  public static int material_clock_display_divider = 2132017392;
  
  public static int material_clock_toggle_content_description = 2132017393;
  
  public static int material_hour_selection = 2132017395;
  
  public static int material_hour_suffix = 2132017396;
  
  public static int material_minute_selection = 2132017397;
  
  public static int material_minute_suffix = 2132017398;
  
  /**
   * The five easing names follow alphabetical order, accelerated through standard, at 2132017399
   * to 2132017403.
   */
  public static int material_motion_easing_accelerated = 2132017399;
  
  public static int material_motion_easing_decelerated = 2132017400;
  
  public static int material_motion_easing_emphasized = 2132017401;
  
  public static int material_motion_easing_linear = 2132017402;
  
  public static int material_motion_easing_standard = 2132017403;
  
  public static int material_slider_range_end = 2132017404;
  
  public static int material_slider_range_start = 2132017405;
  
  /**
   * Seven timepicker entries occupy 2132017407 to 2132017413; am precedes clock and pm follows
   * minute purely by spelling.
   */
  public static int material_timepicker_am = 2132017407;
  
  public static int material_timepicker_clock_mode_description = 2132017408;
  
  public static int material_timepicker_hour = 2132017409;
  
  public static int material_timepicker_minute = 2132017410;
  
  public static int material_timepicker_pm = 2132017411;
  
  public static int material_timepicker_select_time = 2132017412;
  
  public static int material_timepicker_text_input_mode_description = 2132017413;
  
  /**
   * mtrl_ names sort before nav_ because m precedes n, so this run starts at 2132017433 and ends
   * at 2132017484.
   */
  public static int mtrl_badge_numberless_content_description = 2132017433;
  
  public static int mtrl_chip_close_icon_content_description = 2132017445;
  
  public static int mtrl_exceed_max_badge_number_content_description = 2132017446;
  
  public static int mtrl_exceed_max_badge_number_suffix = 2132017447;
  
  /**
   * The 31 picker fields span 37 values, 2132017448 to 2132017484, so several neighbours differ by
   * two. a11y sorts first because the digit 1 precedes n.
   */
  public static int mtrl_picker_a11y_next_month = 2132017448;
  
  public static int mtrl_picker_a11y_prev_month = 2132017449;
  
  public static int mtrl_picker_announce_current_selection = 2132017451;
  
  public static int mtrl_picker_cancel = 2132017453;
  
  public static int mtrl_picker_confirm = 2132017454;
  
  /**
   * date_header sorts before day_of_week because t precedes y.
   */
  public static int mtrl_picker_date_header_selected = 2132017455;
  
  public static int mtrl_picker_date_header_title = 2132017456;
  
  public static int mtrl_picker_date_header_unselected = 2132017457;
  
  public static int mtrl_picker_day_of_week_column_header = 2132017458;
  
  public static int mtrl_picker_invalid_format = 2132017460;
  
  public static int mtrl_picker_invalid_format_example = 2132017461;
  
  public static int mtrl_picker_invalid_format_use = 2132017462;
  
  public static int mtrl_picker_invalid_range = 2132017463;
  
  public static int mtrl_picker_navigate_to_year_description = 2132017465;
  
  public static int mtrl_picker_out_of_range = 2132017466;
  
  public static int mtrl_picker_range_header_only_end_selected = 2132017467;
  
  public static int mtrl_picker_range_header_only_start_selected = 2132017468;
  
  public static int mtrl_picker_range_header_selected = 2132017469;
  
  public static int mtrl_picker_range_header_title = 2132017470;
  
  public static int mtrl_picker_range_header_unselected = 2132017471;
  
  public static int mtrl_picker_save = 2132017472;
  
  /**
   * Longer names that share a prefix follow it: date_hint at 2132017474 sorts ahead of
   * date_range_end_hint at 2132017475 because h precedes r.
   */
  public static int mtrl_picker_text_input_date_hint = 2132017474;
  
  public static int mtrl_picker_text_input_date_range_end_hint = 2132017475;
  
  public static int mtrl_picker_text_input_date_range_start_hint = 2132017476;
  
  public static int mtrl_picker_text_input_day_abbr = 2132017477;
  
  public static int mtrl_picker_text_input_month_abbr = 2132017478;
  
  public static int mtrl_picker_text_input_year_abbr = 2132017479;
  
  public static int mtrl_picker_toggle_to_calendar_input_mode = 2132017481;
  
  public static int mtrl_picker_toggle_to_day_selection = 2132017482;
  
  public static int mtrl_picker_toggle_to_text_input_mode = 2132017483;
  
  public static int mtrl_picker_toggle_to_year_selection = 2132017484;
  
  /**
   * The two nav_app_bar entries hold 2132017497 and 2132017498.
   */
  public static int nav_app_bar_navigate_up_description = 2132017497;
  
  public static int nav_app_bar_open_drawer_description = 2132017498;
  
  /**
   * password_toggle sorts before path_password because s precedes t, so it sits at 2132017523 and
   * the path_ entries start at 2132017525.
   */
  public static int password_toggle_content_description = 2132017523;
  
  /**
   * The four path_ entries run from 2132017525 to 2132017528: the bare eye name first, then its
   * mask variants, then strike_through.
   */
  public static int path_password_eye = 2132017525;
  
  public static int path_password_eye_mask_strike_through = 2132017526;
  
  public static int path_password_eye_mask_visible = 2132017527;
  
  public static int path_password_strike_through = 2132017528;
  
  /**
   * Twenty-five qr_scanning entries occupy the consecutive values 2132017560 to 2132017584. Every
   * local_cache name precedes local_multiscan because c precedes m.
   */
  public static int qr_scanning_checkin_local_cache_already_checkedin_booking_title_template = 2132017560;
  
  public static int qr_scanning_checkin_local_cache_already_checkedin_customer_title_template = 2132017561;
  
  public static int qr_scanning_checkin_local_cache_cancelled_title = 2132017562;
  
  public static int qr_scanning_checkin_local_cache_checkedin_booking_title = 2132017563;
  
  public static int qr_scanning_checkin_local_cache_checkedin_customer_title_template = 2132017564;
  
  /**
   * checkedout sorts after checkedin but before checkin, because e precedes i at the sixth letter.
   */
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
   * scan_ names sort before scanned_ because the underscore precedes n, and each _x name precedes
   * its _x_of_y form.
   */
  public static int qr_scanning_checkin_local_cache_scan_decreased_to_x = 2132017576;
  
  public static int qr_scanning_checkin_local_cache_scan_decreased_to_x_of_y = 2132017577;
  
  public static int qr_scanning_checkin_local_cache_scan_increased_to_x = 2132017578;
  
  public static int qr_scanning_checkin_local_cache_scan_increased_to_x_of_y = 2132017579;
  
  public static int qr_scanning_checkin_local_cache_scanned_booking_title = 2132017580;
  
  public static int qr_scanning_checkin_local_cache_scanned_customer_title_template = 2132017581;
  
  public static int qr_scanning_checkin_local_cache_waiver_unsigned_title = 2132017582;
  
  /**
   * x_of_y_scans is the last cache entry, at 2132017583, one below the multiscan entry.
   */
  public static int qr_scanning_checkin_local_cache_x_of_y_scans = 2132017583;
  
  public static int qr_scanning_checkin_local_multiscan_not_available = 2132017584;
  
  /**
   * After the qr_ run the values jump to 2132017608 and then to 2132017613.
   */
  public static int search_menu_title = 2132017608;
  
  public static int settings = 2132017613;
  
  /**
   * Nine short_ entries hold 2132017621 to 2132017629, sorted day, hour, minute, month, now,
   * quarter, second, week, year.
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
  
  public static int status_bar_notification_info_overflow = 2132017635;
  
  /**
   * The last field, 2132017701, sits 66 above status_bar_notification_info_overflow.
   */
  public static int tap_to_retry = 2132017701;
}
