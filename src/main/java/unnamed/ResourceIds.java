/*
 * Declares a flat table of named integer identifiers that other code reads as ResourceIds.name,
 * with no methods and no behaviour of its own. The field names run in character-code order, with
 * capitals before lowercase and underscore between them, and the values rise by one from each
 * field to the next. The first field, ALT, holds 2131361792, and each later field adds one for its
 * position. Every field is public, static and not final, so the class shares one mutable copy of
 * each value across the whole process. Nothing here checks or guards those values.
 */
package unnamed;

/**
 * Being abstract, the class cannot be created with new, and it has no instance members, so code
 * only uses it through its static fields. Because none of the fields is final, none is a
 * compile-time constant. A reader therefore fetches the current value at run time, and the values
 * are assigned when the class is first initialised.
 */
public abstract class ResourceIds {
    /**
     * ALT holds the smallest value and anchors the sequence: a field at zero-based position n
     * holds 2131361792 + n. For example, SHIFT is at position 7, so it holds 2131361799. Every
     * value is positive and far above zero, so no field here ever equals 0.
     */
    public static int ALT = 2131361792;

    public static int BOTTOM_END = 2131361793;

    public static int BOTTOM_START = 2131361794;

    public static int CTRL = 2131361795;

    public static int FUNCTION = 2131361796;

    public static int META = 2131361797;

    /**
     * The all-capital names come first because capital letters have lower character codes than
     * lowercase ones. NO_DEBUG sorts after META and before SHIFT for the same reason, and it takes
     * the next value in the run.
     */
    public static int NO_DEBUG = 2131361798;

    public static int SHIFT = 2131361799;

    public static int SHOW_ALL = 2131361800;

    public static int SHOW_PATH = 2131361801;

    public static int SHOW_PROGRESS = 2131361802;

    public static int SYM = 2131361803;

    public static int TOP_END = 2131361804;

    public static int TOP_START = 2131361805;

    /**
     * The first lowercase name follows directly on the last capital one, so the run of values has
     * no break between the two groups: TOP_START is 2131361805 and accelerate is 2131361806.
     */
    public static int accelerate = 2131361806;

    public static int accessibility_action_clickable_span = 2131361807;

    /**
     * The accessibility_custom_action_ suffixes are ordered as text, not as numbers, so _10
     * through _19 come between _1 and _2. Code that finds one of these by adding its suffix to the
     * value of _0 gets the wrong field. For example, _0 plus 2 is 2131361810, which is _10, not
     * _2.
     */
    public static int accessibility_custom_action_0 = 2131361808;

    public static int accessibility_custom_action_1 = 2131361809;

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
     * Because of the text ordering, _2 holds 2131361820, eleven above _1 (2131361809), not one
     * above it.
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

    /**
     * The same ordering puts _3 at 2131361831, after the whole _20 to _29 run and before _30 and
     * _31.
     */
    public static int accessibility_custom_action_3 = 2131361831;

    public static int accessibility_custom_action_30 = 2131361832;

    public static int accessibility_custom_action_31 = 2131361833;

    public static int accessibility_custom_action_4 = 2131361834;

    public static int accessibility_custom_action_5 = 2131361835;

    public static int accessibility_custom_action_6 = 2131361836;

    public static int accessibility_custom_action_7 = 2131361837;

    public static int accessibility_custom_action_8 = 2131361838;

    /**
     * _9 closes the group. The suffixes 0 through 31 fill the unbroken range 2131361808 to
     * 2131361839, 32 values in all, so the group's lowest and highest values bound it, even though
     * the values within it do not follow suffix order.
     */
    public static int accessibility_custom_action_9 = 2131361839;

    /**
     * Names that share a leading word are neighbours only because of sorting. Adjacent values here
     * imply no tie between the fields beyond their place in the alphabet.
     */
    public static int actionButtonsLayout = 2131361840;

    public static int actionCompanyFetcherToForgotCredentials = 2131361841;

    public static int actionCompanyFetcherToLoginDefault = 2131361842;

    public static int actionCompanyFetcherToLoginGoogle = 2131361843;

    public static int actionCompanyFetcherToLoginOptions = 2131361844;

    /**
     * actionDown and actionDownUp sit next to each other, but actionUp lands later, at 2131361855.
     * The fourteen names between them sort between "D" and "U", so the three values are not
     * consecutive.
     */
    public static int actionDown = 2131361845;

    public static int actionDownUp = 2131361846;

    public static int actionForgotPasswordToForgotCredentials = 2131361847;

    public static int actionLoginOptionsToLoginDefault = 2131361848;

    public static int actionLoginOptionsToLoginGoogle = 2131361849;

