/*
 * Gives each of 609 names a distinct int constant, all held as public static final fields on one
 * final class with no methods, so there is no shared mutable state and no required call order. The
 * fields are sorted by name using plain character codes, with uppercase before lowercase, digits
 * before underscore and underscore before lowercase letters. The values climb by exactly one down
 * the list, from 2131296256 on the first field to 2131296864 on the last. As a result, comparing
 * two of these constants as numbers gives the same order as comparing their names character by
 * character. Because each initializer is a literal, every field is a compile-time constant that
 * the compiler copies into any class reading it, so a changed value only reaches callers once they
 * are recompiled too.
 */
package britebex.cosysaykeyboard;

/**
 * Declared final and holding only static fields, so callers read the constants through the class
 * name and nothing can subclass it to add or hide fields. Every value here is unique, and Java
 * requires the case labels of one switch to differ, so any mix of these fields can serve as labels
 * in a single switch without a duplicate-label compile error.
 */
public final class ViewIds {
    /**
     * The base of the sequence is 2131296256. The field at zero-based position n in this list
     * holds 2131296256 + n. For example, ALT is position 0, CIRCLE is position 1 and holds
     * 2131296257, and the last field, at position 608, holds 2131296864. A field inserted anywhere
     * but the end either breaks this one-step rule or forces every later value up by one.
     */
    public static final int ALT = 2131296256;
    public static final int CIRCLE = 2131296257;
    public static final int CTRL = 2131296258;
    public static final int FLOWER = 2131296259;
    public static final int FUNCTION = 2131296260;
    /**
     * GoToSettingsButton falls between FUNCTION and META because 'G' (71) lies between 'F' (70)
     * and 'M' (77). Being at position 5, it holds 2131296256 + 5 = 2131296261, as shown.
     */
    public static final int GoToSettingsButton = 2131296261;
    public static final int META = 2131296262;
    /**
     * NO_DEBUG sits after META because 'N' (78) comes after 'M' (77). Its position 7 gives
     * 2131296256 + 7 = 2131296263.
     */
    public static final int NO_DEBUG = 2131296263;
    public static final int SHIFT = 2131296264;
    /**
     * SHOW_ALL follows SHIFT because, at the third character, 'O' (79) comes after 'I' (73). The
     * three SHOW_ fields then order by what follows the underscore: 'A', 'P', then 'S' for the
     * later SHOW_PROGRESS.
     */
    public static final int SHOW_ALL = 2131296265;
    public static final int SHOW_PATH = 2131296266;
    public static final int SHOW_PROGRESS = 2131296267;
    /**
     * SYM precedes SetKeyboardButton because the second characters compare as 'Y' (89) against 'e'
     * (101), and every uppercase code (65 to 90) is lower than every lowercase code (97 to 122).
     * So all-caps names finish their run before mixed-case names with the same first letter.
     */
    public static final int SYM = 2131296268;
    public static final int SetKeyboardButton = 2131296269;
    public static final int SetUpFrameLayout = 2131296270;
    /**
     * TV_def_lang, TV_def_tr and TV_def_translate close the block of names that start with an
     * uppercase letter. That block has 18 fields, at positions 0 to 17. TV_def_tr precedes
     * TV_def_translate because a name that is a prefix of another sorts first.
     */
    public static final int TV_def_lang = 2131296271;
    public static final int TV_def_tr = 2131296272;
    public static final int TV_def_translate = 2131296273;
    /**
     * The first name starting with a lowercase letter begins here, at position 18, so accelerate
     * holds 2131296256 + 18 = 2131296274. Every uppercase-initial name has a lower value than
     * every lowercase-initial name.
     */
    public static final int accelerate = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * The 32 fields with numeric suffixes 0 to 31 are ordered as text, not as numbers. After _0
     * and _1 come _10 through _19, then _2, then _20 through _29, and so on. So a suffix does not
     * equal the offset from _0. For example, _0 is 2131296276 while _2 is 2131296288, twelve
     * higher, because _1 and the ten fields _10 to _19 sit between them.
     */
    public static final int accessibility_custom_action_0 = 2131296276;
    public static final int accessibility_custom_action_1 = 2131296277;
    public static final int accessibility_custom_action_10 = 2131296278;
    public static final int accessibility_custom_action_11 = 2131296279;
    public static final int accessibility_custom_action_12 = 2131296280;
    public static final int accessibility_custom_action_13 = 2131296281;
    public static final int accessibility_custom_action_14 = 2131296282;
    public static final int accessibility_custom_action_15 = 2131296283;
    public static final int accessibility_custom_action_16 = 2131296284;
    public static final int accessibility_custom_action_17 = 2131296285;
    public static final int accessibility_custom_action_18 = 2131296286;
    public static final int accessibility_custom_action_19 = 2131296287;
    /**
     * accessibility_custom_action_2 is where the suffix count resumes after the ten-to-nineteen
     * run. Its value, 2131296288, sits at position 32, which matches 2131296256 + 32.
     */
    public static final int accessibility_custom_action_2 = 2131296288;
    public static final int accessibility_custom_action_20 = 2131296289;
    public static final int accessibility_custom_action_21 = 2131296290;
    public static final int accessibility_custom_action_22 = 2131296291;
    public static final int accessibility_custom_action_23 = 2131296292;
    public static final int accessibility_custom_action_24 = 2131296293;
    public static final int accessibility_custom_action_25 = 2131296294;
    public static final int accessibility_custom_action_26 = 2131296295;
    public static final int accessibility_custom_action_27 = 2131296296;
    public static final int accessibility_custom_action_28 = 2131296297;
    public static final int accessibility_custom_action_29 = 2131296298;
    /**
     * _3 follows _29 and precedes _30, because after the shared prefix '3' is compared against '2'
     * and then against "30". A name that is a prefix of another sorts first.
     */
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    public static final int accessibility_custom_action_9 = 2131296307;
    /**
     * action0 precedes action_bar because, after the common "action", '0' (48) is lower than '_'
     * (95). Any digit continuation of a name sorts ahead of an underscore continuation.
     */
    public static final int action0 = 2131296308;
    public static final int action_bar = 2131296309;
    public static final int action_bar_activity_content = 2131296310;
    public static final int action_bar_container = 2131296311;
    public static final int action_bar_root = 2131296312;
    public static final int action_bar_spinner = 2131296313;
    public static final int action_bar_subtitle = 2131296314;
    public static final int action_bar_title = 2131296315;
    /**
     * action_button1 to action_button7 each hold a single-digit suffix, so their text order
     * matches numeric order. action_button_more follows them because '_' (95) is above every
     * digit.
     */
    public static final int action_button1 = 2131296316;
    public static final int action_button2 = 2131296317;
    public static final int action_button3 = 2131296318;
    public static final int action_button4 = 2131296319;
    public static final int action_button5 = 2131296320;
    public static final int action_button6 = 2131296321;
    public static final int action_button7 = 2131296322;
    public static final int action_button_more = 2131296323;
    public static final int action_container = 2131296324;
    public static final int action_context_bar = 2131296325;
    public static final int action_divider = 2131296326;
    public static final int action_image = 2131296327;
    public static final int action_menu_divider = 2131296328;
    public static final int action_menu_presenter = 2131296329;
    public static final int action_mode_bar = 2131296330;
    public static final int action_mode_bar_stub = 2131296331;
    public static final int action_mode_close_button = 2131296332;
    public static final int action_text = 2131296333;
    /**
     * actions comes after action_text and the other action_ names because, at the seventh
     * character, '_' (95) is lower than 's' (115). Its value is 2131296334, at position 78.
     */
    public static final int actions = 2131296334;
    public static final int activity_chooser_view_content = 2131296335;
    public static final int add = 2131296336;
    public static final int additional_buttons_layout = 2131296337;
    public static final int adjust_height = 2131296338;
    public static final int adjust_width = 2131296339;
    public static final int ads_content_layout = 2131296340;
    public static final int ads_header_layout = 2131296341;
    public static final int alertTitle = 2131296342;
    public static final int aligned = 2131296343;
    public static final int all = 2131296344;
    public static final int always = 2131296345;
    public static final int animateToEnd = 2131296346;
    public static final int animateToStart = 2131296347;
    public static final int asConfigured = 2131296348;
    public static final int async = 2131296349;
    public static final int auto = 2131296350;
    /**
     * autoComplete is at position 95 and holds 2131296256 + 95 = 2131296351. autoCompleteToEnd and
     * autoCompleteToStart follow, because a name sorts before longer names that begin with it.
     */
    public static final int autoComplete = 2131296351;
    public static final int autoCompleteToEnd = 2131296352;
    public static final int autoCompleteToStart = 2131296353;
    /**
     * auto_translate_checkbox follows the autoComplete names: at the fifth character, '_' (95) is
     * above 'C' (67). It holds 2131296354, at position 98.
     */
    public static final int auto_translate_checkbox = 2131296354;
    public static final int back_translate_button = 2131296355;
    public static final int barrier = 2131296356;
    public static final int baseline = 2131296357;
    public static final int beginOnFirstDraw = 2131296358;
    public static final int beginning = 2131296359;
    public static final int blocking = 2131296360;
    public static final int bottom = 2131296361;
    public static final int bounce = 2131296362;
    public static final int browser_actions_header_text = 2131296363;
    public static final int browser_actions_menu_item_icon = 2131296364;
    public static final int browser_actions_menu_item_text = 2131296365;
    public static final int browser_actions_menu_items = 2131296366;
    public static final int browser_actions_menu_view = 2131296367;
    /**
     * The run of btn_ names starts here at 2131296368, position 112. Inside it, names order by the
     * text after the shared prefix, so for example btn_close, btn_close_additional_panel,
     * btn_close_dialog and btn_close_widget stay together.
     */
    public static final int btn_action_backspace = 2131296368;
    public static final int btn_addition_action1 = 2131296369;
    public static final int btn_addition_action2 = 2131296370;
    public static final int btn_apply_theme = 2131296371;
    public static final int btn_buy_more_symbols = 2131296372;
    public static final int btn_change_lng = 2131296373;
    public static final int btn_clear_history = 2131296374;
    public static final int btn_close = 2131296375;
    public static final int btn_close_additional_panel = 2131296376;
    public static final int btn_close_dialog = 2131296377;
    public static final int btn_close_widget = 2131296378;
    public static final int btn_delete = 2131296379;
    public static final int btn_delete_theme = 2131296380;
    public static final int btn_edit_theme = 2131296381;
    public static final int btn_facebook = 2131296382;
    public static final int btn_from_lng = 2131296383;
    public static final int btn_highlight_background = 2131296384;
    public static final int btn_keyboard_background_color = 2131296385;
    public static final int btn_keyboard_background_image = 2131296386;
    public static final int btn_next_step = 2131296387;
    public static final int btn_open_settings = 2131296388;
    public static final int btn_purchase_history = 2131296389;
    public static final int btn_save = 2131296390;
    public static final int btn_share_theme = 2131296391;
    public static final int btn_style_keyboard_background = 2131296392;
    public static final int btn_switch_to_keyboard = 2131296393;
    public static final int btn_symbol_key_background = 2131296394;
    public static final int btn_system_key_background = 2131296395;
    public static final int btn_telegram = 2131296396;
    public static final int btn_to_lng = 2131296397;
    public static final int btn_translate = 2131296398;
    public static final int btn_update_consent = 2131296399;
    public static final int btn_vk = 2131296400;
    public static final int btn_watch_ads = 2131296401;
    public static final int btn_youtube = 2131296402;
    /**
     * button1 follows the btn_ run because, at the second character, 'u' (117) is higher than 't'
     * (116). buttonPanel then follows because '1' (49) is below 'P' (80).
     */
    public static final int button1 = 2131296403;
    public static final int buttonPanel = 2131296404;
    public static final int buttons_layout = 2131296405;
    public static final int cancel_action = 2131296406;
    public static final int cardView = 2131296407;
    public static final int category_icon = 2131296408;
    public static final int category_selected_indicator = 2131296409;
    public static final int center = 2131296410;
    public static final int center_horizontal = 2131296411;
    public static final int center_vertical = 2131296412;
    public static final int ch_enable_christmas_theme = 2131296413;
    public static final int ch_show_digit_row = 2131296414;
    public static final int ch_vibration = 2131296415;
    public static final int chain = 2131296416;
    public static final int chains = 2131296417;
    /**
     * checkBox_keyboard_row_num_mode and checkBox_vibration precede checkbox because, at the sixth
     * character, 'B' (66) is below 'b' (98). Java identifiers are case-sensitive, so these names
     * are three separate fields with values 2131296418, 2131296419 and 2131296420.
     */
    public static final int checkBox_keyboard_row_num_mode = 2131296418;
    public static final int checkBox_vibration = 2131296419;
    public static final int checkbox = 2131296420;
    public static final int checked = 2131296421;
    public static final int chronometer = 2131296422;
    public static final int cl_header_toolbar = 2131296423;
    public static final int clip_horizontal = 2131296424;
    public static final int clip_vertical = 2131296425;
    public static final int close_button = 2131296426;
    public static final int collapseActionView = 2131296427;
    public static final int color = 2131296428;
    public static final int color_indicator = 2131296429;
    public static final int color_palette = 2131296430;
    public static final int color_spinner = 2131296431;
    /**
     * colorpicker_base follows color_spinner because, at the sixth character, '_' (95) is below
     * 'p' (112). It holds 2131296432, at position 176.
     */
    public static final int colorpicker_base = 2131296432;
    public static final int companythumbnail = 2131296433;
    public static final int constraintLayout = 2131296434;
    public static final int constraintLayout3 = 2131296435;
    public static final int container = 2131296436;
    public static final int content = 2131296437;
    public static final int contentLayout = 2131296438;
    public static final int contentPanel = 2131296439;
    public static final int controls_shadow = 2131296440;
    public static final int controls_wrapper = 2131296441;
    public static final int coordinator = 2131296442;
    public static final int cos = 2131296443;
    public static final int cosymoji_keyboard = 2131296444;
    public static final int custom = 2131296445;
    public static final int customPanel = 2131296446;
    public static final int custom_keyboard_preview = 2131296447;
    public static final int dark = 2131296448;
    public static final int decelerate = 2131296449;
    public static final int decelerateAndComplete = 2131296450;
    public static final int decor_content_parent = 2131296451;
    public static final int def_lang_tv = 2131296452;
    public static final int def_language_card = 2131296453;
    public static final int default_activity_button = 2131296454;
    /**
     * deltaRelative is at position 199 and holds 2131296455. Mixed-case names within the lowercase
     * block sort by their lowercase first letter, so this one follows the def_ names ('f' at 102
     * is below 'l' at 108).
     */
    public static final int deltaRelative = 2131296455;
    public static final int design_bottom_sheet = 2131296456;
    public static final int design_menu_item_action_area = 2131296457;
    public static final int design_menu_item_action_area_stub = 2131296458;
    public static final int design_menu_item_text = 2131296459;
    public static final int design_navigation_view = 2131296460;
    public static final int dialog_button = 2131296461;
    public static final int dialog_title_text_view = 2131296462;
    public static final int dimensions = 2131296463;
    public static final int direct = 2131296464;
    public static final int disableHome = 2131296465;
    public static final int disablePostScroll = 2131296466;
    public static final int disableScroll = 2131296467;
    public static final int donateButton = 2131296468;
    public static final int download_indicator = 2131296469;
    /**
     * The drag fields form a run from 2131296470 to 2131296475, ordered by the character after
     * "drag": 'D', 'E', 'L', 'R', 'S', 'U'.
     */
    public static final int dragDown = 2131296470;
    public static final int dragEnd = 2131296471;
    public static final int dragLeft = 2131296472;
    public static final int dragRight = 2131296473;
    public static final int dragStart = 2131296474;
    public static final int dragUp = 2131296475;
    public static final int drawer_close_btn = 2131296476;
    public static final int drawer_layout = 2131296477;
    public static final int drawer_menu_button = 2131296478;
    public static final int easeIn = 2131296479;
    public static final int easeInOut = 2131296480;
    public static final int easeOut = 2131296481;
    public static final int edit_query = 2131296482;
    public static final int emj_loading_progress_bar = 2131296483;
    public static final int emoji_categories_container = 2131296484;
    public static final int emoji_category_container = 2131296485;
    /**
     * emoji_catetgories_list is placed by its spelling as written, between
     * emoji_category_container and emoji_recycler_view, because "catet" sorts after "categ" ('t'
     * 116 is above 'g' 103).
     */
    public static final int emoji_catetgories_list = 2131296486;
    public static final int emoji_recycler_view = 2131296487;
    public static final int end = 2131296488;
    public static final int end_padder = 2131296489;
    public static final int enterAlways = 2131296490;
    public static final int enterAlwaysCollapsed = 2131296491;
    public static final int exitUntilCollapsed = 2131296492;
    public static final int expand_activities_button = 2131296493;
    public static final int expanded_menu = 2131296494;
    public static final int fab = 2131296495;
    public static final int fallSnowView = 2131296496;
    public static final int fill = 2131296497;
    public static final int fill_horizontal = 2131296498;
    public static final int fill_vertical = 2131296499;
    public static final int filled = 2131296500;
    public static final int fixed = 2131296501;
    public static final int flip = 2131296502;
    public static final int forever = 2131296503;
    /**
     * fragment_container_view_tag holds 2131296504, at position 248, continuing the one-step rule.
     */
    public static final int fragment_container_view_tag = 2131296504;
    public static final int fullscreen_content = 2131296505;
    public static final int ghost_view = 2131296506;
    public static final int ghost_view_holder = 2131296507;
    public static final int glide_custom_view_target_tag = 2131296508;
    public static final int gone = 2131296509;
    public static final int graph = 2131296510;
    public static final int graph_wrap = 2131296511;
    public static final int group_divider = 2131296512;
    public static final int groups = 2131296513;
    /**
     * guideline with no suffix comes first, then guideline10 and guideline11, then guideline2
     * through guideline9. As text, '1' sorts before '2', so guideline2 holds 2131296517, three
     * above plain guideline at 2131296514.
     */
    public static final int guideline = 2131296514;
    public static final int guideline10 = 2131296515;
    public static final int guideline11 = 2131296516;
    public static final int guideline2 = 2131296517;
    public static final int guideline3 = 2131296518;
    public static final int guideline4 = 2131296519;
    public static final int guideline5 = 2131296520;
    public static final int guideline6 = 2131296521;
    public static final int guideline7 = 2131296522;
    public static final int guideline8 = 2131296523;
    public static final int guideline9 = 2131296524;
    public static final int header_layout = 2131296525;
    public static final int historyView = 2131296526;
    public static final int home = 2131296527;
    public static final int homeAsUp = 2131296528;
    public static final int honorRequest = 2131296529;
    public static final int icon = 2131296530;
    public static final int iconImageView = 2131296531;
    public static final int icon_group = 2131296532;
    public static final int icon_only = 2131296533;
    public static final int ifRoom = 2131296534;
    public static final int ignore = 2131296535;
    public static final int ignoreRequest = 2131296536;
    public static final int image = 2131296537;
    /**
     * imageView10 precedes imageView2 for the same text-order reason. imageView9, at 2131296545,
     * precedes image_preview because, at the sixth character, 'V' (86) is below '_' (95).
     */
    public static final int imageView = 2131296538;
    public static final int imageView10 = 2131296539;
    public static final int imageView2 = 2131296540;
    public static final int imageView3 = 2131296541;
    public static final int imageView4 = 2131296542;
    public static final int imageView7 = 2131296543;
    public static final int imageView8 = 2131296544;
    public static final int imageView9 = 2131296545;
    public static final int image_preview = 2131296546;
    public static final int image_view_crop = 2131296547;
    public static final int image_view_logo = 2131296548;
    public static final int image_view_state_aspect_ratio = 2131296549;
    public static final int image_view_state_rotate = 2131296550;
    /**
     * image_view_state_scale is at position 295 and holds 2131296256 + 295 = 2131296551.
     */
    public static final int image_view_state_scale = 2131296551;
    public static final int img_keyboard_background = 2131296552;
    public static final int img_plan_icon = 2131296553;
    public static final int img_preview_theme = 2131296554;
    public static final int info = 2131296555;
    public static final int invisible = 2131296556;
    public static final int italic = 2131296557;
    public static final int item_touch_helper_previous_elevation = 2131296558;
    public static final int jumpToEnd = 2131296559;
    public static final int jumpToStart = 2131296560;
    /**
     * keyboard starts the keyboard run at 2131296561, position 305. keyboardLinearLayout and
     * keyboardScrollView come before keyboard_container because uppercase 'L' and 'S' are below
     * '_' (95).
     */
    public static final int keyboard = 2131296561;
    public static final int keyboardLinearLayout = 2131296562;
    public static final int keyboardScrollView = 2131296563;
    public static final int keyboard_container = 2131296564;
    public static final int keyboard_image_background = 2131296565;
    public static final int keyboard_layout = 2131296566;
    public static final int keyboard_preview_container = 2131296567;
    public static final int label = 2131296568;
    public static final int labeled = 2131296569;
    public static final int largeLabel = 2131296570;
    public static final int layout = 2131296571;
    public static final int layout_aspect_ratio = 2131296572;
    public static final int layout_click_zone = 2131296573;
    public static final int layout_rotate_wheel = 2131296574;
    public static final int layout_scale_wheel = 2131296575;
    public static final int layout_social = 2131296576;
    public static final int lblListHeader = 2131296577;
    public static final int left = 2131296578;
    public static final int light = 2131296579;
    public static final int line1 = 2131296580;
    public static final int line3 = 2131296581;
    public static final int linear = 2131296582;
    public static final int linearLayout = 2131296583;
    public static final int listMode = 2131296584;
    public static final int list_item = 2131296585;
    /**
     * ll_emojy_func_buttons holds 2131296586. Its spelling is kept as written, so any lookup by
     * name has to match it exactly.
     */
    public static final int ll_emojy_func_buttons = 2131296586;
    public static final int loadButton = 2131296587;
    public static final int lytCameraPick = 2131296588;
    public static final int lytGalleryPick = 2131296589;
    public static final int main_action_buttons_layout = 2131296590;
    public static final int masked = 2131296591;
    public static final int media_actions = 2131296592;
    public static final int menu_crop = 2131296593;
    public static final int menu_item_clear_logs = 2131296594;
    public static final int menu_item_copy_to_clipboard = 2131296595;
    public static final int menu_item_send_command = 2131296596;
    public static final int menu_item_translate_from_clip = 2131296597;
    public static final int menu_loader = 2131296598;
    public static final int message = 2131296599;
    public static final int message_container = 2131296600;
    public static final int microphone_icon = 2131296601;
    public static final int middle = 2131296602;
    public static final int mini = 2131296603;
    public static final int motion_base = 2131296604;
    public static final int mtrl_child_content_container = 2131296605;
    public static final int mtrl_internal_children_alpha_tag = 2131296606;
    public static final int multiply = 2131296607;
    /**
     * nam_menu_item1 and nam_menu_item2 hold 2131296608 and 2131296609. A single-digit suffix
     * keeps text order equal to numeric order here.
     */
    public static final int nam_menu_item1 = 2131296608;
    public static final int nam_menu_item2 = 2131296609;
    public static final int nav_view = 2131296610;
    public static final int navigation_header_container = 2131296611;
    public static final int negative = 2131296612;
    public static final int never = 2131296613;
    public static final int new_feature_marker = 2131296614;
    public static final int none = 2131296615;
    public static final int normal = 2131296616;
    public static final int notification_background = 2131296617;
    public static final int notification_main_column = 2131296618;
    public static final int notification_main_column_container = 2131296619;
    public static final int off = 2131296620;
    public static final int on = 2131296621;
    public static final int oops_layout = 2131296622;
    public static final int outline = 2131296623;
    public static final int packed = 2131296624;
    public static final int parallax = 2131296625;
    public static final int parent = 2131296626;
    public static final int parentPanel = 2131296627;
    public static final int parentRelative = 2131296628;
    public static final int parent_matrix = 2131296629;
    public static final int path = 2131296630;
    public static final int pathRelative = 2131296631;
    public static final int percent = 2131296632;
    public static final int pin = 2131296633;
    public static final int position = 2131296634;
    public static final int positive = 2131296635;
    public static final int postLayout = 2131296636;
    /**
     * power_progress_bar, at 2131296637, sits after postLayout because 'w' (119) is above 's'
     * (115). progressBar and its variants follow, with the uppercase continuations ('A', 'K', 'T')
     * ahead of progress_bar because of '_' (95).
     */
    public static final int power_progress_bar = 2131296637;
    public static final int preview_keyboard = 2131296638;
    public static final int progressBar = 2131296639;
    public static final int progressBarADMobLoading = 2131296640;
    public static final int progressBarAnimationSpeed = 2131296641;
    public static final int progressBarKeyboardWidth = 2131296642;
    public static final int progressBarTransparency = 2131296643;
    public static final int progress_bar = 2131296644;
    public static final int progress_circular = 2131296645;
    public static final int progress_horizontal = 2131296646;
    public static final int progress_layout = 2131296647;
    public static final int progress_text = 2131296648;
    public static final int progress_view = 2131296649;
    public static final int quota_progress_layout = 2131296650;
    /**
     * radio is at position 395 and holds 2131296651. radio_text_color follows directly, because
     * the shorter name is a prefix of the longer one.
     */
    public static final int radio = 2131296651;
    public static final int radio_text_color = 2131296652;
    public static final int ratingBar = 2131296653;
    public static final int rating_layout = 2131296654;
    public static final int ratio = 2131296655;
    public static final int rectangles = 2131296656;
    public static final int recyclerView = 2131296657;
    public static final int refreshButton = 2131296658;
    public static final int reverseSawtooth = 2131296659;
    public static final int right = 2131296660;
    public static final int right_icon = 2131296661;
    public static final int right_side = 2131296662;
    public static final int root_content_view = 2131296663;
    public static final int rotate_scroll_wheel = 2131296664;
    public static final int save_non_transition_alpha = 2131296665;
    public static final int save_overlay_view = 2131296666;
    public static final int sawtooth = 2131296667;
    public static final int scale_scroll_wheel = 2131296668;
    public static final int screen = 2131296669;
    public static final int scroll = 2131296670;
    public static final int scrollIndicatorDown = 2131296671;
    public static final int scrollIndicatorUp = 2131296672;
    public static final int scrollView = 2131296673;
    public static final int scrollable = 2131296674;
    public static final int search_badge = 2131296675;
    public static final int search_bar = 2131296676;
    public static final int search_button = 2131296677;
    public static final int search_close_btn = 2131296678;
    public static final int search_edit_frame = 2131296679;
    public static final int search_go_btn = 2131296680;
    public static final int search_mag_icon = 2131296681;
    public static final int search_plate = 2131296682;
    public static final int search_src_text = 2131296683;
    public static final int search_voice_btn = 2131296684;
    /**
     * seekBarPercentHeightKey precedes seekBarPercentHeightKeyLand because a prefix sorts first.
     * The two differ in value by exactly one: 2131296685 and 2131296686.
     */
    public static final int seekBarPercentHeightKey = 2131296685;
    public static final int seekBarPercentHeightKeyLand = 2131296686;
    public static final int seekBarVibrationDuration = 2131296687;
    public static final int select_dialog_listview = 2131296688;
    public static final int selected = 2131296689;
    public static final int selected_indicator = 2131296690;
    public static final int selection_view = 2131296691;
    public static final int separator = 2131296692;
    /**
     * separator_1, separator_11 and separator_2 follow text order, so separator_11 (2131296694)
     * sits between separator_1 (2131296693) and separator_2 (2131296695).
     */
    public static final int separator_1 = 2131296693;
    public static final int separator_11 = 2131296694;
    public static final int separator_2 = 2131296695;
    public static final int settings_button = 2131296696;
    public static final int shortcut = 2131296697;
    public static final int showButton = 2131296698;
    public static final int showCustom = 2131296699;
    public static final int showHome = 2131296700;
    public static final int showTitle = 2131296701;
    public static final int sin = 2131296702;
    public static final int smallLabel = 2131296703;
    public static final int snackbar_action = 2131296704;
    public static final int snackbar_text = 2131296705;
    public static final int snap = 2131296706;
    public static final int snapMargins = 2131296707;
    public static final int spacer = 2131296708;
    public static final int speekModeView = 2131296709;
    public static final int spline = 2131296710;
    public static final int split_action_bar = 2131296711;
    public static final int spread = 2131296712;
    public static final int spread_inside = 2131296713;
    public static final int square = 2131296714;
    public static final int src_atop = 2131296715;
    public static final int src_in = 2131296716;
    public static final int src_over = 2131296717;
    public static final int standard = 2131296718;
    public static final int start = 2131296719;
    public static final int startHorizontal = 2131296720;
    public static final int startVertical = 2131296721;
    public static final int state_aspect_ratio = 2131296722;
    public static final int state_rotate = 2131296723;
    public static final int state_scale = 2131296724;
    public static final int staticLayout = 2131296725;
    public static final int staticPostLayout = 2131296726;
    public static final int statusTxt = 2131296727;
    public static final int status_bar_latest_event_content = 2131296728;
    public static final int stop = 2131296729;
    public static final int stretch = 2131296730;
    public static final int submenuarrow = 2131296731;
    public static final int submit_area = 2131296732;
    public static final int subscribeBtn = 2131296733;
    public static final int swch_key_borders = 2131296734;
    public static final int symbol_statistic_layout = 2131296735;
    public static final int tabMode = 2131296736;
    /**
     * The tag_ run covers 2131296737 to 2131296749, thirteen consecutive values at positions 481
     * to 493, ordered by the text after "tag_".
     */
    public static final int tag_accessibility_actions = 2131296737;
    public static final int tag_accessibility_clickable_spans = 2131296738;
    public static final int tag_accessibility_heading = 2131296739;
    public static final int tag_accessibility_pane_title = 2131296740;
    public static final int tag_on_apply_window_listener = 2131296741;
    public static final int tag_on_receive_content_listener = 2131296742;
    public static final int tag_on_receive_content_mime_types = 2131296743;
    public static final int tag_screen_reader_focusable = 2131296744;
    public static final int tag_state_description = 2131296745;
    public static final int tag_transition_group = 2131296746;
    public static final int tag_unhandled_key_event_manager = 2131296747;
    public static final int tag_unhandled_key_listeners = 2131296748;
    public static final int tag_window_insets_animation_callback = 2131296749;
    /**
     * text is at position 494 and holds 2131296750. text2 follows because a prefix sorts first,
     * and textSpacerNoButtons comes after text2 because '2' (50) is below 'S' (83).
     */
    public static final int text = 2131296750;
    public static final int text2 = 2131296751;
    public static final int textSpacerNoButtons = 2131296752;
    public static final int textSpacerNoTitle = 2131296753;
    public static final int textStart = 2131296754;
    /**
     * textView comes first, then textView10 to textView15, then textView2 to textView9. So
     * textView2 holds 2131296762, seven above textView at 2131296755.
     */
    public static final int textView = 2131296755;
    public static final int textView10 = 2131296756;
    public static final int textView11 = 2131296757;
    public static final int textView12 = 2131296758;
    public static final int textView13 = 2131296759;
    public static final int textView14 = 2131296760;
    public static final int textView15 = 2131296761;
    public static final int textView2 = 2131296762;
    public static final int textView3 = 2131296763;
    public static final int textView4 = 2131296764;
    public static final int textView5 = 2131296765;
    public static final int textView6 = 2131296766;
    public static final int textView7 = 2131296767;
    public static final int textView8 = 2131296768;
    public static final int textView9 = 2131296769;
    /**
     * text_color_dark comes after textView9 because, at the fifth character, '_' (95) is above 'V'
     * (86). It holds 2131296770, at position 514.
     */
    public static final int text_color_dark = 2131296770;
    public static final int text_color_light = 2131296771;
    public static final int text_input_password_toggle = 2131296772;
    public static final int text_message = 2131296773;
    public static final int text_oops_value = 2131296774;
    public static final int text_symbol_counts_value = 2131296775;
    public static final int text_title = 2131296776;
    public static final int text_view_crop = 2131296777;
    public static final int text_view_rotate = 2131296778;
    public static final int text_view_scale = 2131296779;
    public static final int text_view_source = 2131296780;
    public static final int text_view_translate_result = 2131296781;
    public static final int textinput_counter = 2131296782;
    public static final int textinput_error = 2131296783;
    public static final int textinput_helper_text = 2131296784;
    public static final int theme_add_button = 2131296785;
    public static final int theme_image = 2131296786;
    public static final int theme_preview = 2131296787;
    public static final int theme_preview_image = 2131296788;
    public static final int time = 2131296789;
    public static final int timestamp_text_view = 2131296790;
    public static final int title = 2131296791;
    public static final int titleDividerNoCustom = 2131296792;
    public static final int titleTextView = 2131296793;
    public static final int title_template = 2131296794;
    public static final int title_text_view = 2131296795;
    public static final int toggle = 2131296796;
    public static final int toolbar = 2131296797;
    public static final int toolbar_title = 2131296798;
    public static final int top = 2131296799;
    public static final int topPanel = 2131296800;
    public static final int top_toolbar_view = 2131296801;
    public static final int touch_outside = 2131296802;
    public static final int transitionToEnd = 2131296803;
    public static final int transitionToStart = 2131296804;
    public static final int transition_current_scene = 2131296805;
    public static final int transition_layout_save = 2131296806;
    public static final int transition_position = 2131296807;
    public static final int transition_scene_layoutid_cache = 2131296808;
    public static final int transition_transform = 2131296809;
    public static final int translate_initial_region = 2131296810;
    public static final int translate_language_card = 2131296811;
    public static final int translate_language_text_view = 2131296812;
    public static final int translate_result_region = 2131296813;
    public static final int translate_widget = 2131296814;
    public static final int triangle = 2131296815;
    /**
     * tv_ names precede txt_ names because, at the second character, 'v' (118) is below 'x' (120).
     * The tv_status_value_ fields with suffixes 1, 2 and 3 hold 2131296822, 2131296823 and
     * 2131296824.
     */
    public static final int tv_about = 2131296816;
    public static final int tv_contacts = 2131296817;
    public static final int tv_overview = 2131296818;
    public static final int tv_source_lang_code = 2131296819;
    public static final int tv_status_subtitle = 2131296820;
    public static final int tv_status_title = 2131296821;
    public static final int tv_status_value_1 = 2131296822;
    public static final int tv_status_value_2 = 2131296823;
    public static final int tv_status_value_3 = 2131296824;
    public static final int tv_terms_and_conditions = 2131296825;
    public static final int txt_buy_title = 2131296826;
    public static final int txt_consents_msg = 2131296827;
    public static final int txt_emoji_header = 2131296828;
    public static final int txt_emoji_view = 2131296829;
    public static final int txt_formatted_price = 2131296830;
    public static final int txt_plan_subtitle = 2131296831;
    public static final int txt_plan_title = 2131296832;
    public static final int txt_profile_id_label = 2131296833;
    public static final int txt_profile_id_status_line2 = 2131296834;
    public static final int txt_profile_id_value = 2131296835;
    public static final int txt_symbols_count = 2131296836;
    public static final int txt_symbols_count_header_text = 2131296837;
    public static final int txt_symbols_count_value = 2131296838;
    public static final int txt_symbols_label = 2131296839;
    public static final int txt_theme_category_value = 2131296840;
    /**
     * ucrop precedes ucrop_frame and ucrop_photobox because a name sorts before longer names that
     * begin with it. It holds 2131296841, at position 585.
     */
    public static final int ucrop = 2131296841;
    public static final int ucrop_frame = 2131296842;
    public static final int ucrop_photobox = 2131296843;
    public static final int unchecked = 2131296844;
    public static final int uniform = 2131296845;
    public static final int unlabeled = 2131296846;
    public static final int up = 2131296847;
    public static final int useLogo = 2131296848;
    public static final int view_offset_helper = 2131296849;
    public static final int view_overlay = 2131296850;
    public static final int visible = 2131296851;
    public static final int visible_removing_fragment_view_tag = 2131296852;
    public static final int webview = 2131296853;
    public static final int wide = 2131296854;
    public static final int withText = 2131296855;
    public static final int words = 2131296856;
    public static final int wordsLayout = 2131296857;
    /**
     * wrap, wrap_content, then the wrapper_ names, because after "wrap" the continuation '_' (95)
     * is below 'p' (112). wrap holds 2131296858.
     */
    public static final int wrap = 2131296858;
    public static final int wrap_content = 2131296859;
    public static final int wrapper_controls = 2131296860;
    public static final int wrapper_reset_rotate = 2131296861;
    public static final int wrapper_rotate_by_angle = 2131296862;
    public static final int wrapper_states = 2131296863;
    /**
     * youtubePlayerView is the last field, at position 608, and holds 2131296256 + 608 =
     * 2131296864, giving 609 fields in all. Integer.MAX_VALUE is 2147483647, so 16186783 more
     * one-step values would fit after this one before an int overflows.
     */
    public static final int youtubePlayerView = 2131296864;
}
