/*
 * Holds named integer ids as public static int fields that any code can read without an instance.
 * Values rise strictly in declaration order from 2132017152 to 2132017701, so no two names share
 * an id and a lookup by value finds at most one name. The fields are not final, so they are not
 * compile-time constants: they cannot serve as switch case labels, each read fetches the current
 * value, and any assignment is seen by every later reader.
 */
package unnamed;

/**
 * The class is abstract and has only static members, so it cannot be instantiated directly and
 * code reads the fields through the class name.
 */
public abstract class StringResourceIds {
    /**
     * The first 27 fields take consecutive values, 2132017152 through 2132017178, with no gap.
     */
    public static int abc_action_bar_home_description = 2132017152;
    public static int abc_action_bar_up_description = 2132017153;
    public static int abc_action_menu_overflow_description = 2132017154;
    public static int abc_action_mode_done = 2132017155;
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
     * androidx_startup holds 2132017179 and the next field holds 2132017182, so 2132017180 and
     * 2132017181 have no name in this class and a reverse lookup for them finds nothing here.
     */
    public static int androidx_startup = 2132017179;
    /**
     * appbar_scrolling_view_behavior at 2132017182 and bottom_sheet_behavior at 2132017212 are 30
     * apart, and none of the values between them is declared.
     */
    public static int appbar_scrolling_view_behavior = 2132017182;
    public static int bottom_sheet_behavior = 2132017212;
    public static int bottomsheet_action_expand_halfway = 2132017215;
    public static int cancel = 2132017229;
    public static int character_counter_content_description = 2132017233;
    public static int character_counter_overflowed_content_description = 2132017234;
    public static int character_counter_pattern = 2132017235;
    public static int clear_text_end_icon_content_description = 2132017247;
    public static int common_google_play_services_unknown_issue = 2132017258;
    public static int confirm_device_credential_password = 2132017271;
    public static int default_error_msg = 2132017300;
    public static int error_icon_content_description = 2132017321;
    public static int exposed_dropdown_menu_content_description = 2132017325;
    public static int fab_transformation_scrim_behavior = 2132017328;
    public static int fab_transformation_sheet_behavior = 2132017329;
    /**
     * Seven consecutive values, 2132017335 through 2132017341, cover the fingerprint names;
     * 2132017334 before them and 2132017342 after them are not declared.
     */
    public static int fingerprint_dialog_touch_sensor = 2132017335;
    public static int fingerprint_error_hw_not_available = 2132017336;
    public static int fingerprint_error_hw_not_present = 2132017337;
    public static int fingerprint_error_lockout = 2132017338;
    public static int fingerprint_error_no_fingerprints = 2132017339;
    public static int fingerprint_error_user_canceled = 2132017340;
    public static int fingerprint_not_recognized = 2132017341;
    public static int general_print_not_available_error = 2132017354;
    /**
     * The generic_ fields occupy 2132017356 to 2132017359 consecutively, two above
     * general_print_not_available_error at 2132017354, which leaves 2132017355 unnamed.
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
     * 2132017392 and 2132017393 are followed by 2132017395, so 2132017394 is skipped; from
     * material_hour_suffix at 2132017396 the values step by one up to material_slider_range_start
     * at 2132017405.
     */
    public static int material_clock_display_divider = 2132017392;
    public static int material_clock_toggle_content_description = 2132017393;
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
    /**
     * The timepicker names resume at 2132017407, leaving 2132017406 unnamed, and then step by one
     * through 2132017413.
     */
    public static int material_timepicker_am = 2132017407;
    public static int material_timepicker_clock_mode_description = 2132017408;
    public static int material_timepicker_hour = 2132017409;
    public static int material_timepicker_minute = 2132017410;
    public static int material_timepicker_pm = 2132017411;
    public static int material_timepicker_select_time = 2132017412;
    public static int material_timepicker_text_input_mode_description = 2132017413;
    /**
     * The mtrl_ names span 2132017433 to 2132017484 but are not contiguous: 2132017434 to
     * 2132017444, 2132017450, 2132017452, 2132017459, 2132017464, 2132017473 and 2132017480 have
     * no field.
     */
    public static int mtrl_badge_numberless_content_description = 2132017433;
    public static int mtrl_chip_close_icon_content_description = 2132017445;
    public static int mtrl_exceed_max_badge_number_content_description = 2132017446;
    public static int mtrl_exceed_max_badge_number_suffix = 2132017447;
    public static int mtrl_picker_a11y_next_month = 2132017448;
    public static int mtrl_picker_a11y_prev_month = 2132017449;
    public static int mtrl_picker_announce_current_selection = 2132017451;
    public static int mtrl_picker_cancel = 2132017453;
    public static int mtrl_picker_confirm = 2132017454;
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
    public static int nav_app_bar_navigate_up_description = 2132017497;
    public static int nav_app_bar_open_drawer_description = 2132017498;
    /**
     * password_toggle_content_description is 2132017523 and path_password_eye is 2132017525, after
     * which the four path_password fields run consecutively to 2132017528.
     */
    public static int password_toggle_content_description = 2132017523;
    public static int path_password_eye = 2132017525;
    public static int path_password_eye_mask_strike_through = 2132017526;
    public static int path_password_eye_mask_visible = 2132017527;
    public static int path_password_strike_through = 2132017528;
    /**
     * The three printer_error and printer_job fields take 2132017536 to 2132017538, while
     * printing_unknown_error jumps to 2132017557.
     */
    public static int printer_error_unsupported_printer_type = 2132017536;
    public static int printer_error_unsupported_ticket_format = 2132017537;
    public static int printer_job_execution_failed_title = 2132017538;
    public static int printing_unknown_error = 2132017557;
    /**
     * The 25 qr_scanning fields form one unbroken block, 2132017560 through 2132017584, so each
     * value equals 2132017560 plus the field's zero-based position in the block. For example, the
     * thirteenth field holds 2132017572. This holds only while none of these non-final fields is
     * reassigned.
     */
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
    public static int qr_scanning_checkin_local_cache_scan_decreased_to_x = 2132017576;
    public static int qr_scanning_checkin_local_cache_scan_decreased_to_x_of_y = 2132017577;
    public static int qr_scanning_checkin_local_cache_scan_increased_to_x = 2132017578;
    public static int qr_scanning_checkin_local_cache_scan_increased_to_x_of_y = 2132017579;
    public static int qr_scanning_checkin_local_cache_scanned_booking_title = 2132017580;
    public static int qr_scanning_checkin_local_cache_scanned_customer_title_template = 2132017581;
    public static int qr_scanning_checkin_local_cache_waiver_unsigned_title = 2132017582;
    public static int qr_scanning_checkin_local_cache_x_of_y_scans = 2132017583;
    public static int qr_scanning_checkin_local_multiscan_not_available = 2132017584;
    /**
     * search_menu_title at 2132017608 and settings at 2132017613 leave 2132017609 through
     * 2132017612 without names.
     */
    public static int search_menu_title = 2132017608;
    public static int settings = 2132017613;
    /**
     * The nine short_ fields run consecutively from 2132017621 to 2132017629, and short_now at
     * 2132017625 sits in the middle of the block.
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
    public static int star_print_not_available_error = 2132017633;
    public static int star_print_not_ready_error = 2132017634;
    public static int status_bar_notification_info_overflow = 2132017635;
    /**
     * tap_to_retry, at 2132017701, is the largest value here and is 66 above
     * status_bar_notification_info_overflow at 2132017635. It is still below the int maximum of
     * 2147483647, so every value in this class is positive and fits an int without overflow.
     */
    public static int tap_to_retry = 2132017701;
}