    public static int actionLoginToForgotPassword = 2131361850;

    public static int actionLoginToMFA = 2131361851;

    public static int actionLoginToResetPassword = 2131361852;

    public static int actionOpeningToChangePassword = 2131361853;

    public static int actionOpeningToCompanyFetcher = 2131361854;

    public static int actionUp = 2131361855;

    /**
     * The action_ names follow every actionX name because underscore (code 95) sorts after all
     * capital letters. This puts action_bar at 2131361856, one above actionUp.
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

    /**
     * Since the field is not final, any code can assign add a new value, and every later reader in
     * the process sees it. Two fields set to the same number can no longer be told apart when
     * matched by value.
     */
    public static int add = 2131361875;

    public static int adjust_height = 2131361876;

    public static int adjust_width = 2131361877;

    public static int adminOptionsLabel = 2131361878;

    public static int alertTitle = 2131361879;

    public static int aligned = 2131361880;

    public static int all = 2131361881;

    public static int allStates = 2131361882;

    public static int always = 2131361883;

    public static int amexImageView = 2131361884;

    public static int amountTextView = 2131361885;

    public static int androidx_window_activity_scope = 2131361886;

    public static int animateToEnd = 2131361887;

    public static int animateToStart = 2131361888;

    public static int antiClockwise = 2131361889;

    public static int anticipate = 2131361890;

    public static int anyDateView = 2131361891;

    public static int arc = 2131361892;

    public static int arrowDown = 2131361893;

    public static int arrowUp = 2131361894;

    public static int asConfigured = 2131361895;

    public static int async = 2131361896;

    /**
     * A switch cannot use these fields as case labels, because case labels must be constant
     * expressions and these fields are not final. Matching an incoming id against them takes an
     * if/else chain or a lookup structure instead.
     */
    public static int auto = 2131361897;

    public static int autoComplete = 2131361898;

    public static int autoCompleteToEnd = 2131361899;

    public static int autoCompleteToStart = 2131361900;

    public static int avail_info_layout = 2131361901;

    public static int availabilityColor = 2131361902;

    public static int barrier = 2131361903;

    public static int baseline = 2131361904;

    public static int beginOnFirstDraw = 2131361905;

    public static int beginning = 2131361906;

    public static int bestChoice = 2131361907;

    public static int blocking = 2131361908;

    public static int blockingView = 2131361909;

    public static int booking_info_layout = 2131361910;

    public static int bottom = 2131361911;

    public static int bottomCancel = 2131361912;

    public static int bottomNavigationView = 2131361913;

    public static int bounce = 2131361914;

    public static int bounceBoth = 2131361915;

    public static int bounceEnd = 2131361916;

    public static int bounceStart = 2131361917;

    public static int browser_actions_header_text = 2131361918;

    public static int browser_actions_menu_item_icon = 2131361919;

    public static int browser_actions_menu_item_text = 2131361920;

    public static int browser_actions_menu_items = 2131361921;

    public static int browser_actions_menu_view = 2131361922;

    public static int btAddScan = 2131361923;

    public static int btBiometryConfig = 2131361924;

    public static int btBocaBTCheckConnection = 2131361925;

    public static int btBocaBTCustomFieldName = 2131361926;

    public static int btBocaBTCustomFieldQuality = 2131361927;

    public static int btBocaBTCustomFieldResolution = 2131361928;

    public static int btBocaWifiCheckConnection = 2131361929;

    public static int btBocaWifiCustomFieldResolution = 2131361930;

    /**
     * btCancel, cancelButton (2131361986) and cancel_button (2131361987) are three separate fields
     * with three different values. Treating them as interchangeable would match only one of them.
     */
    public static int btCancel = 2131361931;

    public static int btCardReaders = 2131361932;

    public static int btCardReadersSimulation = 2131361933;

    public static int btCardReadersSimulationUpdates = 2131361934;

    public static int btChangeAll = 2131361935;

    public static int btCheckIn = 2131361936;

    public static int btCheckInAll = 2131361937;

    public static int btClearHistory = 2131361938;

    public static int btClose = 2131361939;

    public static int btConflicts = 2131361940;

    public static int btDate = 2131361941;

    public static int btDisconnectReader = 2131361942;

    public static int btEnvironment = 2131361943;

    public static int btForgotPassword = 2131361944;

    public static int btGeneratePassword = 2131361945;

    public static int btGo = 2131361946;

    public static int btGoToBooking = 2131361947;

    public static int btHelpEmv = 2131361948;

    public static int btHelpEmvCTA = 2131361949;

    public static int btHelpHideCamera = 2131361950;

    public static int btHelpOfflineMode = 2131361951;

