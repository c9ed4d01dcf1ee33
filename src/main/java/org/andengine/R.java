package org.andengine;

public final class R {
	public static final class attr {
		public static int adSize = 0x7f010000;
		
		public static int adUnitId = 0x7f010001;
		
		public static int mapType = 0x7f010002;
		public static int cameraBearing = 0x7f010003;
		public static int cameraTargetLat = 0x7f010004;
		public static int cameraTargetLng = 0x7f010005;
		public static int cameraTilt = 0x7f010006;
		public static int cameraZoom = 0x7f010007;
		public static int uiCompass = 0x7f010008;
		public static int uiRotateGestures = 0x7f010009;
		public static int uiScrollGestures = 0x7f01000a;
		public static int uiTiltGestures = 0x7f01000b;
		public static int uiZoomControls = 0x7f01000c;
		public static int uiZoomGestures = 0x7f01000d;
		public static int useViewLifecycle = 0x7f01000e;
		public static int zOrderOnTop = 0x7f01000f;
		public static int show_pictures = 0x7f010010;
		public static int extra_fields = 0x7f010011;
		public static int show_title_bar = 0x7f010012;
		public static int title_text = 0x7f010013;
		public static int done_button_text = 0x7f010014;
		public static int title_bar_background = 0x7f010015;
		public static int done_button_background = 0x7f010016;
		public static int multi_select = 0x7f010017;
		public static int radius_in_meters = 0x7f010018;
		public static int results_limit = 0x7f010019;
		public static int search_text = 0x7f01001a;
		public static int show_search_box = 0x7f01001b;
		public static int confirm_logout = 0x7f01001c;
		public static int fetch_user_info = 0x7f01001d;
		public static int login_text = 0x7f01001e;
		public static int logout_text = 0x7f01001f;
		public static int preset_size = 0x7f010020;
		public static int is_cropped = 0x7f010021;
		public static int foreground_color = 0x7f010022;
		public static int object_id = 0x7f010023;
		public static int style = 0x7f010024;
		public static int auxiliary_view_position = 0x7f010025;
		public static int horizontal_alignment = 0x7f010026;
	}
	public static final class dimen {
		public static int activity_horizontal_margin = 0x7f09001d;
		public static int activity_vertical_margin = 0x7f09001e;
		public static int com_facebook_likeboxcountview_border_radius = 0x7f090015;
		public static int com_facebook_likeboxcountview_border_width = 0x7f090016;
		public static int com_facebook_likeboxcountview_caret_height = 0x7f090014;
		public static int com_facebook_likeboxcountview_caret_width = 0x7f090013;
		public static int com_facebook_likeboxcountview_text_padding = 0x7f090018;
		public static int com_facebook_likeboxcountview_text_size = 0x7f090017;
		public static int com_facebook_likebutton_compound_drawable_padding = 0x7f090011;
		public static int com_facebook_likebutton_padding_bottom = 0x7f090010;
		public static int com_facebook_likebutton_padding_left = 0x7f09000d;
		public static int com_facebook_likebutton_padding_right = 0x7f09000e;
		public static int com_facebook_likebutton_padding_top = 0x7f09000f;
		public static int com_facebook_likebutton_text_size = 0x7f090012;
		public static int com_facebook_likeview_edge_padding = 0x7f09000b;
		public static int com_facebook_likeview_internal_padding = 0x7f09000c;
		public static int com_facebook_likeview_text_size = 0x7f09000a;
		public static int com_facebook_loginview_compound_drawable_padding = 0x7f090008;
		public static int com_facebook_loginview_padding_bottom = 0x7f090007;
		public static int com_facebook_loginview_padding_left = 0x7f090004;
		public static int com_facebook_loginview_padding_right = 0x7f090005;
		public static int com_facebook_loginview_padding_top = 0x7f090006;
		public static int com_facebook_loginview_text_size = 0x7f090009;
		public static int com_facebook_picker_divider_width = 0x7f090001;
		public static int com_facebook_picker_place_image_size = 0x7f090000;
		public static int com_facebook_profilepictureview_preset_size_large = 0x7f09001b;
		public static int com_facebook_profilepictureview_preset_size_normal = 0x7f09001a;
		public static int com_facebook_profilepictureview_preset_size_small = 0x7f090019;
		public static int com_facebook_tooltip_horizontal_padding = 0x7f09001c;
		public static int com_facebook_usersettingsfragment_profile_picture_height = 0x7f090003;
		public static int com_facebook_usersettingsfragment_profile_picture_width = 0x7f090002;
	}
	public static final class color {
		public static int com_facebook_blue = 0x7f05000c;
		public static int com_facebook_likeboxcountview_border_color = 0x7f050013;
		public static int com_facebook_likeboxcountview_text_color = 0x7f050014;
		public static int com_facebook_likebutton_text_color = 0x7f050012;
		public static int com_facebook_likeview_text_color = 0x7f050011;
		public static int com_facebook_loginview_text_color = 0x7f050010;
		public static int com_facebook_picker_search_bar_background = 0x7f05000a;
		public static int com_facebook_picker_search_bar_text = 0x7f05000b;
		public static int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f05000e;
		public static int com_facebook_usersettingsfragment_connected_text_color = 0x7f05000d;
		public static int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f05000f;
		public static int common_action_bar_splitter = 0x7f050009;
		public static int common_signin_btn_dark_text_default = 0x7f050000;
		public static int common_signin_btn_dark_text_disabled = 0x7f050002;
		public static int common_signin_btn_dark_text_focused = 0x7f050003;
		public static int common_signin_btn_dark_text_pressed = 0x7f050001;
		public static int common_signin_btn_default_background = 0x7f050008;
		public static int common_signin_btn_light_text_default = 0x7f050004;
		public static int common_signin_btn_light_text_disabled = 0x7f050006;
		public static int common_signin_btn_light_text_focused = 0x7f050007;
		public static int common_signin_btn_light_text_pressed = 0x7f050005;
		public static int common_signin_btn_text_dark = 0x7f050018;
		public static int common_signin_btn_text_light = 0x7f050019;
		public static int rrBlue = 0x7f050017;
		public static int rrDarkGray = 0x7f050016;
		public static int rrRed = 0x7f050015;
	}
	public static final class drawable {
		public static int arrow_left = 0x7f020000;
		public static int arrow_right = 0x7f020001;
		public static int banner = 0x7f020002;
		public static int bb_button_red = 0x7f020003;
		public static int bb_button_white = 0x7f020004;
		public static int bg_blue = 0x7f020005;
		public static int bg_bordered = 0x7f020006;
		public static int bg_red = 0x7f020007;
		public static int bg_white = 0x7f020008;
		public static int birthday = 0x7f020009;
		public static int boardgame_title = 0x7f02000a;
		public static int btn_blue = 0x7f02000b;
		public static int btn_nav_checkin = 0x7f02000c;
		public static int btn_nav_games = 0x7f02000d;
		public static int btn_nav_location = 0x7f02000e;
		public static int btn_nav_menu = 0x7f02000f;
		public static int btn_nav_photo = 0x7f020010;
		public static int btn_nav_rewards = 0x7f020011;
		public static int btn_nav_tipcalc = 0x7f020012;
		public static int btn_swap_alert = 0x7f020013;
		public static int burger = 0x7f020014;
		public static int burgerboard = 0x7f020015;
		public static int button1 = 0x7f020016;
		public static int button2 = 0x7f020017;
		public static int button3 = 0x7f020018;
		public static int button4 = 0x7f020019;
		public static int button_action = 0x7f02001a;
		public static int button_action_shadow = 0x7f02001b;
		public static int button_standard = 0x7f02001c;
		public static int call_button = 0x7f02001d;
		public static int card_front = 0x7f02001e;
		public static int card_holder_bg = 0x7f02001f;
		public static int card_holder_number_bg = 0x7f020020;
		public static int cell_bg = 0x7f020021;
		public static int check_in_button = 0x7f020022;
		public static int choose = 0x7f020023;
		public static int close_button = 0x7f020024;
		public static int com_facebook_button_blue = 0x7f020025;
		public static int com_facebook_button_blue_focused = 0x7f020026;
		public static int com_facebook_button_blue_normal = 0x7f020027;
		public static int com_facebook_button_blue_pressed = 0x7f020028;
		public static int com_facebook_button_check = 0x7f020029;
		public static int com_facebook_button_check_off = 0x7f02002a;
		public static int com_facebook_button_check_on = 0x7f02002b;
		public static int com_facebook_button_grey_focused = 0x7f02002c;
		public static int com_facebook_button_grey_normal = 0x7f02002d;
		public static int com_facebook_button_grey_pressed = 0x7f02002e;
		public static int com_facebook_button_like = 0x7f02002f;
		public static int com_facebook_button_like_background = 0x7f020030;
		public static int com_facebook_button_like_background_selected = 0x7f020031;
		public static int com_facebook_button_like_icon = 0x7f020032;
		public static int com_facebook_button_like_icon_selected = 0x7f020033;
		public static int com_facebook_button_like_pressed = 0x7f020034;
		public static int com_facebook_button_like_selected = 0x7f020035;
		public static int com_facebook_close = 0x7f020036;
		public static int com_facebook_inverse_icon = 0x7f020037;
		public static int com_facebook_list_divider = 0x7f020038;
		public static int com_facebook_list_section_header_background = 0x7f020039;
		public static int com_facebook_loginbutton_silver = 0x7f02003a;
		public static int com_facebook_logo = 0x7f02003b;
		public static int com_facebook_picker_default_separator_color = 0x7f0200e1;
		public static int com_facebook_picker_item_background = 0x7f02003c;
		public static int com_facebook_picker_list_focused = 0x7f02003d;
		public static int com_facebook_picker_list_longpressed = 0x7f02003e;
		public static int com_facebook_picker_list_pressed = 0x7f02003f;
		public static int com_facebook_picker_list_selector = 0x7f020040;
		public static int com_facebook_picker_list_selector_background_transition = 0x7f020041;
		public static int com_facebook_picker_list_selector_disabled = 0x7f020042;
		public static int com_facebook_picker_magnifier = 0x7f020043;
		public static int com_facebook_picker_top_button = 0x7f020044;
		public static int com_facebook_place_default_icon = 0x7f020045;
		public static int com_facebook_profile_default_icon = 0x7f020046;
		public static int com_facebook_profile_picture_blank_portrait = 0x7f020047;
		public static int com_facebook_profile_picture_blank_square = 0x7f020048;
		public static int com_facebook_tooltip_black_background = 0x7f020049;
		public static int com_facebook_tooltip_black_bottomnub = 0x7f02004a;
		public static int com_facebook_tooltip_black_topnub = 0x7f02004b;
		public static int com_facebook_tooltip_black_xout = 0x7f02004c;
		public static int com_facebook_tooltip_blue_background = 0x7f02004d;
		public static int com_facebook_tooltip_blue_bottomnub = 0x7f02004e;
		public static int com_facebook_tooltip_blue_topnub = 0x7f02004f;
		public static int com_facebook_tooltip_blue_xout = 0x7f020050;
		public static int com_facebook_top_background = 0x7f020051;
		public static int com_facebook_top_button = 0x7f020052;
		public static int com_facebook_usersettingsfragment_background_gradient = 0x7f020053;
		public static int common_signin_btn_icon_dark = 0x7f020054;
		public static int common_signin_btn_icon_disabled_dark = 0x7f020055;
		public static int common_signin_btn_icon_disabled_focus_dark = 0x7f020056;
		public static int common_signin_btn_icon_disabled_focus_light = 0x7f020057;
		public static int common_signin_btn_icon_disabled_light = 0x7f020058;
		public static int common_signin_btn_icon_focus_dark = 0x7f020059;
		public static int common_signin_btn_icon_focus_light = 0x7f02005a;
		public static int common_signin_btn_icon_light = 0x7f02005b;
		public static int common_signin_btn_icon_normal_dark = 0x7f02005c;
		public static int common_signin_btn_icon_normal_light = 0x7f02005d;
		public static int common_signin_btn_icon_pressed_dark = 0x7f02005e;
		public static int common_signin_btn_icon_pressed_light = 0x7f02005f;
		public static int common_signin_btn_text_dark = 0x7f020060;
		public static int common_signin_btn_text_disabled_dark = 0x7f020061;
		public static int common_signin_btn_text_disabled_focus_dark = 0x7f020062;
		public static int common_signin_btn_text_disabled_focus_light = 0x7f020063;
		public static int common_signin_btn_text_disabled_light = 0x7f020064;
		public static int common_signin_btn_text_focus_dark = 0x7f020065;
		public static int common_signin_btn_text_focus_light = 0x7f020066;
		public static int common_signin_btn_text_light = 0x7f020067;
		public static int common_signin_btn_text_normal_dark = 0x7f020068;
		public static int common_signin_btn_text_normal_light = 0x7f020069;
		public static int common_signin_btn_text_pressed_dark = 0x7f02006a;
		public static int common_signin_btn_text_pressed_light = 0x7f02006b;
		public static int crown = 0x7f02006c;
		public static int drop_shadow = 0x7f02006d;
		public static int footer = 0x7f02006e;
		public static int fries = 0x7f02006f;
		public static int fry = 0x7f020070;
		public static int game_alert_bg = 0x7f020071;
		public static int game_board = 0x7f020072;
		public static int game_piece_burger = 0x7f020073;
		public static int game_piece_fries = 0x7f020074;
		public static int game_piece_lemonade = 0x7f020075;
		public static int game_piece_onionring = 0x7f020076;
		public static int game_piece_pie = 0x7f020077;
		public static int game_start = 0x7f020078;
		public static int game_start_on = 0x7f020079;
		public static int games_location_caveat = 0x7f02007a;
		public static int games_status_locked = 0x7f02007b;
		public static int games_status_unlocked = 0x7f02007c;
		public static int games_unlock_button = 0x7f02007d;
		public static int grey_semitransparent_rounded_rect = 0x7f02007e;
		public static int header_bg = 0x7f02007f;
		public static int header_button_bg = 0x7f020080;
		public static int header_logo = 0x7f020081;
		public static int home_location_button = 0x7f020082;
		public static int home_location_button_on = 0x7f020083;
		public static int horn = 0x7f020084;
		public static int ic_action_icon_menu = 0x7f020085;
		public static int ic_launcher = 0x7f020086;
		public static int ic_plusone_medium_off_client = 0x7f020087;
		public static int ic_plusone_small_off_client = 0x7f020088;
		public static int ic_plusone_standard_off_client = 0x7f020089;
		public static int ic_plusone_tall_off_client = 0x7f02008a;
		public static int icon_menu = 0x7f02008b;
		public static int lemonade = 0x7f02008c;
		public static int loading_0 = 0x7f02008d;
		public static int loading_1 = 0x7f02008e;
		public static int loading_2 = 0x7f02008f;
		public static int loading_3 = 0x7f020090;
		public static int menu_button = 0x7f020091;
		public static int nav_burgerboard = 0x7f020092;
		public static int nav_burgerboard_on = 0x7f020093;
		public static int nav_location = 0x7f020094;
		public static int nav_location_on = 0x7f020095;
		public static int nav_ordertogo = 0x7f020096;
		public static int nav_ordertogo_on = 0x7f020097;
		public static int nav_photobooth = 0x7f020098;
		public static int nav_photobooth_on = 0x7f020099;
		public static int nav_rewards = 0x7f02009a;
		public static int nav_rewards_on = 0x7f02009b;
		public static int nav_tipcalc = 0x7f02009c;
		public static int nav_tipcalc_on = 0x7f02009d;
		public static int next_button = 0x7f02009e;
		public static int next_button_on = 0x7f02009f;
		public static int onion_ring = 0x7f0200a0;
		public static int onion_rings = 0x7f0200a1;
		public static int or_separator = 0x7f0200a2;
		public static int ou_bg = 0x7f0200a3;
		public static int ou_bottom = 0x7f0200a4;
		public static int ou_burger = 0x7f0200a5;
		public static int ou_burgerdouble = 0x7f0200a6;
		public static int ou_fries = 0x7f0200a7;
		public static int ou_lemonade = 0x7f0200a8;
		public static int ou_onionring = 0x7f0200a9;
		public static int ou_order = 0x7f0200aa;
		public static int ou_pie = 0x7f0200ab;
		public static int ou_redplate = 0x7f0200ac;
		public static int ou_smburger = 0x7f0200ad;
		public static int ou_smburgerdouble = 0x7f0200ae;
		public static int ou_smfries = 0x7f0200af;
		public static int ou_smlemonade = 0x7f0200b0;
		public static int ou_smonionring = 0x7f0200b1;
		public static int ou_smpie = 0x7f0200b2;
		public static int ou_topbar = 0x7f0200b3;
		public static int pb_banner = 0x7f0200b4;
		public static int pb_birthday = 0x7f0200b5;
		public static int pb_burger = 0x7f0200b6;
		public static int pb_crown = 0x7f0200b7;
		public static int pb_fries = 0x7f0200b8;
		public static int pb_fry = 0x7f0200b9;
		public static int pb_horn = 0x7f0200ba;
		public static int pb_lemonade = 0x7f0200bb;
		public static int pb_onion_ring = 0x7f0200bc;
		public static int pb_onion_rings = 0x7f0200bd;
		public static int photobooth_camera_button = 0x7f0200be;
		public static int photobooth_footer = 0x7f0200bf;
		public static int photobooth_header = 0x7f0200c0;
		public static int photobooth_icons_bg = 0x7f0200c1;
		public static int photobooth_info = 0x7f0200c2;
		public static int photobooth_library_button = 0x7f0200c3;
		public static int photobooth_shadow = 0x7f0200c4;
		public static int photobooth_share = 0x7f0200c5;
		public static int photobooth_share_on = 0x7f0200c6;
		public static int photobooth_start_over = 0x7f0200c7;
		public static int photobooth_start_over_on = 0x7f0200c8;
		public static int photobooth_start_overlay = 0x7f0200c9;
		public static int player1 = 0x7f0200ca;
		public static int player2 = 0x7f0200cb;
		public static int player3 = 0x7f0200cc;
		public static int player4 = 0x7f0200cd;
		public static int players = 0x7f0200ce;
		public static int red_disclosure = 0x7f0200cf;
		public static int rt_thering = 0x7f0200d0;
		public static int section_footer_bg = 0x7f0200d1;
		public static int section_header_bg = 0x7f0200d2;
		public static int select = 0x7f0200d3;
		public static int sj_icon = 0x7f0200d4;
		public static int spin = 0x7f0200d5;
		public static int spin_button = 0x7f0200d6;
		public static int spin_button_on = 0x7f0200d7;
		public static int spinner_fg = 0x7f0200d8;
		public static int spinner_highlight = 0x7f0200d9;
		public static int spinner_inner_bg = 0x7f0200da;
		public static int splash = 0x7f0200db;
		public static int splash_cover = 0x7f0200dc;
		public static int start_game_button = 0x7f0200dd;
		public static int tipcalc_holder = 0x7f0200de;
		public static int use_location_button = 0x7f0200df;
		public static int white_rounded_rect = 0x7f0200e0;
	}
	public static final class id {
		public static int activity_layout = 0x7f060043;
		public static int action_settings = 0x7f0600b0;
		public static int alertBodyImageView = 0x7f060055;
		public static int alertBodyLayout = 0x7f060091;
		public static int alertBodyTextView = 0x7f060092;
		public static int alertButton1 = 0x7f060095;
		public static int alertButton2 = 0x7f060094;
		public static int alertButton3 = 0x7f0600a5;
		public static int alertButtonsLayout = 0x7f060093;
		public static int alertLayout = 0x7f06008f;
		public static int alertTitleTextView = 0x7f060090;
		public static int authWebView = 0x7f060010;
		public static int billEditText = 0x7f06006c;
		public static int boardBGImageView = 0x7f06001f;
		public static int boardFrameLayout = 0x7f06001e;
		public static int boardTitleImageView = 0x7f06001c;
		public static int boardView = 0x7f060020;
		public static int bottom = 0x7f06000a;
		public static int bottomRowLayout = 0x7f060028;
		public static int box_count = 0x7f060009;
		public static int btn_call_location = 0x7f060046;
		public static int btn_set_as_home = 0x7f060047;
		public static int burgerImageView = 0x7f06006b;
		public static int button = 0x7f060008;
		public static int buttonCheckIn = 0x7f06003e;
		public static int buttonGames = 0x7f06004b;
		public static int buttonLayout = 0x7f06006d;
		public static int buttonLocation = 0x7f06004f;
		public static int buttonMenu = 0x7f06004d;
		public static int buttonNext = 0x7f06001d;
		public static int buttonPhoto = 0x7f06004c;
		public static int buttonRewards = 0x7f06004a;
		public static int buttonTipCalc = 0x7f06004e;
		public static int cardNumberTextView = 0x7f06001a;
		public static int card_overlayview = 0x7f06001b;
		public static int cardholderNameTextView = 0x7f060019;
		public static int center = 0x7f06000d;
		public static int chooseImageView2 = 0x7f060021;
		public static int circular_progress = 0x7f060041;
		public static int cityTextView = 0x7f0600a8;
		public static int com_facebook_body_frame = 0x7f060087;
		public static int com_facebook_button_xout = 0x7f060089;
		public static int com_facebook_login_activity_progress_bar = 0x7f060077;
		public static int com_facebook_picker_activity_circle = 0x7f060076;
		public static int com_facebook_picker_checkbox = 0x7f060079;
		public static int com_facebook_picker_checkbox_stub = 0x7f06007d;
		public static int com_facebook_picker_divider = 0x7f060081;
		public static int com_facebook_picker_done_button = 0x7f060080;
		public static int com_facebook_picker_image = 0x7f06007a;
		public static int com_facebook_picker_list_section_header = 0x7f06007e;
		public static int com_facebook_picker_list_view = 0x7f060075;
		public static int com_facebook_picker_profile_pic_stub = 0x7f06007b;
		public static int com_facebook_picker_row_activity_circle = 0x7f060078;
		public static int com_facebook_picker_search_text = 0x7f060086;
		public static int com_facebook_picker_title = 0x7f06007c;
		public static int com_facebook_picker_title_bar = 0x7f060083;
		public static int com_facebook_picker_title_bar_stub = 0x7f060082;
		public static int com_facebook_picker_top_bar = 0x7f06007f;
		public static int com_facebook_search_bar_view = 0x7f060085;
		public static int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f06008b;
		public static int com_facebook_tooltip_bubble_view_text_body = 0x7f06008a;
		public static int com_facebook_tooltip_bubble_view_top_pointer = 0x7f060088;
		public static int com_facebook_usersettingsfragment_login_button = 0x7f06008e;
		public static int com_facebook_usersettingsfragment_logo_image = 0x7f06008c;
		public static int com_facebook_usersettingsfragment_profile_name = 0x7f06008d;
		public static int contentWebView = 0x7f060040;
		public static int coverImageView = 0x7f06006a;
		public static int detailsButton = 0x7f0600aa;
		public static int devOut = 0x7f060011;
		public static int distanceTextView = 0x7f0600a6;
		public static int equalsTextView = 0x7f060071;
		public static int footerLayout = 0x7f060018;
		public static int gameSurfaceView = 0x7f060012;
		public static int headerLogoImageView = 0x7f060053;
		public static int headerMenuImageButton = 0x7f06003d;
		public static int horizontalScrollView1 = 0x7f06005c;
		public static int hybrid = 0x7f060004;
		public static int icon1ImageButton = 0x7f060023;
		public static int icon2ImageButton = 0x7f060024;
		public static int icon3ImageButton = 0x7f060026;
		public static int icon4ImageButton = 0x7f060027;
		public static int icon5ImageButton = 0x7f060029;
		public static int imageView2 = 0x7f060056;
		public static int inline = 0x7f06000b;
		public static int large = 0x7f060006;
		public static int left = 0x7f06000e;
		public static int locationNameTextView = 0x7f0600a7;
		public static int location_info = 0x7f060045;
		public static int location_name = 0x7f060044;
		public static int locationsWebView = 0x7f060042;
		public static int map = 0x7f060048;
		public static int menuWebView = 0x7f060050;
		public static int middleRowLayout = 0x7f060025;
		public static int minigameHiscoreTextView = 0x7f0600af;
		public static int minigameIconImageView = 0x7f0600ad;
		public static int minigameNameTextView = 0x7f0600ae;
		public static int minigameRowBGImageView = 0x7f0600ac;
		public static int minigameRowLayout = 0x7f0600ab;
		public static int minigameTitleImageView = 0x7f06002b;
		public static int minigamesButton = 0x7f060017;
		public static int minigamesListView = 0x7f06002d;
		public static int minigamesSubtitleTextView = 0x7f06002c;
		public static int minusButton = 0x7f06006f;
		public static int multiplayerButton = 0x7f060016;
		public static int none = 0x7f060000;
		public static int normal = 0x7f060001;
		public static int overlay_account_lookup = 0x7f060074;
		public static int overlay_card_name = 0x7f060073;
		public static int percentTextView = 0x7f06006e;
		public static int phoneTextView = 0x7f0600a9;
		public static int photoCameraButton = 0x7f060059;
		public static int photoCanvas = 0x7f060052;
		public static int photoItemButton1 = 0x7f06005e;
		public static int photoItemButton10 = 0x7f060067;
		public static int photoItemButton2 = 0x7f06005f;
		public static int photoItemButton3 = 0x7f060060;
		public static int photoItemButton4 = 0x7f060061;
		public static int photoItemButton5 = 0x7f060062;
		public static int photoItemButton6 = 0x7f060063;
		public static int photoItemButton7 = 0x7f060064;
		public static int photoItemButton8 = 0x7f060065;
		public static int photoItemButton9 = 0x7f060066;
		public static int photoItemsLayout = 0x7f06005d;
		public static int photoLibraryButton = 0x7f06005a;
		public static int photoPlaceholderLayout = 0x7f060054;
		public static int photoPlayLayout = 0x7f060051;
		public static int photoShareButton = 0x7f060069;
		public static int photoStartButton = 0x7f060057;
		public static int photoStartLayout = 0x7f060058;
		public static int photoStartOverButton = 0x7f060068;
		public static int photoedit_container = 0x7f06005b;
		public static int picker_subtitle = 0x7f060084;
		public static int place_picker_fragment = 0x7f060013;
		public static int player1ImageButton = 0x7f060037;
		public static int player2ImageButton = 0x7f060038;
		public static int player3ImageButton = 0x7f060039;
		public static int player4ImageButton = 0x7f06003a;
		public static int plusButton = 0x7f060070;
		public static int pointsLabelTextView = 0x7f060097;
		public static int removeButton = 0x7f06002a;
		public static int resultRow1ImageView = 0x7f060099;
		public static int resultRow1Layout = 0x7f060098;
		public static int resultRow1TextView = 0x7f06009a;
		public static int resultRow2ImageView = 0x7f06009c;
		public static int resultRow2Layout = 0x7f06009b;
		public static int resultRow2TextView = 0x7f06009d;
		public static int resultRow3ImageView = 0x7f06009f;
		public static int resultRow3Layout = 0x7f06009e;
		public static int resultRow3TextView = 0x7f0600a0;
		public static int resultRow4ImageView = 0x7f0600a2;
		public static int resultRow4Layout = 0x7f0600a1;
		public static int resultRow4TextView = 0x7f0600a3;
		public static int resumeButton = 0x7f060015;
		public static int right = 0x7f06000f;
		public static int satellite = 0x7f060002;
		public static int scoreTextView = 0x7f060096;
		public static int small = 0x7f060005;
		public static int spinButton = 0x7f060034;
		public static int spinContentView = 0x7f06002f;
		public static int spinFGImageView = 0x7f060031;
		public static int spinInnerBGImageView = 0x7f06002e;
		public static int spinLabelsView = 0x7f060030;
		public static int spinPromptImageView = 0x7f060033;
		public static int spinTitleImageView = 0x7f060032;
		public static int standard = 0x7f060007;
		public static int startButton = 0x7f06003b;
		public static int swapAlertLayout = 0x7f0600a4;
		public static int terrain = 0x7f060003;
		public static int title = 0x7f060049;
		public static int titleImageView = 0x7f060014;
		public static int titleImageView1 = 0x7f060035;
		public static int titleImageView2 = 0x7f060036;
		public static int title_bar_Layout = 0x7f06003c;
		public static int top = 0x7f06000c;
		public static int topRowLayout = 0x7f060022;
		public static int totalTextView = 0x7f060072;
		public static int web_viewgroup = 0x7f06003f;
	}
	public static final class integer {
		public static int google_play_services_version = 0x7f080000;
		public static int tip_calc_edit_text_max_lines = 0x7f080001;
	}
	public static final class layout {
		public static int activity_auth = 0x7f030000;
		public static int activity_base = 0x7f030001;
		public static int activity_base_game = 0x7f030002;
		public static int activity_burger_balance = 0x7f030003;
		public static int activity_burget_splat = 0x7f030004;
		public static int activity_checkin = 0x7f030005;
		public static int activity_fountain_filler = 0x7f030006;
		public static int activity_game = 0x7f030007;
		public static int activity_game_board = 0x7f030008;
		public static int activity_game_choose_icon = 0x7f030009;
		public static int activity_game_minigames = 0x7f03000a;
		public static int activity_game_spin = 0x7f03000b;
		public static int activity_game_start = 0x7f03000c;
		public static int activity_home = 0x7f03000d;
		public static int activity_location = 0x7f03000e;
		public static int activity_map = 0x7f03000f;
		public static int activity_menu = 0x7f030010;
		public static int activity_order = 0x7f030011;
		public static int activity_orderup = 0x7f030012;
		public static int activity_photo = 0x7f030013;
		public static int activity_ring_toss = 0x7f030014;
		public static int activity_splash = 0x7f030015;
		public static int activity_tipcalc = 0x7f030016;
		public static int card_popup_layout = 0x7f030017;
		public static int com_facebook_friendpickerfragment = 0x7f030018;
		public static int com_facebook_login_activity_layout = 0x7f030019;
		public static int com_facebook_picker_activity_circle_row = 0x7f03001a;
		public static int com_facebook_picker_checkbox = 0x7f03001b;
		public static int com_facebook_picker_image = 0x7f03001c;
		public static int com_facebook_picker_list_row = 0x7f03001d;
		public static int com_facebook_picker_list_section_header = 0x7f03001e;
		public static int com_facebook_picker_search_box = 0x7f03001f;
		public static int com_facebook_picker_title_bar = 0x7f030020;
		public static int com_facebook_picker_title_bar_stub = 0x7f030021;
		public static int com_facebook_placepickerfragment = 0x7f030022;
		public static int com_facebook_placepickerfragment_list_row = 0x7f030023;
		public static int com_facebook_search_bar_layout = 0x7f030024;
		public static int com_facebook_tooltip_bubble = 0x7f030025;
		public static int com_facebook_usersettingsfragment = 0x7f030026;
		public static int game_alert_layout = 0x7f030027;
		public static int game_results_layout = 0x7f030028;
		public static int game_round_results_layout = 0x7f030029;
		public static int game_swap_layout = 0x7f03002a;
		public static int location_layout = 0x7f03002b;
		public static int location_row = 0x7f03002c;
		public static int minigame_row = 0x7f03002d;
		public static int title_bar = 0x7f03002e;
	}
	public static final class menu {
		public static int auth = 0x7f0b0000;
		public static int base = 0x7f0b0001;
		public static int base_game = 0x7f0b0002;
		public static int burger_balance = 0x7f0b0003;
		public static int burger_splat = 0x7f0b0004;
		public static int fountain_filler = 0x7f0b0005;
		public static int game_board = 0x7f0b0006;
		public static int game_choose_icon = 0x7f0b0007;
		public static int game_home = 0x7f0b0008;
		public static int game_minigames = 0x7f0b0009;
		public static int game_spin = 0x7f0b000a;
		public static int game_start = 0x7f0b000b;
		public static int home = 0x7f0b000c;
		public static int location = 0x7f0b000d;
		public static int menu = 0x7f0b000e;
		public static int order = 0x7f0b000f;
		public static int order_up = 0x7f0b0010;
		public static int photo_booth = 0x7f0b0011;
		public static int ring_toss = 0x7f0b0012;
		public static int splash = 0x7f0b0013;
		public static int tip_calc = 0x7f0b0014;
	}
	public static final class raw {
		public static int click = 0x7f040000;
		public static int wavclick = 0x7f040001;
	}
	public static final class string {
		public static int action_settings = 0x7f070038;
		public static int app_name = 0x7f070037;
		public static int auth_client_needs_enabling_title = 0x7f070015;
		public static int auth_client_needs_installation_title = 0x7f070016;
		public static int auth_client_needs_update_title = 0x7f070017;
		public static int auth_client_play_services_err_notification_msg = 0x7f070018;
		public static int auth_client_requested_by_msg = 0x7f070019;
		public static int auth_client_using_bad_version_title = 0x7f070014;
		public static int card_number = 0x7f070042;
		public static int cardholder_name = 0x7f070041;
		public static int choose_swap = 0x7f07004a;
		public static int com_facebook_choose_friends = 0x7f07002b;
		public static int com_facebook_dialogloginactivity_ok_button = 0x7f07001a;
		public static int com_facebook_image_download_unknown_error = 0x7f070036;
		public static int com_facebook_internet_permission_error_message = 0x7f07002f;
		public static int com_facebook_internet_permission_error_title = 0x7f07002e;
		public static int com_facebook_like_button_liked = 0x7f07001c;
		public static int com_facebook_like_button_not_liked = 0x7f07001b;
		public static int com_facebook_loading = 0x7f07002d;
		public static int com_facebook_loginview_cancel_action = 0x7f070022;
		public static int com_facebook_loginview_log_in_button = 0x7f07001e;
		public static int com_facebook_loginview_log_out_action = 0x7f070021;
		public static int com_facebook_loginview_log_out_button = 0x7f07001d;
		public static int com_facebook_loginview_logged_in_as = 0x7f07001f;
		public static int com_facebook_loginview_logged_in_using_facebook = 0x7f070020;
		public static int com_facebook_logo_content_description = 0x7f070023;
		public static int com_facebook_nearby = 0x7f07002c;
		public static int com_facebook_picker_done_button_text = 0x7f07002a;
		public static int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f070028;
		public static int com_facebook_placepicker_subtitle_format = 0x7f070027;
		public static int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f070029;
		public static int com_facebook_requesterror_password_changed = 0x7f070032;
		public static int com_facebook_requesterror_permissions = 0x7f070034;
		public static int com_facebook_requesterror_reconnect = 0x7f070033;
		public static int com_facebook_requesterror_relogin = 0x7f070031;
		public static int com_facebook_requesterror_web_login = 0x7f070030;
		public static int com_facebook_tooltip_default = 0x7f070035;
		public static int com_facebook_usersettingsfragment_log_in_button = 0x7f070024;
		public static int com_facebook_usersettingsfragment_logged_in = 0x7f070025;
		public static int com_facebook_usersettingsfragment_not_logged_in = 0x7f070026;
		public static int common_google_play_services_enable_button = 0x7f070006;
		public static int common_google_play_services_enable_text = 0x7f070005;
		public static int common_google_play_services_enable_title = 0x7f070004;
		public static int common_google_play_services_install_button = 0x7f070003;
		public static int common_google_play_services_install_text_phone = 0x7f070001;
		public static int common_google_play_services_install_text_tablet = 0x7f070002;
		public static int common_google_play_services_install_title = 0x7f070000;
		public static int common_google_play_services_invalid_account_text = 0x7f07000c;
		public static int common_google_play_services_invalid_account_title = 0x7f07000b;
		public static int common_google_play_services_network_error_text = 0x7f07000a;
		public static int common_google_play_services_network_error_title = 0x7f070009;
		public static int common_google_play_services_unknown_issue = 0x7f07000d;
		public static int common_google_play_services_unsupported_date_text = 0x7f070010;
		public static int common_google_play_services_unsupported_text = 0x7f07000f;
		public static int common_google_play_services_unsupported_title = 0x7f07000e;
		public static int common_google_play_services_update_button = 0x7f070011;
		public static int common_google_play_services_update_text = 0x7f070008;
		public static int common_google_play_services_update_title = 0x7f070007;
		public static int common_signin_button_text = 0x7f070012;
		public static int common_signin_button_text_long = 0x7f070013;
		public static int facebook_app_id = 0x7f07004c;
		public static int go_to_mini_games = 0x7f070040;
		public static int hello_world = 0x7f070039;
		public static int minigame_burgerbalance = 0x7f070045;
		public static int minigame_burgersplat = 0x7f070047;
		public static int minigame_fountainfiller = 0x7f070048;
		public static int minigame_orderup = 0x7f070044;
		public static int minigame_ringtoss = 0x7f070046;
		public static int minigames = 0x7f070043;
		public static int multiplayer = 0x7f07003f;
		public static int next = 0x7f070049;
		public static int remove_player = 0x7f07003d;
		public static int resume_last_game = 0x7f07003e;
		public static int search = 0x7f07003b;
		public static int start = 0x7f07004b;
		public static int start_game = 0x7f07003c;
		public static int title_activity_auth = 0x7f07003a;
	}
	public static final class style {
		public static int AppBaseTheme = 0x7f0a0003;
		public static int AppTheme = 0x7f0a0004;
		public static int Bordered = 0x7f0a000c;
		public static int RRBlue = 0x7f0a0008;
		public static int RRBlue_NoTitleBar = 0x7f0a000b;
		public static int RRRed = 0x7f0a0007;
		public static int RRRed_NoTitleBar = 0x7f0a000a;
		public static int RRWhite = 0x7f0a0006;
		public static int RRWhite_NoTitleBar = 0x7f0a0009;
		public static int WindowTitleBackground = 0x7f0a0005;
		public static int com_facebook_loginview_default_style = 0x7f0a0000;
		public static int com_facebook_loginview_silver_style = 0x7f0a0001;
		public static int tooltip_bubble_text = 0x7f0a0002;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = {
			0x7f010000, 0x7f010001
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static int AdsAttrs_adSize = 0;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
		 */
		public static int AdsAttrs_adUnitId = 1;
		public static final int[] MapAttrs = {
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
			0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
			0x7f01000e, 0x7f01000f
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_cameraBearing = 1;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_cameraTargetLat = 2;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_cameraTargetLng = 3;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_cameraTilt = 4;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_cameraZoom = 5;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_mapType = 0;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_uiCompass = 6;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_uiRotateGestures = 7;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_uiScrollGestures = 8;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_uiTiltGestures = 9;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_uiZoomControls = 10;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_uiZoomGestures = 11;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_useViewLifecycle = 12;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
		 */
		public static int MapAttrs_zOrderOnTop = 13;
		public static final int[] com_facebook_friend_picker_fragment = {
			0x7f010017
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.
		 */
		public static int com_facebook_friend_picker_fragment_multi_select = 0;
		public static final int[] com_facebook_like_view = {
			0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
			0x7f010026
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#auxiliary_view_position}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
		 */
		public static int com_facebook_like_view_auxiliary_view_position = 3;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#foreground_color}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
		 */
		public static int com_facebook_like_view_foreground_color = 0;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#horizontal_alignment}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
		 */
		public static int com_facebook_like_view_horizontal_alignment = 4;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#object_id}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
		 */
		public static int com_facebook_like_view_object_id = 1;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#style}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
		 */
		public static int com_facebook_like_view_style = 2;
		public static final int[] com_facebook_login_view = {
			0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
		 */
		public static int com_facebook_login_view_confirm_logout = 0;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
		 */
		public static int com_facebook_login_view_fetch_user_info = 1;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
		 */
		public static int com_facebook_login_view_login_text = 2;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
		 */
		public static int com_facebook_login_view_logout_text = 3;
		public static final int[] com_facebook_picker_fragment = {
			0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
			0x7f010014, 0x7f010015, 0x7f010016
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_done_button_background = 6;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_done_button_text = 4;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_extra_fields = 1;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_show_pictures = 0;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_show_title_bar = 2;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_title_bar_background = 5;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
		 */
		public static int com_facebook_picker_fragment_title_text = 3;
		public static final int[] com_facebook_place_picker_fragment = {
			0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
		 */
		public static int com_facebook_place_picker_fragment_radius_in_meters = 0;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
		 */
		public static int com_facebook_place_picker_fragment_results_limit = 1;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
		 */
		public static int com_facebook_place_picker_fragment_search_text = 2;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
		 */
		public static int com_facebook_place_picker_fragment_show_search_box = 3;
		public static final int[] com_facebook_profile_picture_view = {
			0x7f010020, 0x7f010021
		};
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
		 */
		public static int com_facebook_profile_picture_view_is_cropped = 1;
		/**
		  <p>This symbol is the offset where the {@link org.andengine.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
		 */
		public static int com_facebook_profile_picture_view_preset_size = 0;
	};
}
