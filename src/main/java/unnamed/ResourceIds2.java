/*
 * Gathers 535 named int values as public static fields of one class, so other code reads each one
 * as ResourceIds2.name with no instance and no call order to respect. The class has no methods,
 * and the fields are its only state. The fields are listed in character-code order of their names,
 * and their values rise strictly in that same order, from 2131361793 to 2131362627, so no two
 * fields share a value. The values do not form an unbroken run: 535 fields spread over 835
 * possible values, which leaves 300 integers in that range unused here.
 */
package unnamed;

/**
 * Being abstract, the class cannot be created with new ResourceIds2() directly, and nothing needs
 * an instance because every member is static. The fields lack final, so they are not constant
 * expressions. The compiler reads them at run time instead of inlining them, and they cannot serve
 * as case labels in a switch statement. Matching on them therefore needs if/else tests or a lookup
 * table.
 */
public abstract class ResourceIds2 {
    /**
     * BOTTOM_END holds the smallest value in the class, 2131361793. The upper-case names come
     * first because capital letters have lower character codes than lower-case ones, and their
     * values start the ascending sequence.
     */
    public static int BOTTOM_END = 2131361793;
    public static int BOTTOM_START = 2131361794;
    /**
     * Values skip wherever a name is absent from this class. BOTTOM_START is 2131361794 and
     * NO_DEBUG is 2131361798, so 2131361795 through 2131361797 are unassigned here, and adding one
     * to a field's value does not reliably give the next field.
     */
    public static int NO_DEBUG = 2131361798;
    public static int SHOW_ALL = 2131361800;
    public static int SHOW_PATH = 2131361801;
    public static int SHOW_PROGRESS = 2131361802;
    public static int TOP_END = 2131361804;
    public static int TOP_START = 2131361805;
    /**
     * accelerate (2131361806) directly follows TOP_START (2131361805), the last upper-case name,
     * so the change from upper-case to lower-case names leaves no gap in the numbering.
     */
    public static int accelerate = 2131361806;
    public static int accessibility_action_clickable_span = 2131361807;
    /**
     * The 32 numbered accessibility_custom_action fields fill the unbroken range 2131361808 to
     * 2131361839. They are ordered by their names as text, not by the number at the end of each
     * name.
     */
    public static int accessibility_custom_action_0 = 2131361808;
    public static int accessibility_custom_action_1 = 2131361809;
    /**
     * Because "10" sorts before "2" as text, accessibility_custom_action_10 is 2131361810, while
     * accessibility_custom_action_2 further down is 2131361820. An id cannot be computed as
     * 2131361808 plus the suffix, so code that walks these by number needs an explicit table of
     * the fields.
     */
    public static int accessibility_custom_action_10 = 2131361810;
    public static int accessibility_custom_action_11 = 2131361811;
    public static int accessibility_custom_action_12 = 2131361812;
    public static int accessibility_custom_action_13 = 2131361813;
    public static int accessibility_custom_action_14 = 2131361814;
    public static int accessibility_custom_action_15 = 2131361815;
    public static int accessibility_custom_action_16 = 2131361816;
    public static int accessibility_custom_action_17 = 2131361817;
    public static int accessibility_custom_action_18 = 2131361818;
    public static int accessibility_custom_action_19 = 2131361819;
    /**
     * The suffix 2 appears after 19 and before 20, following text order. Its value, 2131361820, is
     * 2131361808 + 12, so it sits at position 12 of the run counting from zero, not position 2.
     */
    public static int accessibility_custom_action_2 = 2131361820;
    public static int accessibility_custom_action_20 = 2131361821;
    public static int accessibility_custom_action_21 = 2131361822;
    public static int accessibility_custom_action_22 = 2131361823;
    public static int accessibility_custom_action_23 = 2131361824;
    public static int accessibility_custom_action_24 = 2131361825;
    public static int accessibility_custom_action_25 = 2131361826;
    public static int accessibility_custom_action_26 = 2131361827;
    public static int accessibility_custom_action_27 = 2131361828;
    public static int accessibility_custom_action_28 = 2131361829;
    public static int accessibility_custom_action_29 = 2131361830;
    public static int accessibility_custom_action_3 = 2131361831;
    public static int accessibility_custom_action_30 = 2131361832;
    public static int accessibility_custom_action_31 = 2131361833;
    public static int accessibility_custom_action_4 = 2131361834;
    public static int accessibility_custom_action_5 = 2131361835;
    public static int accessibility_custom_action_6 = 2131361836;
    public static int accessibility_custom_action_7 = 2131361837;
    public static int accessibility_custom_action_8 = 2131361838;
    public static int accessibility_custom_action_9 = 2131361839;
    /**
     * actionDown and actionDownUp take adjacent values, 2131361845 and 2131361846. actionUp then
     * jumps to 2131361855, so values between related names can be missing from this class.
     */
    public static int actionDown = 2131361845;
    public static int actionDownUp = 2131361846;
    /**
     * actionUp comes before action_bar because 'U' (85) sorts before '_' (95). This shows the
     * ordering is by raw character code and ignores case, which is why camelCase names and
     * underscore names interleave throughout the table.
     */
    public static int actionUp = 2131361855;
    /**
     * action_bar through add form an unbroken run of twenty values, 2131361856 to 2131361875.
     */
    public static int action_bar = 2131361856;
    public static int action_bar_activity_content = 2131361857;
    public static int action_bar_container = 2131361858;
    public static int action_bar_root = 2131361859;
    public static int action_bar_spinner = 2131361860;
    public static int action_bar_subtitle = 2131361861;
    public static int action_bar_title = 2131361862;
    public static int action_container = 2131361863;
    public static int action_context_bar = 2131361864;
    public static int action_divider = 2131361865;
    public static int action_image = 2131361866;
    public static int action_menu_divider = 2131361867;
    public static int action_menu_presenter = 2131361868;
    public static int action_mode_bar = 2131361869;
    public static int action_mode_bar_stub = 2131361870;
    public static int action_mode_close_button = 2131361871;
    public static int action_text = 2131361872;
    public static int actions = 2131361873;
    public static int activity_chooser_view_content = 2131361874;
    public static int add = 2131361875;
    public static int alertTitle = 2131361879;
    public static int aligned = 2131361880;
    public static int allStates = 2131361882;
    public static int amexImageView = 2131361884;
    public static int amountTextView = 2131361885;
    public static int animateToEnd = 2131361887;
    public static int animateToStart = 2131361888;
    public static int antiClockwise = 2131361889;
    public static int anticipate = 2131361890;
    public static int arc = 2131361892;
    public static int arrowDown = 2131361893;
    public static int arrowUp = 2131361894;
    public static int asConfigured = 2131361895;
    public static int async = 2131361896;
    public static int auto = 2131361897;
    public static int autoComplete = 2131361898;
    public static int autoCompleteToEnd = 2131361899;
    public static int autoCompleteToStart = 2131361900;
    public static int barrier = 2131361903;
    public static int baseline = 2131361904;
    public static int bestChoice = 2131361907;
    public static int blocking = 2131361908;
    public static int bottom = 2131361911;
    public static int bottomCancel = 2131361912;
    public static int bounce = 2131361914;
    /**
     * The five browser_actions fields run without a break from 2131361918 to 2131361922, after a
     * gap that follows bounce at 2131361914.
     */
    public static int browser_actions_header_text = 2131361918;
    public static int browser_actions_menu_item_icon = 2131361919;
    public static int browser_actions_menu_item_text = 2131361920;
    public static int browser_actions_menu_items = 2131361921;
    public static int browser_actions_menu_view = 2131361922;
    /**
     * The bt-prefixed fields are sparse. btDisconnectReader is 2131361942 and btHelpEmv is
     * 2131361948, with further gaps before btUpdateFirmware at 2131361979, so only the values of
     * the names listed here can be relied on.
     */
    public static int btDisconnectReader = 2131361942;
    public static int btHelpEmv = 2131361948;
    public static int btHelpEmvCTA = 2131361949;
    public static int btLogout = 2131361957;
    public static int btRetry = 2131361967;
    public static int btTryAgain = 2131361976;
    public static int btUpdateFirmware = 2131361979;
    public static int buttonPanel = 2131361980;
    public static int callMeasure = 2131361982;
    public static int cancelBox = 2131361985;
    public static int cancelButton = 2131361986;
    public static int cancel_button = 2131361987;
    public static int carryVelocity = 2131361989;
    /**
     * center, centerCrop and centerInside take consecutive values, 2131361990 to 2131361992. A
     * name that is a prefix of another sorts ahead of it, so center comes first.
     */
    public static int center = 2131361990;
    public static int centerCrop = 2131361991;
    public static int centerInside = 2131361992;
    public static int chain = 2131361995;
    public static int chain2 = 2131361996;
    public static int checkbox = 2131361998;
    public static int checked = 2131361999;
    public static int chronometer = 2131362000;
    public static int circle_center = 2131362001;
    public static int clear_text = 2131362002;
    public static int clockwise = 2131362005;
    public static int closest = 2131362006;
    public static int compress = 2131362011;
    public static int confirm_button = 2131362012;
    public static int constraint = 2131362015;
    public static int container = 2131362016;
    public static int content = 2131362021;
    public static int contentPanel = 2131362022;
    public static int contiguous = 2131362023;
    public static int continuousVelocity = 2131362024;
    public static int coordinator = 2131362025;
    public static int cos = 2131362026;
    public static int counterclockwise = 2131362027;
    public static int cradle = 2131362028;
    public static int currentState = 2131362029;
    public static int custom = 2131362030;
    public static int customPanel = 2131362031;
    public static int cut = 2131362033;
    public static int dataBinding = 2131362035;
    public static int date_picker_actions = 2131362037;
    public static int decelerate = 2131362038;
    public static int decelerateAndComplete = 2131362039;
    public static int decor_content_parent = 2131362040;
    public static int default_activity_button = 2131362041;
    public static int deltaRelative = 2131362042;
    public static int design_bottom_sheet = 2131362044;
    public static int design_menu_item_action_area = 2131362045;
    public static int design_menu_item_action_area_stub = 2131362046;
    public static int design_menu_item_text = 2131362047;
    public static int design_navigation_view = 2131362048;
    /**
     * The five device-prefixed fields take consecutive values, 2131362049 to 2131362053, in the
     * order of their names.
     */
    public static int deviceBatteryLevel = 2131362049;
    public static int deviceName = 2131362050;
    public static int deviceState = 2131362051;
    public static int deviceStateProgress = 2131362052;
    public static int deviceVersion = 2131362053;
    public static int dialog_button = 2131362054;
    public static int disjoint = 2131362061;
    public static int dragAnticlockwise = 2131362062;
    public static int dragClockwise = 2131362063;
    public static int dragDown = 2131362064;
    public static int dragEnd = 2131362065;
    public static int dragLeft = 2131362066;
    public static int dragRight = 2131362067;
    public static int dragStart = 2131362068;
    public static int dragUp = 2131362069;
    public static int dropdown_menu = 2131362070;
    public static int easeIn = 2131362071;
    public static int easeInOut = 2131362072;
    public static int easeOut = 2131362073;
    public static int east = 2131362074;
    public static int edge = 2131362075;
    public static int edit_query = 2131362076;
    public static int edit_text_id = 2131362077;
    public static int elastic = 2131362078;
    public static int embed = 2131362079;
    public static int emv_icon = 2131362080;
    public static int end = 2131362081;
    public static int endToStart = 2131362082;
    public static int errorBox = 2131362085;
    public static int errorIcon = 2131362086;
    public static int escape = 2131362088;
    public static int expand_activities_button = 2131362091;
    public static int expanded_menu = 2131362092;
    public static int fade = 2131362093;
    public static int fill = 2131362094;
    public static int filled = 2131362100;
    public static int fingerprint_description = 2131362101;
    public static int fingerprint_error = 2131362102;
    public static int fingerprint_icon = 2131362103;
    public static int fingerprint_subtitle = 2131362104;
    public static int fitCenter = 2131362105;
    public static int fitEnd = 2131362106;
    public static int fitStart = 2131362107;
    public static int fitXY = 2131362109;
    public static int fixed = 2131362110;
    public static int flip = 2131362111;
    public static int floating = 2131362112;
    public static int forever = 2131362113;
    /**
     * By the same prefix rule, fragment_container_view comes before fragment_container_view_tag,
     * and their values 2131362117 and 2131362118 are adjacent.
     */
    public static int fragment_container_view = 2131362117;
    public static int fragment_container_view_tag = 2131362118;
    public static int frost = 2131362119;
    public static int fullscreen_header = 2131362120;
    public static int genericErrorTextView = 2131362121;
    public static int ghost_view = 2131362122;
    public static int ghost_view_holder = 2131362123;
    public static int gone = 2131362124;
    public static int group_divider = 2131362128;
    public static int header_title = 2131362131;
    public static int hide_ime_id = 2131362132;
    public static int home = 2131362134;
    public static int honorRequest = 2131362136;
    public static int horizontal_only = 2131362137;
    public static int icon = 2131362138;
    public static int iconInfo = 2131362139;
    public static int icon_group = 2131362140;
    public static int ignore = 2131362143;
    public static int ignoreRequest = 2131362144;
    public static int ignoredForDefault = 2131362145;
    public static int image = 2131362146;
    public static int imageCynozaLogo = 2131362149;
    public static int imgBluetooth = 2131362151;
    public static int imgSuccess = 2131362152;
    public static int immediateStop = 2131362153;
    public static int included = 2131362154;
    public static int indeterminate = 2131362155;
    public static int info = 2131362156;
    public static int invisible = 2131362157;
    public static int inward = 2131362158;
    public static int italic = 2131362159;
    public static int item_touch_helper_previous_elevation = 2131362163;
    public static int jumpToEnd = 2131362164;
    public static int jumpToStart = 2131362165;
    public static int labeled = 2131362166;
    public static int layout = 2131362167;
    public static int left = 2131362174;
    public static int leftToRight = 2131362175;
    public static int legacy = 2131362176;
    public static int line1 = 2131362178;
    public static int line3 = 2131362179;
    public static int linear = 2131362180;
    public static int listMode = 2131362181;
    public static int list_item = 2131362182;
    public static int loading = 2131362183;
    public static int logoContainer = 2131362188;
    public static int m2_icon = 2131362190;
    public static int m3_side_sheet = 2131362191;
    public static int manageButtonsContainer = 2131362192;
    public static int marquee = 2131362193;
    public static int masked = 2131362194;
    public static int mastercardImageView = 2131362195;
    public static int match_constraint = 2131362196;
    public static int match_parent = 2131362197;
    /**
     * The twenty fields from material_clock_display to material_value_index form a run with no
     * values skipped, 2131362198 to 2131362217.
     */
    public static int material_clock_display = 2131362198;
    public static int material_clock_display_and_toggle = 2131362199;
    public static int material_clock_face = 2131362200;
    public static int material_clock_hand = 2131362201;
    public static int material_clock_level = 2131362202;
    public static int material_clock_period_am_button = 2131362203;
    public static int material_clock_period_pm_button = 2131362204;
    public static int material_clock_period_toggle = 2131362205;
    public static int material_hour_text_input = 2131362206;
    public static int material_hour_tv = 2131362207;
    public static int material_label = 2131362208;
    public static int material_minute_text_input = 2131362209;
    public static int material_minute_tv = 2131362210;
    public static int material_textinput_timepicker = 2131362211;
    public static int material_timepicker_cancel_button = 2131362212;
    public static int material_timepicker_container = 2131362213;
    public static int material_timepicker_mode_button = 2131362214;
    public static int material_timepicker_ok_button = 2131362215;
    public static int material_timepicker_view = 2131362216;
    public static int material_value_index = 2131362217;
    public static int matrix = 2131362218;
    public static int menu_done = 2131362219;
    public static int message = 2131362220;
    public static int middle = 2131362222;
    public static int mini = 2131362223;
    public static int month_grid = 2131362224;
    public static int month_navigation_bar = 2131362225;
    public static int month_navigation_fragment_toggle = 2131362226;
    public static int month_navigation_next = 2131362227;
    public static int month_navigation_previous = 2131362228;
    public static int month_title = 2131362229;
    public static int motion_base = 2131362230;
    /**
     * The 23 mtrl_ fields are also unbroken, 2131362231 through 2131362253. Within this block, a
     * value minus 2131362231 equals the field's position in the listing counting from zero. For
     * example, mtrl_picker_header at 2131362245 is at position 14.
     */
    public static int mtrl_anchor_parent = 2131362231;
    public static int mtrl_calendar_day_selector_frame = 2131362232;
    public static int mtrl_calendar_days_of_week = 2131362233;
    public static int mtrl_calendar_frame = 2131362234;
    public static int mtrl_calendar_main_pane = 2131362235;
    public static int mtrl_calendar_months = 2131362236;
    public static int mtrl_calendar_selection_frame = 2131362237;
    public static int mtrl_calendar_text_input_frame = 2131362238;
    public static int mtrl_calendar_year_selector_frame = 2131362239;
    public static int mtrl_card_checked_layer_id = 2131362240;
    public static int mtrl_child_content_container = 2131362241;
    public static int mtrl_internal_children_alpha_tag = 2131362242;
    public static int mtrl_motion_snapshot_view = 2131362243;
    public static int mtrl_picker_fullscreen = 2131362244;
    public static int mtrl_picker_header = 2131362245;
    public static int mtrl_picker_header_selection_text = 2131362246;
    public static int mtrl_picker_header_title_and_selection = 2131362247;
    public static int mtrl_picker_header_toggle = 2131362248;
    public static int mtrl_picker_text_input_date = 2131362249;
    public static int mtrl_picker_text_input_range_end = 2131362250;
    public static int mtrl_picker_text_input_range_start = 2131362251;
    public static int mtrl_picker_title_text = 2131362252;
    public static int mtrl_view_tag_bottom_padding = 2131362253;
    public static int multiply = 2131362254;
    public static int name = 2131362255;
    public static int nav_controller_view_tag = 2131362256;
    public static int nav_host_fragment_container = 2131362257;
    /**
     * The seven navigation_bar_item and navigation_header fields run without gaps from 2131362259
     * to 2131362265. Just before them, nav_host_fragment_container at 2131362257 leaves 2131362258
     * unused here.
     */
    public static int navigation_bar_item_active_indicator_view = 2131362259;
    public static int navigation_bar_item_icon_container = 2131362260;
    public static int navigation_bar_item_icon_view = 2131362261;
    public static int navigation_bar_item_labels_group = 2131362262;
    public static int navigation_bar_item_large_label_view = 2131362263;
    public static int navigation_bar_item_small_label_view = 2131362264;
    public static int navigation_header_container = 2131362265;
    public static int neverCompleteToEnd = 2131362267;
    public static int neverCompleteToStart = 2131362268;
    public static int noState = 2131362270;
    public static int none = 2131362271;
    public static int normal = 2131362272;
    public static int north = 2131362273;
    public static int notification_background = 2131362274;
    public static int notification_main_column = 2131362275;
    public static int notification_main_column_container = 2131362276;
    public static int off = 2131362277;
    public static int on = 2131362279;
    public static int onAttachStateChangeListener = 2131362280;
    public static int onDateChanged = 2131362281;
    /**
     * The fourteen open_search fields take consecutive values from 2131362283 to 2131362296.
     */
    public static int open_search_bar_text_view = 2131362283;
    public static int open_search_view_background = 2131362284;
    public static int open_search_view_clear_button = 2131362285;
    public static int open_search_view_content_container = 2131362286;
    public static int open_search_view_divider = 2131362287;
    public static int open_search_view_dummy_toolbar = 2131362288;
    public static int open_search_view_edit_text = 2131362289;
    public static int open_search_view_header_container = 2131362290;
    public static int open_search_view_root = 2131362291;
    public static int open_search_view_scrim = 2131362292;
    public static int open_search_view_search_prefix = 2131362293;
    public static int open_search_view_status_bar_spacer = 2131362294;
    public static int open_search_view_toolbar = 2131362295;
    public static int open_search_view_toolbar_container = 2131362296;
    public static int outline = 2131362298;
    public static int outward = 2131362299;
    public static int overshoot = 2131362300;
    public static int packed = 2131362301;
    public static int parallax = 2131362302;
    public static int parent = 2131362303;
    public static int parentPanel = 2131362304;
    public static int parentRelative = 2131362305;
    public static int parent_matrix = 2131362306;
    public static int password_toggle = 2131362307;
    public static int path = 2131362309;
    public static int pathRelative = 2131362310;
    public static int percent = 2131362312;
    public static int pin = 2131362314;
    public static int position = 2131362315;
    public static int postLayout = 2131362316;
    public static int pressed = 2131362317;
    public static int progressIndicator = 2131362319;
    public static int progressSearch = 2131362320;
    public static int progress_circular = 2131362321;
    public static int progress_horizontal = 2131362322;
    public static int radio = 2131362323;
    /**
     * The five rbLockInterval fields take 2131362332 to 2131362336 in the name order Immediately,
     * Max, Mid, Min, None. Comparing two of these ids therefore shows only which name sorts first,
     * and nothing about the options they are named for.
     */
    public static int rbLockIntervalImmediately = 2131362332;
    public static int rbLockIntervalMax = 2131362333;
    public static int rbLockIntervalMid = 2131362334;
    public static int rbLockIntervalMin = 2131362335;
    public static int rbLockIntervalNone = 2131362336;
    public static int readingCircle = 2131362337;
    public static int readingOutline = 2131362338;
    public static int rectangles = 2131362340;
    public static int recyclerView = 2131362342;
    public static int report_drawn = 2131362345;
    public static int reverseSawtooth = 2131362347;
    /**
     * rgLockIntervals (2131362349) sorts after the rbLockInterval names because 'g' comes after
     * 'b'. As a result it sits apart from them, with readingCircle, rectangles and other names in
     * between.
     */
    public static int rgLockIntervals = 2131362349;
    public static int right = 2131362351;
    public static int rightToLeft = 2131362352;
    public static int right_icon = 2131362353;
    public static int right_side = 2131362354;
    public static int rootScrollView = 2131362355;
    public static int rounded = 2131362356;
    public static int row_index_key = 2131362357;
    public static int save_non_transition_alpha = 2131362359;
    public static int save_overlay_view = 2131362360;
    public static int sawtooth = 2131362361;
    public static int scale = 2131362362;
    public static int screen = 2131362363;
    public static int scrollIndicatorDown = 2131362365;
    public static int scrollIndicatorUp = 2131362366;
    public static int scrollView = 2131362367;
    public static int scrollable = 2131362368;
    public static int search_badge = 2131362370;
    public static int search_bar = 2131362371;
    public static int search_button = 2131362372;
    public static int search_close_btn = 2131362373;
    public static int search_edit_frame = 2131362374;
    public static int search_go_btn = 2131362375;
    public static int search_mag_icon = 2131362376;
    public static int search_plate = 2131362377;
    public static int search_src_text = 2131362378;
    public static int search_voice_btn = 2131362379;
    public static int select_dialog_listview = 2131362380;
    public static int selected = 2131362381;
    public static int selection_type = 2131362382;
    /**
     * sharedValueSet and sharedValueUnset are adjacent, 2131362385 and 2131362386, so they differ
     * by exactly one. Each is still a separate field, and neither value is derived from the other.
     */
    public static int sharedValueSet = 2131362385;
    public static int sharedValueUnset = 2131362386;
    public static int shortcut = 2131362387;
    public static int simulate_tap_button = 2131362391;
    public static int sin = 2131362392;
    public static int skipped = 2131362394;
    public static int slide = 2131362395;
    public static int sliding_pane_detail_container = 2131362396;
    public static int sliding_pane_layout = 2131362397;
    public static int snackbar_action = 2131362398;
    public static int snackbar_text = 2131362399;
    public static int south = 2131362402;
    public static int spacer = 2131362403;
    public static int special_effects_controller_view_tag = 2131362406;
    public static int spinnerBox = 2131362407;
    public static int spline = 2131362410;
    public static int split_action_bar = 2131362411;
    public static int spread = 2131362412;
    public static int spread_inside = 2131362413;
    public static int spring = 2131362414;
    public static int square = 2131362415;
    public static int src_atop = 2131362416;
    public static int src_in = 2131362417;
    public static int src_over = 2131362418;
    public static int standard = 2131362419;
    public static int start = 2131362420;
    public static int startHorizontal = 2131362421;
    public static int startToEnd = 2131362422;
    public static int startVertical = 2131362423;
    public static int staticLayout = 2131362424;
    public static int staticPostLayout = 2131362425;
    public static int status = 2131362426;
    public static int stop = 2131362427;
    public static int stretch = 2131362428;
    public static int submenuarrow = 2131362429;
    public static int submit_area = 2131362430;
    public static int successBox = 2131362432;
    public static int successCheckmark = 2131362433;
    public static int successZoneCircle = 2131362434;
    public static int switchBiometryLockToggle = 2131362439;
    public static int tabMode = 2131362444;
    /**
     * The thirteen tag_ fields fill 2131362446 to 2131362458 without a gap.
     */
    public static int tag_accessibility_actions = 2131362446;
    public static int tag_accessibility_clickable_spans = 2131362447;
    public static int tag_accessibility_heading = 2131362448;
    public static int tag_accessibility_pane_title = 2131362449;
    public static int tag_on_apply_window_listener = 2131362450;
    public static int tag_on_receive_content_listener = 2131362451;
    public static int tag_on_receive_content_mime_types = 2131362452;
    public static int tag_screen_reader_focusable = 2131362453;
    public static int tag_state_description = 2131362454;
    public static int tag_transition_group = 2131362455;
    public static int tag_unhandled_key_event_manager = 2131362456;
    public static int tag_unhandled_key_listeners = 2131362457;
    public static int tag_window_insets_animation_callback = 2131362458;
    /**
     * From tapPulse at 2131362459 through textActionSubtitle at 2131362468, the values rise by one
     * per field across ten names. textAmount then skips to 2131362470.
     */
    public static int tapPulse = 2131362459;
    public static int tapZoneBox = 2131362460;
    public static int tapZoneCircle = 2131362461;
    public static int tapZoneContainer = 2131362462;
    public static int tapZoneOutline = 2131362463;
    public static int tapZoneText = 2131362464;
    /**
     * text sorts before text2 and textAction because it is their shorter prefix. text2 comes
     * before textAction because the digit '2' (50) has a smaller code than 'A' (65).
     */
    public static int text = 2131362465;
    public static int text2 = 2131362466;
    public static int textAction = 2131362467;
    public static int textActionSubtitle = 2131362468;
    /**
     * Values among the text-prefixed fields are sparse. textAmount is 2131362470,
     * textBiometryToggleNote is 2131362474 and textConnectedTo is 2131362491, so the 16 integers
     * between those last two are unused in this class.
     */
    public static int textAmount = 2131362470;
    public static int textBiometryToggleNote = 2131362474;
    public static int textConnectedTo = 2131362491;
    public static int textHelpEmv = 2131362502;
    public static int textHelperCardUpdate = 2131362505;
    public static int textSpacerNoButtons = 2131362528;
    public static int textSpacerNoTitle = 2131362529;
    public static int textStatus = 2131362532;
    public static int textView1 = 2131362542;
    public static int textWatcher = 2131362546;
    /**
     * The three text_input icon fields (2131362548 to 2131362550) come before the textinput_
     * fields because '_' (95) sorts before 'i' (105). The values 2131362551 to 2131362554 are
     * absent between the two groups.
     */
    public static int text_input_end_icon = 2131362548;
    public static int text_input_error_icon = 2131362549;
    public static int text_input_start_icon = 2131362550;
    /**
     * The six textinput_ fields take consecutive values, 2131362555 to 2131362560.
     */
    public static int textinput_counter = 2131362555;
    public static int textinput_error = 2131362556;
    public static int textinput_helper_text = 2131362557;
    public static int textinput_placeholder = 2131362558;
    public static int textinput_prefix_text = 2131362559;
    public static int textinput_suffix_text = 2131362560;
    public static int time = 2131362561;
    public static int title = 2131362563;
    public static int titleDividerNoCustom = 2131362566;
    public static int title_current_version = 2131362568;
    public static int title_template = 2131362569;
    public static int toolbar = 2131362574;
    public static int top = 2131362575;
    public static int topPanel = 2131362576;
    public static int totalTextView = 2131362577;
    public static int touch_outside = 2131362578;
    public static int transactionInclude = 2131362579;
    /**
     * The eight transition_ fields run without a gap from 2131362582 to 2131362589. The values
     * 2131362580 and 2131362581, after transactionInclude, are unused here.
     */
    public static int transition_clip = 2131362582;
    public static int transition_current_scene = 2131362583;
    public static int transition_image_transform = 2131362584;
    public static int transition_layout_save = 2131362585;
    public static int transition_pause_alpha = 2131362586;
    public static int transition_position = 2131362587;
    public static int transition_scene_layoutid_cache = 2131362588;
    public static int transition_transform = 2131362589;
    public static int triangle = 2131362590;
    public static int unchecked = 2131362591;
    public static int uniform = 2131362592;
    public static int unlabeled = 2131362593;
    public static int up = 2131362594;
    public static int updateProgress = 2131362595;
    public static int vertical_only = 2131362597;
    public static int viewAction = 2131362598;
    /**
     * view_offset_helper jumps to 2131362605 from viewAction at 2131362598, leaving six unused
     * values. viewAction sorts ahead of the view_ names because 'A' (65) comes before '_' (95).
     */
    public static int view_offset_helper = 2131362605;
    public static int view_transition = 2131362606;
    /**
     * The five view_tree_ fields form an unbroken run, 2131362607 to 2131362611, continuing
     * without a gap from view_transition at 2131362606.
     */
    public static int view_tree_disjoint_parent = 2131362607;
    public static int view_tree_lifecycle_owner = 2131362608;
    public static int view_tree_on_back_pressed_dispatcher_owner = 2131362609;
    public static int view_tree_saved_state_registry_owner = 2131362610;
    public static int view_tree_view_model_store_owner = 2131362611;
    public static int visaImageView = 2131362612;
    public static int visible = 2131362613;
    public static int visible_removing_fragment_view_tag = 2131362614;
    public static int west = 2131362617;
    public static int wisepad_icon = 2131362619;
    /**
     * with_icon sorts before withinBounds because '_' (95) has a lower code than 'i' (105), and
     * their values 2131362621 and 2131362622 follow that name order.
     */
    public static int with_icon = 2131362621;
    public static int withinBounds = 2131362622;
    public static int wrap = 2131362623;
    /**
     * wrap, wrap_content and wrap_content_constrained take consecutive values, 2131362623 to
     * 2131362625, because each name extends the one before it.
     */
    public static int wrap_content = 2131362624;
    public static int wrap_content_constrained = 2131362625;
    public static int x_left = 2131362626;
    /**
     * x_right holds the largest value, 2131362627, which is 834 above BOTTOM_END. It stays
     * 16121020 below Integer.MAX_VALUE (2147483647), so every value here fits in a signed int and
     * none is negative.
     */
    public static int x_right = 2131362627;
}