    public static int btHelpQrScan = 2131361952;

    public static int btJoinUs = 2131361953;

    /**
     * btLogin and btLoginDefault are adjacent only because one name is a prefix of the other. A
     * shorter name always sorts before any longer name that starts with it.
     */
    public static int btLogin = 2131361954;

    public static int btLoginDefault = 2131361955;

    public static int btLoginGoogleSSO = 2131361956;

    public static int btLogout = 2131361957;

    public static int btNfc = 2131361958;

    public static int btNfcPaymentControl = 2131361959;

    public static int btNfcPaymentNote = 2131361960;

    public static int btPaymentType = 2131361961;

    public static int btPrinterConfig = 2131361962;

    public static int btPrivacyPolicy = 2131361963;

    public static int btRemoveScan = 2131361964;

    public static int btResolveAllConflicts = 2131361965;

    public static int btResolveConflict = 2131361966;

    public static int btRetry = 2131361967;

    public static int btSave = 2131361968;

    public static int btSearch = 2131361969;

    public static int btSelectClearAll = 2131361970;

    public static int btSettings = 2131361971;

    public static int btStarMicronicsCheckConnection = 2131361972;

    public static int btStarMicronicsCustomFieldName = 2131361973;

    public static int btTermsOfService = 2131361974;

    public static int btToggleAll = 2131361975;

    public static int btTryAgain = 2131361976;

    public static int btUncheck = 2131361977;

    public static int btUncheckAll = 2131361978;

    public static int btUpdateFirmware = 2131361979;

    public static int buttonPanel = 2131361980;

    public static int cache_measures = 2131361981;

    public static int callMeasure = 2131361982;

    public static int cameraPreview = 2131361983;

    public static int cameraView = 2131361984;

    public static int cancelBox = 2131361985;

    /**
     * cancelButton and cancel_button differ only in the capital B against the underscore. Since
     * 'B' sorts before '_', cancelButton gets the lower value, one below cancel_button.
     */
    public static int cancelButton = 2131361986;

    public static int cancel_button = 2131361987;

    public static int cancelledBadge = 2131361988;

    public static int carryVelocity = 2131361989;

    public static int center = 2131361990;

    public static int centerCrop = 2131361991;

    public static int centerInside = 2131361992;

    public static int center_horizontal = 2131361993;

    public static int center_vertical = 2131361994;

    public static int chain = 2131361995;

    public static int chain2 = 2131361996;

    public static int chains = 2131361997;

    public static int checkbox = 2131361998;

    public static int checked = 2131361999;

    /**
     * Its value, 2131362000, follows from the formula in the same way as the others: 2131362000
     * minus 2131361792 is 208, so chronometer is the field at position 208.
     */
    public static int chronometer = 2131362000;

    public static int circle_center = 2131362001;

    public static int clear_text = 2131362002;

    public static int clip_horizontal = 2131362003;

    public static int clip_vertical = 2131362004;

    public static int clockwise = 2131362005;

    public static int closest = 2131362006;

    public static int collapseActionView = 2131362007;

    public static int companyFetcherFragment = 2131362008;

    public static int companyInfoView = 2131362009;

    public static int compatible = 2131362010;

    public static int compress = 2131362011;

    public static int confirm_button = 2131362012;

    public static int conflictReasonContainer = 2131362013;

    public static int conflictsContainer = 2131362014;

    public static int constraint = 2131362015;

    /**
     * container is a separate value from containerAvailability and the other longer names that
     * begin with it. The shorter name sorts first, so it holds the lowest value of that prefix
     * group.
     */
    public static int container = 2131362016;

    public static int containerAvailability = 2131362017;

    public static int containerBiometricToggles = 2131362018;

    public static int containerFeatureToggles = 2131362019;

    public static int containerNotes = 2131362020;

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

    public static int custom_fields_layout = 2131362032;

    public static int cut = 2131362033;

    public static int dark = 2131362034;

    public static int dataBinding = 2131362035;

    public static int datePicker = 2131362036;

    public static int date_picker_actions = 2131362037;

    public static int decelerate = 2131362038;

    public static int decelerateAndComplete = 2131362039;

    public static int decor_content_parent = 2131362040;

    public static int default_activity_button = 2131362041;

    public static int deltaRelative = 2131362042;

    public static int dependency_ordering = 2131362043;

    public static int design_bottom_sheet = 2131362044;

    public static int design_menu_item_action_area = 2131362045;

    public static int design_menu_item_action_area_stub = 2131362046;

    public static int design_menu_item_text = 2131362047;

    public static int design_navigation_view = 2131362048;

    public static int deviceBatteryLevel = 2131362049;

    public static int deviceName = 2131362050;

    public static int deviceState = 2131362051;

    public static int deviceStateProgress = 2131362052;

    public static int deviceVersion = 2131362053;

    public static int dialog_button = 2131362054;

    public static int dimensions = 2131362055;

    public static int direct = 2131362056;

    public static int disableHome = 2131362057;

    public static int disableIntraAutoTransition = 2131362058;

    public static int disablePostScroll = 2131362059;

    public static int disableScroll = 2131362060;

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

    /**
     * end holds 2131362081, and endToStart follows it at 2131362082. A name that extends end
     * always sorts after end itself.
     */
    public static int end = 2131362081;

    public static int endToStart = 2131362082;

    public static int enterAlways = 2131362083;

    public static int enterAlwaysCollapsed = 2131362084;

    public static int errorBox = 2131362085;

    public static int errorIcon = 2131362086;

    public static int errorView = 2131362087;

    public static int escape = 2131362088;

    public static int event_info_layout = 2131362089;

    public static int exitUntilCollapsed = 2131362090;

    public static int expand_activities_button = 2131362091;

    public static int expanded_menu = 2131362092;

    public static int fade = 2131362093;

    public static int fill = 2131362094;

    public static int fillCenter = 2131362095;

    public static int fillEnd = 2131362096;

    public static int fillStart = 2131362097;

    public static int fill_horizontal = 2131362098;

    public static int fill_vertical = 2131362099;

    public static int filled = 2131362100;

    public static int fingerprint_description = 2131362101;

    public static int fingerprint_error = 2131362102;

    public static int fingerprint_icon = 2131362103;

    public static int fingerprint_subtitle = 2131362104;

    public static int fitCenter = 2131362105;

    public static int fitEnd = 2131362106;

    public static int fitStart = 2131362107;

    public static int fitToContents = 2131362108;

    public static int fitXY = 2131362109;

    public static int fixed = 2131362110;

    public static int flip = 2131362111;

    public static int floating = 2131362112;

    public static int forever = 2131362113;

    public static int forgotCredentialsFragment = 2131362114;

    public static int forgotPasswordFragment = 2131362115;

    public static int fragment = 2131362116;

    public static int fragment_container_view = 2131362117;

    public static int fragment_container_view_tag = 2131362118;

    public static int frost = 2131362119;

    public static int fullscreen_header = 2131362120;

    public static int genericErrorTextView = 2131362121;

    public static int ghost_view = 2131362122;

    public static int ghost_view_holder = 2131362123;

    public static int gone = 2131362124;

    public static int googleSignInButton = 2131362125;

    public static int graph = 2131362126;

    public static int graph_wrap = 2131362127;

    public static int group_divider = 2131362128;

    public static int grouping = 2131362129;

    public static int groups = 2131362130;

    public static int header_title = 2131362131;

    public static int hide_ime_id = 2131362132;

    public static int hideable = 2131362133;

    public static int home = 2131362134;

    public static int homeAsUp = 2131362135;

    public static int honorRequest = 2131362136;

    public static int horizontal_only = 2131362137;

    public static int icon = 2131362138;

    public static int iconInfo = 2131362139;

    public static int icon_group = 2131362140;

    public static int icon_only = 2131362141;

    public static int ifRoom = 2131362142;

    public static int ignore = 2131362143;

    public static int ignoreRequest = 2131362144;

    public static int ignoredForDefault = 2131362145;

    public static int image = 2131362146;

    public static int imageBiometric = 2131362147;

    public static int imageCompanyLogo = 2131362148;

    public static int imageCynozaLogo = 2131362149;

    public static int image_logo = 2131362150;

    public static int imgBluetooth = 2131362151;

    public static int imgSuccess = 2131362152;

    public static int immediateStop = 2131362153;

    public static int included = 2131362154;

    public static int indeterminate = 2131362155;

    public static int info = 2131362156;

    public static int invisible = 2131362157;

    public static int inward = 2131362158;

    public static int italic = 2131362159;

    public static int item_custom_field_name = 2131362160;

    public static int item_custom_field_spacer = 2131362161;

    public static int item_custom_field_value = 2131362162;

    public static int item_touch_helper_previous_elevation = 2131362163;

    public static int jumpToEnd = 2131362164;

    public static int jumpToStart = 2131362165;

    public static int labeled = 2131362166;

    public static int layout = 2131362167;

    public static int layout_default_check_in_status = 2131362168;

    public static int layout_dry_scan = 2131362169;

    public static int layout_hide_camera = 2131362170;

    public static int layout_multi_scan_error = 2131362171;

    public static int layout_multi_scan_label = 2131362172;

    public static int layout_offline_mode = 2131362173;

    public static int left = 2131362174;

    public static int leftToRight = 2131362175;

    public static int legacy = 2131362176;

    public static int light = 2131362177;

    public static int line1 = 2131362178;

    public static int line3 = 2131362179;

    public static int linear = 2131362180;

    public static int listMode = 2131362181;

    public static int list_item = 2131362182;

    public static int loading = 2131362183;

    public static int locale = 2131362184;

    public static int loginDefaultFragment = 2131362185;

    public static int loginGoogleFragment = 2131362186;

    public static int loginOptionsFragment = 2131362187;

    public static int logoContainer = 2131362188;

    public static int ltr = 2131362189;

    public static int m2_icon = 2131362190;

    public static int m3_side_sheet = 2131362191;

    public static int manageButtonsContainer = 2131362192;

    public static int marquee = 2131362193;

    public static int masked = 2131362194;

    public static int mastercardImageView = 2131362195;

    public static int match_constraint = 2131362196;

    /**
     * match_parent and match_constraint are neighbours with values 2131362197 and 2131362196. In
     * character order "c" precedes "p", so match_constraint comes first and holds the lower value.
     */
    public static int match_parent = 2131362197;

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

    /**
     * matrix sorts after every material_ name because "matr" follows "mate". That is why it lands
     * at 2131362218, after material_value_index, rather than beside match_parent.
     */
    public static int matrix = 2131362218;

    public static int menu_done = 2131362219;

    public static int message = 2131362220;

    public static int mfaFragment = 2131362221;

    public static int middle = 2131362222;

    public static int mini = 2131362223;

    public static int month_grid = 2131362224;

    public static int month_navigation_bar = 2131362225;

    public static int month_navigation_fragment_toggle = 2131362226;

    public static int month_navigation_next = 2131362227;

    public static int month_navigation_previous = 2131362228;

    public static int month_title = 2131362229;

    public static int motion_base = 2131362230;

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

    /**
     * multiply follows the whole mtrl_ group because "mu" sorts after "mt". This gives it
     * 2131362254, one above mtrl_view_tag_bottom_padding.
     */
    public static int multiply = 2131362254;

    public static int name = 2131362255;

    public static int nav_controller_view_tag = 2131362256;

    public static int nav_host_fragment_container = 2131362257;

    public static int nav_login = 2131362258;

    public static int navigation_bar_item_active_indicator_view = 2131362259;

    public static int navigation_bar_item_icon_container = 2131362260;

    public static int navigation_bar_item_icon_view = 2131362261;

    public static int navigation_bar_item_labels_group = 2131362262;

    public static int navigation_bar_item_large_label_view = 2131362263;

    public static int navigation_bar_item_small_label_view = 2131362264;

    public static int navigation_header_container = 2131362265;

    public static int never = 2131362266;

    public static int neverCompleteToEnd = 2131362267;

    public static int neverCompleteToStart = 2131362268;

    public static int noScroll = 2131362269;

    public static int noState = 2131362270;

    public static int none = 2131362271;

    public static int normal = 2131362272;

    public static int north = 2131362273;

    public static int notification_background = 2131362274;

    public static int notification_main_column = 2131362275;

    public static int notification_main_column_container = 2131362276;

    public static int off = 2131362277;

    public static int offline_info_layout = 2131362278;

    public static int on = 2131362279;

    public static int onAttachStateChangeListener = 2131362280;

    public static int onDateChanged = 2131362281;

    public static int onInterceptTouchReturnSwipe = 2131362282;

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

    /**
     * openingFragment comes after the open_search_view_ run, since '_' (95) is lower than 'i'
     * (105). It therefore holds 2131362297.
     */
    public static int openingFragment = 2131362297;

    public static int outline = 2131362298;

    public static int outward = 2131362299;

    public static int overshoot = 2131362300;

    public static int packed = 2131362301;

    public static int parallax = 2131362302;

    /**
     * parent, parentPanel, parentRelative and parent_matrix take four consecutive values,
     * 2131362303 through 2131362306. Their order is set by the character codes of 'P' (80), 'R'
     * (82) and '_' (95).
     */
    public static int parent = 2131362303;

    public static int parentPanel = 2131362304;

    public static int parentRelative = 2131362305;

    public static int parent_matrix = 2131362306;

    public static int password_toggle = 2131362307;

    public static int pastBadge = 2131362308;

    public static int path = 2131362309;

    public static int pathRelative = 2131362310;

    public static int peekHeight = 2131362311;

    public static int percent = 2131362312;

    public static int performance = 2131362313;

    public static int pin = 2131362314;

    public static int position = 2131362315;

    public static int postLayout = 2131362316;

    public static int pressed = 2131362317;

    public static int profilePictureView = 2131362318;

    public static int progressIndicator = 2131362319;

    public static int progressSearch = 2131362320;

    public static int progress_circular = 2131362321;

    public static int progress_horizontal = 2131362322;

    public static int radio = 2131362323;

    public static int radioCustom = 2131362324;

    public static int radioDemo = 2131362325;

    public static int radioPrinterBocaBT = 2131362326;

    public static int radioPrinterBocaWiFi = 2131362327;

    public static int radioPrinterDefault = 2131362328;

    public static int radioPrinterStar = 2131362329;

    public static int radioProduction = 2131362330;

    public static int ratio = 2131362331;

    public static int rbLockIntervalImmediately = 2131362332;

    public static int rbLockIntervalMax = 2131362333;

    public static int rbLockIntervalMid = 2131362334;

    public static int rbLockIntervalMin = 2131362335;

    public static int rbLockIntervalNone = 2131362336;

    public static int readingCircle = 2131362337;

    public static int readingOutline = 2131362338;

    public static int rebookedBadge = 2131362339;

    public static int rectangles = 2131362340;

    public static int recyclerConflictsView = 2131362341;

    public static int recyclerView = 2131362342;

    public static int refresh = 2131362343;

    public static int refreshButton = 2131362344;

    public static int report_drawn = 2131362345;

    public static int resetPasswordFragment = 2131362346;

    public static int reverseSawtooth = 2131362347;

    public static int rgEnvironment = 2131362348;

    public static int rgLockIntervals = 2131362349;

    public static int rgPrinters = 2131362350;

    public static int right = 2131362351;

    public static int rightToLeft = 2131362352;

    public static int right_icon = 2131362353;

    public static int right_side = 2131362354;

    public static int rootScrollView = 2131362355;

    public static int rounded = 2131362356;

    /**
     * row_index_key is assigned at class initialisation like every other field here. It is not
     * final, so it can still be reassigned afterwards.
     */
    public static int row_index_key = 2131362357;

    public static int rtl = 2131362358;

    public static int save_non_transition_alpha = 2131362359;

    public static int save_overlay_view = 2131362360;

    public static int sawtooth = 2131362361;

    public static int scale = 2131362362;

    public static int screen = 2131362363;

    public static int scroll = 2131362364;

    public static int scrollIndicatorDown = 2131362365;

    public static int scrollIndicatorUp = 2131362366;

    public static int scrollView = 2131362367;

    public static int scrollable = 2131362368;

    public static int searchView = 2131362369;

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

    public static int settings = 2131362383;

    public static int share = 2131362384;

    public static int sharedValueSet = 2131362385;

    public static int sharedValueUnset = 2131362386;

    public static int shortcut = 2131362387;

    public static int showCustom = 2131362388;

    public static int showHome = 2131362389;

    public static int showTitle = 2131362390;

    public static int simulate_tap_button = 2131362391;

    public static int sin = 2131362392;

    public static int skipCollapsed = 2131362393;

    public static int skipped = 2131362394;

    public static int slide = 2131362395;

    public static int sliding_pane_detail_container = 2131362396;

    public static int sliding_pane_layout = 2131362397;

    public static int snackbar_action = 2131362398;

    public static int snackbar_text = 2131362399;

    public static int snap = 2131362400;

    public static int snapMargins = 2131362401;

    public static int south = 2131362402;

    public static int spacer = 2131362403;

    public static int spacer_before_actions = 2131362404;

    public static int spacer_before_multiscanning_data = 2131362405;

    public static int special_effects_controller_view_tag = 2131362406;

    public static int spinnerBox = 2131362407;

    public static int spinnerCheckInMode = 2131362408;

    public static int spinner_default_check_in_status = 2131362409;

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

    public static int subtitle = 2131362431;

    public static int successBox = 2131362432;

    public static int successCheckmark = 2131362433;

    public static int successZoneCircle = 2131362434;

    public static int supportScrollUp = 2131362435;

    public static int switchApplyCheckIn = 2131362436;

    public static int switchAutoFill = 2131362437;

    public static int switchBiometric = 2131362438;

    public static int switchBiometryLockToggle = 2131362439;

    public static int switchHideCamera = 2131362440;

    public static int switchHttps = 2131362441;

    public static int switchMultiscanEnabled = 2131362442;

    public static int switchOfflineMode = 2131362443;

    public static int tabMode = 2131362444;

    public static int tabWebView = 2131362445;

    /**
     * The tag_ names share a prefix and therefore form one unbroken block, from 2131362446 to
     * 2131362458. Ranges like this hold only while no new name sorts into the middle of the
     * prefix.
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

    public static int tapPulse = 2131362459;

    public static int tapZoneBox = 2131362460;

    public static int tapZoneCircle = 2131362461;

    public static int tapZoneContainer = 2131362462;

    public static int tapZoneOutline = 2131362463;

    public static int tapZoneText = 2131362464;

    /**
     * text and text2 are consecutive values (2131362465 and 2131362466). The bare name comes first
     * because a prefix sorts before its extensions.
     */
    public static int text = 2131362465;

    public static int text2 = 2131362466;

    public static int textAction = 2131362467;

    public static int textActionSubtitle = 2131362468;

    public static int textAffiliate = 2131362469;

    public static int textAmount = 2131362470;

    public static int textAvailability = 2131362471;

    public static int textAvailabilityTime = 2131362472;

    public static int textBiometryConfigStatus = 2131362473;

    public static int textBiometryToggleNote = 2131362474;

    public static int textBocaBTCustomFieldName = 2131362475;

    public static int textBocaBTCustomFieldQuality = 2131362476;

    public static int textBocaBTCustomFieldResolution = 2131362477;

    public static int textBocaWifiCustomFieldResolution = 2131362478;

    public static int textBookingBadge = 2131362479;

    public static int textBookingStatus = 2131362480;

    public static int textBreakdown = 2131362481;

    public static int textBreakdownStatus = 2131362482;

    public static int textCardReaderId = 2131362483;

    public static int textCheckInModeLabel = 2131362484;

    public static int textCheckingInAs = 2131362485;

    public static int textClearHistory = 2131362486;

    public static int textCompanyName = 2131362487;

    public static int textConflictReason = 2131362488;

    public static int textConflictTimestamp = 2131362489;

    public static int textConflictsNotes = 2131362490;

    public static int textConnectedTo = 2131362491;

    public static int textDefaultCheckInStatusLabel = 2131362492;

    public static int textDetails = 2131362493;

    public static int textEnd = 2131362494;

    public static int textEnvironment = 2131362495;

    public static int textForgotCredentials = 2131362496;

    public static int textHeaderInformation = 2131362497;

    public static int textHelp1 = 2131362498;

    public static int textHelp2 = 2131362499;

    public static int textHelp3 = 2131362500;

    public static int textHelp4 = 2131362501;

    public static int textHelpEmv = 2131362502;

    public static int textHelpMfa = 2131362503;

    public static int textHelpSupport = 2131362504;

    public static int textHelperCardUpdate = 2131362505;

    public static int textHelperForgotUsername = 2131362506;

    public static int textHideCameraLabel = 2131362507;

    public static int textInputBocaWifiCustomFieldIP = 2131362508;

    public static int textInputLayoutEmail = 2131362509;

    public static int textInputLayoutHost = 2131362510;

    public static int textInputLayoutOtpCode = 2131362511;

    public static int textInputLayoutPassword = 2131362512;

    public static int textInputLayoutShortname = 2131362513;

    public static int textInputLayoutUsername = 2131362514;

    public static int textLearnMore = 2131362515;

    public static int textNfcStatus = 2131362516;

    public static int textNoAvails = 2131362517;

    public static int textOfflineModeCaption = 2131362518;

    public static int textOfflineModeStatus = 2131362519;

    public static int textOfflineNote = 2131362520;

    public static int textOrder = 2131362521;

    public static int textPaymentType = 2131362522;

    public static int textPrinterType = 2131362523;

    public static int textPrivacySectionTitle = 2131362524;

    public static int textRebooked = 2131362525;

    public static int textSeatAssignment = 2131362526;

    public static int textSendNewCode = 2131362527;

    public static int textSpacerNoButtons = 2131362528;

    public static int textSpacerNoTitle = 2131362529;

    public static int textStarMicronicsCustomFieldName = 2131362530;

    public static int textStart = 2131362531;

    public static int textStatus = 2131362532;

    public static int textStatusSubtitle = 2131362533;

    public static int textSubtitleForgotPassword = 2131362534;

    public static int textSubtitleMfa = 2131362535;

    public static int textTimestamp = 2131362536;

    public static int textTitleHeader = 2131362537;

    public static int textToday = 2131362538;

    public static int textTop = 2131362539;

    public static int textUsername = 2131362540;

    public static int textVersionName = 2131362541;

    public static int textView1 = 2131362542;

    public static int textView2 = 2131362543;

    public static int textViewCompanyName = 2131362544;

    public static int textWaivers = 2131362545;

    /**
     * textWatcher is the last of the textX names. 'W' (87) sorts below '_' (95), so the text_
     * names come after it, starting with text_hide_camera_note at 2131362547.
     */
    public static int textWatcher = 2131362546;

    public static int text_hide_camera_note = 2131362547;

    public static int text_input_end_icon = 2131362548;

    public static int text_input_error_icon = 2131362549;

    public static int text_input_start_icon = 2131362550;

    public static int text_multiscanning = 2131362551;

    public static int text_number_of_scans = 2131362552;

    public static int text_offline_mode_note = 2131362553;

    public static int text_valid_duration = 2131362554;

    /**
     * textinput_ follows all text_ names because '_' (95) is lower than 'i' (105). This places
     * textinput_counter at 2131362555, directly after text_valid_duration.
     */
    public static int textinput_counter = 2131362555;

    public static int textinput_error = 2131362556;

    public static int textinput_helper_text = 2131362557;

    public static int textinput_placeholder = 2131362558;

    public static int textinput_prefix_text = 2131362559;

    public static int textinput_suffix_text = 2131362560;

    public static int time = 2131362561;

    public static int timeBreakdown = 2131362562;

    public static int title = 2131362563;

    public static int titleContainer = 2131362564;

    public static int titleDivider = 2131362565;

    public static int titleDividerNoCustom = 2131362566;

    public static int title_container_multiscanning = 2131362567;

    public static int title_current_version = 2131362568;

    public static int title_template = 2131362569;

    public static int titles_container = 2131362570;

    public static int toggle = 2131362571;

    public static int toggleAnyDate = 2131362572;

    public static int toggleFlashlightButton = 2131362573;

    public static int toolbar = 2131362574;

    public static int top = 2131362575;

    public static int topPanel = 2131362576;

    public static int totalTextView = 2131362577;

    public static int touch_outside = 2131362578;

    public static int transactionInclude = 2131362579;

    public static int transitionToEnd = 2131362580;

    public static int transitionToStart = 2131362581;

    public static int transition_clip = 2131362582;

    public static int transition_current_scene = 2131362583;

    public static int transition_image_transform = 2131362584;

    public static int transition_layout_save = 2131362585;

    public static int transition_pause_alpha = 2131362586;

    public static int transition_position = 2131362587;

    public static int transition_scene_layoutid_cache = 2131362588;

    public static int transition_transform = 2131362589;

    public static int triangle = 2131362590;

    /**
     * unchecked, uniform, unlabeled and up are consecutive, 2131362591 through 2131362594. Their
     * order follows the letters after the shared "u".
     */
    public static int unchecked = 2131362591;

    public static int uniform = 2131362592;

    public static int unlabeled = 2131362593;

    public static int up = 2131362594;

    public static int updateProgress = 2131362595;

    public static int useLogo = 2131362596;

    public static int vertical_only = 2131362597;

    public static int viewAction = 2131362598;

    public static int viewBocaBTCustomFields = 2131362599;

    public static int viewBocaWifiCustomFields = 2131362600;

    public static int viewCustomFields = 2131362601;

    public static int viewNoConnection = 2131362602;

    public static int viewShortname = 2131362603;

    public static int viewStarMicronicsCustomFields = 2131362604;

    public static int view_offset_helper = 2131362605;

    public static int view_transition = 2131362606;

    public static int view_tree_disjoint_parent = 2131362607;

    public static int view_tree_lifecycle_owner = 2131362608;

    public static int view_tree_on_back_pressed_dispatcher_owner = 2131362609;

    public static int view_tree_saved_state_registry_owner = 2131362610;

    public static int view_tree_view_model_store_owner = 2131362611;

    public static int visaImageView = 2131362612;

    public static int visible = 2131362613;

    public static int visible_removing_fragment_view_tag = 2131362614;

    public static int webView = 2131362615;

    public static int webViewWrapper = 2131362616;

    public static int west = 2131362617;

    public static int wide = 2131362618;

    public static int wisepad_icon = 2131362619;

    /**
     * withText, with_icon and withinBounds are ordered by the codes of 'T' (84), '_' (95) and 'i'
     * (105). They take 2131362620, 2131362621 and 2131362622 in that order.
     */
    public static int withText = 2131362620;

    public static int with_icon = 2131362621;

    public static int withinBounds = 2131362622;

    public static int wrap = 2131362623;

    /**
     * wrap, wrap_content and wrap_content_constrained rise by one each, 2131362623 to 2131362625,
     * because each name extends the one before it.
     */
    public static int wrap_content = 2131362624;

    public static int wrap_content_constrained = 2131362625;

    public static int x_left = 2131362626;

    /**
     * x_right is the last field and holds the largest value, 2131362627. That is 16121020 below
     * the largest int, 2147483647, so the sequence can grow by that many more values before it
     * would overflow.
     */
    public static int x_right = 2131362627;
}
